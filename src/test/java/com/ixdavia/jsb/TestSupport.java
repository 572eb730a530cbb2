package com.ixdavia.jsb;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.ixdavia.jsb.database.UserDBOperator;
import com.ixdavia.jsb.database.UserInfoUtils;
import com.ixdavia.jsb.types.UserBean;
import com.selnofen.networkutils.MyVolley;

import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

/** Runs the main looper until what the test waits for has happened (answers come back on Volley's threads). */
public final class TestSupport {

    private TestSupport() {
    }

    /** Opens the user store as MainActivity does at start; logged out. */
    public static void openUserStore() {
        UserDBOperator.getInstance().DBOpen(RuntimeEnvironment.getApplication());
    }

    /** Logs in as the app does: the user store opened, then the login answer (a UserBean's JSON) stored by UserInfoUtils. */
    public static void login(String userJson) {
        openUserStore();
        UserInfoUtils.updateInfo(new Gson().fromJson(userJson, UserBean.class));
    }

    /** Waits until done holds, then (for up to 2 s more) until the answers Volley is still carrying are delivered. */
    public static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            idle();
        }
        end = System.currentTimeMillis() + 2000;
        while (volleyBusy() && System.currentTimeMillis() < end) {
            idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** Requests added to MyVolley's queue and not yet finished (finish comes after delivery on the main thread). */
    private static boolean volleyBusy() {
        int[] pending = {0};
        MyVolley.getRequestQueue().cancelAll((Request<?> request) -> {
            pending[0]++;
            return false;
        });
        return pending[0] > 0;
    }
}
