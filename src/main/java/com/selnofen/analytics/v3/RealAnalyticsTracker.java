/*
 * Builds analytics events, adds device and session fields to each one, and hands them to
 * EventSender for delivery. A single instance comes from getInstance. Its constructor installs a
 * crash reporter, loads saved counters into a shared model and sets a keep-alive alarm for one day
 * later. Each time that alarm fires, it sends an event and sets the next alarm. Timed events are
 * queued by onEventBegin in the sender's pending queue; onEventEnd removes the matching entry and
 * sends it with a stop time and length. close undoes the receiver, alarm and sender, and clears
 * the instance.
 */
package com.selnofen.analytics.v3;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.selnofen.utils.PhoNetInfo;
import com.selnofen.utils.TimeUtils;
import com.selnofen.utils.Utils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;

public class RealAnalyticsTracker {
    private final static String TAG = "RealAnalyticsTracker";
    private final static boolean LOG_ON = false;
    /**
     * Created lazily under sLock by getInstance and set back to null by close, so a later
     * getInstance builds a new tracker.
     */
    private static RealAnalyticsTracker sInstance;
    /**
     * Also guards the play_id and doid increments.
     */
    private static Object sLock = new Object();
    private ExceptionParser mExceptionParser;
    private EventSender mEventSender;
    /**
     * The same queue object the sender exposes, so timed events added here are visible to the
     * sender; it holds events begun but not yet ended.
     */
    private LinkedBlockingQueue<Map<String, String>> mPendingEvents;
    /**
     * Set from outside; while it is null or empty, no "ssid" attribute is added.
     */
    private String mWifiSsid;
    private Context mContext;
    /**
     * Formatted once at construction and used as startdt for the start, exit and first keep-alive
     * events.
     */
    private String mAppStartTime;
    /**
     * Shared session fields. internalSend and onEventEnd merge them into each outgoing map last,
     * so a model key overwrites the same key supplied by the caller.
     */
    private SimpleModel mModel;
    private KeepAliveReporter mKeepAliveReporter;

    private final static String ACTION_REPORT_KEEP_ALIVE =
            "galmevel.intent.action.REPORT_KEEP_ALIVE";
    /**
     * 24 * 60 * 60 * 1000 = 86,400,000 ms, one day.
     */
    private final static long INTERVAL_REPORT_KEEP_ALIVE = 24L * 60 * 60 * 1000;
    /**
     * The constructor, the receiver and close all use this one PendingIntent, so cancel in close
     * matches the alarm that was set.
     */
    private PendingIntent mKeepAliveIntent;
    private AlarmManager mKeepAliveAlarm;

    /**
     * Receives the alarm broadcast, reports a keep-alive and sets the next alarm, so the alarm
     * repeats roughly daily until close.
     */
    private class KeepAliveReporter extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Captured before sending, so the next alarm is one interval after this firing rather
            // than after the send finishes.
            long curTime = System.currentTimeMillis();

            // report keep-alive event
            internalSend(
                    "custom_event",
                    constructKeepAliveEvent(TimeUtils.getCurrentTimeMillisecond()),
                    null);
            // Later events report the keep-alive id as their referer until another event replaces
            // it.
            setReferrer("pushengine_keepalive");

            // setup next stage alert
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                mKeepAliveAlarm.setExact(AlarmManager.RTC_WAKEUP, curTime + INTERVAL_REPORT_KEEP_ALIVE,
                        mKeepAliveIntent);
            } else {
                mKeepAliveAlarm.set(AlarmManager.RTC_WAKEUP, curTime + INTERVAL_REPORT_KEEP_ALIVE,
                        mKeepAliveIntent);
            }
        }
    }

    /**
     * Throws IllegalStateException on a null context.
     */
    private RealAnalyticsTracker(Context context) {
        if (context == null) {
            throw new IllegalStateException("Context can't be null !");
        }

        long appStartTimeMillis = System.currentTimeMillis();
        mAppStartTime = TimeUtils.formatTime(appStartTimeMillis);
        // Only the application context is retained, so the tracker does not hold an Activity.
        mContext = context.getApplicationContext();
        // The previous default handler is passed to ExceptionReporter together with this tracker.
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionReporter(this, Thread.getDefaultUncaughtExceptionHandler()));
        mExceptionParser = new ExceptionParser();
        mEventSender = EventSender.activate(context);
        // Must follow activate, since the queue belongs to the sender.
        mPendingEvents = mEventSender.getPendingQueue();
        initModel(context);

        // setup keep-alive alert
        mKeepAliveReporter = new KeepAliveReporter();
        mContext.registerReceiver(mKeepAliveReporter,
                new IntentFilter(ACTION_REPORT_KEEP_ALIVE));

        // Request code 0 with FLAG_UPDATE_CURRENT returns the same PendingIntent for an equal
        // intent, here and in later lookups.
        mKeepAliveIntent = PendingIntent.getBroadcast(mContext, 0,
                new Intent(ACTION_REPORT_KEEP_ALIVE), PendingIntent.FLAG_UPDATE_CURRENT);
        mKeepAliveAlarm = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // The first keep-alive alarm fires one day after construction.
            mKeepAliveAlarm.setExact(AlarmManager.RTC_WAKEUP,
                    appStartTimeMillis + INTERVAL_REPORT_KEEP_ALIVE, mKeepAliveIntent);
        } else {
            mKeepAliveAlarm.set(AlarmManager.RTC_WAKEUP,
                    appStartTimeMillis + INTERVAL_REPORT_KEEP_ALIVE, mKeepAliveIntent);
        }
    }

    /**
     * A context is needed only on the first call; later calls return the existing tracker and
     * ignore the argument.
     */
    static RealAnalyticsTracker getInstance(Context context) {
        synchronized (sLock) {
            if (sInstance == null) {
                if (context == null) {
                    throw new IllegalStateException("Context can't be null !");
                }
                sInstance = new RealAnalyticsTracker(context.getApplicationContext());
            }
        }
        return sInstance;
    }

    /**
     * play_id restarts at "0" for every instance. doid resumes from the saved value, and ftime
     * keeps the first-run timestamp.
     */
    private void initModel(Context context) {
        mModel = new SimpleModel();
        mModel.set("Login_ID", TimeUtils.getCurrentTime() + Utils.getRandom());
        mModel.set("play_id", String.valueOf(0));
        mModel.set("doid", getDoId(context));
        mModel.set("app_v", PhoNetInfo.getAppVersion(context));
        mModel.set("userid", PhoNetInfo.getUUID(context));
        mModel.set("operation_system", "Android");
        mModel.set("os_version", PhoNetInfo.getOsVersion());
        mModel.set("Manufacturer", PhoNetInfo.getManufacturer());
        mModel.set("device_type", PhoNetInfo.getDeviceType());
        mModel.set("resolution", PhoNetInfo.getResolution(context));
        mModel.set("mac", PhoNetInfo.getLocalMacAddress(context));
        mModel.set("imei", PhoNetInfo.getImei(context));
        mModel.set("referer", "none");
        mModel.set("ftime", getFirstTime(context));
        mModel.set("appkey", PhoNetInfo.getAppKey(context));
    }

    /**
     * Increments only in memory. For example, "0" becomes "1" on the first counted event. A
     * non-numeric value makes parseInt throw NumberFormatException.
     */
    private void setPlayId() {
        synchronized (sLock) {
            int playId = Integer.parseInt(mModel.get("play_id")) + 1;
            mModel.set("play_id", String.valueOf(playId));
        }
    }

    /**
     * Increments and persists with commit, which writes synchronously, so the counter carries
     * across launches. For example, a stored "5" is loaded, and the first counted event saves "6".
     */
    private void setDoId() {
        synchronized (sLock) {
            int doid = Integer.parseInt(mModel.get("doid")) + 1;
            mModel.set("doid", String.valueOf(doid));
            SharedPreferences sp = mContext.getSharedPreferences(
                    "shared_preferences_data_statistics", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("doid", mModel.get("doid"));
            editor.commit();
        }
    }

    /**
     * Stored in the model, so every later event carries this referer until it is replaced.
     */
    void setReferrer(String referer) {
        mModel.set("referer", referer);
    }

    private String getReferrer() {
        return sInstance.mModel.get("referer");
    }

    /**
     * Returns "0" when no value has been saved yet.
     */
    private String getDoId(Context context) {
        SharedPreferences sp = context.getSharedPreferences(
                "shared_preferences_data_statistics", Context.MODE_PRIVATE);
        String doid = sp.getString("doid", "0");
        return doid;
    }

    /**
     * The first successful call saves the current timestamp, and later calls return it. If the
     * time utility returns an empty value, "none" is returned without saving, so the next launch
     * tries again.
     */
    private String getFirstTime(Context context) {
        SharedPreferences sp = context.getSharedPreferences(
                "shared_preferences_data_statistics", Context.MODE_PRIVATE);
        String ftime = sp.getString("ftime", null);
        if (ftime == null) {
            ftime = TimeUtils.getCurrentTimeMillisecond();
            if (TextUtils.isEmpty(ftime)) {
                ftime = "none";
            } else {
                SharedPreferences.Editor editor = sp.edit();
                editor.putString("ftime", ftime);
                editor.commit();
            }
        }
        return ftime;
    }

    /**
     * Sends two events. constructKeepAliveEvent increments the counters again. Trace from play_id
     * "0": it becomes "1" before applicationstart is sent, then "2" for the keep-alive.
     */
    void sendAppStart() {
        setPlayId();
        setDoId();

        Map<String, String> map = new HashMap<String, String>();
        map.put("startdt", mAppStartTime);

        Map<String, String> attr = new HashMap<String, String>();
        setSsidAttributes(attr);

        map.put("attribute", fillAttribute(attr));
        internalSend("applicationstart", map, null);
        // also send a keep-alive event on start
        internalSend("custom_event", constructKeepAliveEvent(mAppStartTime), null);
        setReferrer("pushengine_keepalive");
    }

    /**
     * length is computed by TimeUtils from the app start time to the current time.
     */
    void sendAppExit() {
        setPlayId();
        setDoId();

        String exitTime = TimeUtils.getCurrentTimeMillisecond();
        Map<String, String> map = new HashMap<String, String>();
        map.put("startdt", mAppStartTime);
        map.put("stopdt", exitTime);
        map.put("length", TimeUtils.getTimeLength(mAppStartTime, exitTime));

        Map<String, String> attr = new HashMap<String, String>();
        setSsidAttributes(attr);
        map.put("attribute", fillAttribute(attr));
        internalSend("exit", map, null);
    }

    void setWifiSsid(String ssid) {
        mWifiSsid = ssid;
    }

    /**
     * Modifies the caller's map in place. Does nothing when the map is null or no SSID is set.
     */
    void setSsidAttributes(final Map<String, String> attributes) {
        if (null == attributes
                || TextUtils.isEmpty(mWifiSsid)) {
            return;
        }

        attributes.put("ssid", mWifiSsid);
    }

    /**
     * Throws on an empty eventid. The caller's attributes map gains "ssid" as a side effect, and
     * after sending, the referer becomes this eventid.
     */
    void sendEvent(final String eventid,
                   final Map<String, String> attributes,
                   final String specUrl) {
        if (TextUtils.isEmpty(eventid)) {
            throw new IllegalStateException("sendEvent requires eventId to be set");
        }
        setPlayId();
        setDoId();

        Map<String, String> map = new HashMap<String, String>();
        map.put("startdt", TimeUtils.getCurrentTimeMillisecond());
        map.put("eventid", eventid);

        setSsidAttributes(attributes);
        // add attribute
        map.put("attribute", fillAttribute(attributes));
        internalSend("custom_event", map, specUrl);
        setReferrer(eventid);
    }

    /**
     * Finds queued begun events with the same eventid and flag; a null flavour matches "none". For
     * each match, it joins the stored and new serialized attributes. Where the joined text
     * contains "}{", that is replaced with "," so the two serialized maps become one. Every
     * matching entry is updated; nothing changes when convertMapToString returns null.
     */
    void appendAttributes(String eventid, Map<String, String> attributes, String flavour) {
        if (TextUtils.isEmpty(eventid)) {
            throw new IllegalStateException("appendAttributes requires eventId to be set");
        }
        if (!mPendingEvents.isEmpty()) { //如果mPendingEvents存在相同事件且flag相同的事件，添加attribute
            for (Map<String, String> m : mPendingEvents) {
                if (null != m.get("eventid") && null != m.get("flag")) {
                    if (m.get("eventid").equals(eventid)
                            && m.get("flag").equals(flavour != null ? flavour : "none")) {
                        StringBuilder sb = new StringBuilder();
                        String attribute = m.get("attribute");
                        String appendAttribute = PhoNetInfo.convertMapToString(attributes);
                        if (null != appendAttribute) {
                            sb.append(attribute).append(appendAttribute);
                            String attr = sb.toString().replace("}{", ",");
                            m.put("attribute", attr);
                        }
                    }
                }
            }
        }
    }

    /**
     * Nothing is sent here and no counters change; the event only waits in the queue for
     * onEventEnd.
     */
    void onEventBegin(final String eventid, final Map<String, String> attributes, final String flavour) {
        if (TextUtils.isEmpty(eventid)) {
            throw new IllegalStateException("onEventBegin requires eventId to be set");
        }
        Map<String, String> map = new HashMap<String, String>();
        map.put("startdt", TimeUtils.getCurrentTimeMillisecond());
        map.put("eventid", eventid);
        setSsidAttributes(attributes);
        map.put("attribute", fillAttribute(attributes));
        // A null flavour is stored as "none", matching the defaults used in appendAttributes and
        // onEventEnd.
        map.put("flag", flavour != null ? flavour : "none");
        map.put("marketid", PhoNetInfo.getMarketId(mContext));
        if (!mPendingEvents.isEmpty()) {
            for (Map<String, String> m : mPendingEvents) {
                if (m.get("eventid").equals(map.get("eventid"))
                        && m.get("flag").equals(map.get("flag"))) {
                    // duplicates are kept
                }
            }
        }
        mPendingEvents.add(map);
    }

    /**
     * Sends nothing and leaves the referer unchanged when no queued entry has this eventid and
     * flag.
     */
    void onEventEnd(final String eventid, final String flavour) {
        if (TextUtils.isEmpty(eventid)) {
            throw new IllegalStateException("onEventEnd requires eventId to be set");
        }

        Map<String, String> map = new HashMap<String, String>();
        map.put("action_type", "custom_event");
        map.put("network", PhoNetInfo.getNetworkType(mContext));
        map.put("access_point", PhoNetInfo.getApn(mContext));
        map.put("l", PhoNetInfo.getLocalLanguage());

        boolean found = false;
        Map<String, String> find_map = new HashMap<String, String>();
        if (!mPendingEvents.isEmpty()) {
            // Queue iteration runs in insertion order, so the oldest matching begin is the one
            // ended.
            for (Map<String, String> m : mPendingEvents) {
                if (m.get("eventid").equals(eventid)
                        && m.get("flag").equals(flavour != null ? flavour : "none")) {
                    found = true;
                    // Removed from the queue before sending; break ends the loop so only one entry
                    // is taken.
                    mPendingEvents.remove(m);
                    m.remove("flag");
                    find_map.putAll(m);
                    break;
                }
            }
        }
        if (found) {
            setPlayId();
            setDoId();
            // Counters are incremented first, so the model copied here has the new values.
            map.putAll(mModel.getKeysAndValues());
            // The begun event's fields come first, then network and model fields overwrite any
            // clashes. startdt from the begin survives because the map has none.
            find_map.putAll(map);
            find_map.put("referer", getReferrer());
            find_map.put("stopdt", TimeUtils.getCurrentTimeMillisecond());
            // Span from the begin's startdt to the stop time just set.
            find_map.put("length",
                    TimeUtils.getTimeLength(find_map.get("startdt"), find_map.get("stopdt")));
            Event event1 = new Event();
            event1.id = String.valueOf(System.currentTimeMillis());
            event1.info = PhoNetInfo.convertMapToString(find_map);
            event1.stored = false;
            // Goes straight to the sender rather than through internalSend, so no url is set and
            // marketid comes from the begin map.
            mEventSender.sendEvent(event1);
            setReferrer(eventid);
        }
    }

    /**
     * Sent without changing play_id or doid.
     */
    void sendUpdate(String oldVersion) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("previousversion", oldVersion);
        internalSend("update", map, null);
    }

    /**
     * Increments the counters, unlike the overload below.
     */
    void sendException(String message) {
        setPlayId();
        setDoId();
        Map<String, String> map = new HashMap<String, String>();
        map.put("exceptionMessage", message);
        setSsidAttributes(map);
        internalSend("crashInfo", map, null);
    }

    /**
     * The message text comes from ExceptionParser for the given thread and throwable; counters are
     * not incremented.
     */
    void sendException(String threadName, Throwable exception) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("exceptionMessage", mExceptionParser.getDescription(threadName, exception));
        setSsidAttributes(map);
        internalSend("crashInfo", map, null);
    }

    void internalSend(String actionType, Map<String, String> map, String specUrl) {
        if (map == null) {
            map = new HashMap<String, String>();
        }

        // A caller's startdt is kept; otherwise the current time is used.
        map.put("startdt", map.containsKey("startdt") ?
                map.get("startdt") : TimeUtils.getCurrentTimeMillisecond());
        map.put("action_type", actionType);
        map.put("network", PhoNetInfo.getNetworkType(mContext));
        map.put("access_point", PhoNetInfo.getApn(mContext));
        map.put("l", PhoNetInfo.getLocalLanguage());

        map.put("marketid", PhoNetInfo.getMarketId(mContext));
        // Added last, so model fields override same-named keys in the map.
        map.putAll(mModel.getKeysAndValues());
        Event event = new Event();
        // The id is the current time in milliseconds.
        event.id = String.valueOf(System.currentTimeMillis());
        event.info = PhoNetInfo.convertMapToString(map);
        event.stored = false;
        event.url = specUrl;
        // After close the sender is null, and the event is dropped.
        if (null != mEventSender) {
            mEventSender.sendEvent(event);
        }
    }

    /**
     * Increments both counters each time it builds an event.
     */
    private Map<String, String> constructKeepAliveEvent(String startdt) {
        setPlayId();
        setDoId();
        Map<String, String> map = new HashMap<String, String>();
        map.put("startdt", startdt);
        map.put("eventid", "pushengine_keepalive");
        // NO actual attributes
        map.put("attribute", fillAttribute(null));
        return map;
    }

    /**
     * For a non-null map, adds android_id unless the caller already supplied one; caller entries
     * are copied afterwards, so they take precedence.
     */
    private String fillAttribute(Map<String, String> attr) {
        String result;
        Map<String, String> attribute = new HashMap<String, String>();
        if (null != attr) {
            if (!attr.containsKey("android_id")) {
                attribute.put("android_id", PhoNetInfo.getAndroidId(mContext));
            }
            attribute.putAll(attr);
        }
        result = PhoNetInfo.convertMapToString(attribute);
        return result;
    }

    /**
     * Unregisters the receiver, cancels the alarm, deactivates the sender and clears the instance,
     * so the next getInstance builds a fresh tracker.
     */
    void close() {
        mContext.unregisterReceiver(mKeepAliveReporter);
        mKeepAliveAlarm.cancel(mKeepAliveIntent);
        mEventSender.inactivate();
        mEventSender = null;
        sInstance = null;
    }

    /**
     * Each method is synchronized on the model, so reads and writes from different threads do not
     * interleave.
     */
    private static class SimpleModel {
        private Map<String, String> mMap = new HashMap<String, String>();

        public synchronized void set(String k, String v) {
            mMap.put(k, v);
        }

        /**
         * Returns "none" when the key is empty; otherwise returns the stored value, which is null
         * for an absent key.
         */
        public synchronized String get(String k) {
            String value = mMap.get(k);
            if (TextUtils.isEmpty(k)) {
                value = "none";
            }
            return value;
        }

        /**
         * Returns a copy, so callers that merge it into their maps cannot change the model.
         */
        public synchronized Map<String, String> getKeysAndValues() {
            Map<String, String> temp = new HashMap<String, String>(mMap);
            temp.putAll(mMap);
            if (LOG_ON) {
                Log.e(TAG, "getKeysAndValues::" + mMap.toString());
            }
            return temp;
        }
    }
}
