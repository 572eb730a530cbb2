package com.ixdavia.jsb.Withdrawals;

import static com.ixdavia.jsb.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixdavia.jsb.ManageBank.ManageBankActivktiy;
import com.ixdavia.jsb.R;
import com.ixdavia.jsb.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class WithdrawalsTest {

    private ActivityController<WithdrawalsActivity> controller;
    private WithdrawalsActivity withdraw;

    @Before
    public void setUp() throws Exception {
        Backend.start();
        Backend.reset();
        TestSupport.login("{\"proId\":7,\"token\":\"tok\",\"proType\":2,\"proMoney\":12}");
        Backend.answer("GET", "/api/balance/bank-card", "{\"rows\":[{\"pbId\":5,\"pbBank\":\"工商银行\",\"pbIdentity\":\"1101\",\"pbNumber\":\"6222020200001234\"}]}");
        // BalanceActivity geren_turnout: type 1, ye = the personal balance
        controller = Robolectric.buildActivity(WithdrawalsActivity.class,
                new Intent().putExtra("type", 1).putExtra("ye", "12.0")).setup();
        withdraw = controller.get();
        TextView bank = withdraw.findViewById(R.id.bank_name);
        await(() -> bank.getText().toString().equals("工商银行"));
    }

    @Test
    public void withdrawTheAmountToTheCard() {
        assertEquals("12.0", ((TextView) withdraw.findViewById(R.id.yue_text)).getText().toString());
        assertEquals("6222020200001234", ((TextView) withdraw.findViewById(R.id.bank_num)).getText().toString());
        Backend.answer("POST", "/api/balance/withdraw", "{\"code\":400,\"message\":\"余额不足\"}");
        ((EditText) withdraw.findViewById(R.id.value_money)).setText("30");
        withdraw.findViewById(R.id.trunout_money).performClick();
        await(() -> Backend.requests("/api/balance/withdraw").size() == 1);
        assertEquals("提现失败", ShadowToast.getTextOfLatestToast());
        assertFalse(withdraw.isFinishing());

        Backend.answer("POST", "/api/balance/withdraw", "{}");
        withdraw.findViewById(R.id.trunout_money).performClick();
        await(withdraw::isFinishing);
        assertEquals("提现已完成，预计3-7个工作日到账，请注意查收！", ShadowToast.getTextOfLatestToast());
        Backend.Request sent = Backend.requests("/api/balance/withdraw").get(1);
        assertEquals("7", sent.param("uId"));
        assertEquals("5", sent.param("bId"));
        assertEquals("30", sent.param("price"));
        assertEquals("1", sent.param("withdrawType"));
    }

    @Test
    public void anotherCardChosenInManageBankIsShownOnReturn() {
        withdraw.findViewById(R.id.bank_ll).performClick();
        Intent next = shadowOf(withdraw).getNextStartedActivity();
        assertEquals(ManageBankActivktiy.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("type", 0));

        controller.pause().stop();
        Backend.answer("GET", "/api/balance/bank-card", "{\"rows\":[{\"pbId\":6,\"pbBank\":\"建设银行\"}]}");
        controller.restart().start().resume();
        TextView bank = withdraw.findViewById(R.id.bank_name);
        await(() -> bank.getText().toString().equals("建设银行"));

        controller.pause().stop();
        Backend.answer("GET", "/api/balance/bank-card", "{\"rows\":[]}");
        controller.restart().start().resume();
        await(() -> withdraw.findViewById(R.id.add_bank).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, withdraw.findViewById(R.id.bank_ll).getVisibility());
        withdraw.findViewById(R.id.add_bank).performClick(); // 添加银行卡
        assertEquals(ManageBankActivktiy.class.getName(), shadowOf(withdraw).getNextStartedActivity().getComponent().getClassName());
    }
}
