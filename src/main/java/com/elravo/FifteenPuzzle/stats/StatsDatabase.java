package com.elravo.FifteenPuzzle.stats;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The results of solved boards.
 */
public class StatsDatabase extends SQLiteOpenHelper {
    public StatsDatabase(Context context) {
        super(context, "stats.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE results (_id INTEGER PRIMARY KEY, username TEXT, steps INTEGER, time TEXT, date TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void add(String username, int steps, String time, String date) {
        ContentValues values = new ContentValues();
        values.put("username", username);
        values.put("steps", steps);
        values.put("time", time);
        values.put("date", date);
        getWritableDatabase().insert("results", null, values);
    }

    /** The results, fewest steps first. */
    public Cursor results() {
        return getReadableDatabase().query("results", null, null, null, null, null, "steps");
    }
}
