/*
 * Application subclass holding process-wide static state shared across screens: counters, contact
 * lists and their search results, font asset file names, preference keys and code arrays. Values
 * last only as long as the process; add_counter starts at 2 and more_url starts null.
 */
package mobilecall.tracker.rudra;

import android.app.Application;

import java.util.ArrayList;

import mobilecall.tracker.rudra.classes.ContactsClass;

public class Helper extends Application {

    public static int call_block_counter = 0,contacts_counter = 0, std_code_counter = 0, isd_code_counter = 0, add_counter = 2;
    public static ArrayList<ContactsClass> array_contacts = new ArrayList<ContactsClass>(), array_contacts_search = new ArrayList<ContactsClass>();
    public static String aller_font_path = "Aller_Rg.ttf", roboto_font_path = "Roboto-Regular.ttf", incoming_call_notify_key = "incoming_calls", outgoing_call_notify_key = "outgoing_calls", info_dialog_show_key = "info_show", notification_position_key = "notification_position", more_url;
    public static String[] country_array, std_codes_array, cities_array, isd_codes_array;
}
