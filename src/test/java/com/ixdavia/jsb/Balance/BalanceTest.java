package com.ixdavia.jsb.Balance;

import static com.ixdavia.jsb.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ixdavia.jsb.R;
import com.ixdavia.jsb.TestSupport;
import com.ixdavia.jsb.Withdrawals.WithdrawalsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class BalanceTest {

    @Before
    public void setUp() throws Exception {
        Backend.start();
        Backend.reset();
    }

    private static BalanceActivity open(int proType, Intent intent) {
        TestSupport.login("{\"proId\":7,\"token\":\"tok\",\"proType\":" + proType + ",\"proMoney\":1,\"companyMoney\":2}");
        return Robolectric.buildActivity(BalanceActivity.class, intent).setup().get();
    }

    @Test
    public void personalBalanceFromTheServer() {
        Backend.answer("GET", "/api/balance/balance", "{\"profession\":\"12.5\",\"company\":\"300\"}");
        // PersonalMediator user_money: extra id=1
        BalanceActivity balance = open(2, new Intent().putExtra("id", 1));
        TextView personal = balance.findViewById(R.id.geren_money);
        await(() -> personal.getText().toString().equals("12.5"));
        assertEquals("tok", Backend.requests("/api/balance/balance").get(0).param("token"));
        assertEquals(View.GONE, balance.findViewById(R.id.company_view).getVisibility());
    }

    @Test
    public void withdrawButtonsByRole() {
        int[][] shown = {{1, View.GONE, View.GONE}, {2, View.VISIBLE, View.GONE}, {3, View.GONE, View.GONE},
                {4, View.VISIBLE, View.VISIBLE}};
        for (int[] role : shown) {
            BalanceActivity balance = open(role[0], new Intent());
            assertEquals("role " + role[0], role[1], balance.findViewById(R.id.geren_turnout).getVisibility());
            assertEquals("role " + role[0], role[2], balance.findViewById(R.id.qiye_turnout).getVisibility());
        }
        BalanceActivity office = open(4, new Intent());
        office.findViewById(R.id.qiye_turnout).performClick();
        Intent next = shadowOf(office).getNextStartedActivity();
        assertEquals(WithdrawalsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("type", 0));
    }
}
