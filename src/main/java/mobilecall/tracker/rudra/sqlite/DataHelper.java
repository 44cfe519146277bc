package mobilecall.tracker.rudra.sqlite;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The call blocker's database: blocked numbers, blocked patterns and the calls recorded from them.
 * Call open before a query and CloseDb after it.
 */
public class DataHelper extends SQLiteOpenHelper {

    private SQLiteDatabase db;

    public DataHelper(Context context) {
        super(context, "callblocker.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table black_listno_tbl_new(id INTEGER PRIMARY KEY AUTOINCREMENT, phone_no TEXT, name TEXT)");
        db.execSQL("create table patern_listno_tbl_new(id INTEGER PRIMARY KEY AUTOINCREMENT, patern_no TEXT, name TEXT)");
        db.execSQL("create table missed_listno_tbl(id INTEGER PRIMARY KEY AUTOINCREMENT, no TEXT, name TEXT, date TEXT, time TEXT, is_read TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void open() {
        db = getWritableDatabase();
    }

    public void CloseDb() {
        close();
    }

    /**
     * One JSONObject per row, keyed by column name, each value as text. A null value leaves its key
     * out. args are bound to the ? in sql.
     */
    public JSONArray getRecordSet(String sql, String... args) {
        JSONArray rows = new JSONArray();
        Cursor cursor = db.rawQuery(sql, args);
        try {
            while (cursor.moveToNext()) {
                JSONObject row = new JSONObject();
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    row.put(cursor.getColumnName(i), cursor.getString(i));
                }
                rows.put(row);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            cursor.close();
        }
        return rows;
    }

    public void executeQuery(String sql) {
        db.execSQL(sql);
    }
}
