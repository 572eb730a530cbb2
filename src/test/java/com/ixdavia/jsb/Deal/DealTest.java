package com.ixdavia.jsb.Deal;

import static com.ixdavia.jsb.TestSupport.await;
import static org.junit.Assert.assertEquals;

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

@RunWith(RobolectricTestRunner.class)
public class DealTest {

    @Before
    public void setUp() throws Exception {
        Backend.start();
        Backend.reset();
        TestSupport.login("{\"proId\":7,\"token\":\"tok\",\"proType\":1}");
    }

    private static String row(View item, int id) {
        return ((TextView) item.findViewById(id)).getText().toString();
    }

    @Test
    public void rowsBySignAndAccount() {
        Backend.answer("GET", "/api/balance/all-record", "{\"rows\":["
                + "{\"trTrade\":0,\"trMoney\":50,\"account\":0,\"createdAt\":\"1700049600\"},"
                + "{\"trTrade\":1,\"trMoney\":20,\"account\":1,\"createdAt\":\"1700049600\"}]}");
        // RechargeViewMediator register (交易明细): no extras
        DealActivity deal = Robolectric.buildActivity(DealActivity.class).setup().visible().get();
        ListView list = deal.findViewById(R.id.deallist);
        await(() -> list.getChildCount() == 2);
        assertEquals("+50", row(list.getChildAt(0), R.id.point));
        assertEquals("充值到个人账户", row(list.getChildAt(0), R.id.deal_name));
        assertEquals("2023-11-15", row(list.getChildAt(0), R.id.deal_time));
        assertEquals("-20", row(list.getChildAt(1), R.id.point));
        assertEquals("提现到公司账户", row(list.getChildAt(1), R.id.deal_name));
    }
}
