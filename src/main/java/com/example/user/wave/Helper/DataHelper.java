/*
 * Wraps one writable SQLite database. The constructor opens or creates wave.db at schema version
 * 1, saveData appends one row, and getData runs any SQL and returns the rows as maps. After
 * closeDB the object can no longer be used.
 */
package com.example.user.wave.Helper;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the readings in the SQLite table snore: time in ms and the dB value.
 */
public class DataHelper {

    private SQLiteDatabase db;

    public DataHelper(Context context) {
        // getWritableDatabase runs in the constructor, so the file and table exist before any
        // other call. onCreate runs only when the database file is new.
        db = new SQLiteOpenHelper(context, "wave.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE snore (_id INTEGER PRIMARY KEY AUTOINCREMENT, time INTEGER, db REAL)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        }.getWritableDatabase();
    }

    public void saveData(long time, double value) {
        db.execSQL("INSERT INTO snore (time, db) VALUES (?, ?)", new Object[]{time, value});
    }

    //每行是一个列名到值的Map
    public List<Map<String, Object>> getData(String sql) {
        List<Map<String, Object>> list = new ArrayList<>();
        Cursor cursor = db.rawQuery(sql, null);
        while (cursor.moveToNext()) {
            Map<String, Object> map = new HashMap<>();
            for (int i = 0; i < cursor.getColumnCount(); i++) {
                // Each cell keeps its stored type: INTEGER becomes a Long, REAL becomes a Double,
                // and anything else goes through getString, so a NULL cell maps to null. SELECT *
                // returns the keys _id, time and db.
                switch (cursor.getType(i)) {
                    case Cursor.FIELD_TYPE_INTEGER: map.put(cursor.getColumnName(i), cursor.getLong(i)); break;
                    case Cursor.FIELD_TYPE_FLOAT: map.put(cursor.getColumnName(i), cursor.getDouble(i)); break;
                    default: map.put(cursor.getColumnName(i), cursor.getString(i));
                }
            }
            list.add(map);
        }
        cursor.close();
        return list;
    }

    public void closeDB() {
        db.close();
    }
}
