package com.calbedor.ta.proguard;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.calbedor.ta.proguard.db.DatabaseHelper;
import com.calbedor.ta.proguard.util.Logger;

import java.util.Map;

import org.json.JSONObject;

/**
 * 事件存储的 Sqlite 实现.
 *
 */
public class SqliteEventStore implements EventStorage {

    private SQLiteOpenHelper dbHelper;

    SqliteEventStore(Context context) {
        this.dbHelper = new DatabaseHelper(context);
    }

    @Override
    public long insertEvent(Map<String, Object> properties) throws Exception {
        // The result or -1 indicating an error.
        long result = -1;
        // A null or empty map is not stored and reports -1, the same as a failed insert.
        if (properties == null || properties.isEmpty()) {
            return result;
        }
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // 构造插入对象
        ContentValues cv = new ContentValues(1);
        // The whole map becomes one JSON object string; for example, a map with a=1 is stored as
        // {"a":1}.
        String data = new JSONObject(properties).toString();
        cv.put("data", data);
        // SQLiteDatabase.insert returns the new row id, or -1 on failure.
        result = db.insert("data_20180323",
                null, cv);
        if (result < 0) {
            Logger.logError("ta data storage failed, insert returned " + result);
        } else {
            Logger.logInfo("ta data has stored in database. data: " + data + " id: " + result);
        }
        return result;
    }

    @Override
    public StoredEvent[] queryEvents(int limit) throws Exception {
        // 从数据库中查询.
        Cursor c = null;
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            // Ordered by _id ascending with a row limit, so the oldest events come first. The
            // limit is passed as text; for example, 50 becomes "50".
            c = db.query("data_20180323",
                    null, null, null, null,
                    null, "_id", "" + limit);
            int count = c.getCount();
            if (count <= 0) {
                Logger.logInfo("ta data getData: empty, limit=" + limit);
                // An empty table yields null, not an empty array, so callers must check for null.
                return null;
            }
            int idxId = c.getColumnIndex("_id");
            int idxData = c.getColumnIndex("data");
            StringBuilder idS = new StringBuilder();
            // The array is sized from the cursor count, and each row fills the slot at its cursor
            // position.
            StoredEvent[] storedEvents = new StoredEvent[count];
            while (c.moveToNext()) {
                long id = c.getLong(idxId);
                String data = c.getString(idxData);
                storedEvents[c.getPosition()] = new StoredEvent(id, data);
                if (idS.length() > 0) {
                    idS.append(",");
                }
                idS.append(id);
            }
            Logger.logInfo("ta data getData: count=" + count + ", limit=" + limit + ", ids=[" + idS + "]");
            return storedEvents;
        } finally {
            if (c != null) {
                // Closes the cursor on every path, including the early null return and any
                // exception.
                c.close();
            }
        }
    }

    @Override
    public int deleteEvents(long[] ids) throws Exception {
        int impact = 0;
        // With nothing to delete, returns 0 without opening the database.
        if (ids == null || ids.length == 0) {
            return impact;
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < ids.length; i++) {
            builder.append(ids[i]);
            if (i < ids.length - 1) {
                builder.append(",");
            }
        }
        SQLiteDatabase db = this.dbHelper.getWritableDatabase();
        String idString = builder.toString();
        // The numeric ids are joined, for example "3,4,5", into an IN clause, so no arguments are
        // bound.
        impact = db.delete("data_20180323",
                String.format("_id in (%s)", idString), null);
        // Fewer deletions than requested ids, for example rows that were already removed, are
        // logged as a warning, and the count is still returned.
        if (impact != ids.length) {
            Logger.logWarn("ta data remove mismatch: requested="
                    + ids.length + ", deleted=" + impact + ", ids=[" + idString + "]");
        } else {
            Logger.logInfo("ta data removed from db: count=" + impact + ", ids=[" + idString + "]");
        }
        return impact;
    }
}
