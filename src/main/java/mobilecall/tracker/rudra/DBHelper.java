/*
 * Provides lookups over a prebuilt SQLite database, codedata.db, that ships in the app's assets.
 * The constructor checks whether the file already exists in the database directory. If it does,
 * the file is opened read-write into myDataBase. Otherwise an empty database is created through
 * SQLiteOpenHelper and overwritten with the asset's bytes. The four query methods read the
 * country, STD, vehicle and pincode tables through getWritableDatabase and return open cursors.
 */
package mobilecall.tracker.rudra;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DBHelper extends SQLiteOpenHelper {
    private static final String COUNTRY_TABLE = "country";
    private static final String PINCODE_TABLE = "pincode";
    public SQLiteDatabase myDataBase = null;
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "codedata.db", STDCODE_TABLE = "stdcode", VEHICLECODE_TABLE = "vehiclecode";

    private final Context context;

    public DBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;

        if (checkdatabase()) {
            System.out.println("Database exists");
            opendatabase();
        } else {
            System.out.println("Database doesn't exist");

            try {
                this.createdatabase();
            } catch (IOException e) {

            }
        }
    }

    /**
     * Empty: the tables come from the copied asset file rather than being created here.
     */
    public void onCreate(SQLiteDatabase db) {
    }

    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    public Cursor getData(String code) {
        SQLiteDatabase db = this.getWritableDatabase();
        String arg = String.valueOf(code);
        // The same argument is bound to both columns, so a country matches by name or by phone
        // code. The cursor is returned open for the caller. The other three getters follow this
        // pattern.
        return db.rawQuery("SELECT * FROM " + COUNTRY_TABLE + " WHERE name = ? or phonecode = ?", new String[]{arg, arg});
    }

    public Cursor getSTD(String std) {
        SQLiteDatabase db = this.getWritableDatabase();
        String arg = String.valueOf(std);
        return db.rawQuery("SELECT * FROM " + STDCODE_TABLE + " WHERE std_code = ? or std_city = ?", new String[]{arg, arg});
    }

    public Cursor getRTO(String rto) {
        SQLiteDatabase db = this.getWritableDatabase();
        String arg = String.valueOf(rto);
        return db.rawQuery("SELECT * FROM " + VEHICLECODE_TABLE + " WHERE vehicle_code = ? or vehicle_city = ?", new String[]{arg, arg});
    }

    public Cursor getPIN(String pin) {
        SQLiteDatabase db = this.getWritableDatabase();
        String arg = String.valueOf(pin);
        return db.rawQuery("SELECT * FROM " + PINCODE_TABLE + " WHERE area_pincode = ? or area_city = ?", new String[]{arg, arg});
    }

    public boolean checkdatabase() {
        boolean checkdb = false;
        try {
            String myPath = context.getDatabasePath(DATABASE_NAME).getPath();
            File dbfile = new File(myPath);
            // Only the file's presence is tested; its contents are not checked.
            checkdb = dbfile.exists();
        } catch (SQLiteException e) {
            System.out.println("Database doesn't exist");
        }
        return checkdb;
    }

    public void createdatabase() throws IOException {
        // Opening a writable database first creates the file and its directory, which copydatabase
        // then overwrites with the asset.
        this.getWritableDatabase();
        try {
            this.copydatabase();
        } catch (IOException e) {
            // A partly copied file is removed so that the next start copies it again.
            context.deleteDatabase(DATABASE_NAME);
            // The IOException becomes an Error, which the constructor's catch of IOException does
            // not intercept.
            throw new Error("Error copying database");
        }
    }

    public void opendatabase() throws SQLException {
        String mypath = context.getDatabasePath(DATABASE_NAME).getPath();
        myDataBase = SQLiteDatabase.openDatabase(mypath, null, SQLiteDatabase.OPEN_READWRITE);

    }

    public void copydatabase() throws IOException {
        InputStream myinput = context.getAssets().open(DATABASE_NAME);
        String outfilename = context.getDatabasePath(DATABASE_NAME).getPath();
        OutputStream myoutput = new FileOutputStream(outfilename);
        byte[] buffer = new byte[1024];
        int length;
        // read returns -1 at the end of the stream, which ends the loop. Chunks are at most 1024
        // bytes.
        while ((length = myinput.read(buffer)) > 0) {
            myoutput.write(buffer, 0, length);
        }
        myoutput.flush();
        myoutput.close();
        myinput.close();
    }


}
