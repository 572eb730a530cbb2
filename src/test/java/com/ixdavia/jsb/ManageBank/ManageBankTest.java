package com.ixdavia.jsb.ManageBank;

import static com.ixdavia.jsb.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.TextView;

import com.ixdavia.jsb.AddBank.AddBankActivity;
import com.ixdavia.jsb.R;
import com.ixdavia.jsb.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class ManageBankTest {

    @Before
    public void setUp() throws Exception {
        Backend.start();
        Backend.reset();
        TestSupport.login("{\"proId\":7,\"token\":\"tok\",\"proType\":2}");
    }

    @Test
    public void listSetTheDefaultAndAdd() {
        Backend.answer("GET", "/api/balance/bank-card",
                "{\"rows\":[{\"pbId\":5,\"pbBank\":\"工商银行\",\"pbNumber\":\"6222\"},{\"pbId\":6,\"pbBank\":\"建设银行\",\"pbNumber\":\"6217\"}]}");
        Backend.answer("POST", "/api/balance/bank-card/6", "{}");
        // PersonalMediator gl_bank: no extras
        ManageBankActivktiy banks = Robolectric.buildActivity(ManageBankActivktiy.class).setup().visible().get();
        ListView list = banks.findViewById(R.id.blanklist);
        await(() -> list.getChildCount() == 2);
        assertEquals("6217", ((TextView) list.getChildAt(1).findViewById(R.id.bank_num)).getText().toString());

        list.getChildAt(1).findViewById(R.id.check_yh).performClick();
        await(() -> !Backend.requests("/api/balance/bank-card/6").isEmpty());
        assertEquals("tok", Backend.requests("/api/balance/bank-card/6").get(0).param("token"));

        banks.findViewById(R.id.addpeople).performClick();
        assertEquals(AddBankActivity.class.getName(), shadowOf(banks).getNextStartedActivity().getComponent().getClassName());
    }
}
