package com.ixdavia.jsb.Personal.personalbuy;

import static com.ixdavia.jsb.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdavia.jsb.R;
import com.ixdavia.jsb.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

/** My purchases: explanations (shown on open), classes and consultations tabs. */
@RunWith(RobolectricTestRunner.class)
public class PersonalBuyActivityTest {

    private PersonalBuyActivity activity;
    private ListView list;

    private String text(int id) {
        return ((TextView) list.getChildAt(0).findViewById(id)).getText().toString();
    }

    private Intent clickFirstRow() {
        list.performItemClick(list.getChildAt(0), 0, 0);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void eachTabListsItsPurchasesAndARowOpensWhatWasBought() throws Exception {
        Backend.start();
        Backend.reset();
        TestSupport.login("{\"proId\":7,\"token\":\"tok\",\"proType\":1}");
        Backend.answer("GET", "/api/user/7/explainbought", "{\"rows\":[{\"regulationId\":12,\"title\":\"小微企业普惠性减免\","
                + "\"createdAt\":\"1700000000\",\"conNum\":2,\"supNum\":3}]}");
        Backend.answer("GET", "/api/user/7/classbought", "{\"rows\":[{\"classroomId\":101,\"title\":\"增值税课堂\","
                + "\"price\":\"9.9\",\"status\":1,\"createdAt\":\"1700000000\"}]}");
        Backend.answer("GET", "/api/user/7/consultbought", "{\"rows\":[{\"counsellor\":{\"profName\":\"李税务师\","
                + "\"profLevel\":\"金牌\",\"online\":1},\"cost\":\"30\",\"duration\":600,\"createdAt\":\"1700000000\"}]}");
        activity = Robolectric.buildActivity(PersonalBuyActivity.class).setup().visible().get();
        list = activity.findViewById(R.id.listview);

        await(() -> list.getChildCount() == 1);
        assertEquals("特约解读(2)", text(R.id.order));
        Intent law = clickFirstRow(); // with no tab tapped yet
        assertEquals("com.ixdavia.jsb.Law.LawDetailActivity", law.getComponent().getClassName());
        assertEquals(12, law.getIntExtra("itemId", 0));
        assertEquals("tok", Backend.requests("/api/user/7/explainbought").get(0).param("appKey"));

        activity.findViewById(R.id.classroom).performClick();
        assertNull(clickFirstRow()); // a row tapped before the classes arrive
        await(() -> list.getChildCount() == 1 && list.getChildAt(0).findViewById(R.id.yes_or_no) != null);
        assertEquals("正在直播", text(R.id.yes_or_no));
        assertEquals("9.9元", text(R.id.money));
        assertEquals("101", clickFirstRow().getStringExtra("classroomid"));

        activity.findViewById(R.id.consult).performClick();
        await(() -> list.getChildCount() == 1 && list.getChildAt(0).findViewById(R.id.sc) != null);
        assertEquals("李税务师", text(R.id.name));
        assertEquals("金牌", text(R.id.teacher));
        assertEquals("咨询时长：10分", text(R.id.sc));
    }
}
