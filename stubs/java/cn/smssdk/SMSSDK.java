/*
 * Stand-in for MobTech SMSSDK's cn.smssdk.SMSSDK (SMS verification codes; the service cannot be
 * had here). Results go to the registered EventHandlers on the main thread. No SMS is sent: the
 * code that submitVerificationCode accepts for a phone is only one that a test gave with
 * codeSent(phone, code) after getVerificationCode; any other code (or none given) is refused with
 * an error whose message is JSON with "detail", as the SDK reports it.
 */
package cn.smssdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SMSSDK {
    public static final int RESULT_COMPLETE = -1;
    public static final int RESULT_ERROR = 0;
    public static final int EVENT_GET_SUPPORTED_COUNTRIES = 1;
    public static final int EVENT_GET_VERIFICATION_CODE = 2;
    public static final int EVENT_SUBMIT_VERIFICATION_CODE = 3;

    private static final List<EventHandler> handlers = new ArrayList<EventHandler>();
    private static final Set<String> requested = new HashSet<String>();
    private static final Map<String, String> sent = new HashMap<String, String>();

    public static void initSDK(Context context, String appKey, String appSecret) {
    }

    public static synchronized void registerEventHandler(EventHandler handler) {
        handlers.add(handler);
    }

    public static synchronized void unregisterEventHandler(EventHandler handler) {
        handlers.remove(handler);
    }

    public static void getSupportedCountries() {
        ArrayList<HashMap<String, Object>> countries = new ArrayList<HashMap<String, Object>>();
        HashMap<String, Object> china = new HashMap<String, Object>();
        china.put("zone", "86");
        countries.add(china);
        post(EVENT_GET_SUPPORTED_COUNTRIES, RESULT_COMPLETE, countries);
    }

    public static synchronized void getVerificationCode(String country, String phone) {
        requested.add(phone);
        sent.remove(phone);
        post(EVENT_GET_VERIFICATION_CODE, RESULT_COMPLETE, Boolean.TRUE);
    }

    public static synchronized void submitVerificationCode(String country, String phone, String code) {
        String expected = sent.get(phone);
        if (expected != null && expected.equals(code)) {
            sent.remove(phone);
            requested.remove(phone);
            HashMap<String, Object> data = new HashMap<String, Object>();
            data.put("country", country);
            data.put("phone", phone);
            post(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_COMPLETE, data);
        } else {
            post(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_ERROR,
                    new Throwable("{\"status\":468,\"detail\":\"验证码错误\"}"));
        }
    }

    /** For tests: the code that the SMS to this phone carried, after getVerificationCode. */
    public static synchronized void codeSent(String phone, String code) {
        if (requested.contains(phone)) {
            sent.put(phone, code);
        }
    }

    private static synchronized void post(final int event, final int result, final Object data) {
        final List<EventHandler> targets = new ArrayList<EventHandler>(handlers);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (EventHandler handler : targets) {
                    handler.afterEvent(event, result, data);
                }
            }
        });
    }
}
