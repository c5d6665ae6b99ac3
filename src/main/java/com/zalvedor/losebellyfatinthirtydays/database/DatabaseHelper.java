/*
 * Opens the SQLite database "FitDB" at version 3 and defines two tables of the same shape, exc_day
 * and inapp_day, each row holding a day label, a progress number, a counter and a cycles text
 * column. onCreate builds both tables on a fresh install. onUpgrade, which SQLiteOpenHelper runs
 * when it opens an existing file with a lower version, rewrites the cycles text of the inapp_day
 * rows labelled Day 1 to Day 6 from integer-array resources. Each cycle list is stored as a JSON
 * object keyed by element index.
 */
package com.zalvedor.losebellyfatinthirtydays.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.zalvedor.losebellyfatinthirtydays.R;

import org.json.JSONException;
import org.json.JSONObject;

public class DatabaseHelper extends SQLiteOpenHelper {

    private static String DB_NAME = "FitDB";
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade the next time an existing database
     * is opened.
     */
    private static int DB_VERSION = 3;
    public static String EXC_DAY_TABLE = "exc_day";
    public static String INAPP_TABLE = "inapp_day";
    public static String DAY_COLUMN = "day";
    public static String PROGRESS_COLUMN = "progress";
    public static String COUNTER_COLUMN = "counter";
    public static String CYCLES_COLUMN = "cycles";
    private Context context;
    public static String CREATE_INAPP_TABLE = "CREATE TABLE " + INAPP_TABLE + " (" +
            DAY_COLUMN + " TEXT, " + PROGRESS_COLUMN + " REAL, " + COUNTER_COLUMN + " INTEGER ," + CYCLES_COLUMN + " TEXT)";
    static final int[] allDays_cycles = {R.array.day1_cycles, R.array.day2_cycles, R.array.day3_cycles, R.array.day3_cycles, R.array.day5_cycles, R.array.day6_cycles,
            R.array.day7_cycles, R.array.day3_cycles, R.array.day9_cycles, R.array.day10_cycles, R.array.day11_cycles, R.array.day3_cycles, R.array.day13_cycles,
            R.array.day14_cycles, R.array.day15_cycles, R.array.day3_cycles, R.array.day17_cycles, R.array.day18_cycles, R.array.day19_cycles, R.array.day3_cycles,
            R.array.day21_cycles, R.array.day22_cycles, R.array.day23_cycles, R.array.day3_cycles, R.array.day25_cycles, R.array.day26_cycles, R.array.day27_cycles,
            R.array.day3_cycles, R.array.day29_cycles, R.array.day30_cycles, R.array.challengearray_cycles};

    /**
     * Six integer-array resources, and onUpgrade pairs index i with the row labelled "Day "
     * followed by i + 1.
     */
    static final int[] inapp_allDays_cycles = {R.array.Demo, R.array.Demo1, R.array.Demo2, R.array.Demo3, R.array.Demo4, R.array.Demo5};

    private String CREATE_EXC_DAY_TABLE_TABLE = "CREATE TABLE " + EXC_DAY_TABLE + " (" +
            DAY_COLUMN + " TEXT, " + PROGRESS_COLUMN + " REAL, " + COUNTER_COLUMN + " INTEGER ," + CYCLES_COLUMN + " TEXT)";

    public DatabaseHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        try {
            // The statements run in order. If the first throws, the second is skipped and the
            // exception is only printed, so onCreate still returns normally.
            db.execSQL(CREATE_EXC_DAY_TABLE_TABLE);
            db.execSQL(CREATE_INAPP_TABLE);
            Log.d("TAG", "table2 created");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (newVersion > oldVersion) {
            try {
                int day_num = 1;
                JSONObject jsonObject;
                ContentValues updated_values;
                int counter;
                int[] cyclesList;
                for (int position = 0; position <= inapp_allDays_cycles.length - 1; position++) {
                    jsonObject = new JSONObject();
                    cyclesList = context.getResources().getIntArray(inapp_allDays_cycles[position]);
                    counter = 0;
                    String dayTXT = "Day " + day_num;

                    for (int cycles : cyclesList) {
                        try {
                            // Keys are element positions as strings, so the array {3, 4} becomes
                            // {"0":3,"1":4}.
                            jsonObject.put(String.valueOf(counter), cycles);
                            counter++;
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    updated_values = new ContentValues();
                    updated_values.put(CYCLES_COLUMN, jsonObject.toString());
                    try {
                        // Only rows whose day text equals the label exactly are touched. If none
                        // match, nothing changes, and progress and counter always keep their
                        // values.
                        db.update(INAPP_TABLE, updated_values, DAY_COLUMN + "=" + "'" + dayTXT + "'", null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    day_num++;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
}
