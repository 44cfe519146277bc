/*
 * Column name keys used to read fields, such as phone_no and name, from JSONObject rows returned
 * by DataHelper.
 */
package mobilecall.tracker.rudra;

public class Constants {

    public static final String NAME = "name";
    public static final String TYPE = "type";
    public static final String PHONENO = "phone_no";
    public static final String DATE = "date";
    public static final String TIME = "time";
    public static final String ISREAD = "is_read";
    public static final String DURATION = "duration";
}
