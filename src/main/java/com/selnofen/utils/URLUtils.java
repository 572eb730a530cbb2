/*
 * Builds and hands out the network addresses the app calls: content-server XML feeds and pages,
 * user, CMS, share, blog, search and ad API hosts, third-party login pages and REST bases.
 * getUrlString fills format templates with the current server id and device type and caches the
 * results in static fields. init sets the device type and fills the caches, changeServer refills
 * them with the backup id "2", and resetUrlString refills them with an empty id. Getters return a
 * cached or settable value, or, while test mode is on, a fixed test address that fixedIp can point
 * at the host named in the urlutils.server system property. All state is static and shared
 * process-wide, and the cached getters return null until one of the three refreshers has run.
 */
package com.selnofen.utils;

import android.content.Context;

import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;

/**
 * 此工具类是获取网络地址的工具类，内容服务器和接口服务器地址不同
 */
public class URLUtils {
    private final static boolean SHOW_LOGS = false;
    private final static String TAG = "URLUtils";
    /**
     * In these three templates %1$s is the server id and %2$s the device type. The id is glued
     * onto "cms", so an empty id gives the plain cms host and id "2" gives cms2.
     */
    private final static String URL_CP_LIST_XML = "http://cms%1$s.mediahost.example/publish/%2$s/8/cn/cplist.xml";
    private final static String URL_VERSION_XML = "http://cms%1$s.mediahost.example/publish/%2$s/8/cn/conf.xml";
    private final static String URL_ALL_CHANNEL = "http://cms%1$s.mediahost.example/publish/%2$s/8/cn/AllLiveList.xml";
    private final static String URL_ABOUT = "http://cms%1$s.mediahost.example/Portal/index.php/Guestbook/aboutus";
    private final static String URL_ADVICE = "http://cms%1$s.mediahost.example/Portal/index.php/Guestbook/advice";
    /**
     * The single %s here, and in the user and CMS host templates below, takes the server id only.
     */
    private final static String URL_EPG = "http://cms%s.mediahost.example/publish/epg/";

    private final static String URL_HOST_USER = "https://passport%s.apihost.example/api.php";
    private final static String URL_HOST_CMS = "http://cms%s.mediahost.example/Portal/api.php";
    /**
     * The share, blog and search hosts have no placeholder and are cached as they are.
     */
    private final static String URL_HOST_SHARE = "http://s.apihost.example/api.php";
    private final static String URL_HOST_BLOG = "http://s.apihost.example/Blog/api.php";
    private final static String URL_HOST_SEARCH = "http://172.17.1.13/cms/Portal/api.php";

    /**
     * getUrlString does not fill this template. getHostAdUrl fills %1$s with the server id later,
     * through getApiUrl.
     */
    private final static String URL_HOST_AD = "http://ad%1$s.apihost.example/ad/Adv/api.php";
    private final static String URL_WEIBO_LOGIN = "https://passport%s.apihost.example/thirdlogin.php";
    private final static String URL_WEIBO_LOGIN_CALLBACK = "https://passport%s.apihost.example/blank.html";
    private final static String URL_API = "https://api.apihost.example";
    /**
     * Stays null until init runs. String.format would insert the text "null" for it.
     */
    private static String deviceType;
    private static String serverId = "";// 服务器站点id，默认为空。1和2即为备份服务器
    private static int backupServerIndex = 0;
    private final static String[] backupServerIds = new String[]{"1", "2"};// 备份服务器
    private static String host_blog_url;
    private static String host_search;
    private static String host_ad_url;
    private static String mUrl_CPXml;
    private static String mUrl_VersionXml;
    private static String mUrl_AllChannel;
    private static String mUrl_About;
    private static String mUrl_Advice;
    private static String mUrl_Epg;
    private static String mUrl_Host_User;
    private static String mUrl_Host_CMS;
    private static String mUrl_Host_Share;
    private static String weibologin_url;
    private static String weibologin_callback_url;

    /**
     * Every getter reads this flag on each call, so switching test mode takes effect at once,
     * without rebuilding the caches.
     */
    private static boolean TESTURL = false;

    /**
     * Defaults that the matching setters can replace at runtime.
     */
    private static String URL_CMSV3 = "http://cms.apihost.example/apiv3/api.php";
    private static String URL_PASSPORT = "https://passport.apihost.example/api.php";
    private static String URL_VIDEOEPG_REST = "http://cms.apihost.example/apiv3/web/videoepg";
    private static String URL_LIVECAST_REST = "http://cms.apihost.example/apiv3/web/livecast";

    private static String URL_CHANNEL_GETURL = "https://api.apihost.example/channels";
    private static String URL_CHECKVERSION = "https://api.apihost.example/versions/";

    /**
     * While null, getHostAdUrl falls back to the server-id ad template.
     */
    private static String URL_ADNEW = null;

    private static String URL_GET_LIVE_CHANNEL_LINK = "https://api.apihost.example/channels.json";
    private static String URL_GET_VOD_CHANNEL_LINK = "https://api.apihost.example/programmes.json";
    private static String URL_USER_API = "https://userapi.apihost.example";

    private URLUtils() {
    }

    /** a fixed IP of the code (test servers, search host) is replaced by the host -Durlutils.server names */
    private static String fixedIp(String url) {
        String server = System.getProperty("urlutils.server");
        return server == null ? url : url.replaceFirst("^http://[0-9.]+/", "http://" + server + "/");
    }

    public static void setTestEnvironment(boolean is_test) {
        URLUtils.TESTURL = is_test;
    }

    /**
     * 获取服务器地址，App初始化时调用
     */
    public static void init(Context context) {
        // The device type has to be set before getUrlString, because the feed templates format it
        // in.
        deviceType = String.valueOf(UserUtils.getCMSDeviceType());
        getUrlString();

        serverId = "";
    }

    public static void setCMSURL(String value) {
        // A null value is ignored and the current address stays. The other null-checked setters
        // below work the same way.
        if (value != null) {
            URL_CMSV3 = value;
        }
    }

    public static void setPassportURL(String value) {
        if (value != null) {
            URL_PASSPORT = value;
        }
    }

    public static void setVideoEpgURL(String value) {
        if (value != null) {
            URL_VIDEOEPG_REST = value;
        }

    }

    public static void setLiveCastURL(String value) {
        if (value != null) {
            URL_LIVECAST_REST = value;
        }
    }

    public static void setAdUrl(String value) {
        if (value != null) {
            URL_ADNEW = value;
        }
    }

    public static String getCMSV3URL() {
        // The test branch is checked first, so test addresses override any value passed to a
        // setter.
        if (TESTURL) {
            return fixedIp("http://203.0.113.10/cmsv3/apiv3/api.php");
        }
        return URL_CMSV3;
    }

    public static String getNewPassportURL() {
        if (TESTURL) {
            return fixedIp("http://203.0.113.10/passport/api.php");
        }
        return URL_PASSPORT;
    }

    public static String getVideoEpgRestURL() {
        if (TESTURL) {
            return fixedIp("http://203.0.113.10/cmsv3/apiv3/web/videoepg");
        }
        return URL_VIDEOEPG_REST;
    }

    public static String getLiveCastRestURL() {
        if (TESTURL) {
            return fixedIp("http://203.0.113.10/cmsv3/apiv3/web/livecast");
        }
        return URL_LIVECAST_REST;
    }

    /**
     * 根据服务器id和设备类型生成相应地址
     */
    private static void getUrlString() {
        // Each cached field is rebuilt from the current serverId. Callers must run this after
        // changing serverId, or the getters keep returning the old hosts.
        mUrl_CPXml = String.format(URL_CP_LIST_XML, serverId, deviceType);
        mUrl_VersionXml = String.format(URL_VERSION_XML, serverId, deviceType);
        mUrl_AllChannel = String.format(URL_ALL_CHANNEL, serverId, deviceType);
        mUrl_About = String.format(URL_ABOUT, serverId);
        mUrl_Advice = String.format(URL_ADVICE, serverId);
        mUrl_Epg = String.format(URL_EPG, serverId);

        mUrl_Host_User = String.format(URL_HOST_USER, serverId);
        mUrl_Host_CMS = String.format(URL_HOST_CMS, serverId);
        mUrl_Host_Share = URL_HOST_SHARE;
        host_blog_url = URL_HOST_BLOG;
        // The property is read only when this refresh runs. A later change to urlutils.server
        // reaches the search host only after init, changeServer or resetUrlString.
        host_search = fixedIp(URL_HOST_SEARCH);
        host_ad_url = URL_HOST_AD;
        weibologin_url = String.format(URL_WEIBO_LOGIN, serverId);
        weibologin_callback_url = String.format(URL_WEIBO_LOGIN_CALLBACK, serverId);
    }

    /**
     * 切换到备份服务器地址
     */
    public static boolean changeServer() {
        serverId = "2";// 服务器id改为2，即备份服务器
        getUrlString();
        return true;

    }

    public static void resetUrlString() {
        serverId = "";
        // An empty id removes the numeric suffix from the hosts again.
        backupServerIndex = 0;
        getUrlString();
    }

    public static String getCPXmlUrl() {
        if (TESTURL) {
            // The test feed paths still include deviceType, so init must have run first or the
            // path contains "null".
            return fixedIp("http://203.0.113.20/cms/publish/" + deviceType + "/8/cn/cplist.xml");
        }
        return mUrl_CPXml;
    }

    public static String getVersionXmlUrl() {
        if (TESTURL) {
            return fixedIp("http://203.0.113.20/cms/publish/" + deviceType + "/8/cn/conf.xml");
        }
        return mUrl_VersionXml;
    }

    public static String getAllChannelUrl() {
        if (TESTURL) {
            return fixedIp("http://203.0.113.20/cms/publish/" + deviceType + "/8/cn/AllLiveList.xml");
        }
        return mUrl_AllChannel;
    }

    public static String getAboutUrl() {
        // The About, Advice and Epg addresses have no test branch and always come from the cache.
        return mUrl_About;
    }

    public static String getAdviceUrl() {
        return mUrl_Advice;
    }

    public static String getEpgUrl() {
        return mUrl_Epg;
    }

    public static String getHostUserUrl() {
        if (TESTURL) {
            return fixedIp("http://203.0.113.20/passport/api.php");
        }
        return mUrl_Host_User;
    }

    public static String getLocalIpFromSina() {
        if (TESTURL) {
        }
        return "http://int.dpool.sina.com.cn/iplookup/iplookup.php?format=json";
    }

    public static String getHostCMSUrl() {
        if (TESTURL) {
            return fixedIp("http://203.0.113.20/cms/Portal/api.php");
        }
        return mUrl_Host_CMS;
    }

    public static String getHostShareUrl() {
        return mUrl_Host_Share;
    }

    public static String getHostBlogUrl() {
        return host_blog_url;
    }

    public static String getHostAdUrl() {
        if (TESTURL) {
            return fixedIp("http://203.0.113.11/ad/Adv/api.php");
        }
        // Both branches go through getApiUrl, so a %1$s in the chosen address gets the current
        // server id. With serverId "2", the default template becomes the ad2 host.
        if (URL_ADNEW == null) {
            return getApiUrl(host_ad_url);
        }

        return getApiUrl(URL_ADNEW);
    }

    public static String getHostSearchUrl() {
        return host_search;
    }

    public static String getApiUrl(String apiFormat) {
        // Only one argument is passed, so a template without placeholders comes back unchanged.
        String url = String.format(apiFormat, serverId);
        if (url == null) {
            url = apiFormat;
        }
        return url;
    }

    public static String getWeiboLoginUrl() {
        return weibologin_url;
    }

    public static String getWeiboLogin_Callback_Url() {
        return weibologin_callback_url;
    }

    public static String getRequestChannelUrl() {
        if (TESTURL) {
            return fixedIp("http://203.0.113.10/cmsapiv2/channels");
        }
        return URL_CHANNEL_GETURL;
    }

    public static void setLiveChannelLinkUrl(String url) {
        if (url != null) {
            URL_GET_LIVE_CHANNEL_LINK = url;
        }
    }

    public static String getLiveChannelLinkUrl() {
        if (TESTURL) {
            // This test address is not passed through fixedIp. Its host starts with letters, so
            // the pattern would not match it anyway.
            return "http://api.203.0.113.30.xip.io/channels";
        }
        return URL_GET_LIVE_CHANNEL_LINK;
    }

    public static void setVodChannelLinkUrl(String url) {
        if (url != null) {
            URL_GET_VOD_CHANNEL_LINK = url;
        }
    }

    public static String getVodChannelLinkUrl() {
        if (TESTURL) {
            return fixedIp("http://203.0.113.10/cmsapiv2/programmes.json");
        }
        return URL_GET_VOD_CHANNEL_LINK;
    }

    /**
     * No test branch: the version-check base is the same in both modes.
     */
    public static String getCheckVersionUrl() {
        return URL_CHECKVERSION;
    }

    public static String getUserApiUrl() {
        if (TESTURL) {
            return fixedIp("http://203.0.113.10/userapi");
        }
        return URL_USER_API;
    }

    public static void setUserApi(String api) {
        // Unlike the other setters, this one also stores null.
        URL_USER_API = api;
    }

    public static String getApiUrl() {
        if (TESTURL) {
            return fixedIp("http://203.0.113.10/cmsapiv2");
        }
        return URL_API;
    }

    /**
     * getNodeIp:获取URL主机的IP，失败时返回空字符串.
     */
    public static String getNodeIp(String url) {
        URL uri;
        try {
            // new URL throws MalformedURLException for a string it cannot parse, such as one
            // without a known protocol.
            uri = new URL(url);

            String hn = uri.getHost();

            // getByName performs a DNS lookup and can block on the network. An empty host resolves
            // to the loopback address.
            InetAddress ads = InetAddress.getByName(hn);
            return ads.getHostAddress();


        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (UnknownHostException e) {
            e.printStackTrace();
        }
        // An empty string is returned after either caught failure. Other runtime exceptions are
        // not caught and propagate to the caller.
        return "";
    }
}
