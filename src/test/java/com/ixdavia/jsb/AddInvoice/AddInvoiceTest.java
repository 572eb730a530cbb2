package com.ixdavia.jsb.AddInvoice;

import static com.ixdavia.jsb.TestSupport.await;
import static org.junit.Assert.assertEquals;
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
public class AddInvoiceTest {

    @Before
    public void setUp() throws Exception {
        Backend.start();
        Backend.reset();
        TestSupport.login("{\"proId\":7,\"token\":\"tok\",\"proType\":1}");
    }

    @Test
    public void theTitleIsSentInTheQuery() {
        Backend.answer("GET", "/api/self/invoice", "{\"data\":{\"invoiceTo\":\"乙公司\"}}");
        AddInvoiceActivity add = Robolectric.buildActivity(AddInvoiceActivity.class).setup().get();
        add.findViewById(R.id.register).performClick();
        assertEquals("请完善所有信息~", ShadowToast.getTextOfLatestToast());
        assertTrue(Backend.requests("/api/self/invoice").isEmpty());

        ((EditText) add.findViewById(R.id.fp_text)).setText("乙公司");
        add.findViewById(R.id.register).performClick();
        await(add::isFinishing);
        assertEquals("添加发票票头成功", ShadowToast.getTextOfLatestToast());
        Backend.Request sent = Backend.requests("/api/self/invoice").get(0);
        assertEquals("乙公司", sent.param("invoiceTo"));
        assertEquals("tok", sent.param("token"));
    }
}
