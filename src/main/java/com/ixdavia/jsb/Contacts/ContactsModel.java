/*
 * Reads every device contact on a background AsyncTask that starts as soon as the model is
 * constructed, and reports the list as an event. Each contact gets its display name, one index
 * letter taken from the pinyin of the name, and a phone number from a second query per contact. A
 * non-empty list is dispatched as the success event with the list as data. An empty list gives the
 * failure event.
 */
package com.ixdavia.jsb.Contacts;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.ContactsContract;

import com.ixdavia.jsb.event.EventDispatcher;
import com.ixdavia.jsb.event.SimpleEvent;
import com.ixdavia.jsb.utils.Log;
import com.ixdavia.jsb.utils.PinYinUtil;

import java.util.ArrayList;

/**
 * 简述：传入Context对象,依赖event,该项目自定义，运用异步读取通讯录
 * 功能：异步读取通讯录
 */
public class ContactsModel extends EventDispatcher {
	private static final String TAG = "ContactsModel";
	private Context mCtx;
	public static final String PEOPLE_DATA_SUCCESS = "people_data_success";
	public static final String PEOPLE_DATA_FAILE = "people_data_faile";
	/**
	 * Letters accepted as index keys. Any other first pinyin character maps to #.
	 */
	private String[] indexArr = {
			"A", "B", "C", "D", "E", "F", "G", "H",
			"I", "J", "K", "L", "M", "N", "O", "P",
			"Q", "R", "S", "T", "U", "V", "W", "X",
			"Y", "Z"
	};

	ContactsModel(Context ctx) {
		super();
		mCtx = ctx;
		new PeopleTask().execute();
	}

	class PeopleTask extends AsyncTask<Object, Object, ArrayList<People>> {
		@Override
		protected ArrayList<People> doInBackground(Object... params) {
			// Runs off the main thread. The result is passed to onPostExecute on the main thread,
			// where the events are dispatched.
			ArrayList<People> People = testReadAllContacts();
			Log.v(TAG, "PeopleTask: " + People.toString());
			return People;
		}

		@Override
		protected void onPostExecute(ArrayList<People> peoples) {
			super.onPostExecute(peoples);
			if (peoples != null && peoples.size() > 0 ) {
				SimpleEvent simpleEvent = new SimpleEvent(PEOPLE_DATA_SUCCESS);
				simpleEvent.setData(peoples);
				dispatchEvent(simpleEvent);
			}else{
				dispatchEvent(new SimpleEvent(PEOPLE_DATA_FAILE));
			}
		}
	}


	/**
	 * 读取联系人所有属性
	 */
	public ArrayList<People> testReadAllContacts() {
		ArrayList<People> list = new ArrayList<>();
		Cursor cursor = mCtx.getContentResolver()
				.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);
		int idColumn = 0;
		int displayNameColumn = 0;
		// Column indices are looked up only when rows exist. With no rows, the loop below never
		// reads them.
		if (cursor.getCount() > 0) {
			//获得id列和名字列的索引值
			idColumn = cursor.getColumnIndex(ContactsContract.Contacts._ID);
			displayNameColumn = cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);
		}
		//循环遍历
		while (cursor.moveToNext()) {
			People people = new People();
			//查寻联系人的id,name
			String contactId = cursor.getString(idColumn);
			String disPlayName = cursor.getString(displayNameColumn);
			people.name = disPlayName;
			String pinYin = PinYinUtil.getPinyin(disPlayName);
			char c = pinYin.charAt(0);
			String str = ""+c;
			boolean isCherc = false;
			for(int i = 0;i < indexArr.length; i++){
				if(indexArr[i].equals(str)){
					isCherc = true;
				}
			}
			// For example, a pinyin beginning with Q keeps Q, and one beginning with 7 becomes #.
			if(!isCherc){
				str ="#";
			}
			people.pinyin = str;
			Log.i(TAG, "contactId : " + contactId);
			Log.i(TAG, "name : " + disPlayName);
			//查寻联系人的电话(一个联系人可能会有多个phone),且为多次查询
			Cursor phones = mCtx.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, "contact_id=" + contactId, null, null);
			// One extra query runs per contact, filtered by contact id. With several numbers, each
			// overwrites the previous one, so only the last row's number is kept. A contact with
			// no number keeps phone null.
			int phoneColumn = 0;
			if (phones.getCount() > 0) {
				//获取电话的索引值
				phoneColumn = phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
			}
			//循环遍历
			while (phones.moveToNext()) {
				String phone = phones.getString(phoneColumn);
				people.phone = phone;
				Log.i(TAG, "查找该联系人的phone信息 :" + phone);
			}
			//关闭cursor
			phones.close();
			// Contacts are added even when they have no phone number.
			list.add(people);
		}
		//关闭cursor
		cursor.close();
		return list;
	}

}
