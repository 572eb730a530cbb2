package com.ixdavia.jsb.ClassRoom.BuyClassRoom;

import static com.ixdavia.jsb.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.ixdavia.jsb.R;
import com.ixdavia.jsb.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class BuyClassRoomActivityTest {

    @Before
    public void setUp() throws Exception {
        Backend.start();
        Backend.reset();
        TestSupport.login("{\"proId\":7,\"token\":\"tok\",\"proType\":1}");
    }

    /** as PolicyPlayMediator opens it */
    private BuyClassRoomActivity open(String balance) {
        Backend.answer("GET", "/api/balance/balance", balance);
        Intent intent = new Intent().putExtra("classroomId", 11).putExtra("price", 20);
        BuyClassRoomActivity activity = Robolectric.buildActivity(BuyClassRoomActivity.class, intent).setup().get();
        await(() -> ((TextView) activity.findViewById(R.id.money)).getText().length() > 0);
        return activity;
    }

    private static String text(BuyClassRoomActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsBalancesSwitchesAccountAndBuys() {
        BuyClassRoomActivity activity = open("{\"company\":\"50.5\",\"profession\":\"30\"}");
        assertEquals("tok", Backend.requests("/api/balance/balance").get(0).param("token"));
        assertEquals("20", text(activity, R.id.one_year_money));
        assertEquals("30元", text(activity, R.id.money));
        activity.findViewById(R.id.tv_account_change).performClick();
        assertEquals("企业账户", text(activity, R.id.tv_account));
        assertEquals("50元", text(activity, R.id.money));

        Backend.answer("POST", "/api/class/buyer", "{\"status\":1}");
        activity.findViewById(R.id.tv_start_consult).performClick();
        await(activity::isFinishing);
        Backend.Request buy = Backend.requests("/api/class/buyer").get(0);
        assertEquals("2", buy.param("accountType"));
        assertEquals("11", buy.param("classroomId"));
        assertEquals("7", buy.param("userId"));
        assertEquals("tok", buy.param("token"));
        assertEquals("successed", shadowOf(activity).getResultIntent().getStringExtra("result"));
    }

    @Test
    public void refusedOrUnaffordableBuysFail() {
        BuyClassRoomActivity activity = open("{\"profession\":\"0\"}");
        activity.findViewById(R.id.tv_account_change).performClick();
        assertEquals("您还没有企业账户呦！", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.tv_start_consult).performClick();
        assertEquals("您的个人账户余额为零，请立即充值！", ShadowToast.getTextOfLatestToast());
        assertTrue(Backend.requests("/api/class/buyer").isEmpty());

        BuyClassRoomActivity second = open("{\"profession\":\"30\"}");
        Backend.answer("POST", "/api/class/buyer", "{\"code\":1,\"message\":\"余额不足\"}");
        second.findViewById(R.id.tv_start_consult).performClick();
        await(second::isFinishing);
        assertEquals("failed", shadowOf(second).getResultIntent().getStringExtra("result"));
    }
}
