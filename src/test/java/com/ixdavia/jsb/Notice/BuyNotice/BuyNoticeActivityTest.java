package com.ixdavia.jsb.Notice.BuyNotice;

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

/** Buying a notice (BuyNoticeActivity), opened by the notice detail with the notice's "id". */
@RunWith(RobolectricTestRunner.class)
public class BuyNoticeActivityTest {

    private BuyNoticeActivity buy;

    @Before
    public void setUp() throws Exception {
        Backend.start();
        Backend.reset();
        TestSupport.login("{\"proId\":7,\"token\":\"tok\",\"proType\":1}");
        Backend.answer("GET", "/api/bid/price", "{\"popularizePrice\":50}");
    }

    private void open(String balances) {
        Backend.answer("GET", "/api/balance/balance", balances);
        buy = Robolectric.buildActivity(BuyNoticeActivity.class, new Intent().putExtra("id", 9)).setup().visible().get();
        await(() -> text(R.id.one_year_money).equals("50") && text(R.id.tv_account).length() > 0);
    }

    private String text(int id) {
        return ((TextView) buy.findViewById(id)).getText().toString();
    }

    @Test
    public void showsPriceAndBalancesAndBuysTheNoticeFromTheChosenAccount() {
        Backend.answer("POST", "/api/bid/buyer", "{\"orderId\":\"77\"}");
        open("{\"company\":\"200.00\",\"profession\":\"80.00\"}");
        assertEquals("tok", Backend.requests("/api/balance/balance").get(0).param("token"));
        assertEquals("个人账户", text(R.id.type));
        assertEquals("您的个人账户余额为80元", text(R.id.tv_account_money));
        buy.findViewById(R.id.tv_account_change).performClick();
        assertEquals("企业账户", text(R.id.tv_account));
        assertEquals("您的企业账户余额为200元", text(R.id.tv_account_money));
        buy.findViewById(R.id.tv_charge).performClick();
        assertEquals(2, shadowOf(buy).getNextStartedActivity().getIntExtra("type", 0));

        buy.findViewById(R.id.tv_start_consult).performClick();
        await(buy::isFinishing);
        Backend.Request sent = Backend.requests("/api/bid/buyer").get(0);
        assertEquals("9", sent.param("bidId"));
        assertEquals("2", sent.param("accountType"));
        assertEquals("7", sent.param("userId"));
        assertEquals("successed", shadowOf(buy).getResultIntent().getStringExtra("result"));
        assertEquals("购买成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anEmptyAccountAsksForARechargeAndARefusedBuyReportsFailed() {
        open("{\"company\":\"0\",\"profession\":\"0\"}");
        buy.findViewById(R.id.tv_start_consult).performClick();
        assertEquals("您的个人账号余额为零，请立即充值", ShadowToast.getTextOfLatestToast());
        buy.findViewById(R.id.tv_account_change).performClick();
        buy.findViewById(R.id.tv_start_consult).performClick();
        assertEquals("您的企业帐号余额为零，请立即充值", ShadowToast.getTextOfLatestToast());
        assertTrue(Backend.requests("/api/bid/buyer").isEmpty());

        Backend.answer("POST", "/api/bid/buyer", "{\"code\":403,\"msg\":\"余额不足\"}");
        open("{\"company\":\"200.00\",\"profession\":\"80.00\"}");
        buy.findViewById(R.id.tv_start_consult).performClick();
        await(buy::isFinishing);
        assertEquals("1", Backend.requests("/api/bid/buyer").get(0).param("accountType"));
        assertEquals("failed", shadowOf(buy).getResultIntent().getStringExtra("result"));

        open("{\"profession\":\"80.00\"}"); // a user with no company account
        assertEquals("您的个人账户余额为80元", text(R.id.tv_account_money));
    }
}
