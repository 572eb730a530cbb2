package com.ixdavia.jsb.Invitation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.ixdavia.jsb.Contacts.ContactsActivity;
import com.ixdavia.jsb.R;
import com.ixdavia.jsb.SearchResult.SearchResultActivity;
import com.ixdavia.jsb.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** InvitationActivity as the home page's invite popup opens it (no extras). */
@RunWith(RobolectricTestRunner.class)
public class InvitationTest {

    @Test
    public void aChineseNameIsSearchedAmongPeopleAndContactsCanBeInvited() {
        TestSupport.login("{\"proId\":7,\"token\":\"tok\"}");
        InvitationActivity invite = Robolectric.buildActivity(InvitationActivity.class, new Intent()).setup().get();
        EditText name = invite.findViewById(R.id.et_context);
        name.setText("Tom");
        invite.findViewById(R.id.start).performClick();
        assertEquals("请输入正确的姓名信息！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(invite).getNextStartedActivity());

        name.setText("王小明");
        invite.findViewById(R.id.start).performClick();
        Intent search = shadowOf(invite).getNextStartedActivity();
        assertEquals(SearchResultActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("people", search.getStringExtra("type"));
        assertEquals("王小明", search.getStringExtra("content"));

        invite.findViewById(R.id.add_people).performClick();
        assertEquals(ContactsActivity.class.getName(),
                shadowOf(invite).getNextStartedActivity().getComponent().getClassName());
    }
}
