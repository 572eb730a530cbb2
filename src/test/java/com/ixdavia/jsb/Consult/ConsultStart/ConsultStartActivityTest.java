package com.ixdavia.jsb.Consult.ConsultStart;

import static com.ixdavia.jsb.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ixdavia.jsb.Balance.BalanceActivity;
import com.ixdavia.jsb.Consult.ConsultQuestion.ConsultQuestionActivity;
import com.ixdavia.jsb.R;
import com.ixdavia.jsb.TestSupport;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class ConsultStartActivityTest {

    private static final String COUPON = "/api/user/7/maxcoupon";
    private static final String BALANCE = "/api/balance/balance";

    private ConsultStartActivity page;

    @Before
    public void setUp() throws Exception {
        Backend.start();
        Backend.reset();
        TestSupport.login("{\"proId\":7,\"token\":\"tok\",\"proType\":1}");
        Backend.answer("GET", COUPON, "{\"csnId\":3,\"value\":5}");
    }

    /** as ConsultPeople's "want consult" opens it; the balance is asked for 200 ms later */
    private void open(int tdFree) {
        Intent intent = new Intent().putExtra("tdFree", tdFree).putExtra("startPrice", "10")
                .putExtra("stepPrice", "2").putExtra("professionId", "21");
        page = Robolectric.buildActivity(ConsultStartActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    private String text(int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private void awaitShown() {
        await(() -> page.findViewById(R.id.ll_show_data).getVisibility() == View.VISIBLE);
    }

    @Test
    public void couponAndBalanceGiveTheMinutesAndStartOpensTheQuestion() {
        Backend.answer("GET", BALANCE, "{\"company\":\"-1\",\"profession\":\"30.00\"}");
        open(0);
        awaitShown();
        assertEquals("7", Backend.requests(COUPON).get(0).param("userId"));
        assertEquals("tok", Backend.requests(BALANCE).get(0).param("token"));
        assertEquals("起步价：10元（含5分钟），超时：2元/分钟", text(R.id.tv_notice));
        assertEquals("个人账户", text(R.id.tv_account));
        assertEquals("个人账户的余额为30元", text(R.id.tv_account_money));
        assertEquals("17分钟", text(R.id.tv_time));
        assertTrue(((CheckBox) page.findViewById(R.id.cb_savemoney)).isChecked());

        page.findViewById(R.id.tv_start_consult).performClick();
        Intent question = shadowOf(page).getNextStartedActivity();
        assertEquals(ConsultQuestionActivity.class.getName(), question.getComponent().getClassName());
        assertEquals("21", question.getStringExtra("professionId"));
        assertEquals("true_name", question.getStringExtra("type_name"));
        assertEquals(3, question.getIntExtra("free_id", -1));
        assertEquals(0, question.getIntExtra("free_account", -1));
        assertTrue(page.isFinishing());
    }

    @Test
    public void uncheckingTheCouponAndSwitchingAccountsChangeTheMinutes() {
        Backend.answer("GET", BALANCE, "{\"company\":\"50.00\",\"profession\":\"4.00\"}");
        open(0);
        awaitShown();
        assertEquals("企业账户的余额为50元", text(R.id.tv_account_money));
        assertEquals("27分钟", text(R.id.tv_time));
        ((CheckBox) page.findViewById(R.id.cb_savemoney)).setChecked(false);
        assertEquals("25分钟", text(R.id.tv_time));

        page.findViewById(R.id.tv_account_change).performClick();
        assertEquals("个人账户的余额为4元", text(R.id.tv_account_money));
        assertEquals("0分钟", text(R.id.tv_time));
        page.findViewById(R.id.tv_start_consult).performClick();
        assertEquals("余额不足，请充值", ShadowToast.getTextOfLatestToast());

        page.findViewById(R.id.tv_account_change).performClick();
        page.findViewById(R.id.tv_start_consult_noname).performClick();
        Intent question = shadowOf(page).getNextStartedActivity();
        assertEquals("false_name", question.getStringExtra("type_name"));
        assertEquals(0, question.getIntExtra("free_id", -1));
        assertEquals(1, question.getIntExtra("free_account", -1));
    }

    @Test
    public void couponAndBalanceJustMeetingTheStartPriceGiveTheStartMinutesAndAWholeCompanyBalanceShows() {
        Backend.answer("GET", BALANCE, "{\"company\":\"-1\",\"profession\":\"5.00\"}");
        open(0);
        awaitShown();
        assertEquals("5分钟", text(R.id.tv_time));

        Backend.answer("GET", BALANCE, "{\"company\":\"50\",\"profession\":\"4.00\"}");
        open(0);
        awaitShown();
        assertEquals("企业账户的余额为50元", text(R.id.tv_account_money));
    }

    @Test
    public void noCouponWhenFreeOrRefusedAFailedBalanceRetriesAndRechargeOpensBalance() {
        Backend.answer("GET", BALANCE, "{\"company\":\"-1\",\"profession\":\"30.00\"}");
        open(1);
        awaitShown();
        assertEquals(0, Backend.requests(COUPON).size());
        assertEquals(View.INVISIBLE, page.findViewById(R.id.cb_savemoney).getVisibility());
        assertEquals("15分钟", text(R.id.tv_time));

        Backend.answer("GET", COUPON, "{\"code\":404,\"message\":\"没有优惠券\"}");
        Backend.answer("GET", BALANCE, "not json");
        open(0);
        await(() -> page.findViewById(R.id.img_error).getVisibility() == View.VISIBLE);
        Backend.answer("GET", BALANCE, "{\"company\":\"-1\",\"profession\":\"30.00\"}");
        page.findViewById(R.id.bt_rerestart).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        awaitShown();
        assertEquals(View.INVISIBLE, page.findViewById(R.id.cb_savemoney).getVisibility());
        assertEquals("15分钟", text(R.id.tv_time));

        page.findViewById(R.id.tv_account_charge).performClick();
        assertEquals(BalanceActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertTrue(page.isFinishing());
    }
}
