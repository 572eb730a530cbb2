package com.ixdavia.jsb.Invoice;

import static com.ixdavia.jsb.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.TextView;

import com.ixdavia.jsb.AddInvoice.AddInvoiceActivity;
import com.ixdavia.jsb.R;
import com.ixdavia.jsb.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class InvoiceTest {

    @Before
    public void setUp() throws Exception {
        Backend.start();
        Backend.reset();
        TestSupport.login("{\"proId\":7,\"token\":\"tok\",\"proType\":1}");
    }

    @Test
    public void invoiceTitlesAndTheOneAdded() {
        Backend.answer("GET", "/api/self/invoice", "{\"rows\":[{\"invoiceTo\":\"甲公司\"}]}");
        // PersonalMediator gl_fp and RechargeViewMediator gs: no extras
        ActivityController<InvoiceActivity> controller = Robolectric.buildActivity(InvoiceActivity.class).setup().visible();
        InvoiceActivity invoices = controller.get();
        ListView list = invoices.findViewById(R.id.addresslist);
        await(() -> list.getChildCount() == 1);
        assertEquals("甲公司", ((TextView) list.getChildAt(0).findViewById(R.id.text_item)).getText().toString());
        assertEquals("tok", Backend.requests("/api/self/invoice").get(0).param("token"));

        invoices.findViewById(R.id.addpeople).performClick();
        assertEquals(AddInvoiceActivity.class.getName(), shadowOf(invoices).getNextStartedActivity().getComponent().getClassName());
        controller.pause().stop();
        Backend.answer("GET", "/api/self/invoice", "{\"rows\":[{\"invoiceTo\":\"甲公司\"},{\"invoiceTo\":\"乙公司\"}]}");
        controller.restart().start().resume();
        await(() -> list.getChildCount() == 2);
    }
}
