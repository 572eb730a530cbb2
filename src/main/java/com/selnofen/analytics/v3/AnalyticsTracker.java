package com.selnofen.analytics.v3;

import android.content.Context;

import java.util.Map;

/**
 * Cloud Analytics usage:
 * <p/>
 * 引入本统计库
 * * public class MyApplication extends Application {
 * * <p/>
 * * @Override
 * * public void onCreate() {
 * * super.onCreate();
 * * AnalyticsTracker.sendAppStart(this);
 * * }
 * * }
 * 需保证该Application在AndroidManifest.xml注册。<br>
 * 当应用退出时，调用如下代码，方便服务端统计活跃用户数。<br>
 * AnalyticsTracker.sendAppExit(context);
 * <p/>
 * 统计事件时，需要一个公共参数(sendEvent函数第二个参数)，其中包含此条事件的详细信息。除非必要，可以传回null。
 * <p/>
 * 事件命名规则：建议以Activity名+功能命名，尽量不要有特殊字符。如果同一事件上报时，eventId不一致，<br>
 * 则无法进行前后版本统计比较分析。<br>
 * 如果为了方便命名，直接调用了sendEventAutoName函数，请注意客户端版本变更时会改变此参数逻辑。
 */
public class AnalyticsTracker {
    private static final String TAG = AnalyticsTracker.class.getSimpleName();
    private static final boolean LOG_ON = false;

    /**
     * 该类实例可复用
     **/
    private static RealAnalyticsTracker mRealAnalyticsTracker;

    /**
     * @param ctx
     */
    public static void open(Context ctx) {
        // Every public entry point calls this first, replacing the field with what getInstance
        // returns, so calls work even after close().
        mRealAnalyticsTracker = RealAnalyticsTracker.getInstance(ctx);
    }

    public static void close() {
        if (mRealAnalyticsTracker != null) {
            // Nulling the field makes the next entry point obtain a tracker again.
            mRealAnalyticsTracker.close();
            mRealAnalyticsTracker = null;
        }
    }

    /**
     * 应用进程开启时调用，需保证该Application在AndroidManifest.xml注册
     *
     * @param ctx
     */
    public static void sendAppStart(Context ctx) {
        open(ctx);
        mRealAnalyticsTracker.sendAppStart();
    }

    /**
     * 当应用退出时，调用此方法，方便服务端统计活跃用户数
     *
     * @param ctx
     */
    public static void sendAppExit(Context ctx) {
        open(ctx);
        mRealAnalyticsTracker.sendAppExit();
    }

    /**
     * 如果你本地已经获取了当前连接的wifi名称，可以传递该值到此处。
     *
     * @param ctx
     * @param ssid wifi name of ssid
     */
    public static void setWifiSsid(Context ctx, String ssid) {
        open(ctx);
        mRealAnalyticsTracker.setWifiSsid(ssid);
    }

    /**
     * @param ctx        上下文
     * @param eventId    事件名称字符串，尽量不要有特殊字符
     * @param attributes 统计事件时的参数(key、value均为String)，如无参数，则传null
     *                   <br> OR * Map<String, String> attributes = new HashMap<String, String>();
     *                   <br> OR * attributes.put("key", "value");
     */
    public static void sendEvent(Context ctx, String eventId, Map<String, String> attributes) {
        open(ctx);
        // Same as the four-argument form with a null targetUrl.
        mRealAnalyticsTracker.sendEvent(eventId, attributes, null);
    }

    /**
     * @param ctx        上下文
     * @param eventId    事件名称字符串，尽量不要有特殊字符
     * @param attributes 统计事件时的参数(key、value均为String)，如无参数，则传null
     *                   <br> OR * Map<String, String> attributes = new HashMap<String, String>();
     *                   <br> OR * attributes.put("key", "value");
     * @param targetUrl  打点后，直接指定加载该链接
     */
    public static void sendEvent(Context ctx, String eventId, Map<String, String> attributes, String targetUrl) {
        open(ctx);
        mRealAnalyticsTracker.sendEvent(eventId, attributes, targetUrl);
    }

    /**
     * 如果对某个事件统计其时长，则调用此函数表示开始，并传入唯一标识。当调用onEventEnd(eventId,flag)统计事件结束。
     *
     * @param ctx        上下文
     * @param eventId    事件名称字符串，尽量不要有特殊字符
     * @param attributes 统计事件时的参数(key、value均为String)，如无参数，则传null
     *                   <br> OR * Map<String, String> attributes = new HashMap<String, String>();
     *                   <br> OR * attributes.put("key", "value");
     * @param flag       唯一标识，一般直接传递eventId
     */
    public static void onEventBegin(Context ctx, String eventId, Map<String, String> attributes, String flag) {
        open(ctx);
        mRealAnalyticsTracker.onEventBegin(eventId, attributes, flag);
    }

    /**
     * onEventBegin(eventId,attr, flag)函数调用后，调用此函数统计该条事件的实际时长。
     *
     * @param ctx
     * @param eventId 事件名称字符串，尽量不要有特殊字符
     * @param flag    唯一标识，一般直接传递eventId
     */
    public static void onEventEnd(Context ctx, String eventId, String flag) {
        open(ctx);
        // Pair this with onEventBegin, using the same eventId and flag.
        mRealAnalyticsTracker.onEventEnd(eventId, flag);
    }

    /**
     * 可调用此接口为事件补充公共参数
     *
     * @param ctx
     * @param eventId
     * @param attributes
     * @param flag       指定公共参数类别
     */
    public static void appendAttributes(Context ctx, String eventId, Map<String, String> attributes, String flag) {
        open(ctx);
        mRealAnalyticsTracker.appendAttributes(eventId, attributes, flag);
    }

    public static void sendUpdate(Context ctx, String previousVersion) {
        open(ctx);
        mRealAnalyticsTracker.sendUpdate(previousVersion);
    }

    /**
     * @param ctx
     * @param description 当出现异常时，调用此函数上报
     */
    public static void sendException(Context ctx, String description) {
        open(ctx);
        mRealAnalyticsTracker.sendException(description);
    }

    /**
     * @param ctx
     * @param threadName 线程名称
     * @param exception  异常对象，由Try.catch获取的
     */
    public static void sendException(Context ctx, String threadName, Throwable exception) {
        open(ctx);
        // This reports the thread name and the caught Throwable, while the one-argument form sends
        // only a description.
        mRealAnalyticsTracker.sendException(threadName, exception);
    }

    /**
     * @param ctx        上下文
     * @param attributes 统计事件时的参数(key、value均为String)，如无参数，则传null
     *                   <br> OR * Map<String, String> attributes = new HashMap<String, String>();
     *                   <br> OR * attributes.put("key", "value");
     */
    public static void sendEventAutoName(Context ctx, Map<String, String> attributes) {
        open(ctx);
        // The event id is the two CommonFunction values joined with no separator, so it changes
        // whenever either of them changes.
        String eventid = CommonFunction._FILE_() + CommonFunction._FUNC_();
        mRealAnalyticsTracker.sendEvent(eventid, attributes, null);
    }

    /**
     * @param ctx 上下文
     */
    public static void sendEventAutoName(Context ctx) {
        open(ctx);
        String eventid = CommonFunction._FILE_() + CommonFunction._FUNC_();
        // Same id rule as above, with null attributes and no target URL.
        mRealAnalyticsTracker.sendEvent(eventid, null, null);
    }
}
