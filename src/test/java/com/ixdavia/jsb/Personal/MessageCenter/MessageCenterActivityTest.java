package com.ixdavia.jsb.Personal.MessageCenter;

import static com.ixdavia.jsb.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdavia.jsb.R;
import com.ixdavia.jsb.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

/** The message centre, as the tab's message button opens it (no extras). */
@RunWith(RobolectricTestRunner.class)
public class MessageCenterActivityTest {

    private MessageCenterActivity activity;

    @Before
    public void setUp() throws Exception {
        Backend.start();
        Backend.reset();
        TestSupport.login("{\"proId\":7,\"token\":\"tok\",\"proType\":2}");
        Backend.answer("GET", "/api/msg/index", "{\"rows\":["
                + "{\"msgId\":1,\"msgTag\":12,\"msgGid\":501,\"senderName\":\"张三\",\"sendTime\":1700000000},"
                + "{\"msgId\":2,\"msgTag\":11,\"msgGid\":601,\"senderName\":\"李四\",\"sendTime\":1700000000},"
                + "{\"msgId\":3,\"msgTag\":13,\"msgGid\":701,\"sendTime\":1700000000},"
                + "{\"msgId\":4,\"msgTag\":31,\"msgGid\":301,\"msgTitle\":\"直播课堂\",\"sendTime\":1700000000},"
                + "{\"msgId\":5,\"msgTag\":32,\"msgGid\":302,\"sendTime\":1700000000},"
                + "{\"msgId\":6,\"msgTag\":34,\"msgGtype\":1,\"msgGid\":303,\"sendTime\":1700000000},"
                + "{\"msgId\":7,\"msgTag\":36,\"sendTime\":1700000000},"
                + "{\"msgId\":8,\"msgTag\":37,\"msgGres\":1,\"msgGtype\":1,\"msgGid\":304,\"sendTime\":1700000000}]}");
        activity = Robolectric.buildActivity(MessageCenterActivity.class).setup().visible().get();
    }

    private Intent clickRow(ListView list, int position) {
        await(() -> list.getChildCount() > 0);
        list.performItemClick(list.getChildAt(position), position, position);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void consultMessagesAreMarkedReadAndOpenTheirDetail() {
        ListView consult = activity.findViewById(R.id.consult_listview);
        await(() -> consult.getAdapter() != null && consult.getAdapter().getCount() == 4); // tags 11-14, and the footer
        assertEquals("张三", ((TextView) consult.getChildAt(0).findViewById(R.id.title)).getText().toString());
        assertEquals("未接通", ((TextView) consult.getChildAt(0).findViewById(R.id.title_right)).getText().toString());
        assertEquals("7", Backend.requests("/api/msg/index").get(0).param("userId"));
        assertTrue(Backend.requests("/api/msg/index").get(0).secure);

        Intent detail = clickRow(consult, 0);
        assertEquals(InfoDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("consult", detail.getStringExtra("type"));
        assertEquals(501, detail.getIntExtra("msgId", 0));
        await(() -> Backend.requests("/api/msg/1/read").size() == 1);
        assertEquals("tok", Backend.requests("/api/msg/1/read").get(0).param("token"));

        Intent please = clickRow(consult, 1);
        assertEquals("please", please.getStringExtra("type"));
        assertEquals(601, please.getIntExtra("msgId", 0));
        assertEquals(2, please.getIntExtra("id", 0));

        assertNull(clickRow(consult, 2)); // tag 13 opens nothing
    }

    @Test
    public void otherMessagesOpenTheirClassStudioRegulationJoinRequestsOrCompany() {
        activity.findViewById(R.id.right).performClick();
        ListView other = activity.findViewById(R.id.other_listview);
        await(() -> other.getAdapter() != null && other.getAdapter().getCount() == 6);
        assertEquals("直播课堂", ((TextView) other.getChildAt(0).findViewById(R.id.title)).getText().toString());
        assertEquals("301", clickRow(other, 0).getStringExtra("classroomid"));
        assertEquals("302", clickRow(other, 1).getStringExtra("policyStudioId"));
        Intent law = clickRow(other, 2);
        assertEquals("com.ixdavia.jsb.Law.LawDetailActivity", law.getComponent().getClassName());
        assertEquals(303, law.getIntExtra("itemId", 0));
        assertEquals(JoinCompanyActivity.class.getName(), clickRow(other, 3).getComponent().getClassName());
        Intent company = clickRow(other, 4);
        assertEquals(4, company.getIntExtra("type", 0));
        assertEquals("304", company.getStringExtra("professionId"));
    }
}
