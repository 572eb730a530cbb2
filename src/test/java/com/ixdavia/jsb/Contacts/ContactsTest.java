package com.ixdavia.jsb.Contacts;

import static com.ixdavia.jsb.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdavia.jsb.R;
import com.ixdavia.jsb.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** ContactsActivity as InvitationActivity's add_people opens it (no extras), over the device's contacts. */
@RunWith(RobolectricTestRunner.class)
public class ContactsTest {

    /** The device's contacts provider with three people: 张三, Bob, 李四. */
    public static class Contacts extends ContentProvider {
        private static final String[][] PEOPLE = {{"1", "张三", "13500000001"}, {"2", "Bob", "13500000002"}, {"3", "李四", "13500000003"}};

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            boolean phones = uri.equals(ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
            MatrixCursor cursor = new MatrixCursor(phones ? new String[] {ContactsContract.CommonDataKinds.Phone.NUMBER}
                    : new String[] {ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME});
            for (String[] person : PEOPLE) {
                if (!phones) {
                    cursor.addRow(new Object[] {person[0], person[1]});
                } else if (selection.equals("contact_id=" + person[0])) {
                    cursor.addRow(new Object[] {person[2]});
                }
            }
            return cursor;
        }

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

    @Test
    public void contactsAreListedByInitialAndATapInvitesBySms() {
        TestSupport.login("{\"proId\":7,\"token\":\"tok\",\"proTelephone\":\"13800000000\",\"proName\":\"王五\"}");
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        ContactsActivity contacts = Robolectric.buildActivity(ContactsActivity.class, new Intent()).setup().get();
        ListView list = contacts.findViewById(R.id.listview);
        await(() -> list.getAdapter() != null);
        String[] order = {"Bob", "李四", "张三"};
        String[] initials = {"B", "L", "Z"};
        for (int i = 0; i < order.length; i++) {
            TextView name = list.getAdapter().getView(i, null, list).findViewById(R.id.name);
            TextView initial = list.getAdapter().getView(i, null, list).findViewById(R.id.first_word);
            assertEquals(order[i], name.getText().toString());
            assertEquals(initials[i], initial.getText().toString());
        }

        list.getAdapter().getView(1, null, list).findViewById(R.id.check).performClick();
        Intent sms = shadowOf(contacts).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, sms.getAction());
        assertEquals("vnd.android-dir/mms-sms", sms.getType());
        assertEquals("13500000003", sms.getStringExtra("address"));
        assertTrue(sms.getStringExtra("sms_body").startsWith("【咨询助手】你的好友，手机号为13800000000的王五，邀请您加入【咨询助手】"));
    }
}
