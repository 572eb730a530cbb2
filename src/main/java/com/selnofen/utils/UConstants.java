/*
 * Collects the app's shared constants: string keys that name fields, stored settings and ad
 * request parameters, and integer codes used as message ids, error codes, download ids and small
 * enumerations. There are only static fields and no methods. Every field except the six
 * COLUMNDETAILS_ and CHANNELDETAILS_ strings is static final with a literal value, so Java copies
 * the value into each caller when it compiles, and a changed value only takes effect in callers
 * that are recompiled. Many numbers and strings appear in more than one group, so a value means
 * something only when compared against the group it belongs to.
 */
package com.selnofen.utils;

/**
 * 常量
 * 
 */
public class UConstants {
	public static final String CHANNEL = "channel";
	public static final String CNL_POSITION = "position";
	public static final String MEDIA_TYPE = "media_type";

	public static final String EPG_CHANNEL_DATA = "epgchannel";
	/**
	 * The int codes PLAY_MODE_TEST (0) and PLAY_MODE_NORMAL (1) are distinct, so a 0 or 1 stored
	 * under this key tells the two modes apart.
	 */
	public static final String PLAY_MODE = "play_mode";
	public static final int PLAY_MODE_TEST = 0;
	public static final int PLAY_MODE_NORMAL = 1;

	public static final String PLAY_TYPE = "playtype";


	/**
	 * The DTYPE values are 1 and 2, so no valid DTYPE value is 0.
	 */
	public static final int DTYPE_VOD_LIST_FROM_HOME_CONTROLLER = 1;
	public static final int DTYPE_VOD_LIST_FROM_FAV_CONTROLLER = 2;

	/**
	 * BUY_VIDEO (1) is the only buy type defined here.
	 */
	public static final String BUY_TYPE = "buytype";
	public static final int BUY_VIDEO = 1;

	public final static String COLUMN_ISPRO = "column_ispro";
	public final static String COLUMN_ISCHANGE = "column_ischange";
	public final static String COLUMN_DATA = "column_data";

	// channel相关
	public final static String CNL_IDENTIFY = "channel_identify";
	/**
	 * The key is exactly the literal as written ("chanel_bversion", "chanel_sversion"), so any
	 * code that matches on it must use the constant rather than retyping the text.
	 */
	public final static String CNL_BVERSION = "chanel_bversion";
	public final static String CNL_SVERSION = "chanel_sversion";
	public final static String CNL_RECORDNAME = "channel_recordname";
	public final static String CNL_RECORDDURATION = "channel_recordduration";
	public final static String CNL_ID = "channel_id";
	public final static String CNL_IMAGE_URL = "channel_image_url";
	public final static String CNL_SHARE_IMAGE_URL = "channel_share_image_url";

	public final static String CNL_NAME = "channel_name";
	public final static String CNL_URL = "channel_url";
	public final static String CNL_CATEGORY = "channel_category";
	public final static String CNL_TYPE = "channel_type";
	public final static String CNL_DID = "channel_did";
	public final static String CNL_ISOUTER = "channel_outer";
	public final static String CNL_FAV = "channel_fav";
	public final static String CNL_URL_LEVEL = "channel_url_level";
	public final static String CNL_CPID = "channel_cpid";
	public final static String CNL_CPNAME = "channel_cpname";
	public final static String CNL_PRICE = "channel_price";
	public final static String CNL_VIDEO_LIST = "channel_video_list";
	public final static String CNL_VERSION = "channel_version";
	public final static String CNL_LOADINGVERSION = "channel_loadingVersion";
	public final static String CNL_LOADINGIMGNAME = "channel_loadingimgname";
	public final static String CNL_LOADINGURL = "channel_loadingurl";
	public final static String CNL_ADNAME = "adname";
	public final static String CNL_EPG_DATE = "channel_epg_date";
	public final static String CNL_PUBLISHTIME = "channel_publish_time";
	public final static String CNL_REF = "referrer";

	/**
	 * "imageurl" is also the value of J_COLUMN_IMAGE_URL, so the two constants name the same key.
	 */
	public final static String J_CHANNEL_IMAGE_URL = "imageurl";
	public final static String J_CHANNEL_SHARE_IMAGE_URL = "shareImageurl";
	public final static String J_CHANNEL_SMALL_IMAGE_URL = "smallimg";
	public final static String J_CHANNEL_TYPE = "type";
	public final static String J_CHANNEL_SUB_TYPE = "subtype";
	public final static String J_CHANNEL_SUB_TYPE_URL = "subtypeurl";
	public final static String J_CHANNEL_VERSION = "version";
	public final static String J_CHANNEL_SVERSION = "sversion";
	public final static String J_CHANNEL_LOADING_VERSION = "loadingversion";
	public final static String J_CHANNEL_LOADING_URL = "loadingurl";
	public final static String J_CHANNEL_CPID = "cpid";
	public final static String J_CHANNEL_CP_NAME = "cpname";
	public final static String J_CHANNEL_PRICE = "price";
	public final static String J_CHANNEL_URL_COUNT = "urlcount";
	public final static String J_CHANNEL_URL_STATUS = "urlstatus";
	/**
	 * "videolist" equals J_RECOMMEND_VIDEOLIST, and "videoid" equals J_COLUMN_VIDEO_ID and
	 * AD_PARAMS_VIDEO_ID, so lookups through any of these constants hit the same key.
	 */
	public final static String J_CHANNEL_VIDEO_LIST = "videolist";
	public final static String J_CHANNEL_VIDEO_NAME = "videoname";
	public final static String J_CHANNEL_VIDEO_ID = "videoid";

	// cp
	public final static String J_MYCOLUMN = "myshow";
	public final static String J_MYVIDEOS = "myVideos";
	public final static String J_RECENTVIEWED = "recentViewed";
	public final static String J_MYRESERVATION = "myReservation";

	public static final String J_MYDOPOOLVERSION = "mydopoolversion";
	public static final String J_MYDOPOOL_CHANGED = "mydopoolchanged";

	public static final String J_CREATETIME = "createtime";
	public static final String J_PLAYTIME = "playtime";

	public static final int ID_RECOMMAND_CP = 999999;

	// 推荐页面
	public final static String J_RECOMMEND_VIDEOLIST = "videolist";
	public final static String J_RECOMMEND_CATIDS = "catids";
	public final static String J_RECOMMEND_CATNAME = "catname";
	public final static String J_RECOMMEND_CATEGORYS = "categorys";
	public final static String J_RECOMMEND_CATELIST = "catlist";
	public final static String J_RECOMMEND_CATID = "catid";
	/**
	 * "image" is shared with J_COLUMN_IMAGE and J_COLUMN_TAG_IMAGE.
	 */
	public final static String J_RECOMMEND_CATIMAGE = "image";
	/**
	 * "version" is also the value of J_CHANNEL_VERSION, J_COLUMN_TAG_VERSION and
	 * J_THIRD_APP_VERSION.
	 */
	public final static String J_RECOMMEND_VERSION = "version";
	public final static String J_RECOMMEND_DATE = "date";
	/**
	 * Contains a hyphen, so this key can only be used as a string and could not be turned into a
	 * Java identifier.
	 */
	public final static String J_RECOMMEND_MAXAGE = "max-age";
	public final static String J_RECOMMEND_IFMOREDATA = "more";

	// 专栏更多视频
	public final static String J_COLUMN_NAME = "showname";
	public final static String J_COLUMN_ID = "showid";
	public final static String J_COLUMN_DESCRIPTION = "description";
	public final static String J_COLUMN_NOTE = "note";
	public final static String J_COLUMN_IMAGE_URL = "imageurl";
	public final static String J_COLUMN_IMAGE = "image";
	public final static String J_COLUMN_VIDEOS = "videos";
	public final static String J_COLUMN_VIDEO_ID = "videoid";
	public final static String J_COLUMN_VIDEO_NAME = "videoname";
	public final static String J_COLUMN_TAGS = "tags";
	public final static String J_COLUMN_HOT = "hot";
	public final static String J_COLUMN_ATTENTION = "attention";

	public final static String J_COLUMN_TAG_PARENT = "parent_id";
	public final static String J_COLUMN_TAG_TAG_ID = "tagid";
	public final static String J_COLUMN_TAG_CHILDREN = "children";
	public final static String J_COLUMN_TAG_TAG_NAME = "tagname";
	public final static String J_COLUMN_TAG_IMAGE = "image";
	public final static String J_COLUMN_TAG_TOTAL = "total";
	public final static String J_COLUMN_TAG_VERSION = "version";

	// MicroVideo 参数
	public final static String J_MICRO_VIDEO_URL = "MICRO_VIDEO_URL";
	public final static String J_MICRO_VIDEO_ID = "MICRO_VIDEO_ID";

	// epg 信息
	public final static String J_EPG_NAME = "EPG_NAME";
	public final static String J_EPG_TAGS = "EPG_TAGS";
	public final static String J_EPGLIST = "epglist";
	/**
	 * "starttime" and "endtime" are lower case, while J_STARTTIME and J_ENDTIME hold the
	 * upper-case "STARTTIME" and "ENDTIME", so they are four separate keys.
	 */
	public final static String J_EPG_START_TIME = "starttime";
	public final static String J_EPG_END_TIME = "endtime";
	public final static String J_EPG_EPGNAME = "epgname";

	// 公告
	public static final String J_NOTICE_CONTENT = "content";
	public static final String J_NOTICE_URL = "notice_url";

	// 分享
	public final static String J_SHAREMSG = "SHAREMSG";// 微信分享文字
	/**
	 * Each share key pairs a plain form with a QQ-suffixed form, such as SIGNURL and SIGNURL_QQ,
	 * so the two variants are stored under separate keys.
	 */
	public final static String J_SHAREMSG_QQ = "SHAREMSG_QQ";// QQ分享文字
	public final static String J_SIGN = "SIGN";// 新浪微博SIGN
	public final static String J_SIGNS = "SIGNS";// 微信SIGNS
	public final static String J_SIGNTEXT_QQ = "SIGNTEXT_QQ";// QQ分享所需SIGNTEXT
	public final static String J_SIGNTEXT = "SIGNTEXT";// 微信SIGNTEXT
	public final static String J_SIGNURL_QQ = "SIGNURL_QQ";// QQ分享所需SIGNURL
	public final static String J_SIGNURL = "SIGNURL";// 微信SIGNURL
	public final static String J_TIMEOUT = "TIMEOUT";// 微信超时
	public final static String J_NAME = "NAME";// 微信及新浪微博需优化名称
	public final static String J_SHAREIMG = "SHAREIMG";// 原图

	// Common
	public final static String J_VID = "VID";
	/**
	 * The values are the key names "YES" and "NO" themselves, not boolean values.
	 */
	public final static String J_YES = "YES";// true or false
	public final static String J_NO = "NO";// true or false
	public final static String J_DATA = "DATA";// data
	public final static String J_ID = "ID";// id
	public final static String J_STARTTIME = "STARTTIME";// 开始时间
	public final static String J_ENDTIME = "ENDTIME";// 结束时间
	public final static String J_OFFSET = "OFFSET";
	public final static String J_LIST = "LIST";
	public final static String J_CURRENT = "CURRENT";
	public final static String J_TOTAL = "TOTAL";
	public final static String J_TITLE = "TITLE";
	public final static String J_URL = "URL";
	public final static String J_URLS = "URLS";
	public final static String J_DURATION = "DURATION";
	public final static String J_PRICE = "PRICE";
	public final static String J_TYPE = "TYPE";
	public final static String J_UID = "UID";
	public final static String J_NEXT = "NEXT";
	public final static String J_URLLEVEL = "URLLEVEL";
	public final static String J_VIDEO = "VIDEO";
	public final static String J_POSITION = "POSITION";
	/**
	 * Lower case, unlike the rest of this group, and equal to AD_PARAMS_TIME.
	 */
	public final static String J_TIME = "time";

	public static final String J_THIRD_APP_LIST = "list";
	public static final String J_THIRD_APP_TITILE = "title";
	public static final String J_THIRD_APP_APPURL = "appurl";
	public static final String J_THIRD_APP_APPNAME = "appname";
	public static final String J_THIRD_APP_VERSION = "version";
	/**
	 * "id" differs from J_ID ("ID") only in case, so the two constants name separate keys.
	 */
	public static final String J_THIRD_APP_ID = "id";

	/**
	 * ERROR and SUCCESS are the strings "ERROR" and "SUCCESS", while J_CODE is the key "CODE".
	 */
	public final static String ERROR = "ERROR";
	public final static String SUCCESS = "SUCCESS";
	public final static String J_CODE = "CODE";

	public final static int WEIBOPASSERROR = 40309;
	// service message handler
	final public static int SHARETOWEIBO = 0;
	/**
	 * Message codes 0 to 3 share their values with NO_NETWORK, BUY_NONE, REMIND_LOGIN,
	 * CANCEL_PROGRESS and ALLCH_ codes, so one code's meaning depends on which group the receiver
	 * expects.
	 */
	final public static int CHECKINWEIBO = 1;
	final public static int WEIBOHOMESHARE = 2;
	final public static int RECOMMENDWEIBO = 3;
	/**
	 * Declared before RE_LAYOUT_RECENT_WATCH although its value, 10001, is one higher.
	 */
	final public static int RESTORE_RECENT_LAYOUT = 10001;
	final public static int RE_LAYOUT_RECENT_WATCH = 10000;

	/**
	 * 本地存储的key
	 */
	public static final String KEY_ISGUIDE = "isshowguide";// sharepreference
															// 是否为第一次进入APP
	public static final String KEY_VIDEOSCREENBRIGHTNESS = "videoscreenbrightness";// 亮度记录
	/**
	 * The strings "cpuinfo" and "cpufreq" differ from each other only near the end, so mixing up
	 * the two constants still yields a valid but different key.
	 */
	public static final String KEY_CPUINFO = "cpuinfo";// cpu
														// Bogomips
														// 频率
														// Processor
														// 型号
	public static final String KEY_CPUFRREQ = "cpufreq";// cpu
														// Bogomips
														// 频率

	public static final int COUNT_GUIDE = 2;
	/**
	 * Equals 5 * TIME_BASE (1000); COUNT_GUIDE is 2.
	 */
	public static final int TIME_GUIDE = 5000;

	// x倍单位，百分之几的1/100
	final public static int PRICE_BASE = 100;
	// 时间单位，时间乘以BASE
	public static final int TIME_BASE = 1000;

	// Toggle controller
	public static final int DISABLE_TOGGLE_AND_SHOW_CONTROLLER = 0x09;
	/**
	 * 0x09 is 9, so the two toggle codes are the consecutive values 9 and 10.
	 */
	public static final int ENABLE_TOGGLE_CONTROLLER = 10;

	/**
	 * 广告
	 */

	public static final int HIDE_LOADING_AD = 200034;

	/**
	 * 今日流行 录制 预告 直播
	 */
	public static String COLUMNDETAILS_RECORD = "columnrecord";
	/**
	 * These six strings are not final, so any code can reassign them at run time, and callers read
	 * the current value instead of a compiled-in copy.
	 */
	public static String COLUMNDETAILS_PRE = "columnpre";
	public static String COLUMNDETAILS_LIVE = "columnlive";

	public static String CHANNELDETAILS_RECORD = "channelrecord";
	public static String CHANNELDETAILS_PRE = "channelpre";
	public static String CHANNELDETAILS_LIVE = "channellive";

	/**
	 * 其他
	 */
	public static final int SHOW_BACK_BUTTON = 1000; // 显示回退。。
	/**
	 * Handler codes 7, 12, 13 and 14 here, plus 11 (DOWNLOAD_SCREENSHOTS), do not collide with
	 * each other but are spread among the codes of the buy block.
	 */
	public static final int VIDEO_CLICK = 7; // vodview click
	public static final int SWITCH_CHANNEL = 12; // switch channel.. back variable
	public static final int REFRESH_EPG_OBJECT = 13; // Epg Object Change.. refresh it

	public static final int REFRESH_ALL_CHANNEL = 14;




	/**
	 * 0 is also the value of SHARETOWEIBO, BUY_NONE and ALLCH_ALREADYPLAY.
	 */
	public static final int NO_NETWORK = 0;


	// 新浪微博回复
	final public static int WEIBOSUCCESS = 200; // 发送新浪微博成功
	/**
	 * 201 and 202 are also ERROR_PAY_BALANCE and ERROR_PAY_SIGN, and 202 is also REMIND_BY_CODE.
	 */
	final public static int WEIBOFAILED = 201; // 发送新浪微博失败
	final public static int WEIBOREPEAT = 202; // 发送相同内容

	/**
	 * Short parameter names such as "osver" and "dmodel" are the exact strings sent; "videoid" and
	 * "time" repeat values used by other keys in this class.
	 */
	public static final String AD_PARAMS_OS_VERSION = "osver";
	public static final String AD_PARAMS_DEVICE_MODEL = "dmodel";
	public static final String AD_PARAMS_PLATFORM = "platform";
	public static final String AD_PARAMS_RESOLUTION = "resolution";
	public static final String AD_PARAMS_APP_VERSION = "appver";
	public static final String AD_PARAMS_DEVICE_ID = "deviceid";
	public static final String AD_PARAMS_ICON = "icon";
	public static final String AD_PARAMS_MANUFACTURER = "manufacturer";
	public static final String AD_PARAMS_VIDEO_ID = "videoid";
	public static final String AD_PARAMS_TIME = "time";
	public static final String AD_PARAMS_UUID = "uuid";

	/**
	 * The buy and play message codes are not consecutive (23, 22, 21, 15, 17, 16), so a new code
	 * has to be checked against every value in use before it is added.
	 */
	public static final int POST_PLAY_TASK = 23;
	public static final int BUY_TASK = 22;
	public static final int CHARGE = 21;
	public static final int SHOW_BUY_DIALOG = 15;
	public static final int FINISH_BUY = 17;
	public static final int TEST_PLAY_TIME_OUT = 16;
	/**
	 * 5 * 1000 = 5000; the name marks it as milliseconds, and TIMER_MILLISINFUTURE_FIRST is 3 *
	 * 1000 = 3000.
	 */
	public static final int TIMER_MILLISINFUTURE = 5 * 1000;

	public static final int TIMER_MILLISINFUTURE_FIRST = 3 * 1000;

	public static final int CANCEL_PROGRESS = 3;
	public static final int FINISH = 4;
	public static final int REMIND_BUY = 5;
	public static final int REMIND_LOGIN = 1;
	/**
	 * 202 is also WEIBOREPEAT and ERROR_PAY_SIGN.
	 */
	public static final int REMIND_BY_CODE = 202;
	public static final int BUY = 6;
	public static final int BUY_NONE = 0;
	/**
	 * PLAYVIDEO is 8 while PLAY_VIDEO is 300, so the two constants cannot be swapped.
	 */
	public static final int PLAYVIDEO = 8;

	// Error
	public static final int ERROR_USER_EXIST = 101;
	/**
	 * User error codes run 101 to 104, and 101 to 103 equal AD_SHOW_TITLE, AD_SHOW_IMADVERT and
	 * AD_SHOW_INTERACTIVE.
	 */
	public static final int ERROR_USER_LOGIN = 102;
	public static final int ERROR_USER_DEVICE = 103;
	public static final int ERROR_USER_GETPSWD = 104;

	/**
	 * Pay error codes run 201 to 205, overlapping WEIBOFAILED, WEIBOREPEAT and REMIND_BY_CODE.
	 */
	public static final int ERROR_PAY_BALANCE = 201;
	public static final int ERROR_PAY_SIGN = 202;
	public static final int ERROR_PAY_EXPIRED_VIDEO = 203;
	public static final int ERROR_PAY_EXPIRED_CP = 204;
	public static final int ERROR_PAY_NOURL = 205;

	// list动画相关
	public static final int LEFT_TOP = 1;
	/**
	 * The nine position codes run 1 to 9 row by row over a three-by-three layout: 1 to 3 on the
	 * top row, 4 to 6 in the middle and 7 to 9 on the bottom.
	 */
	public static final int CENTER_IN_TOP = 2;
	public static final int RIGHT_TOP = 3;
	public static final int CENTER_IN_LEFT = 4;
	public static final int CENTER = 5;
	public static final int CENTER_IN_RIGHT = 6;
	public static final int LEFT_BOTTOM = 7;
	public static final int CENTER_IN_BOTTOM = 8;
	public static final int RIGHT_BOTTOM = 9;

	// 分类列表
	/**
	 * 在Activity中描述是否为全部频道，云点播或者直播
	 */

	public static final int ALLCH_ALREADYPLAY = 0; // 已经播放过
	/**
	 * The three play states are 0, 1 and 2, and 0 is the already-played state.
	 */
	public static final int ALLCH_PLAYING = 1; // 播放中
	public static final int ALLCH_NOTPLAY = 2; // 没有播放过

	// 最近播放频道显示条数
	public static final int RECENTLY_PLAY_CNANNEL_DISPLAY_NUM = 10;

	// 广告显示消息
	public static final int AD_SHOW_TITLE = 0x65;
	/**
	 * The hex values are 101, 102, 103 and 105, skipping 104.
	 */
	public static final int AD_SHOW_IMADVERT = 0x66;
	public static final int AD_SHOW_INTERACTIVE = 0x67;
	public static final int AD_SHOW_LOADING = 0x69;

	/**
	 * 20000, compared with TIMER_MILLISINFUTURE (5000), would be 20 seconds if it is also in
	 * milliseconds.
	 */
	public static final int AD_HIDE_LEFT = 20000;// 左边消失时间
	// 新浪微博发送状态
	final public static int SINA_UPDATESTATUS_SUCCESS = 301; // 发送新浪微博成功
	final public static int SINA_UPDATESTATUS_FAILED = 302; // 发送新浪微博失败
	/**
	 * Sina status codes 301 to 303 lie next to PLAY_VIDEO (300) but do not overlap it.
	 */
	final public static int SINA_UPDATESTATUS_WEIBOEXCEPTION = 303; // 新浪微博异常

	public static final int DOWNLOAD_SCREENSHOTS = 11;
	public static final int PLAY_VIDEO = 300;
	/**
	 * DID_ and DOWNLOADID_ values run from -1 down to -14 without repeats, so a new id must lie
	 * outside that range to stay distinct.
	 */
	public static final int DID_CP_XML = -1;// cp xml 单独记录did
	public static final int DID_CNL_XML = -2;// channel xml 单独记录did
	public static final int DID_ALL_CNL_XML = -3;// 所有cp channel did
	public static final int DID_ALL_VIDEO_LIST = -4;// 所有精选视频列表
	public static final int DID_PARSER_VERSION = -5;
	public static final int DID_SHARE_IMAGE = -6;// 分享图片
	public static final int DID_REQUEST_ALL_CHANNEL = -7;// 所有channel
	public static final int DID_EPG = -8;// EPG
	public static final int DID_VOD_LIST = -9;// VOD LIST did

	public static final int DOWNLOADID_GETALLURL = -10;// 下载所有的URL did
	public static final int DOWNLOADID_VERSION_XML = -11;// 下载 version xml did
	public static final int DOWNLOADID_CP_XML = -12;// 下载 cp xml did
	public static final int DOWNLOADID_SHOW_RPOMPT = -13;// 下载 ensure prompt
														// xml did
	public static final int DOWNLOADID_UNKNOW_ERROR_CODE = -14;

	// 主机手机的配置
	public static final String DEVICERESLEVEL_LOW = "1";
	/**
	 * The levels are single-digit strings ("1" low, "2" medium, "3" high), so string order matches
	 * numeric order.
	 */
	public static final String DEVICERESLEVEL_HIGH = "3";
	public static final String DEVICERESLEVEL_MEDIUM = "2";

	/**
	 * 1111 does not appear anywhere else in this class.
	 */
	public static final int RET_DOWNLOAD_LIB = 1111;// 下载so

}
