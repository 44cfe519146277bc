/*
 * Runs only when the database file is first created. It makes the three tables from
 * SQLiteAdapter_Rudra's names, then replays monotracker.tsv line by line as parameterised inserts.
 * Each line's first field picks the table and the rest become the values, so a line's field count
 * must match that table's columns. A read failure is rethrown unchecked, which aborts creation.
 */
package mobilecall.tracker.rudra.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.Collections;

/**
 * Creates monotracker.db: the number series, STD code and ISD code tables, filled from the asset
 * monotracker.tsv, where each line is a table name followed by that row's values, tab-separated.
 */
public class SqliteHelper_Rudra extends SQLiteOpenHelper {

    private final Context context;

    public SqliteHelper_Rudra(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + SQLiteAdapter_Rudra.MOBILE_NUMBER_FINDER_TABLE + "(" + SQLiteAdapter_Rudra.KEY_MOBILE_NO + " INTEGER, "
                + SQLiteAdapter_Rudra.KEY_OPERATOR_NAME + " TEXT, " + SQLiteAdapter_Rudra.KEY_STATE_NAME + " TEXT, "
                + SQLiteAdapter_Rudra.KEY_ICON_VALUE + " INTEGER, " + SQLiteAdapter_Rudra.KEY_LATITUDE + " TEXT, " + SQLiteAdapter_Rudra.KEY_LONGITUDE + " TEXT)");
        db.execSQL("CREATE TABLE " + SQLiteAdapter_Rudra.STD_CODES_TABLE + "(" + SQLiteAdapter_Rudra.KEY_CITY + " TEXT, " + SQLiteAdapter_Rudra.KEY_STD_CODE + " TEXT)");
        db.execSQL("CREATE TABLE " + SQLiteAdapter_Rudra.ISD_CODES_TABLE + "(" + SQLiteAdapter_Rudra.KEY_COUNTRY + " TEXT, " + SQLiteAdapter_Rudra.KEY_ISD_CODE + " TEXT)");
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open("monotracker.tsv"), "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                // A line "T\ta\tb" gives table T and values {a, b}, so the statement becomes
                // INSERT INTO T VALUES(?,?) with a and b bound.
                String[] fields = line.split("\t");
                String[] values = Arrays.copyOfRange(fields, 1, fields.length);
                // Only values are bound; the table name is concatenated, because SQL placeholders
                // cannot stand for identifiers.
                db.execSQL("INSERT INTO " + fields[0] + " VALUES(" + TextUtils.join(",", Collections.nCopies(values.length, "?")) + ")", values);
            }
            reader.close();
        } catch (IOException e) {
            // Wrapped because onCreate's signature allows no checked exception.
            throw new RuntimeException("Can't read monotracker.tsv", e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
