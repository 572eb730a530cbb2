/*
 * Holds string identifiers, plus one int, as public static final constants; most values start with
 * a prefix such as fun_, con_, playing_, player_, pushengine_ or c_, while others, such as userid,
 * videoid and error_code, have none. Because they are compile-time constants, their values are
 * inlined into every class that reads them, so an edited value takes effect only in code that is
 * recompiled. Several names share one value, and since equals is case-sensitive, values that
 * differ only in letter case stay distinct strings.
 */
package com.selnofen.analytics.v3;

public class EventConsts {
    /**
     * These three are the only values with the c_ prefix, each followed by a short lower-case
     * word.
     */
    public static final String PLAY_V3_ISSUCCESS = "c_success";
    public static final String PLAY_V3_VIEW = "c_view";
    public static final String PLAY_V3_LENGTH = "c_length";

    /**
     * The only int member; it cannot stand in for the string CON_CHANNELLIST, whose value is
     * con_channellist.
     */
    public static final int CHANNELLIST = 2;

    /**
     * In this FUN_ block each value is fun_ followed by the lower-cased suffix of the constant's
     * name, and no value repeats within the block.
     */
    public static final String FUN_share = "fun_share";
    public static final String FUN_cancelfavorite = "fun_cancelfavorite";
    public static final String FUN_register = "fun_register";
    public static final String FUN_loginconfirm = "fun_loginconfirm";
    public static final String FUN_logoff = "fun_logoff";
    public static final String FUN_changeavatar = "fun_changeavatar";
    public static final String FUN_cancelrecord = "fun_cancelrecord";
    public static final String FUN_changepwd = "fun_changepwd";
    public static final String FUN_forgetpwd = "fun_forgetpwd";
    public static final String FUN_modifynickname = "fun_modifynickname";
    public static final String FUN_logindopool = "fun_logindopool";
    public static final String FUN_loginsina = "fun_loginsina";
    public static final String FUN_bindingmicroblog = "fun_bindingmicroblog";
    /**
     * Its value is also held by CON_CANCELRESERVE, so a comparison with equals cannot tell which
     * of the two names supplied it.
     */
    public static final String FUN_cancelreserve = "fun_cancelreserve";
    public static final String FUN_favorite = "fun_favorite";
    /**
     * Same value as CON_RECORD below, so the two names produce identical strings.
     */
    public static final String FUN_record = "fun_record";
    public static final String FUN_reserve = "fun_reserve";
    public static final String FUN_registercommit = "fun_registercommit";
    public static final String FUN_logintencent = "fun_logintencent";
    public static final String FUN_schannel = "fun_schannel";
    public static final String FUN_delrecord = "fun_delrecord";
    public static final String FUN_cpc = "fun_cpc";
    public static final String FUN_cpm = "fun_cpm";
    public static final String FUN_confirmrecord = "fun_confirmrecord";
    public static final String FUN_neednotrecord = "fun_neednotrecord";


    //资讯
    public static final String FUN_QA = "fun_qa";
    public static final String FUN_CAI = "fun_cai";


    //收视数据
    public static final String FUN_SHOWEPG = "fun_showepg";
    /**
     * Named with CON_ but holding the fun_ value of FUN_record, so code that branches on this
     * string treats both constants as one.
     */
    public static final String CON_RECORD = "fun_record";
    public static final String FUN_CANCELSUBSCRIBE = "fun_cancelsubscribe";
    public static final String FUN_SUBSCRIBE = "fun_subscribe";
    /**
     * Likewise a fun_ value under a CON_ name, equal to FUN_cancelreserve.
     */
    public static final String CON_CANCELRESERVE = "fun_cancelreserve";


    //行为统计
    public static final String CON_HOME = "con_home";
    public static final String CON_APPS = "con_apps";
    public static final String CON_RECOMMEND = "con_recommend";

    //互动
    public static final String CON_TOPICTYPE = "con_topictype";
    public static final String FUN_TOPICSHARE = "fun_topicshare";
    public static final String FUN_TOPICSHARELIST = "fun_topicsharelist";


    /**
     * Equal to CON_channellist further down; both give the same equals and hashCode, so either can
     * serve as a map key for the other.
     */
    public static final String CON_CHANNELLIST = "con_channellist";
    public static final String CON_MENU = "con_menu";
    public static final String CON_SEARCH = "con_search";
    public static final String CON_CACHE = "con_cache";
    public static final String CON_SETTING = "con_setting";
    public static final String CON_LOGIN = "con_login";
    public static final String CON_MYRECORD = "con_myrecord";
    public static final String CON_MYRESERVE = "con_myreserve";
    public static final String CON_MYFAVORITE = "con_myfavorite";
    public static final String CON_EPGLIST = "con_epglist";
    public static final String CON_EPGLISTTYPE = "con_epglisttype";
    public static final String CON_CP = "con_cp";
    /**
     * Equal in value to CON_interaction; the two names differ only in letter case.
     */
    public static final String CON_INTERACTION = "con_interaction";
    public static final String CON_PERSONALINFO = "con_personalinfo";
    public static final String CON_INTEGRALMALL = "con_integralmall";
    public static final String CON_MYTASK = "con_mytask";
    public static final String CON_LASTVIEW = "con_lastview";
    public static final String CON_MYINTERACTION = "con_myinteraction";
    public static final String CON_ISCONNET = "con_isconnet";
    public static final String CON_synopsis = "con_synopsis";
    public static final String CON_HOMEFINDPLATE = "con_homefindplate";

    public static final String CON_channellist = "con_channellist";
    public static final String CON_homechannellisttype = "con_homechannellisttype";
    public static final String CON_VODTYPE = "con_vodtype";
    public static final String CON_vodlist = "con_vodlist";
    public static final String CON_vodplate = "con_vodplate";
    /**
     * Shares con_channellisttype with CON_CHANNELLISTTYEP below, while CON_homechannellisttype is
     * a different string.
     */
    public static final String CON_CHANNELLISTTYPE = "con_channellisttype";
    public static final String CON_voddetail = "con_voddetail";
    public static final String CON_interaction = "con_interaction";
    public static final String CON_moreinteractions = "con_moreinteractions";
    public static final String CON_morevodplate = "con_morevodplate";
    /**
     * A second name for the value of CON_CHANNELLISTTYPE; swapping one for the other changes
     * nothing at runtime.
     */
    public static final String CON_CHANNELLISTTYEP = "con_channellisttype";

    public static final String CON_FIND = "con_find";
    public static final String CON_FINDPLATE = "con_findplate";
    public static final String CON_MORELIST = "con_morelist";
    public static final String CON_CANCELUPDATE = "con_cancelupdate";

    public static final String CON_SUBMITFEEDBACK = "con_submitfeedback";

    public static final String CON_GUIDE = "con_guide";
    public static final String CON_REFRESH = "con_refresh";
    public static final String CON_FEEDBACK = "con_feedback";
    public static final String CON_ABOUT = "con_about";
    public static final String CON_CPLIST = "con_cplist";
    public static final String CON_UPDATE = "con_update";
    /**
     * Differs from FUN_delrecord only in its prefix, con_ against fun_, so the two are distinct
     * strings.
     */
    public static final String CON_DELRECORD = "con_delrecord";

    public static final String MSGCENTER = "msgcenter";
    public static final String MSGID = "msgid";
    public static final String FUN_SHAREFINISH = "fun_sharefinish";
    public static final String FUN_SHARECOMMIT = "fun_sharecommit";
    public static final String ACTION_TYPE = "action_type";

    public static final String PLAY_SHARE = "playing_share";
    public static final String PLAY_SHARE_SINA = "playing_share_sina";
    public static final String PLAY_SHARE_QQ = "playing_share_qq";
    public static final String PLAY_SHARE_SINAQQ = "playing_share_sinaqq";


    public static final String FUN_KEEPON = "fun_keepon";
    public static final String FUN_CLOSEMSG = "fun_closemsg";
    public static final String FUN_CLOSEHISTORY = "fun_closehistory";

    public static final String PLAY_LRATE = "playing_lrate";
    public static final String PLAY_MRATE = "playing_mrate";
    public static final String PLAY_HRATE = "playing_hrate";
    public static final String PLAY_LOCK = "playing_lock";
    public static final String PLAY_UNLOCK = "playing_unlock";
    public static final String PLAY_FSCREEN = "playing_fscreen";
    public static final String PLAY_FSCREEN_CANCEL = "playing_cancelfscreen";
    /**
     * The value keeps a capital F, playing_Favorite, so it is not equal to a lower-case
     * playing_favorite, while PLAY_FAV_CANCEL is all lower case.
     */
    public static final String PlAY_FAV = "playing_Favorite";
    public static final String PLAY_FAV_CANCEL = "playing_cancelfavorite";
    /**
     * Another playing_ value with capitals inside, allChannelList, unlike the lower-case values
     * around it.
     */
    public static final String ALLCH = "playing_allChannelList";
    public static final String VIDEOIDPOS = "videoidpos";

    /**
     * Starts with player_ rather than playing_, so a prefix test for playing_ does not match it.
     */
    public static final String PLAY_STOP = "player_stop";
    /**
     * View with a capital V is a different string from VIEW further down, whose value is view;
     * "View".equals("view") is false.
     */
    public static final String PLAY_START = "View";
    public static final String PLAY_START_EXTERNAL = "start_play";
    /**
     * Mixed case again, Play_Error, with capitals on both words.
     */
    public static final String PLAY_ERROR = "Play_Error";

    public static final String CUSTOM_EVENT = "custom_event";

    /**
     * APPLICATION_START joins its two words without a separator, while APPLICATION_EXIT is just
     * exit.
     */
    public static final String APPLICATION_START = "applicationstart";
    public static final String APPLICATION_EXIT = "exit";

    //点播项属性
    public static final String PLAY_ID = "play_id";

    public static final String STAY_TYPE = "staytype";
    public static final String STAY_TIME = "staytime";
    public static final String VIEW = "view";

    public static final String USER_ID = "userid";
    public static final String VIDEO_NAME = "videoname";
    public static final String VIDEO_TYPE = "videotype";
    public static final String VIDEO_ID_THIRDPARTY = "v3id";
    public static final String DO_ID = "doid";
    /**
     * The value is spelled referer, so any lookup by literal has to use that spelling rather than
     * the one in the constant's name.
     */
    public static final String REFERRER = "referer";

    //搜索接口字段
    public static final String ATTRIBUTE = "attribute";
    public static final String LENGTH = "length";

    //第三方---电影广告条
    public static final String TAOBAO = "ad_taobao";

    //第三方P2P加速消耗
    public static final String P2P_CONSUME = "p2p_consume";

    /**
     * This value is also the leading part of PUSHENGINE_STARTAPP and the three other pushengine_
     * values, so a startsWith test on it matches all five.
     */
    public static final String PUSH_ENGINE = "pushengine";
    public static final String PUSHENGINE_STARTAPP = "pushengine_startapp";
    public static final String PUSH_ENGINE_GET_MESSAGE = "pushengine_getmessage";
    public static final String PUSH_ENGINE_KEEP_ALIVE = "pushengine_keepalive";
    public static final String PUSHENGINE_CLICKMESSAGE = "pushengine_clickmessage";
    /**
     * Plain update is a different string from CON_UPDATE, whose value is con_update.
     */
    public static final String UPDATE = "update";
    public static final String VIDEO_ID = "videoid";
    public static final String VIDEO_FLAG = "videoflag";
    /**
     * The stored key is the short form app_v, not the constant's name.
     */
    public static final String APP_VERSION = "app_v";

    public static final String NETWORK = "network";
    public static final String WIFI_SSID = "ssid";

    /**
     * The value is the single letter l.
     */
    public static final String LANGUAGE = "l";

    public static final String SYSTEM_INFO = "systeminfo";

    public static final String OPERATION_SYSTEM = "operation_system";
    public static final String APN = "access_point";

    public static final String ERROR_CODE = "error_code";
    /**
     * Uses a hyphen, error-2, where ERROR_CODE and the other keys nearby use underscores.
     */
    public static final String ERROR_CODE_2 = "error-2";
    public static final String ERROR_CODE_WHAT = "error_code_what";
    public static final String ERROR_CODE_EXTRA = "error_code_extra";
    public static final String GETTYPE = "gettype";
    public static final String ISKEEP = "iskeep";

    public static final String PID = "pid";
    public static final String CP_ID = "cpid";
    public static final String TPID = "tpid";
    public static final String START_TIME = "startdt";
    public static final String STOP_TIME = "stopdt";
    public static final String VIDEO_URL = "url";

    //实际性能测试相关

    public static final String RESOLUTION = "resolution";

    //进入和退出
    public static final String SESSION_ID = "Login_ID";
    public static final String LAST_KEEP_ALIVE_REPORT_TIME = "last_keep_alive_report_time";
    //第三方栏目
    public static final String CP_NAME = "cpname";
    public static final String TNAME = "tname";

    //观看更多
    public static final String PLAY_CONSUME = "play_consume";
    public static final String AD_CONSUME = "ad_consume";

    //点赞
    public static final String SHOW_ID = "showid";
    public static final String SHOW_NAME = "showname";

    public static final String PREVIOUS_VERSION = "previousversion";

    //播放错误
    public static final String FUN_PLAYER_FEEDBACK = "player_feedback";
    public static final String POSITION = "position";

    //创建新会话
    public static final String FIRST_TIME = "ftime";
    public static final String IMEI = "imei";
    public static final String ANDROID_ID = "android_id";
    public static final String MAC = "mac";

    public static final String APPKEY = "appkey";

    //以下为崩溃日志的命名================================
    public static final String CRASH_INFO = "crashInfo";
    public static final String EXCEPTION_MESSAGE = "exceptionMessage";
    /**
     * The value is the bare word flag, without the EVENT part of the constant's name.
     */
    public static final String EVENT_FLAG = "flag";
    public static final String EVENT_ID="eventid";
    
    /**
     * Capitalised Manufacturer, unlike the lower-case marketid and device_type next to it.
     */
    public static final String MANUFACTURER="Manufacturer";
    public static final String MARKETID="marketid";
	
    public static final String DEVICE_TYPE="device_type";
    public static final String OS_VERSION="os_version";
    public static final String IS_SUB="issub";
    public static final String APPRECOMMEND="apprecommend";
    
    /**
     * Add_Fav is separate from both fun_favorite and playing_Favorite, so none of the three
     * compares equal to another.
     */
    public static final String ADD="Add_Fav";
    
    public static final String CON_RECOMMENDTYPE="con_recommendtype";
    
    public static final String FUN_DISCLAIMER="fun_disclaimer";
    public static final String CON_EXPLATE="con_explate";
    
    public static final String FUN_EXITTIPS="fun_exittips";
    
    public static final String FUN_RESERVE_NOTIFY="fun_reserve_notify";//预约开播
}
