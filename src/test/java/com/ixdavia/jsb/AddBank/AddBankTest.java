package com.ixdavia.jsb.AddBank;

import static com.ixdavia.jsb.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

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
public class AddBankTest {

    private AddBankActivity add;

    @Before
    public void setUp() throws Exception {
        Backend.start();
        Backend.reset();
        TestSupport.login("{\"proId\":7,\"token\":\"tok\",\"proType\":2}");
        add = Robolectric.buildActivity(AddBankActivity.class).setup().get();
        int[] fields = {R.id.xm_text, R.id.bank_name, R.id.bank_num, R.id.id_number, R.id.bank_khh};
        String[] values = {"张三", "工商银行", "6222", "1101", "中关村支行"};
        for (int i = 0; i < fields.length; i++) {
            ((EditText) add.findViewById(fields[i])).setText(values[i]);
        }
    }

    @Test
    public void theCardIsPosted() {
        Backend.answer("POST", "/api/balance/bank-card", "{\"data\":{\"pbId\":9}}");
        add.findViewById(R.id.register).performClick();
        await(add::isFinishing);
        assertEquals("添加银行卡成功", ShadowToast.getTextOfLatestToast());
        Backend.Request sent = Backend.requests("/api/balance/bank-card").get(0);
        assertEquals("tok", sent.param("token"));
        assertEquals("张三", sent.param("pbName"));
        assertEquals("6222", sent.param("pbNumber"));
        assertEquals("工商银行", sent.param("pbBank"));
        assertEquals("1101", sent.param("pbIdentity"));
        assertEquals("中关村支行", sent.param("pbSubbranch"));
    }

    @Test
    public void missingFieldOrRefusedCard() {
        ((EditText) add.findViewById(R.id.bank_khh)).setText("");
        add.findViewById(R.id.register).performClick();
        assertEquals("请完善所有信息~", ShadowToast.getTextOfLatestToast());

        ((EditText) add.findViewById(R.id.bank_khh)).setText("中关村支行");
        Backend.answer("POST", "/api/balance/bank-card", "{\"code\":1}");
        add.findViewById(R.id.register).performClick();
        await(() -> "添加银行卡失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, Backend.requests("/api/balance/bank-card").size());
        assertFalse(add.isFinishing());

        ShadowToast.reset();
        Backend.answer("POST", "/api/balance/bank-card", "{\"code\":1,\"message\":\"no data\"}");
        add.findViewById(R.id.register).performClick();
        await(() -> "添加银行卡失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(add.isFinishing());
    }
}
