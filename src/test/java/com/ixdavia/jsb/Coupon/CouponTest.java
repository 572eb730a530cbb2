package com.ixdavia.jsb.Coupon;

import static com.ixdavia.jsb.TestSupport.await;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdavia.jsb.R;
import com.ixdavia.jsb.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class CouponTest {

    @Before
    public void setUp() throws Exception {
        Backend.start();
        Backend.reset();
        TestSupport.login("{\"proId\":7,\"token\":\"tok\",\"proType\":1}");
    }

    @Test
    public void theUsersCouponOrNone() {
        Backend.answer("GET", "/api/user/7/maxcoupon", "{\"csnId\":3,\"value\":10}");
        // PersonalMediator tv_yhj: no extras
        CouponActivity coupons = Robolectric.buildActivity(CouponActivity.class).setup().visible().get();
        ListView list = coupons.findViewById(R.id.couponlist);
        await(() -> list.getChildCount() == 1);
        assertEquals("优惠券 10元", ((TextView) list.getChildAt(0)).getText().toString());
        assertEquals("tok", Backend.requests("/api/user/7/maxcoupon").get(0).param("token"));

        Backend.answer("GET", "/api/user/7/maxcoupon", "{\"code\":404}");
        CouponActivity none = Robolectric.buildActivity(CouponActivity.class).setup().get();
        await(() -> none.findViewById(R.id.no_coupon).getVisibility() == View.VISIBLE);
    }
}
