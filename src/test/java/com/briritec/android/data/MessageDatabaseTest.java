/*
 * Robolectric tests of MessageDatabase, run through a new helper on the Robolectric application
 * for each test instead of the singleton.
 */
package com.briritec.android.data;

import static org.junit.Assert.assertEquals;

import android.database.DatabaseUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MessageDatabaseTest {

    private MessageDatabase database;

    @Before
    public void openDatabase() {
        database = new MessageDatabase(RuntimeEnvironment.getApplication());
    }

    /**
     * Lists each unhandled message as id=json, in the order getMessages returns them, so one
     * assertion checks both order and content.
     */
    private List<String> unhandled() {
        List<String> ids = new ArrayList<>();
        for (StoredMessage message : database.getMessages()) {
            ids.add(message.getId() + "=" + message.getJson());
        }
        return ids;
    }

    @Test
    public void aMessageWithTheSameIdReplacesTheStoredOne() {
        database.insertMessage(new StoredMessage("m1", "{\"v\":1}", new Date(1000L), 0));
        // Uses the same id m1 as the first insert, so this row replaces it, and only the v 2 JSON
        // remains.
        database.insertMessage(new StoredMessage("m1", "{\"v\":2}", new Date(2000L), 0));

        assertEquals(List.of("m1={\"v\":2}"), unhandled());
    }

    @Test
    public void handledMessagesAreLeftOutAndOnlyTheyAreCleanedUp() {
        // Inserted out of time order to show that getMessages sorts by received time. Early, at
        // 2000, comes before late, at 3000, and handled, at 1000, is left out once saveMessageKey
        // marks it.
        database.insertMessage(new StoredMessage("late", "{}", new Date(3000L), 0));
        database.insertMessage(new StoredMessage("handled", "{}", new Date(1000L), 0));
        database.insertMessage(new StoredMessage("early", "{}", new Date(2000L), 0));
        database.saveMessageKey("handled");

        assertEquals(List.of("early={}", "late={}"), unhandled());

        database.cleanUp();

        // Three rows less the one handled row leaves two.
        assertEquals(2L, DatabaseUtils.queryNumEntries(database.getReadableDatabase(), "messages"));
        assertEquals(List.of("early={}", "late={}"), unhandled());
    }
}
