package com.ixdavia.jsb.Recharge;

import static com.ixdavia.jsb.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.ixdavia.jsb.Invoice.InvoiceActivity;
import com.ixdavia.jsb.R;
import com.ixdavia.jsb.TestSupport;
import com.ixdavia.jsb.database.UserInfoUtils;
import com.ixdavia.jsb.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class RechargeTest {

    private static final String ORDER = "{\"status\":{\"code\":0},\"data\":{\"order\":{\"id\":\"55\",\"price\":\"100\"},"
            + "\"order_code\":\"OC1\",\"sign\":{\"sign_string\":\"partner=1&sign=x\"}}}";

    private RachargeActivity recharge;

    @Before
    public void setUp() throws Exception {
        Backend.start();
        Backend.reset();
        PayTask.answer(null);
        WXAPIFactory.installed(false);
        ReflectionHelpers.setStaticField(RechargeManager.class, "wxApi", null); // as in a new process: made with this test's app
        TestSupport.login("{\"proId\":7,\"token\":\"tok\",\"proType\":2}");
        Backend.answer("GET", "/api/login/imsession", "{\"imSession\":\"s1\"}");
        Backend.answer("GET", "/api/recharge/index", "{\"rows\":[{\"money\":\"50\",\"pointId\":3},{\"money\":\"100\",\"pointId\":4}]}");
        Backend.answer("GET", "/api/balance/balance", "{\"profession\":\"8\"}");
        Backend.answer("POST", "/api/normalPay", ORDER);
        Backend.answer("GET", "/api/invoice2/index", "{\"rows\":[{\"invoiceTo\":\"某某税务公司\"},{\"invoiceTo\":\"其他\"}]}");
        Backend.answer("GET", "/api/self/address", "{\"rows\":[{\"paId\":9,\"paName\":\"张三\",\"paAddress\":\"深圳\"},{\"paId\":10}]}");
        // BalanceActivity gr_recharge: type 1 (personal account)
        recharge = Robolectric.buildActivity(RachargeActivity.class, new Intent().putExtra("type", 1)).setup().visible().get();
        ListView list = recharge.findViewById(R.id.orderlist);
        await(() -> "s1".equals(UserInfoUtils.getImSession()) && list.getChildCount() == 4);
    }

    private void pay(int row, int method) {
        ListView list = recharge.findViewById(R.id.orderlist);
        list.getChildAt(row + 1).performClick(); // after the header
        if (method != 0) {
            recharge.findViewById(method).performClick();
        }
        recharge.findViewById(R.id.btn_pay).performClick();
    }

    @Test
    public void amountsAndBalanceThenAlipayUnpaid() {
        ListView list = recharge.findViewById(R.id.orderlist);
        assertTrue(Backend.requests("/api/login/imsession").get(0).secure);
        TextView money = recharge.findViewById(R.id.money_num);
        await(() -> money.getText().toString().equals("8.0"));
        assertEquals("100元", ((TextView) list.getChildAt(2).findViewById(R.id.money)).getText().toString());

        pay(1, R.id.alipay);
        await(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(((RadioButton) list.getChildAt(2).findViewById(R.id.check_money)).isChecked());
        Backend.Request order = Backend.requests("/api/normalPay").get(0);
        assertEquals("alipay", order.param("pay_type"));
        assertEquals("100", order.param("price"));
        assertEquals("sessionid=s1", order.param("cookie"));
        await(() -> Backend.requests("/api/balance/balance").size() == 2);
        assertFalse(recharge.isFinishing());
        assertTrue(Backend.requests("/api/recharge/recharge").isEmpty());
    }

    @Test
    public void alipayPaidConfirmsTheOrderAndCloses() {
        PayTask.answer("9000");
        Backend.answer("POST", "/api/recharge/recharge", "{\"data\":1}");
        recharge.findViewById(R.id.fapiao).performClick();
        TextView title = recharge.findViewById(R.id.gs_name);
        await(() -> title.getText().toString().equals("某某税务公司")
                && ((TextView) recharge.findViewById(R.id.name)).getText().toString().equals("张三"));
        pay(0, R.id.alipay);
        await(() -> !Backend.requests("/api/recharge/recharge").isEmpty());
        Backend.Request confirm = Backend.requests("/api/recharge/recharge").get(0);
        assertEquals("55", confirm.param("rpId"));
        assertEquals("OC1", confirm.param("orderCode"));
        assertEquals("7", confirm.param("userId"));
        assertEquals("1", confirm.param("accountType"));
        assertEquals("2", confirm.param("payType")); // 支付宝
        assertEquals("1", confirm.param("invoice"));
        assertEquals("某某税务公司", confirm.param("invoiceTo"));
        assertEquals("9", confirm.param("addressId"));
        assertTrue(recharge.isFinishing());
    }

    /** WeChat (installed by the test) answers through the app's WXPayEntryActivity, which closes. */
    private void weChatAnswers() {
        await(() -> WXAPIFactory.sent() != null);
        Intent result = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WXPayEntryActivity.class.getName(), result.getComponent().getClassName());
        assertTrue(Robolectric.buildActivity(WXPayEntryActivity.class, result).setup().get().isFinishing());
    }

    @Test
    public void weChatUnpaidReadsTheBalanceAgainAndPaidConfirmsTheOrderAndCloses() {
        WXAPIFactory.installed(true);
        pay(0, R.id.wxpay);
        weChatAnswers();
        await(() -> Backend.requests("/api/balance/balance").size() == 2);
        assertTrue(Backend.requests("/api/recharge/recharge").isEmpty());
        assertFalse(recharge.isFinishing());

        WXAPIFactory.installed(true);
        WXAPIFactory.paid(true);
        Backend.answer("POST", "/api/recharge/recharge", "{\"data\":1}");
        recharge.findViewById(R.id.btn_pay).performClick(); // WeChat still chosen
        weChatAnswers();
        await(() -> !Backend.requests("/api/recharge/recharge").isEmpty());
        assertEquals("OC1", Backend.requests("/api/recharge/recharge").get(0).param("orderCode"));
        assertEquals("1", Backend.requests("/api/recharge/recharge").get(0).param("payType")); // 微信
        assertTrue(recharge.isFinishing());
    }

    @Test
    public void payBranches() {
        pay(0, 0); // no pay type
        assertEquals("请选择支付类型", ShadowToast.getTextOfLatestToast());

        pay(0, R.id.wxpay); // WeChat not installed
        await(() -> "您没装微信客户端，快去下载再充值吧！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("wxpay3", Backend.requests("/api/normalPay").get(0).param("pay_type"));

        PayTask.answer("8000"); // Alipay still confirming
        pay(0, R.id.alipay);
        await(() -> "支付结果确认中".equals(ShadowToast.getTextOfLatestToast()));

        Backend.answer("POST", "/api/normalPay", "{\"status\":{\"code\":1}}");
        recharge.findViewById(R.id.btn_pay).performClick();
        await(() -> "获取订单信息失败，请重试！".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(recharge.isFinishing());
    }

    @Test
    public void invoiceAndAddressChoice() {
        View gs = recharge.findViewById(R.id.gs);
        assertEquals(View.GONE, gs.getVisibility());
        recharge.findViewById(R.id.fapiao).performClick();
        assertEquals(View.VISIBLE, gs.getVisibility());
        assertEquals(View.VISIBLE, recharge.findViewById(R.id.dz).getVisibility());
        gs.performClick();
        assertEquals(InvoiceActivity.class.getName(), shadowOf(recharge).getNextStartedActivity().getComponent().getClassName());
    }
}
