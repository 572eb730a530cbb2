package com.ixdavia.jsb.Personal.PersonalTeach;

import static com.ixdavia.jsb.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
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

/** The consultant's teaching area (the tab's 教学专区) and its three lists. */
@RunWith(RobolectricTestRunner.class)
public class PersonalTeachTest {

    private static final String ROW = "{\"rows\":[{\"lawExplainId\":55,\"title\":\"%s\",\"userCount\":8,\"moneySum\":\"120.5\"}]}";

    @Before
    public void setUp() throws Exception {
        Backend.start();
        Backend.reset();
        TestSupport.login("{\"proId\":7,\"token\":\"tok\",\"proType\":2}");
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static View firstRow(Activity activity) {
        ListView list = activity.findViewById(R.id.lawlist);
        await(() -> list.getChildCount() == 1);
        return list.getChildAt(0);
    }

    @Test
    public void theTeachingAreaShowsItsCountersAndOpensItsLists() {
        Backend.answer("GET", "/api/user/7/report", "{\"lawExplain\":{\"leCount\":3,\"userCount\":8,\"moneySum\":\"120.5\"},"
                + "\"consult\":{\"userCount\":4,\"moneySum\":\"80\"},\"classroom\":{\"userCount\":20,\"moneySum\":\"300\",\"liveCount\":2}}");
        MyTeachActivity activity = Robolectric.buildActivity(MyTeachActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        await(() -> text(root, R.id.kt_num).equals("2次"));
        assertEquals("3篇", text(root, R.id.jd_leCount));
        assertEquals("120.5元", text(root, R.id.jd_moneysum));
        assertEquals("4人", text(root, R.id.zx_usernum));
        assertEquals("300元", text(root, R.id.kt_moneysum));
        assertEquals("tok", Backend.requests("/api/user/7/report").get(0).param("token"));

        int[] entries = {R.id.jiedu, R.id.zixun, R.id.ketang};
        Class<?>[] screens = {MyLawExplainActivity.class, ConsultActivity.class, MyClassActivity.class};
        for (int i = 0; i < entries.length; i++) {
            activity.findViewById(entries[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void myExplanationsListTheirSalesAndOpenTheExplanation() {
        Backend.answer("GET", "/api/user/7/explain", String.format(ROW, "小微企业解读"));
        MyLawExplainActivity activity = Robolectric.buildActivity(MyLawExplainActivity.class).setup().visible().get();
        View row = firstRow(activity);
        assertEquals("小微企业解读", text(row, R.id.titile));
        assertEquals("120.5", text(row, R.id.moneysum));
        assertEquals("8", text(row, R.id.buy_user));
        ListView list = activity.findViewById(R.id.lawlist);
        list.performItemClick(row, 0, 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.ixdavia.jsb.Law.LawDetailActivity", next.getComponent().getClassName());
        assertEquals(55, next.getIntExtra("itemId", 0));
    }

    @Test
    public void myConsultationsAndMyClassesListTheirSales() {
        Backend.answer("GET", "/api/user/7/consult", String.format(ROW, "个税咨询"));
        Backend.answer("GET", "/api/user/7/class", String.format(ROW, "增值税课堂"));
        View consult = firstRow(Robolectric.buildActivity(ConsultActivity.class).setup().visible().get());
        assertEquals("个税咨询", text(consult, R.id.titile));
        assertEquals("120.5", text(consult, R.id.moneysum));
        View classroom = firstRow(Robolectric.buildActivity(MyClassActivity.class).setup().visible().get());
        assertEquals("增值税课堂", text(classroom, R.id.titile));
        assertEquals("8", text(classroom, R.id.buy_user));
    }
}
