/*
 * SQLiteOpenHelper, reached through a lazily created singleton, over one table of messages. Each
 * row holds an id, the JSON text, the receive time in epoch milliseconds and a state code. Inserts
 * replace any row with the same id, and saveMessageKey sets a row's state to HANDLED. getMessages
 * returns the rows in any other state, ordered by receive time, and cleanUp deletes the handled
 * ones.
 */
package com.briritec.android.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Keeps the received messages until they have been handled.
 */
public final class MessageDatabase extends SQLiteOpenHelper {

    /**
     * State code of a handled message; every other state value counts as not yet handled.
     */
    private static final int HANDLED = 1;

    private static MessageDatabase instance;

    MessageDatabase(Context context) {
        // Database version 1. onUpgrade is empty, so raising this number alone leaves the existing
        // table exactly as it is.
        super(context, "briritec_messages.db", null, 1);
    }

    public static synchronized MessageDatabase getInstance(Context context) {
        if (instance == null) {
            // Keeps the application context rather than the caller's, so the singleton holds no
            // activity.
            instance = new MessageDatabase(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE messages (id TEXT PRIMARY KEY, json TEXT NOT NULL, received INTEGER NOT NULL, state INTEGER NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Stores the message, in place of any with the same id.
     */
    public void insertMessage(StoredMessage message) {
        ContentValues values = new ContentValues();
        values.put("id", message.getId());
        values.put("json", message.getJson());
        values.put("received", message.received.getTime());
        values.put("state", message.state);
        // CONFLICT_REPLACE drops the old row with that id and writes the new one, so a re-inserted
        // message also takes the new state and time.
        getWritableDatabase().insertWithOnConflict("messages", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * Marks the message with that id handled.
     */
    public void saveMessageKey(String id) {
        ContentValues values = new ContentValues();
        values.put("state", HANDLED);
        // An unknown id updates no rows and raises no error.
        getWritableDatabase().update("messages", values, "id = ?", new String[]{id});
    }

    /**
     * The messages not yet handled, oldest first.
     */
    public List<StoredMessage> getMessages() {
        List<StoredMessage> messages = new ArrayList<>();
        // Sorted by received ascending, so rows received at 3000, 1000 and 2000 come back as 1000,
        // 2000, 3000. The cursor closes when the try block ends.
        try (Cursor cursor = getReadableDatabase().query("messages", new String[]{"id", "json", "received", "state"},
                "state != ?", new String[]{String.valueOf(HANDLED)}, null, null, "received")) {
            while (cursor.moveToNext()) {
                // Column indexes follow the projection order: id, json, received, state.
                messages.add(new StoredMessage(cursor.getString(0), cursor.getString(1), new Date(cursor.getLong(2)), cursor.getInt(3)));
            }
        }
        return messages;
    }

    /**
     * Deletes the handled messages.
     */
    public void cleanUp() {
        getWritableDatabase().delete("messages", "state = ?", new String[]{String.valueOf(HANDLED)});
    }
}
