/*
 * Persists route segments in a SQLite table, one row per segment holding start and end
 * coordinates, and reads them back as float arrays. onCreate builds the table on first open, and
 * onUpgrade drops and rebuilds it, so a version change discards stored segments. insertSegment and
 * getAllSegments each open the database and close it before returning.
 */
package db.apps.com.gpsdistancespiral;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Point;

import java.util.ArrayList;
import java.util.List;

public class DatabaseHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "PathSegments.db";
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE_NAME = "segments";
    private static final String COLUMN_ID = "id";
    private static final String COLUMN_START_X = "start_x";
    private static final String COLUMN_START_Y = "start_y";
    private static final String COLUMN_END_X = "end_x";
    private static final String COLUMN_END_Y = "end_y";

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Coordinates are stored in FLOAT columns; integer Point values go in unchanged and come
        // back as floats.
        String CREATE_TABLE = "CREATE TABLE " + TABLE_NAME + "(" +
                COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                COLUMN_START_X + " FLOAT, " +
                COLUMN_START_Y + " FLOAT, " +
                COLUMN_END_X + " FLOAT, " +
                COLUMN_END_Y + " FLOAT)";
        db.execSQL(CREATE_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
    }

    /**
     * Opens and closes the database on every call, so seeding a 16-segment route opens it 16
     * times.
     */
    public void insertSegment(Point start, Point end) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(COLUMN_START_X, start.x);
        values.put(COLUMN_START_Y, start.y);
        values.put(COLUMN_END_X, end.x);
        values.put(COLUMN_END_Y, end.y);
        db.insert(TABLE_NAME, null, values);
        db.close();
    }

    /**
     * Returns each row as {startX, startY, endX, endY} in the order the query yields them, or an
     * empty list when the table has no rows.
     */
    public List<float[]> getAllSegments() {
        List<float[]> segments = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();

        // SQL query to select all segments from the table
        String selectQuery = "SELECT * FROM " + TABLE_NAME;

        // Execute the SQL query and get the cursor
        Cursor cursor = db.rawQuery(selectQuery, null);

        // Loop through all rows in the cursor and add segments to the list
        if (cursor.moveToFirst()) {
            // moveToFirst returns false on an empty table, so the do-while body runs only when
            // there is at least one row.
            do {
                // Retrieve the column indices
                int startXIndex = cursor.getColumnIndexOrThrow(COLUMN_START_X);
                int startYIndex = cursor.getColumnIndexOrThrow(COLUMN_START_Y);
                int endXIndex = cursor.getColumnIndexOrThrow(COLUMN_END_X);
                int endYIndex = cursor.getColumnIndexOrThrow(COLUMN_END_Y);

                // Retrieve the values from the cursor
                float startX = cursor.getFloat(startXIndex);
                float startY = cursor.getFloat(startYIndex);
                float endX = cursor.getFloat(endXIndex);
                float endY = cursor.getFloat(endYIndex);

                // Add the start and end points to the segments list
                segments.add(new float[]{startX, startY, endX, endY});
            } while (cursor.moveToNext());
        }

        // Close the cursor and database connection
        cursor.close();
        db.close();

        return segments;
    }
}
