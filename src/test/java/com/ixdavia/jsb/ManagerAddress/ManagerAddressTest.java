package com.ixdavia.jsb.ManagerAddress;

import static com.ixdavia.jsb.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.TextView;

import com.ixdavia.jsb.R;
import com.ixdavia.jsb.TestSupport;
import com.ixdavia.jsb.TjAddress.TjAddressActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class ManagerAddressTest {

    @Before
    public void setUp() throws Exception {
        Backend.start();
        Backend.reset();
        TestSupport.login("{\"proId\":7,\"token\":\"tok\",\"proType\":1}");
    }

    @Test
    public void addressesAndTheOneAdded() {
        Backend.answer("GET", "/api/self/address",
                "{\"rows\":[{\"paName\":\"张三\",\"paTelephone\":\"13800000000\",\"paAddress\":\"朝阳路1号\"}]}");
        // PersonalMediator gl_address and RechargeViewMediator dz: no extras
        ActivityController<ManagerAdderssActivity> controller = Robolectric.buildActivity(ManagerAdderssActivity.class).setup().visible();
        ManagerAdderssActivity addresses = controller.get();
        ListView list = addresses.findViewById(R.id.blanklist);
        await(() -> list.getChildCount() == 1);
        assertEquals("朝阳路1号", ((TextView) list.getChildAt(0).findViewById(R.id.address)).getText().toString());
        assertEquals("tok", Backend.requests("/api/self/address").get(0).param("token"));

        addresses.findViewById(R.id.register).performClick();
        assertEquals(TjAddressActivity.class.getName(), shadowOf(addresses).getNextStartedActivity().getComponent().getClassName());
        controller.pause().stop();
        Backend.answer("GET", "/api/self/address", "{\"rows\":[{\"paName\":\"张三\"},{\"paName\":\"李四\"}]}");
        controller.restart().start().resume();
        await(() -> list.getChildCount() == 2);
    }
}
