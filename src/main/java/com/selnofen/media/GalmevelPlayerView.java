/*
 * Hosts a swappable player view inside a RelativeLayout, stacks a loading view and a control view
 * over it, and sends playback analytics. setPlayerType must run first: it gets the player from
 * PlayerFacory and adds it, and most setters forward to that player only when it exists.
 * prepareToPlay shows the loading view and play starts the URL. The player's onPrepared callback
 * then posts a message whose handler swaps the loading view for the control view. Setters store
 * channel info, traffic and caching counts, which are read when the begin, stop and loading
 * analytics events are built. A begin opens a timed event that the matching stop closes.
 */
package com.selnofen.media;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.selnofen.abs.media.AbsractPlayerView;
import com.selnofen.abs.media.GalmevelPlayerCtrlView;
import com.selnofen.abs.media.GalmevelPlayerListener;
import com.selnofen.abs.media.UpdatePlayerLibListener;
import com.selnofen.analytics.v3.AnalyticsTracker;
import com.selnofen.networkutils.GalmevelDownloader;
import com.selnofen.utils.PhoNetInfo;
import com.selnofen.utils.TimeUtils;

import galmevel.Media.PlayView;
import galmevel.systeminfo.BaiduPlayerLibCheck;
import galmevel.types.ChannelInfo;

import java.text.DecimalFormat;
import java.util.Date;
import java.util.HashMap;

public class GalmevelPlayerView extends RelativeLayout implements AbsractPlayerView.OnPreparedListener {
    /**
     * Values passed as playsuc to onAnalyticsLoading and reported under the c_success key.
     */
    public static final String PLAY_FAILED = "0"; //播放失败
    public static final String PLAY_SUCCESS = "1";//播放成功

    /**
     * Defaults to type 2; it selects the player in PlayerFacory and drives the library check in
     * updatePlayerLib, the type 1 screen switch after preparing, and the mediaplayer analytics
     * field.
     */
    private int mPlayerType = 2;
    private int mImgAudioBgResourceId = -1;
    /**
     * Null until setPlayerType runs; every forwarding setter below checks for null, so calls made
     * before then are silently dropped.
     */
    private AbsractPlayerView mPlayerView;
    /**
     * Never null in the shown code: initView creates it and setMediaCtrlView replaces it only with
     * a non-null view, which is why play uses it without a check.
     */
    private GalmevelPlayerCtrlView mControlView;
    private GalmevelPlayerLoadingView mLoadingView;
    private ImageView mImageAudioBg;
    private int mMediaType;
    private Context mContext;


    // 播放类型统计 begin
    private Date mPlayStartDt;
    private ChannelInfo mChannelInfo;
    private String mStartTime_play; //开始播放的时间
    private String mIpAddr;
    /**
     * Message codes for mUIHandler; their values only need to differ.
     */
    private final int EVENT_PREPARED = 0;
    private final int EVENT_REMOVEALLVIEW = 5;
    private boolean mIsReportView = false;
    // //播放类型统计 end

    // 播放器统计 BEGIN
    private String mStartStayTime;
    /**
     * Sent as staytype in the stop event; stays "vv" until setStayType changes it.
     */
    private String mStayType = "vv";
    /**
     * Empty for normal video. analyticsEventBeginAdVideo sets it to "ad_view", which routes both
     * begin and stop to the ad events, and onAnalyticsStop resets it to empty.
     */
    private String eventIdOfVideoAd = "";
    // 播放器统计 END


    private int mCachingNum = 0; // 缓冲次数统计
    private int mP2pCachingNum = 0; // p2p缓冲次数统计
    private long mDataTraffic = 0; // 网络流量统计
    /**
     * When non-empty, this string replaces the value computed from mDataTraffic in the stop event
     * and is then cleared.
     */
    private String mP2pDataTraffic; // p2p网络流量统计
    private int mVodOffline = 0; //点播离线状态统计
    private String mUrlDomain; //URL DOMAIN

    public GalmevelPlayerView(Context context) {
        this(context, null);
    }

    public GalmevelPlayerView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, -1);
    }

    /**
     * All constructors end here; initView creates the default control and loading views but no
     * player, which setPlayerType adds later.
     */
    public GalmevelPlayerView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        mContext = context;
        initView();
    }

    private void initView() {
        mControlView = new GalmevelPlayerCtrlView(mContext);
        mLoadingView = new GalmevelPlayerLoadingView(mContext);
    }

    /**
     * @param playerType 播放器类型, 2 为百度播放器
     */
    public void setPlayerType(int playerType) throws NullPointerException {
        mPlayerType = playerType;
        if (mPlayerView != null) {
            mPlayerView.release();
        }
        // Any previous player is released before the factory builds one for the new type; a null
        // result raises NullPointerException instead of leaving the view without a player.
        mPlayerView = PlayerFacory.getPlayerView(mContext, mPlayerType);
        if (mPlayerView == null) {
            throw new NullPointerException("player is null!");
        }
        // Registers this view for onPrepared, which drives the swap from the loading view to the
        // control view.
        mPlayerView.setOnPreparedListener(this);

        //播放器添加到窗口
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(mPlayerView, lp);

    }

    /**
     * 检测是否更新播放器库
     *
     * @param listener 若需要更新的监听回调
     */
    public void updatePlayerLib(GalmevelDownloader.OnDownloadListener listener) {
        // 百度播放器库检测
        if (mPlayerType == 2) {
            // Only type 2 runs the library download check, reporting to the given listener; type 1
            // does nothing.
            BaiduPlayerLibCheck libcheck = new BaiduPlayerLibCheck(mContext);
            libcheck.downloadTask(listener);
        } else if (mPlayerType == 1) {
        }
    }

    public void setUpdateLibListener(UpdatePlayerLibListener listener) {
        if (mPlayerView != null) {
            mPlayerView.setUpdateLibListener(listener);
        }
    }

    public void setMediaType(int mediaType) {
        // The type is stored even without a player, but it is forwarded only if a player exists at
        // this moment.
        mMediaType = mediaType;
        if (mPlayerView != null) {
            mPlayerView.setMediaType(mMediaType);
        }
    }

    public void setPlayerListener(GalmevelPlayerListener playerListener) {
        if (mPlayerView != null) {
            mPlayerView.setPlayerListener(playerListener);
        }
    }

    public void setMediaCtrlView(GalmevelPlayerCtrlView myCtrlview) {

        if (myCtrlview != null) {
            // A null argument keeps the current control view; a new one is attached only when the
            // next prepare event runs addMediaCtrlView.
            mControlView = myCtrlview;
        }
    }

    public void setLoadingView(View loadingView) {
        if (mLoadingView != null) {
            // The custom view becomes a child of the loading container, so it is shown and removed
            // together with it.
            mLoadingView.addView(loadingView);
        }
    }

    public void setPlayerSize(float px, float py, float sx, float sy) {
        if (mPlayerView != null) {
            mPlayerView.setPlayerSize(px, py, sx, sy);
        }
    }

    public void setAudioBg(int bgId) {
        mImgAudioBgResourceId = bgId;
    }

    /**
     * 设置频道信息
     */
    public void setChannelInfo(ChannelInfo ch) {
        mChannelInfo = ch;
    }


    public void setStartStayTime(String startTime) {
        mStartStayTime = startTime;
    }

    /**
     * 设置统计类型
     */
    public void setStayType(String type) {
        mStayType = type;
    }

    /*******************************************************************************
     *  开始播放相关
     ******************************************************************************/
    public void prepareToPlay() {
        // Requests lasting focus on the music stream with no change listener; release abandons it
        // with the same null listener.
        AudioManager audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);

        if (mLoadingView != null) {
            // A view can have only one parent and addView throws if it already has one, so the
            // loading view is detached first; this lets prepareToPlay run again after an earlier
            // play.
            if (mLoadingView.getParent() != null) {
                ((ViewGroup) mLoadingView.getParent()).removeView(mLoadingView);
            }
            LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            addView(mLoadingView, lp);

            mLoadingView.setVisibility(VISIBLE);
            // Raises it above the player view added in setPlayerType so it covers the picture
            // until preparing finishes.
            mLoadingView.bringToFront();
        }
    }

    /**
     * 开始视频统计
     */
    public void analyticsEventBegin() {
        onAnalyticsEventBegin();
    }

    /**
     * 结束视频统计
     */
    public void analyticsEventStop() {
        onAnalyticsStop();
    }

    /**
     * 开始视频贴片的统计
     */
    public void analyticsEventBeginAdVideo() {
        // Call this instead of analyticsEventBegin for an ad clip, so that the matching stop
        // closes ad_stop rather than player_stop.
        eventIdOfVideoAd = "ad_view";
        onAnalyticsEventBegin();
    }


    /**
     * 统计中设置缓冲次数.
     */
    public void setCachingNum(int num) {
        mCachingNum = num;
    }

    public void setP2pCachingNum(int p2pcaching) {
        mP2pCachingNum = p2pcaching;
    }

    /**
     * 统计中设置网络流量.
     */
    public void setDataTraffic(long trafficData) {
        mDataTraffic = trafficData;
    }
    /**
     * 统计中设置p2p网络流量.
     */
    public void setP2pDataTraffic(String trafficData) {
        mP2pDataTraffic = trafficData;
    }
    /**
     * 统计中设置域名地址.
     */
    public void setUrlDomain(String domain) {
        mUrlDomain = domain;
    }
    
    /**
     * 统计中, 点播离线状态
     */
    public void setVodOffline(int offline) {
        mVodOffline = offline;
    }
    
    /**
     * 统计中设置IP地址.
     */
    public void setIpAddr(String ipAddr) {
        mIpAddr = ipAddr;
    }

    /*************************播放器  系列方法 *****************************/

    /**
     * 播放指定url
     *
     * @param playUrl
     */
    public void play(String playUrl) {
        if (mPlayerView != null) {
            // The control view is given the current player on every play, so a player replaced by
            // setPlayerType is picked up here.
            mControlView.setPlayer(mPlayerView);
            mPlayerView.play(playUrl);
        }
        // Recorded even when there is no player; onAnalyticsLoading measures the length from this
        // time.
        mStartTime_play = TimeUtils.getCurrentTimeMillisecond();
    }

    /**
     * 切换到指定url
     *
     * @param playUrl
     */
    public void switchChannel(String playUrl) {
        if (mPlayerView != null) {
            mPlayerView.switchChannel(playUrl);
        }
        // Switching restarts the loading timer the same way play does.
        mStartTime_play = TimeUtils.getCurrentTimeMillisecond();
    }

    /**
     * 停止播放
     */
    public void stop() {
        if (mPlayerView != null) {
            mPlayerView.stop();
        }
        // Queued through the handler, so the views are removed after this method returns, on the
        // handler's thread.
        removeAllView();
        onAnalyticsStop();
    }

    /**
     * 停止播放释放资源
     */
    public void release() {
        if (mPlayerView != null) {
            mPlayerView.release();
        }
        AudioManager audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        // Pairs with the focus request made in prepareToPlay.
        audioManager.abandonAudioFocus(null);
    }

    public void setUserAgent(String userAgent) {
        if (mPlayerView != null) {
            mPlayerView.setUserAgent(userAgent);
        }
    }

    public void setLastPos(int pos) {
        if (mPlayerView != null) {
            mPlayerView.setLastPos(pos);
        }
    }

    /*************************播放器相关回调*****************************/

    @Override
    public void onPrepared() {
        // Posts to mUIHandler so the view changes run on the handler's thread and not on the
        // thread that delivers the callback.
        mUIHandler.sendEmptyMessage(EVENT_PREPARED);
    }

    /*************************状态显示控制*****************************/

    private void hideLoadingView() {
        if (mLoadingView != null) {
            mLoadingView.setVisibility(GONE);
            removeView(mLoadingView);
        }
    }

    /**
     * 将播放控制CtrlView加入
     */
    private void addMediaCtrlView() {
        if (mControlView != null) {
            // Added only once; a control view that already has a parent is left where it is.
            if (mControlView.getParent() == null) {
                LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                addView(mControlView, lp);
            }
        }
    }


    /**
     * Built with the no-argument constructor, so it uses the looper of the thread that constructs
     * this view.
     */
    Handler mUIHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case EVENT_PREPARED:
                    // The loading view is removed first, and then the control view is added on top
                    // of the player.
                    hideLoadingView();
                    addMediaCtrlView();
                    // 类型 1 的播放器画面切换为模式 2
                    if (mPlayerType == 1) {
                        // The cast requires the type 1 player to return a PlayView surface; a null
                        // surface skips the switch.
                        PlayView surface = (PlayView) mPlayerView.getSurface();
                        if (surface != null) {
                            surface.switchScreen(2);
                        }
                    }
                    break;
                case EVENT_REMOVEALLVIEW:
                    // Only the loading and audio background views are removed; the player and
                    // control views stay attached.
                    if (mLoadingView != null) {
                        removeView(mLoadingView);
                    }
                    if (mImageAudioBg != null) {
                        removeView(mImageAudioBg);
                    }
                    break;
            }
        }
    };

    private void removeAllView() {
        mUIHandler.sendEmptyMessage(EVENT_REMOVEALLVIEW);
    }


    /**
     * 播放器统计
     */
    private void onAnalyticsEventBegin() {
        // Without channel info nothing is sent and mPlayStartDt is left unchanged.
        if (mChannelInfo != null) {
            mIsReportView = true;
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("videoid", String.valueOf(mChannelInfo.videoId));
            if (!TextUtils.isEmpty(mChannelInfo.videoName)) {
                map.put("videoname", mChannelInfo.videoName);
            }
            map.put("videoflag", mChannelInfo.videoFlag);
            if (!TextUtils.isEmpty(mChannelInfo.videoUrl)) {
                map.put("url", mChannelInfo.videoUrl);
                // vip_url is sent only with a non-empty URL, and string concatenation turns a null
                // field into the text "null".
                map.put("vip_url", "" + mChannelInfo.vip_url);
            }
            map.put("videotype", String.valueOf(mChannelInfo.playType));
            if (mPlayerType == 2) {
                map.put("mediaplayer", "baidu");
            }
            // Show id and name are sent only for playType 0.
            if (mChannelInfo.playType == 0) {
                map.put("showid", "" + mChannelInfo.showId);
                map.put("showname", mChannelInfo.showName);
            }
            if (!TextUtils.isEmpty(mIpAddr)) {
                map.put("ip", mIpAddr);
            }
            map.put("vip", "" + mChannelInfo.vip);
            if (mChannelInfo.isFromWeb) {
                map.put("fromweb", "1");
            }
            map.put("apid", PhoNetInfo.getMarketId(mContext));

            // An empty ad id sends a View event and opens a timed player_stop event keyed by
            // videoFlag. Otherwise the ad id becomes the event name and ad_stop is opened.
            // onAnalyticsStop closes whichever one the same id selects.
            if (TextUtils.isEmpty(eventIdOfVideoAd)) {
                AnalyticsTracker.sendEvent(mContext, "View", map);
                AnalyticsTracker.onEventBegin(mContext, "player_stop", map, mChannelInfo.videoFlag);
            } else {
                AnalyticsTracker.sendEvent(mContext, eventIdOfVideoAd, map);
                AnalyticsTracker.onEventBegin(mContext, "ad_stop", map, mChannelInfo.videoFlag);
            }

            mPlayStartDt = new Date();
        }
    }

    /**
     * 播放器停止播放统计
     */
    private void onAnalyticsStop() {
        // Same null check as the begin event; without channel info no event is closed.
        if (mChannelInfo != null) {
            mIsReportView = false;
            String endTime = TimeUtils.getCurrentTimeMillisecond();
            HashMap<String, String> map_stay = new HashMap<String, String>();
            map_stay.put("staytype", mStayType);
            map_stay.put("caching_num", "" + mCachingNum);
            map_stay.put("p2pcaching_num", "" + mP2pCachingNum);
            if (!TextUtils.isEmpty(mStartStayTime)) {
                // staytime is the span from setStartStayTime to now and is skipped if no start
                // time was set.
                map_stay.put("staytime", TimeUtils.getTimeLength(mStartStayTime, endTime));
            }
            // Domain, traffic and offline fields go only with player_stop; the ad event gets only
            // staytype, the caching counts and staytime.
            if (TextUtils.isEmpty(eventIdOfVideoAd)) {
                if (!TextUtils.isEmpty(mUrlDomain)) {
                    map_stay.put("domain", mUrlDomain);
                }
                if (!TextUtils.isEmpty(mP2pDataTraffic)) {
                    map_stay.put("network_traffic", mP2pDataTraffic);
                    // Cleared so that a later stop without a new p2p value falls back to
                    // mDataTraffic.
                    mP2pDataTraffic = null;
                } else {
                    DecimalFormat decimalFormat = new DecimalFormat("0.00");// 保留两位小数
                    // Divides by 1024 twice and keeps two decimals, so 5242880 gives "5.00" and
                    // 1572864 gives "1.50".
                    String network_traffic = decimalFormat.format((float) mDataTraffic / 1024 / 1024);
                    map_stay.put("network_traffic", network_traffic);
                }
                if(mChannelInfo.playType == 0) {
                    map_stay.put("offline", "" + mVodOffline);
                }
                AnalyticsTracker.appendAttributes(mContext, "player_stop", map_stay, mChannelInfo.videoFlag);
                AnalyticsTracker.onEventEnd(mContext, "player_stop", mChannelInfo.videoFlag);
            } else {
                AnalyticsTracker.appendAttributes(mContext, "ad_stop", map_stay, mChannelInfo.videoFlag);
                AnalyticsTracker.onEventEnd(mContext, "ad_stop", mChannelInfo.videoFlag);
                // Reset so the next begin uses the normal video events unless the ad begin is
                // called again.
                eventIdOfVideoAd = "";
            }
        }
    }

    /**
     * 播放成功或失败的统计
     */
    public void onAnalyticsLoading(String playsuc) {
        // Sends one untimed play_consume event; pass PLAY_SUCCESS or PLAY_FAILED.
        if (mChannelInfo != null) {
            String endTime = TimeUtils.getCurrentTimeMillisecond();
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("videoid", String.valueOf(mChannelInfo.videoId));
            // Unlike in the begin event, videoname is put here even when it is empty.
            map.put("videoname", mChannelInfo.videoName);
            map.put("videotype", String.valueOf(mChannelInfo.playType));
            map.put("videoflag", mChannelInfo.videoFlag);
            if (!TextUtils.isEmpty(mChannelInfo.videoUrl)) {
                map.put("url", mChannelInfo.videoUrl);
                map.put("vip_url", "" + mChannelInfo.vip_url);
            }
            if (mPlayerType == 2) {
                map.put("mediaplayer", "baidu");
            }
            if (mChannelInfo.playType == 0) {
                map.put("showid", "" + mChannelInfo.showId);
                map.put("showname", mChannelInfo.showName);
            }
            if (!TextUtils.isEmpty(mIpAddr)) {
                map.put("ip", mIpAddr);
            }
            if (mChannelInfo.isFromWeb) {
                map.put("fromweb", "1");
            }
            map.put("vip", "" + mChannelInfo.vip);
            if (!TextUtils.isEmpty(mStartTime_play)) {
                // length runs from the last play or switchChannel call to now, and is skipped if
                // neither has been called.
                map.put("length", TimeUtils.getTimeLength(mStartTime_play, endTime));
            }
            map.put("c_success", playsuc);
            map.put("apid", PhoNetInfo.getMarketId(mContext));
            AnalyticsTracker.sendEvent(mContext, "play_consume", map);
        }
    }

}
