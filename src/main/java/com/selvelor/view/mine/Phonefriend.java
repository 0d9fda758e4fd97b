/*
 * Lists the phone's contacts with checkboxes and sends the ticked ones to the friend service.
 * onCreate builds PhonefriendList from the contacts provider through fillMaps and hands it to
 * PhonefriendAdapter. Each row tap toggles that row's box and stores the new state in the
 * adapter's static isSelected map, keyed by position. The add button first runs getaddfriend,
 * which copies the ticked rows into addfriendList, then addfriend, which posts one request per
 * copied contact on a background thread. Each contact is a map holding friendName and key, where
 * key holds its phone numbers.
 */
package com.selvelor.view.mine;

import android.app.Activity;
import android.content.ContentResolver;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.telretra.mytmz.R;
import com.selvelor.utils.HttpTools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Phonefriend extends Activity{

	private ListView listView;
	PhonefriendAdapter phonefriendAdapter;
	/**
	 * Replaced in onCreate by the list fillMaps builds; ListView positions are indexes into this
	 * list, which lets the positions in isSelected pick entries back out.
	 */
	List<HashMap<String,String>> PhonefriendList = new ArrayList<HashMap<String,String>>();
	List<HashMap<String,String>> addfriendList = new ArrayList<HashMap<String,String>>();
	TextView addfriend;
	TextView cannleaddfriend;
	TextView goback;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine_friends_add_list);
		listView = (ListView) findViewById(R.id.listView);
		PhonefriendList = fillMaps();
        phonefriendAdapter = new PhonefriendAdapter(PhonefriendList, PhonefriendList.size(), this);
        listView.setAdapter(phonefriendAdapter);
        listView.setVerticalScrollBarEnabled(false);//隐藏滚动条
        listView.setDivider(null);//去掉分割线
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				PhonefriendAdapter.ViewHolder holder=(PhonefriendAdapter.ViewHolder) view.getTag();
				// The toggle comes first so that isChecked already shows the new state when it is
				// stored; the log line therefore still prints the map as it was before this tap.
				holder.selected.toggle();
				Log.i("TagInfo", "选的好友出来吧"+PhonefriendAdapter.isSelected.toString());
				PhonefriendAdapter.isSelected.put(position, holder.selected.isChecked());
			}
		});
        goback=(TextView) findViewById(R.id.goback);
        goback.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Phonefriend.this.finish();
			}
		});
        addfriend = (TextView)findViewById(R.id.addfriend);
        addfriend.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
	        	// getaddfriend must run before addfriend, because addfriend sends whatever
	        	// addfriendList holds at that moment.
	        	Phonefriend.this.getaddfriend();
	        	Phonefriend.this.addfriend();
			}
		});
	}
	private void getaddfriend(){
		// A new list for each tap: only the contacts ticked now are sent, and a send still running keeps its own list.
		this.addfriendList = new ArrayList<HashMap<String,String>>();
		for(int i=0;i<this.PhonefriendList.size();i++){
			// The stored Boolean is unboxed for every index, so isSelected needs an entry for each
			// position from 0 to size-1 before the add button is tapped.
			if(PhonefriendAdapter.isSelected.get(i)){
				this.addfriendList.add(PhonefriendList.get(i));
			}
		}
		
	}
	private void addfriend(){
		Log.i("TagInfo", "加上没"+addfriendList.toString());
		final List<HashMap<String,String>> addfriendList = this.addfriendList;
		// The requests go out off the main thread.
		new Thread() {
			public void run() {
				// The requests go out one after another. A contact with no phone number sends an
				// empty tele, and each reply is only logged.
				for(int j=0;j<addfriendList.size();j++){
					Map<String,String> map=new HashMap<String,String>();
					map.put("accountNo", "");
					map.put("friendName",addfriendList.get(j).get("friendName"));
					map.put("birthday", "");
					// key carries every number of the contact joined with commas, including the
					// trailing comma.
					map.put("tele",addfriendList.get(j).get("key"));
					map.put("relation", "");
					map.put("remark", "");
					String reString = HttpTools.getStringByHttpClient("http://app.example:8080/service/friend/set/add",map);
					Log.i("TagInfo", "加上没"+reString);
				}
			}
		}.start();
		
	}
	/**取得手机通信录好友*/
	private List<HashMap<String, String>> fillMaps() {
		List<HashMap<String, String>> items = new ArrayList<HashMap<String, String>>();
		Cursor cur = null;
		try {
			ContentResolver cr = getContentResolver();
			cur = cr.query(ContactsContract.Contacts.CONTENT_URI, null, null,
					null, null);
			// An empty result falls to the else branch, which shows one placeholder row instead of
			// an empty list.
			if (cur.moveToFirst()) {
				int idColumn = cur.getColumnIndex(ContactsContract.Contacts._ID);
				int displayNameColumn = cur.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);
				do {
					// 获得联系人的ID号
					String contactId = cur.getString(idColumn);
					// 获得联系人姓名
					String disPlayName = cur.getString(displayNameColumn);
					String number = "";
					// 查看该联系人是否有电话号码，没有则为0
					int phoneCount = cur.getInt(cur.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
					if (phoneCount > 0) {
						// 获得联系人的电话号码列表
						Cursor phonesCursor = cr.query(
								ContactsContract.CommonDataKinds.Phone.CONTENT_URI,null,
								ContactsContract.CommonDataKinds.Phone.CONTACT_ID
										+ " = " + contactId, null, null);
						if (phonesCursor.moveToFirst()) {
							int phoneColumn = phonesCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
							do {
								// Each number is appended with a comma after it, so numbers 123
								// and 456 give 123,456, while a contact without numbers keeps the
								// empty string.
								number = number
										+ phonesCursor.getString(phoneColumn) + ",";
							} while (phonesCursor.moveToNext());
						}
						// Closed once per contact, so each inner query's cursor is released before
						// the next contact is read.
						phonesCursor.close();
					}
					HashMap<String, String> contact = new HashMap<String, String>();
					contact.put("friendName",disPlayName);
					contact.put("key", number);
					items.add(contact);
				} while (cur.moveToNext());
			}else {
	            HashMap<String, String> contact = new HashMap<String, String>();
	            contact.put("friendName","Your Phone");
	            contact.put("key", "Have No Contacts.");
	            items.add(contact);
	        }
		} finally {
			// The finally block closes the outer cursor even if reading a row throws; cur is still
			// null only when the query itself threw.
			if (cur != null) {
				cur.close();
			}
		}

		return items;
	}
}
