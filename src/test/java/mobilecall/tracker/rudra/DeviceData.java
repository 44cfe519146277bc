/*
 * Keeps contact and call-log rows in two static lists and registers two ContentProvider subclasses
 * with Robolectric under the contacts and call-log authorities, so the app's queries read those
 * lists. register clears both lists, so it has to run before a test adds rows. Contacts returns
 * every row; Calls keeps only the rows whose date lies in the range given by the query's
 * arguments. Both extend Provider, whose write methods change nothing.
 */
package mobilecall.tracker.rudra;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.CallLog;
import android.provider.ContactsContract;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;

/** The device's contacts and call log, stood in for by providers that tests fill. */
public class DeviceData {

    /**
     * Each row is an Object array whose order matches the columns built in the matching query
     * method. The lists are static, so they are shared by the providers and the tests until
     * register clears them.
     */
    static final List<Object[]> contacts = new ArrayList<>();
    static final List<Object[]> calls = new ArrayList<>();

    /**
     * Clearing here keeps rows from an earlier test out of the next one.
     */
    static void register() {
        contacts.clear();
        calls.clear();
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        Robolectric.setupContentProvider(Calls.class, CallLog.AUTHORITY);
    }

    static void addContact(String name, String number) {
        // Ids count up from 1 by position, and the photo thumbnail column is always null.
        contacts.add(new Object[]{contacts.size() + 1, name, number, null});
    }

    /** A call of the given CallLog.Calls type, minutesAgo minutes before now. */
    static void addCall(String cachedName, String number, int type, long minutesAgo) {
        // The date is now minus minutesAgo × 60000 ms; 5 minutes gives now − 300000. The long
        // parameter keeps the multiplication in long. Duration is always 30.
        calls.add(new Object[]{cachedName, number, type, System.currentTimeMillis() - minutesAgo * 60000, 30});
    }

    public static class Contacts extends Provider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Projection, selection and sort order are ignored; every contact comes back with
            // these four columns.
            MatrixCursor cursor = new MatrixCursor(new String[]{ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME,
                    ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Phone.PHOTO_THUMBNAIL_URI});
            for (Object[] row : contacts) {
                cursor.addRow(row);
            }
            return cursor;
        }
    }

    /** Answers the call log's "date >= ? AND date <= ?" selection as the device does. */
    public static class Calls extends Provider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[]{CallLog.Calls.CACHED_NAME, CallLog.Calls.NUMBER, CallLog.Calls.TYPE,
                    CallLog.Calls.DATE, CallLog.Calls.DURATION});
            for (Object[] row : calls) {
                // The date sits at index 3 as a boxed Long, set by addCall.
                long date = (Long) row[3];
                // Null args returns every row. Otherwise args[0] and args[1] are inclusive
                // millisecond bounds, and the selection text itself is never read.
                if (args == null || (date >= Long.parseLong(args[0]) && date <= Long.parseLong(args[1]))) {
                    cursor.addRow(row);
                }
            }
            return cursor;
        }
    }

    /**
     * onCreate returns true so the provider starts; insert, delete and update change nothing.
     */
    abstract static class Provider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
