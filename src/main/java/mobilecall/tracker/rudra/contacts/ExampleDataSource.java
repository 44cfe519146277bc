/*
 * Builds the picker's display list by pairing the activity's static listNumber, listName and
 * imgUri entries index by index into ExampleContactItem objects. The lists must already be filled,
 * and each call returns a new list. The static fields here only point at the activity's lists.
 */
package mobilecall.tracker.rudra.contacts;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class ExampleDataSource
{

	static ArrayList<String> listName=new ArrayList<String>();
	static ArrayList<String> listNumber=new ArrayList<String>();
	static ArrayList<String> imgUri=new ArrayList<String>();


	public static List<ContactItemInterface> getSampleContactList()
   {

		listName=ContactsPhone_Activity_Rudra.listName;
		listNumber=ContactsPhone_Activity_Rudra.listNumber;

		imgUri=ContactsPhone_Activity_Rudra.imgUri;

		// create a list of items to display
		List<ContactItemInterface> contactList = new ArrayList<ContactItemInterface>();
		contactList.removeAll(contactList);
		int size = contactList.size();
		Log.d("List size", String.valueOf(size));
		// The loop runs to listName.size(), so listNumber and imgUri must be at least as long, or
		// get throws IndexOutOfBoundsException.
		for (int index = 0; index < listName.size(); index++) {
			contactList.add(new ExampleContactItem(listNumber.get(index), listName.get(index), imgUri.get(index)));
		}
		int size1 = contactList.size();
		Log.d("List size", String.valueOf(size1));

		Log.d("List size", String.valueOf(contactList));
		return contactList;
	}

}
