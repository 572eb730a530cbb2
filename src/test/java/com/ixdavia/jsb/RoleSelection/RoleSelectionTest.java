package com.ixdavia.jsb.RoleSelection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;

import com.ixdavia.jsb.Company.CompanyActivity;
import com.ixdavia.jsb.Counseller.CounsellorActivtiy;
import com.ixdavia.jsb.Office.OfficeActiviy;
import com.ixdavia.jsb.R;
import com.ixdavia.jsb.TestSupport;
import com.ixdavia.jsb.main.MainActivity;
import com.ixdavia.jsb.userInfo.UserInfoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class RoleSelectionTest {

    @Before
    public void setUp() throws Exception {
        Backend.start();
        Backend.reset();
    }

    @Test
    public void theStartOpensRoleSelectionForALoggedInUserWithoutARole() {
        TestSupport.login("{\"proId\":7,\"token\":\"tok\",\"proType\":0}");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(RoleSelectionActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void eachRoleOpensItsProfileScreen() {
        TestSupport.login("{\"proId\":7,\"token\":\"tok\",\"proType\":0}");
        int[] roles = {R.id.gryh, R.id.zxs, R.id.qyyh, R.id.sws};
        Class<?>[] screens = {UserInfoActivity.class, CounsellorActivtiy.class, CompanyActivity.class, OfficeActiviy.class};
        RoleSelectionActivity none = Robolectric.buildActivity(RoleSelectionActivity.class, new Intent()).setup().get();
        none.findViewById(R.id.btn_jsnext).performClick(); // no role chosen yet
        assertNull(shadowOf(none).getNextStartedActivity());
        assertFalse(none.isFinishing());
        for (int i = 0; i < roles.length; i++) {
            RoleSelectionActivity select = Robolectric.buildActivity(RoleSelectionActivity.class, new Intent()).setup().get();
            assertTrue(select.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
            assertFalse(select.isFinishing());
            select.findViewById(roles[i]).performClick();
            select.findViewById(R.id.btn_jsnext).performClick();
            Intent next = shadowOf(select).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            assertEquals("roleselection", next.getStringExtra("type"));
            assertTrue(select.isFinishing());
        }
    }
}
