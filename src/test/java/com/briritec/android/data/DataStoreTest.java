/*
 * Robolectric tests that DataStore values survive into a separate instance, and that missing keys
 * give null or the given default.
 */
package com.briritec.android.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DataStoreTest {

    @Test
    public void aValuePutIsKeptForAnotherInstance() {
        // The int 1 comes back as the string "1", because put stores String.valueOf of the value.
        DataStore.getInstance().put("com.example.game", 1);
        DataStore.getInstance().putData("com.example.other", "installed");

        // A fresh instance, not the singleton, shows that the value was read back from the file
        // rather than held in memory.
        DataStore other = new DataStore();
        assertEquals("1", other.getData("com.example.game"));
        assertEquals("installed", other.getValue("com.example.other"));
    }

    @Test
    public void aMissingKeyGivesNullOrTheDefault() {
        DataStore.getInstance().put("com.example.game", 1);

        assertNull(DataStore.getInstance().getData("com.example.missing"));
        assertEquals("none", DataStore.getInstance().getDataOrDefault("com.example.missing", "none"));
        assertEquals("1", DataStore.getInstance().getDataOrDefault("com.example.game", "none"));
    }
}
