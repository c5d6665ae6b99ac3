/*
 * Wraps DatabaseHelper's SQLite database with per-day reads and writes for two tables of the same
 * shape. Each public method picks its table and delegates to a few private helpers:
 * query/readNumber/getString for reads, update for writes, insertAll for seeding. Reads match the
 * day column and take the first row or a default. Writes are updates matched on the same column
 * and return the number of rows changed, so only seeding by insertAll creates the rows that the
 * setters can change.
 */
package com.zalvedor.losebellyfatinthirtydays.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.zalvedor.losebellyfatinthirtydays.R;
import com.zalvedor.losebellyfatinthirtydays.beanclass.WorkoutData;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Reads and writes the plan's rows in DatabaseHelper's tables: exc_day for Day 1 to Day 31 (Day 31
 * is the challenge) and inapp_day for the six in-app workouts. A row holds the day text ("Day N"),
 * its progress, the index of the next exercise (counter) and the cycles as a JSON object keyed
 * "0", "1"... The insert* setters update the day's existing row; a day without a row is left
 * absent, and reading it gives 0 (or null cycles).
 */
public class DatabaseOperations {

    private final Context context;
    /**
     * One helper per instance. Each call asks it for a readable or writable database rather than
     * holding one open here.
     */
    private final DatabaseHelper dbHelper;

    public DatabaseOperations(Context context) {
        this.context = context;
        this.dbHelper = new DatabaseHelper(context);
    }

    public ArrayList<WorkoutData> getAllDaysProgress() {
        return getAllDays(DatabaseHelper.EXC_DAY_TABLE);
    }

    public ArrayList<WorkoutData> getAllDaysProgressInapp() {
        return getAllDays(DatabaseHelper.INAPP_TABLE);
    }

    public float getExcDayProgress(String day) {
        return readNumber(DatabaseHelper.EXC_DAY_TABLE, DatabaseHelper.PROGRESS_COLUMN, day);
    }

    public float getExcDayProgressInapp(String day) {
        return readNumber(DatabaseHelper.INAPP_TABLE, DatabaseHelper.PROGRESS_COLUMN, day);
    }

    /**
     * The counter is read through readNumber as a float and then truncated: a stored 7 comes back
     * as 7.0f, then 7.
     */
    public int getDayExcCounter(String day) {
        return (int) readNumber(DatabaseHelper.EXC_DAY_TABLE, DatabaseHelper.COUNTER_COLUMN, day);
    }

    public int getDayExcCounterInapp(String day) {
        return (int) readNumber(DatabaseHelper.INAPP_TABLE, DatabaseHelper.COUNTER_COLUMN, day);
    }

    public String getDayExcCycles(String day) {
        return getString(DatabaseHelper.EXC_DAY_TABLE, day);
    }

    public String getDayExcCyclesInapp(String day) {
        return getString(DatabaseHelper.INAPP_TABLE, day);
    }

    /**
     * Returns the number of rows updated for the day. 0 means no row matched and nothing was
     * stored.
     */
    public int insertExcDayData(String day, float progress) {
        ContentValues values = new ContentValues();
        values.put(DatabaseHelper.PROGRESS_COLUMN, progress);
        return update(DatabaseHelper.EXC_DAY_TABLE, day, values);
    }

    public int insertExcDayDataInapp(String day, float progress) {
        ContentValues values = new ContentValues();
        values.put(DatabaseHelper.PROGRESS_COLUMN, progress);
        return update(DatabaseHelper.INAPP_TABLE, day, values);
    }

    public int insertExcCounter(String day, int counter) {
        ContentValues values = new ContentValues();
        values.put(DatabaseHelper.COUNTER_COLUMN, counter);
        return update(DatabaseHelper.EXC_DAY_TABLE, day, values);
    }

    public int insertExcCounterInapp(String day, int counter) {
        ContentValues values = new ContentValues();
        values.put(DatabaseHelper.COUNTER_COLUMN, counter);
        return update(DatabaseHelper.INAPP_TABLE, day, values);
    }

    public int insertExcCycles(String day, String cycles) {
        ContentValues values = new ContentValues();
        values.put(DatabaseHelper.CYCLES_COLUMN, cycles);
        return update(DatabaseHelper.EXC_DAY_TABLE, day, values);
    }

    public int insertExcCyclesInapp(String day, String cycles) {
        ContentValues values = new ContentValues();
        values.put(DatabaseHelper.CYCLES_COLUMN, cycles);
        return update(DatabaseHelper.INAPP_TABLE, day, values);
    }

    /** Adds Day 1 to Day 31 at progress 0 with their default cycles. */
    public void insertExcALLDayData() {
        insertAll(DatabaseHelper.EXC_DAY_TABLE, DatabaseHelper.allDays_cycles);
    }

    /** Adds the in-app rows Day 1 to Day 6 at progress 0 with their default cycles. */
    public void insertExcALLDayDataInapp() {
        insertAll(DatabaseHelper.INAPP_TABLE, DatabaseHelper.inapp_allDays_cycles);
    }

    /** Returns the number of rows in the table. */
    public int CheckDBEmpty(String table) {
        // queryNumEntries counts the table's rows. 0 means the table exists but holds no rows.
        return (int) DatabaseUtils.queryNumEntries(dbHelper.getReadableDatabase(), table);
    }

    public boolean tableExists(String table) {
        // Looks the name up in sqlite_master, where SQLite lists its schema objects; a count above
        // 0 means a table of that name exists. The name is passed as a bound argument, not spliced
        // into the SQL.
        try (Cursor cursor = dbHelper.getReadableDatabase().query("sqlite_master", new String[]{"name"},
                "type = ? AND name = ?", new String[]{"table", table}, null, null, null)) {
            return cursor.getCount() > 0;
        }
    }

    public void createInappTable() {
        // Executes DatabaseHelper's CREATE statement for the in-app table as written. Its
        // behaviour on an existing table depends on that statement.
        dbHelper.getWritableDatabase().execSQL(DatabaseHelper.CREATE_INAPP_TABLE);
    }

    /** Deletes every row of exc_day; the table itself stays. */
    public void deleteTable() {
        dbHelper.getWritableDatabase().delete(DatabaseHelper.EXC_DAY_TABLE, null, null);
    }

    private ArrayList<WorkoutData> getAllDays(String table) {
        ArrayList<WorkoutData> list = new ArrayList<>();
        try (Cursor cursor = dbHelper.getReadableDatabase().query(table,
                new String[]{DatabaseHelper.DAY_COLUMN, DatabaseHelper.PROGRESS_COLUMN}, null, null, null, null, "rowid")) {
            while (cursor.moveToNext()) {
                WorkoutData data = new WorkoutData();
                data.setDay(cursor.getString(0));
                data.setProgress(cursor.getFloat(1));
                list.add(data);
            }
        }
        return list;
    }

    private float readNumber(String table, String column, String day) {
        try (Cursor cursor = query(table, column, day)) {
            // A day with no row yields 0, which callers cannot tell apart from a stored 0.
            return cursor.moveToFirst() ? cursor.getFloat(0) : 0;
        }
    }

    private String getString(String table, String day) {
        try (Cursor cursor = query(table, DatabaseHelper.CYCLES_COLUMN, day)) {
            // A day with no row yields null, unlike readNumber's 0.
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }

    /**
     * The day is bound as a selection argument. The caller must close the returned cursor, as both
     * readers do with try-with-resources.
     */
    private Cursor query(String table, String column, String day) {
        return dbHelper.getReadableDatabase().query(table, new String[]{column},
                DatabaseHelper.DAY_COLUMN + " = ?", new String[]{day}, null, null, null);
    }

    private int update(String table, String day, ContentValues values) {
        // Matches rows whose day text equals the argument exactly. An update never adds a row.
        return dbHelper.getWritableDatabase().update(table, values, DatabaseHelper.DAY_COLUMN + " = ?", new String[]{day});
    }

    private void insertAll(String table, int[] cyclesArrays) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Row i gets the day text "Day " + (i + 1), so the array's order sets the day numbers: the
        // first resource becomes "Day 1".
        for (int i = 0; i < cyclesArrays.length; i++) {
            JSONObject cycles = new JSONObject();
            // Each resource is an int array with one cycle count per exercise. For example, {20,
            // 15, 30} becomes {"0":20,"1":15,"2":30}.
            int[] counts = context.getResources().getIntArray(cyclesArrays[i]);
            try {
                for (int j = 0; j < counts.length; j++) {
                    cycles.put(String.valueOf(j), counts[j]);
                }
            } catch (JSONException e) {
                // A failed put is only logged. The row is still inserted with the keys added
                // before the failure.
                e.printStackTrace();
            }
            ContentValues values = new ContentValues();
            values.put(DatabaseHelper.DAY_COLUMN, "Day " + (i + 1));
            values.put(DatabaseHelper.PROGRESS_COLUMN, 0f);
            values.put(DatabaseHelper.COUNTER_COLUMN, 0);
            values.put(DatabaseHelper.CYCLES_COLUMN, cycles.toString());
            // Each row starts at progress 0 and counter 0, so the first exercise is next.
            db.insert(table, null, values);
        }
    }
}
