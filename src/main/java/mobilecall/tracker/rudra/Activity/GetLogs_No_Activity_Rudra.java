/*
 * Reads the device call log newest first and keeps the first row for each number, with its spaces
 * removed. Each kept row becomes an item in logList, with the cached name or an empty string.
 * itemChecked is sized to logList only after that loop, so its indexes match list positions. Row
 * checkboxes write into it, and the OK button walks it in the same order, inserting each ticked
 * number into black_listno_tbl_new unless a row with that phone_no already exists. Cancel and the
 * toolbar's up arrow both finish without writing anything.
 */
package mobilecall.tracker.rudra.Activity;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.provider.CallLog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import mobilecall.tracker.rudra.R;
import mobilecall.tracker.rudra.contacts.ContactItemInterface;
import mobilecall.tracker.rudra.contacts.ContactListAdapter;
import mobilecall.tracker.rudra.contacts.ExampleContactItem;
import mobilecall.tracker.rudra.sqlite.DataHelper;

/**
 * The block screen's "from call log" route: lists each number of the device call log once, with
 * its cached name where there is one, and adds the ticked numbers to the block list.
 */
public class GetLogs_No_Activity_Rudra extends AppCompatActivity {

    /**
     * Filled once in onCreate; position i here and position i in itemChecked always refer to the
     * same number.
     */
    List<ContactItemInterface> logList = new ArrayList<ContactItemInterface>();
    /**
     * One flag per logList entry, kept apart from the row views, which the list reuses, so ticks
     * survive scrolling.
     */
    boolean[] itemChecked;
    DataHelper data_helper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contact_list);

        Toolbar anim_toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(anim_toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        anim_toolbar.setNavigationOnClickListener(new FinishClickListener());
        findViewById(R.id.progressView).setVisibility(View.GONE);
        data_helper = new DataHelper(this);

        Set<String> numbers = new HashSet<String>();
        // With DATE DESC, the first row seen for a number is its latest call, so that call's
        // cached name is the one kept.
        Cursor cursor = getContentResolver().query(CallLog.Calls.CONTENT_URI, null, null, null, CallLog.Calls.DATE + " DESC");
        while (cursor.moveToNext()) {
            // Stripping whitespace makes "98765 43210" and "9876543210" the same key in the set
            // and the same stored phone_no.
            String number = cursor.getString(cursor.getColumnIndex(CallLog.Calls.NUMBER)).replaceAll("\\s+", "");
            String name = cursor.getString(cursor.getColumnIndex(CallLog.Calls.CACHED_NAME));
            // HashSet.add returns false for a number already seen, so its older rows are dropped;
            // two missed calls from 9820012345 give one list row.
            if (numbers.add(number)) {
                logList.add(new ExampleContactItem(number, name == null ? "" : name, null));
            }
        }
        cursor.close();
        // Created after the loop, when the final count of distinct numbers is known.
        itemChecked = new boolean[logList.size()];

        ((ListView) findViewById(R.id.listview)).setAdapter(new ContactListAdapter(this, R.layout.get_contact_list_item, logList) {
            @Override
            public void populateDataForRow(View parentView, ContactItemInterface item, final int position) {
                // getItemForIndex is the name: an empty name shows the number alone, otherwise the
                // name sits above the number.
                String name = item.getItemForIndex();
                ((TextView) parentView.findViewById(R.id.name)).setText(name.length() > 0 ? name + "\n" + item.getFullName() : item.getFullName());
                CheckBox chk_box = (CheckBox) parentView.findViewById(R.id.chk_box);
                // A recycled view still carries the listener of its previous position, so it is
                // cleared first; otherwise setChecked would write the old row's slot.
                chk_box.setOnCheckedChangeListener(null);
                chk_box.setChecked(itemChecked[position]);
                chk_box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                        itemChecked[position] = isChecked;
                    }
                });
            }
        });

        findViewById(R.id.cancel_btn).setOnClickListener(new FinishClickListener());
        findViewById(R.id.ok_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SQLiteDatabase db = data_helper.getWritableDatabase();
                for (int i = 0; i < itemChecked.length; i++) {
                    String number = logList.get(i).getFullName();
                    // As insert_no does, a number already in the block list is not added again.
                    if (itemChecked[i] && DatabaseUtils.queryNumEntries(db, "black_listno_tbl_new", "phone_no=?", new String[]{number}) == 0) {
                        ContentValues values = new ContentValues();
                        values.put("phone_no", number);
                        values.put("name", logList.get(i).getItemForIndex());
                        db.insert("black_listno_tbl_new", null, values);
                    }
                }
                // The helper is closed before finishing, and only this path writes rows.
                data_helper.CloseDb();
                finish();
            }
        });
    }

    /**
     * Shared by the toolbar's navigation click and the cancel button.
     */
    class FinishClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            finish();
        }
    }
}
