package com.ixdavia.jsb.TjAddress;

import static com.ixdavia.jsb.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.ixdavia.jsb.Address.AddressActivity;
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
public class TjAddressTest {

    @Before
    public void setUp() throws Exception {
        Backend.start();
        Backend.reset();
        TestSupport.login("{\"proId\":7,\"token\":\"tok\",\"proType\":1}");
    }

    @Test
    public void addAnAddressInTheCityPicked() {
        Backend.answer("GET", "/api/self/address", "{\"data\":{\"paId\":3}}");
        // ManagerAdderssActivity register: no extras
        TjAddressActivity add = Robolectric.buildActivity(TjAddressActivity.class).setup().get();
        add.findViewById(R.id.register).performClick();
        assertEquals("请完善所有信息~", ShadowToast.getTextOfLatestToast());
        assertTrue(Backend.requests("/api/self/address").isEmpty());

        add.findViewById(R.id.suozd).performClick();
        Intent pick = shadowOf(add).getNextStartedActivityForResult().intent;
        assertEquals(AddressActivity.class.getName(), pick.getComponent().getClassName());
        shadowOf(add).receiveResult(pick, 12, new Intent().putExtra("address", "北京").putExtra("cityId", 2).putExtra("proId", 101));
        assertEquals("北京", ((TextView) add.findViewById(R.id.city_text)).getText().toString());

        ((EditText) add.findViewById(R.id.name)).setText("张三");
        ((EditText) add.findViewById(R.id.phone)).setText("13800000000");
        ((EditText) add.findViewById(R.id.datil_address)).setText("朝阳路1号");
        add.findViewById(R.id.register).performClick();
        await(add::isFinishing);
        assertEquals("添加地址成功", ShadowToast.getTextOfLatestToast());
        Backend.Request sent = Backend.requests("/api/self/address").get(0);
        assertEquals("张三", sent.param("paName"));
        assertEquals("13800000000", sent.param("paTelephone"));
        assertEquals("朝阳路1号", sent.param("paAddress"));
        assertEquals("101", sent.param("paProvince"));
        assertEquals("2", sent.param("paCity"));
        assertEquals("tok", sent.param("token"));
    }
}
