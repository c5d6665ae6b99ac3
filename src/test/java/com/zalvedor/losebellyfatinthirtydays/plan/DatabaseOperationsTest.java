/*
 * Exercises DatabaseOperations against the Robolectric application's SQLite files: missing days,
 * cycles stored as JSON, the separate in-app table, MainActivity's rebuild of an incomplete plan,
 * and the upgrade from version 2. Expected cycles are built by defaultCycles from the same integer
 * array resources the defaults use. Some tests go around DatabaseOperations with a DatabaseHelper
 * or a raw SQLiteDatabase to delete rows, drop a table or write an old schema first.
 */
package com.zalvedor.losebellyfatinthirtydays.plan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;

import com.zalvedor.losebellyfatinthirtydays.R;
import com.zalvedor.losebellyfatinthirtydays.activities.MainActivity;
import com.zalvedor.losebellyfatinthirtydays.database.DatabaseHelper;
import com.zalvedor.losebellyfatinthirtydays.database.DatabaseOperations;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * DatabaseOperations' rules and J23, the upgrade of an existing database to version 3.
 */
@RunWith(RobolectricTestRunner.class)
public class DatabaseOperationsTest {

    private Context context;
    private DatabaseOperations db;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        db = new DatabaseOperations(context);
    }

    /**
     * Turns an integer array resource into cycles text keyed by position from "0": an array of 10
     * and 12 gives {"0":10,"1":12}. Tests compare strings, so the stored text must match this key
     * order and formatting exactly.
     */
    private String defaultCycles(int arrayId) throws Exception {
        JSONObject json = new JSONObject();
        int[] counts = context.getResources().getIntArray(arrayId);
        for (int i = 0; i < counts.length; i++) json.put(String.valueOf(i), counts[i]);
        return json.toString();
    }

    @Test
    public void aMissingDayReadsEmptyAndIsNotAdded() {
        // Day 32 lies past the 31 seeded days: both writes report 0, reads give 0 or null, and the
        // table still holds 31 rows.
        db.insertExcALLDayData();
        assertEquals(0, db.insertExcDayData("Day 32", 50));
        assertEquals(0, db.insertExcCounter("Day 32", 3));
        assertEquals(0f, db.getExcDayProgress("Day 32"), 0f);
        assertEquals(0, db.getDayExcCounter("Day 32"));
        assertNull(db.getDayExcCycles("Day 32"));
        assertEquals(31, db.getAllDaysProgress().size());
    }

    @Test
    public void cyclesRoundTripAsJsonKeyedByPosition() throws Exception {
        db.insertExcALLDayData();
        // Rest days hold day 3's cycles, the challenge is Day 31.
        assertEquals(defaultCycles(R.array.day3_cycles), db.getDayExcCycles("Day 4"));
        assertEquals(defaultCycles(R.array.challengearray_cycles), db.getDayExcCycles("Day 31"));

        db.insertExcCycles("Day 2", "{\"0\":25,\"1\":12}");
        JSONObject stored = new JSONObject(db.getDayExcCycles("Day 2"));
        assertEquals(25, stored.getInt("0"));
        assertEquals(12, stored.getInt("1"));
        assertEquals(defaultCycles(R.array.day1_cycles), db.getDayExcCycles("Day 1"));
    }

    @Test
    public void inAppTableIsCreatedAndFilledOnce() throws Exception {
        SQLiteDatabase raw = new DatabaseHelper(context).getWritableDatabase();
        // Dropping the table through the helper's database leaves a database without the in-app
        // table for createInappTable to build.
        raw.execSQL("DROP TABLE " + DatabaseHelper.INAPP_TABLE);
        assertFalse(db.tableExists(DatabaseHelper.INAPP_TABLE));
        db.createInappTable();
        assertTrue(db.tableExists(DatabaseHelper.INAPP_TABLE));
        assertEquals(0, db.CheckDBEmpty(DatabaseHelper.INAPP_TABLE));

        // Six in-app days are seeded with defaults from Demo through Demo5, so Day 6 uses Demo5;
        // progress written to in-app Day 6 leaves the main table's Day 6 at 0.
        db.insertExcALLDayDataInapp();
        assertEquals(6, db.getAllDaysProgressInapp().size());
        assertEquals(defaultCycles(R.array.Demo5), db.getDayExcCyclesInapp("Day 6"));
        db.insertExcDayDataInapp("Day 6", 30);
        assertEquals(30f, db.getExcDayProgressInapp("Day 6"), 0f);
        assertEquals(0f, db.getExcDayProgress("Day 6"), 0f);
    }

    @Test
    public void mainActivityRebuildsAnIncompletePlanWithDefaults() throws Exception {
        db.insertExcALLDayData();
        // Day 1's progress and cycles are changed and Day 30 is deleted, so the checks show that
        // the rebuild resets every row, not just the missing one.
        db.insertExcDayData("Day 1", 100);
        db.insertExcCycles("Day 1", "{\"0\":99}");
        new DatabaseHelper(context).getWritableDatabase().delete(DatabaseHelper.EXC_DAY_TABLE, "day = ?", new String[]{"Day 30"});

        Robolectric.buildActivity(MainActivity.class, new Intent(context, MainActivity.class)).setup();

        assertEquals(31, db.getAllDaysProgress().size());
        assertEquals("Day 30", db.getAllDaysProgress().get(29).getDay());
        assertEquals(0f, db.getExcDayProgress("Day 1"), 0f);
        assertEquals(defaultCycles(R.array.day1_cycles), db.getDayExcCycles("Day 1"));
    }

    @Test
    public void upgradeToVersionThreeRewritesTheInAppCycles() throws Exception {
        // A version 2 database whose in-app rows hold old cycles.
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("FitDB"), null);
        old.execSQL("CREATE TABLE exc_day (day TEXT, progress REAL, counter INTEGER ,cycles TEXT)");
        old.execSQL(DatabaseHelper.CREATE_INAPP_TABLE);
        for (int day = 1; day <= 6; day++) {
            // Each in-app day gets progress 20, counter 1 and eleven cycle counts of 1.
            old.execSQL("INSERT INTO inapp_day VALUES (?, 20, 1, ?)", new Object[]{"Day " + day, "{\"0\":1,\"1\":1,\"2\":1,\"3\":1,\"4\":1,\"5\":1,\"6\":1,\"7\":1,\"8\":1,\"9\":1,\"10\":1}"});
        }
        old.setVersion(2);
        old.close();

        int[] demos = {R.array.Demo, R.array.Demo1, R.array.Demo2, R.array.Demo3, R.array.Demo4, R.array.Demo5};
        for (int day = 1; day <= 6; day++) {
            // After the upgrade each day's cycles equal its Demo array while progress stays 20, so
            // only the cycles column is rewritten.
            assertEquals(defaultCycles(demos[day - 1]), db.getDayExcCyclesInapp("Day " + day));
        }
        assertEquals(20f, db.getExcDayProgressInapp("Day 1"), 0f);
    }
}
