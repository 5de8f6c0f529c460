/*
 * SQLite store with one table that maps a user name to a JSON list of questions. WriteCurSubject
 * replaces any row with the same user name. ReadCurSubject returns that row parsed, or null when
 * there is none. Each call opens and closes the database itself.
 */
package cn.pelveno.flex_xn.jpeducation.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.pelveno.flex_xn.jpeducation.entity.question.Root;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * 一个章节一个数据库，按学员保存该章节的题目
 */
public class DBHelper extends SQLiteOpenHelper {

    public DBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // userName is the primary key, so there is one row per user. questions holds the Gson JSON
        // of the list.
        db.execSQL("CREATE TABLE subject (userName TEXT PRIMARY KEY, questions TEXT NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void WriteCurSubject(String userName, List<Root.Question> questions) {
        ContentValues values = new ContentValues();
        values.put("userName", userName);
        values.put("questions", new Gson().toJson(questions));
        // try-with-resources closes the database once the write finishes.
        try (SQLiteDatabase db = getWritableDatabase()) {
            // CONFLICT_REPLACE overwrites the user's existing row instead of failing on the
            // primary key.
            db.insertWithOnConflict("subject", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        }
    }

    public List<Root.Question> ReadCurSubject(String userName) {
        try (SQLiteDatabase db = getReadableDatabase(); Cursor cursor = db.rawQuery("SELECT questions FROM subject WHERE userName = ?", new String[]{userName})) {
            // No row for this user returns null rather than an empty list.
            if (!cursor.moveToFirst()) {
                return null;
            }
            // The TypeToken keeps the element type, which erasure would otherwise lose, so the
            // elements come back as Question objects.
            return new Gson().fromJson(cursor.getString(0), new TypeToken<List<Root.Question>>() {
            }.getType());
        }
    }
}
