package com.ixdavia.jsb.Personal.MessageCenter;

import static com.ixdavia.jsb.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdavia.jsb.QcVideo.DialActivity;
import com.ixdavia.jsb.R;
import com.ixdavia.jsb.TestSupport;
import com.ixdavia.jsb.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/** A message's detail, opened as the message centre opens it (title, type, msgId, id). */
@RunWith(RobolectricTestRunner.class)
public class InfoDetailActivityTest {

    private static final String CONSULT = "{\"status\":[{\"status\":1,\"time\":1700000000},{\"status\":2,\"time\":1700000100},"
            + "{\"status\":3,\"time\":1700000200,\"duration\":125}],\"ctAnon\":0,\"ctId\":88,\"ctUid\":7,\"ctCid\":9,"
            + "\"userPrice\":\"%s\",\"conName\":\"李税务师\",\"number\":\"13900000000\",\"free\":0,\"account\":0,\"serNum\":4,"
            + "\"proFlower\":2,\"conPrice\":{\"startPrice\":\"50.00\",\"stepPrice\":\"5.00\"}}";

    private InfoDetailActivity activity;

    @Before
    public void setUp() throws Exception {
        Backend.start();
        Backend.reset();
        TestSupport.login("{\"proId\":7,\"token\":\"tok\",\"proType\":2,\"proName\":\"王五\",\"proNumber\":\"13800000000\"}");
    }

    private void callServiceLoggedIn() { // MainActivity logs the user in to the call service
        Robolectric.buildActivity(MainActivity.class).setup();
        await(() -> MainActivity.isLogin);
    }

    private void open(String type, int msgId, int id) {
        Intent intent = new Intent().putExtra("title", "标题").putExtra("type", type).putExtra("msgId", msgId).putExtra("id", id);
        activity = Robolectric.buildActivity(InfoDetailActivity.class, intent).setup().visible().get();
    }

    private String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private Intent clicked(View view) {
        view.performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void aConsultShowsItsCallsAndCallsTheConsultantAgain() {
        callServiceLoggedIn();
        Backend.answer("GET", "/api/counselor/consult", String.format(CONSULT, "100.0"));
        open("consult", 501, 0);
        ListView list = activity.findViewById(R.id.listview);
        await(() -> list.getChildCount() == 3);
        assertEquals("501", Backend.requests("/api/counselor/consult").get(0).param("consultId"));
        assertEquals("未接通", text(list.getChildAt(0), R.id.other_describe));
        assertEquals("用户已取消", text(list.getChildAt(1), R.id.other_describe));
        assertEquals("00:02:05", text(list.getChildAt(2), R.id.other_goon));

        Intent call = clicked(activity.findViewById(R.id.other_phone));
        assertEquals(DialActivity.class.getName(), call.getComponent().getClassName());
        assertEquals("103", call.getStringExtra("video_type"));
        assertEquals(88, call.getIntExtra("consultId", 0));
        assertEquals("20", call.getStringExtra("send_time")); // 100 yuan: 10 min for 50, then 10 min at 5
        assertEquals("0", call.getStringExtra("account_which"));
        assertEquals("13900000000", call.getStringExtra("send_number"));
        assertEquals("102", clicked(list.getChildAt(0).findViewById(R.id.other_goon)).getStringExtra("video_type"));
    }

    @Test
    public void aConsultRequestIsBrowsedUpAndDownAndCalledOrRefused() {
        callServiceLoggedIn();
        Backend.answer("GET", "/api/counselor/ques-list", "{\"data\":{\"rows\":["
                + "{\"uId\":7,\"cId\":9,\"anon\":0,\"account\":1,\"free\":0,\"userPrice\":\"60.0\",\"userName\":\"张三\","
                + "\"number\":\"13700000000\",\"question\":\"个税怎么算\",\"createdAt\":1700000000,"
                + "\"conPrice\":{\"startPrice\":\"50.00\",\"stepPrice\":\"5.00\"}},"
                + "{\"uId\":7,\"cId\":9,\"question\":\"增值税呢\",\"createdAt\":1700000000,\"userPrice\":\"0.0\"}]}}");
        open("please", 601, 2);
        View root = activity.getWindow().getDecorView();
        await(() -> text(root, R.id.tv_sum).equals("2"));
        assertEquals("601", Backend.requests("/api/counselor/ques-list").get(0).param("couQueId"));
        assertEquals("个税怎么算", text(root, R.id.tv_describe));
        activity.findViewById(R.id.ll_down_consult).performClick();
        assertEquals("2", text(root, R.id.tv_current));
        assertEquals("增值税呢", text(root, R.id.tv_describe));
        activity.findViewById(R.id.ll_up_consult).performClick();
        assertEquals("1", text(root, R.id.tv_current));

        Intent call = clicked(activity.findViewById(R.id.ll_start_consult));
        assertEquals(107, call.getIntExtra("send_id", 0));
        assertEquals("12", call.getStringExtra("send_time"));
        assertEquals("1", call.getStringExtra("account_which"));
        Intent refuse = clicked(activity.findViewById(R.id.ll_refuse_consult));
        assertEquals(RefuseActivity.class.getName(), refuse.getComponent().getClassName());
        assertEquals(2, refuse.getIntExtra("userid", 0));
    }

    @Test
    public void noCallWithoutTheCallServiceOrWithoutBalance() {
        MainActivity.isLogin = false; // the call service has not logged in (yet)
        Backend.answer("GET", "/api/counselor/consult", String.format(CONSULT, "0.0"));
        open("consult", 501, 0);
        View phone = activity.findViewById(R.id.other_phone);
        await(() -> activity.findViewById(R.id.rl_other_consult).getVisibility() == View.VISIBLE);
        assertNull(clicked(phone));
        assertEquals("网络波动，请稍后再试！", ShadowToast.getTextOfLatestToast());

        callServiceLoggedIn();
        assertNull(clicked(phone));
        assertEquals("您已经没有余额，请充值", ShadowToast.getTextOfLatestToast());
    }
}
