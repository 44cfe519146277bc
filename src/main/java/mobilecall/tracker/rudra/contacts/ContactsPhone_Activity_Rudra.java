/*
 * Lets the user tick phone contacts and copies their numbers into black_listno_tbl_new. onCreate
 * sets up the toolbar, an optional banner and the buttons, then starts AsyncTaskContacts. That
 * task reads every phone row into the static lists listName, listNumber and imgUri, and on the UI
 * thread it builds contactList through ExampleDataSource and attaches ExampleContactAdapter.
 * Tapping a row toggles its slot in itemChecked and updates count_var. Add walks itemChecked and
 * calls insert_no for each ticked position.
 */
package mobilecall.tracker.rudra.contacts;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.appnext.banners.BannerAdRequest;
import com.appnext.banners.BannerListener;
import com.appnext.banners.BannerView;
import com.appnext.core.AppnextError;
import com.google.android.gms.ads.AdRequest;

import java.util.ArrayList;
import java.util.List;

import mobilecall.tracker.rudra.R;
import mobilecall.tracker.rudra.RudraConst;
import mobilecall.tracker.rudra.sqlite.DataHelper;

import org.json.JSONArray;

public class ContactsPhone_Activity_Rudra extends AppCompatActivity
{
	/**
	 * Number of rows currently ticked, shown on the Add button as Add(n); it drops back to 0 when
	 * the last tick is cleared.
	 */
	int count_var=0;
	RelativeLayout layout;
	ImageView icon_back;
	Context ctx=this;

	boolean inSearchMode = false;
	BannerView bannerView1;

	/**
	 * Holds the result of the latest duplicate lookup in insert_no and is replaced on every call.
	 */
	JSONArray json_dataArr_black_list=new JSONArray();
	ContentResolver contentResolver;
	DataHelper data_helper;
	/**
	 * These lists are static, so they are shared across activity instances and read by
	 * ExampleDataSource. They stay index-aligned, with one entry per phone row.
	 */
	public static ArrayList<String> listName=new ArrayList<String>();
	public static ArrayList<String> listNumber=new ArrayList<String>();
	public static ArrayList<String> imgUri=new ArrayList<String>();




	Button cancel_btn,ok_btn;
	/**
	 * Indexed by list position; the row listeners write it and the Add handler reads it.
	 */
	boolean[] itemChecked = new boolean[0];
	List<ContactItemInterface> contactList;
	List<ContactItemInterface> filterList;

	/**
	 * Returns true only when there is an active network that is connected or connecting; with no
	 * active network it returns false.
	 */
	public boolean isOnline()
	{
		ConnectivityManager cm=(ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo=cm.getActiveNetworkInfo();
		if (netInfo != null && netInfo.isConnectedOrConnecting()) {
			return true;
		}
		return false;
	}
	ListView listview;
	Toolbar anim_toolbar;


	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contact_list);

		anim_toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(anim_toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		anim_toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		AdRequest adRequest=new  AdRequest.Builder().build();






		  bannerView1 = (BannerView) findViewById(R.id.banner1);
		  // The banner loads only when online and RudraConst.isActive_adMob is set. Any exception
		  // while loading is swallowed, and visibility is then left as the layout defines it.
		  // Offline, the banner is hidden.
		  if(isOnline())
		  {
			  if(RudraConst.isActive_adMob)
			  {
				  try
				  {
					  BannerAdRequest adRequest_appnext = new BannerAdRequest();
					  bannerView1.loadAd(adRequest_appnext);
					  bannerView1.setVisibility(View.VISIBLE);
					  bannerView1.setBannerListener(new BannerListener() {
						  @Override
						  public void onError(AppnextError appnextError) {
							  super.onError(appnextError);
						  }
					  });

				  }
				  catch (Exception e)
				  {
				  }
			  }
		  }
		  else
		  {
			  bannerView1.setVisibility(View.GONE);
		  }


		// This must be assigned before the task starts at the end of onCreate, because
		// doInBackground queries through it.
		contentResolver = ctx.getContentResolver();
		listview = (ListView)findViewById(R.id.listview);
		//Scroll Contact list
		listview.setFastScrollEnabled(true);

		cancel_btn=(Button) findViewById(R.id.cancel_btn);
		ok_btn=(Button) findViewById(R.id.ok_btn);

		progressView=(LinearLayout)findViewById(R.id.progressView);


		data_helper=new DataHelper(ctx);
		cancel_btn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{

				finish();
			}
		});

		ok_btn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				// itemChecked uses the same positions as contactList and is sized when the adapter
				// is built. Until then it is empty, so Add only closes the screen.
				int length = itemChecked.length;
				String no = null;
				    try
						{
				        // The positions match contactList because the adapter was built from that
				        // same list.
				        for(int i=0; i<length; i++)
							{
				            if (itemChecked[i])
							 {
									// getFullName() holds the number, which is stored without
									// spaces, and getItemForIndex() the contact's name.
									no = contactList.get(i).getFullName().replaceAll(" ","");
									Log.e("NO",no);
									String name=contactList.get(i).getItemForIndex();
									if(name.length()==0)
									{
											name="";
									}
									insert_no(no,name);
							    }
							 }

				        finish();

				        }catch(Exception e)
						{
							// An exception stops the loop, so rows already inserted stay and later
							// ticked rows are skipped; the screen still closes.
							e.printStackTrace();
							finish();
						}
			}
		});


		AsyncTaskContacts task=new AsyncTaskContacts();
		task.execute();
	}
	/**
	 * Adds no with name to black_listno_tbl_new unless a row with the same phone_no already
	 * exists, so ticking a stored number again adds nothing. Both values are quoted as SQL string
	 * literals by DatabaseUtils.sqlEscapeString, and id is inserted as NULL. The helper is opened
	 * and closed around each number.
	 */
	public void insert_no(String no, String name)
	{
		data_helper.open();
		json_dataArr_black_list=data_helper.getRecordSet("SELECT id FROM black_listno_tbl_new WHERE phone_no="+DatabaseUtils.sqlEscapeString(no));
		if(json_dataArr_black_list.length()==0)
		{

			data_helper.executeQuery("insert into black_listno_tbl_new(id, phone_no, name) values(NULL,"+DatabaseUtils.sqlEscapeString(no)+","+DatabaseUtils.sqlEscapeString(name)+")");
		}
		data_helper.CloseDb();
	}
	LinearLayout progressView;

	/**
	 * Loads contacts off the UI thread. onPreExecute shows the progress view and hides the list,
	 * doInBackground fills the static lists, and onPostExecute swaps the views back and sets the
	 * adapter.
	 */
	public class AsyncTaskContacts extends AsyncTask<Void, Void, Void>
	{


		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			progressView.setVisibility(View.VISIBLE);
			listview.setVisibility(View.GONE);
		}

		@SuppressLint("InlinedApi")
		@Override
		protected Void doInBackground(Void... params)
		{

			// Each phone number is its own row, so a contact with two numbers appears twice.
			// Sorting by DISPLAY_NAME ascending keeps all three lists in name order.
			Cursor cursor = contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, new String[]{
					ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
					ContactsContract.CommonDataKinds.Phone.NUMBER,
					ContactsContract.CommonDataKinds.Phone.PHOTO_THUMBNAIL_URI
			}, null, null, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " ASC");



			int indexName = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
			int indexNumber = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
			int indexImageUri = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.PHOTO_THUMBNAIL_URI);

			// Cleared first because the static lists survive from any earlier run of this screen
			// and would otherwise grow.
			listName.clear();
			listNumber.clear();
			imgUri.clear();

			// Each row adds exactly one entry to each list, which keeps them aligned. getString
			// returns null where a row has no value, for example no thumbnail.
			while (cursor.moveToNext())
			{


				listName.add(cursor.getString(indexName));
				listNumber.add(cursor.getString(indexNumber));
				imgUri.add(cursor.getString(indexImageUri));


			}
			cursor.close();

			return null;
		}

		@Override
		protected void onPostExecute(Void result)
		{
			super.onPostExecute(result);
			progressView.setVisibility(View.GONE);
			listview.setVisibility(View.VISIBLE);

			// Runs only after doInBackground has finished filling the lists. Creating the adapter
			// also resizes itemChecked, which drops any earlier ticks.
			contactList = ExampleDataSource.getSampleContactList();
			listview.setAdapter(new ExampleContactAdapter(ctx, R.layout.get_contact_list_item, contactList));
		}
	}




	/**
	 * Fills each row with the contact's name and a check box that mirrors itemChecked at that
	 * position.
	 */
	public class ExampleContactAdapter extends ContactListAdapter {
		Context context;

		@SuppressLint("NewApi")
		public ExampleContactAdapter(Context context, int resourceID, List<ContactItemInterface> items)
		{
			super(context, resourceID, items);
			this.context = context;
			// One flag per item, all false, replacing the activity's array so its positions match
			// the items.
			itemChecked = new boolean[items.size()];
		}

		@Override
		public void populateDataForRow(View parentView, ContactItemInterface item, int position)
		{
			View view = parentView.findViewById(R.id.temp);
			TextView contactNameTxt = (TextView)view.findViewById(R.id.name);
			RelativeLayout temp = (RelativeLayout)view.findViewById(R.id.temp);
			CheckBox chk_box = (CheckBox)view.findViewById(R.id.chk_box);
			// The box ignores taps itself; only the row container's listener changes it, so the
			// box and itemChecked change together.
			chk_box.setClickable(false);

			if (item instanceof ExampleContactItem) {
				ExampleContactItem contactItem = (ExampleContactItem) item;

				final int i = position;
				// The box state is set from itemChecked on every bind, so a row shows its own
				// position's choice whatever the box showed before.
				if (itemChecked[i])
				{
					chk_box.setChecked(true);
				}
				else
				{
					chk_box.setChecked(false);
				}

				final CheckBox box = chk_box;
				temp.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						// Example: with two rows ticked the button reads Add(2). Unticking one
						// gives count_var 1 and Add(1). Unticking the last one hits the else
						// branch, which sets count_var to 0 and shows a black Add. Ticking
						// increments count_var and shows Add(n) in blue.
						if (box.isChecked())
						{
							Log.e("TAG", "true");
							itemChecked[i] = false;
							if(count_var>1)
							{
								count_var--;
								ok_btn.setText("Add("+count_var+")");
							}
							else
							{
								count_var=0;
								ok_btn.setText("Add");
								ok_btn.setTextColor(Color.BLACK);
							}

							box.setChecked(!box.isChecked());
						}
						else
						{
							Log.e("TAG", "false");
							itemChecked[i] = true;
							count_var++;
							box.setChecked(!box.isChecked());
							ok_btn.setText("Add("+count_var+")");
							ok_btn.setTextColor(Color.BLUE);

						}
					}
				});


				// The row shows only the index key; the number is never displayed here.
				contactNameTxt.setText(contactItem.getItemForIndex());
			}



		}



	}


}
