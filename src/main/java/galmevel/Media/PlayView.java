/*
 * A SurfaceView whose measured size follows the video's own size under one of four screen modes.
 * setSize records the video dimensions and setViewSize the preferred area; both, like
 * switchScreen, request a new layout so that onMeasure recomputes the size for the current mode.
 * Until a positive video size is set, onMeasure uses only the default size taken from the measure
 * specs and mWidth, mHeight.
 */
package galmevel.Media;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceView;

/**
 * 扩展的SurfaceView.
 *
 */
public class PlayView extends SurfaceView {

    private static final String TAG = "PlayView";

    private static final boolean SHOW_LOGS = false;

    /**
     * 原始尺寸模式.
     */
    public static final int SCREEN_ORIGINAL = 1;

    /**
     * 全屏模式.
     */
    public static final int SCREEN_FULL = 2;

    /**
     * 满幅模式,保持长宽比例,完整显示视频.
     */
    public static final int SCREEN_INC_IN = 3;

    /**
     * 满幅模式,保持长宽比例,填满界面.
     */
    public static final int SCREEN_INC_OUT = 4;

    public interface TapListener {
        void onTap(MotionEvent event);
    }

    /**
     * 视图控制模式.
     */
    private int mVideoMode = SCREEN_INC_IN;

    /**
     * 数据宽.
     */
    private int mVideoWidth = 0;

    /**
     * 数据高.
     */
    private int mVideoHeight = 0;

    /**
     * 界面宽.
     */
    private int mWidth;

    /**
     * 界面高.
     */
    private int mHeight;

    /**
     * 创建一个视频播放器显示界面.
     * 
     * @param context 上下文
     */
    public PlayView(Context context) {
        super(context);

    }

    /**
     * 创建一个视频播放器显示界面.
     * 
     * @param context 上下文
     * @param attrs XML属性 相关记录
     */
    public PlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 设置屏幕模式.
     * 
     * @param mode 新的视频模式 {@link #SCREEN_ORIGINAL}, {@link #SCREEN_FULL},
     *            {@link #SCREEN_INC_IN} or
     *            {@link #SCREEN_INC_OUT}
     */
    public void setScreenMode(int mode) {
        // Unlike switchScreen, this stores any value without checking it and requests no layout,
        // so the mode applies at the next measure.
        mVideoMode = mode;
    }

    /**
     * 获取当前屏幕模式.
     * 
     * @return 当前视频模式 {@link #SCREEN_ORIGINAL}, {@link #SCREEN_FULL},
     *         {@link #SCREEN_INC_IN} or {@link #SCREEN_INC_OUT}
     */
    public int getScreenMode() {
        return mVideoMode;
    }

    /**
     * 设置正常视频大小并执行相关计算.
     * 
     * @param width 视频原始宽度
     * @param height 视频原始高度
     */
    public void setSize(int width, int height) {
        // Non-positive sizes are ignored, keeping the last valid ones.
        if (width > 0 && height > 0) {
            mVideoWidth = width;
            mVideoHeight = height;
            this.requestLayout();
        }
    }

    /**
     * 位置大小测量.
     * 
     * @param width 宽
     * @param height 高
     */
    public void setViewSize(int width, int height) {
        if (width > 0 && height > 0) {
            mWidth = width;
            mHeight = height;
            this.requestLayout();
        }
    }

    /**
     * 屏幕模式转换.
     * 
     * @param screenMode 屏幕模式(SCREEN_ORIGINAL,SCREEN_FULL,SCREEN_INC_IN, or SCREEN_INC_OUT)
     */
    public void switchScreen(int screenMode) {
        if (screenMode == PlayView.SCREEN_ORIGINAL || screenMode == PlayView.SCREEN_INC_IN
                || screenMode == PlayView.SCREEN_INC_OUT || screenMode == PlayView.SCREEN_FULL) {
            mVideoMode = screenMode;

            this.requestLayout();
        }
    }

    /**
     * 计算视频尺寸.
     * @param widthMeasureSpec 水平空间
     * @param heightMeasureSpec 垂直空间
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize uses mWidth and mHeight only under an UNSPECIFIED spec; otherwise the
        // spec's size is the area to fit.
        int width = getDefaultSize(mWidth, widthMeasureSpec);
        int height = getDefaultSize(mHeight, heightMeasureSpec);

        if (mVideoWidth != 0 && mVideoHeight != 0) {
            switch (mVideoMode) {
                case PlayView.SCREEN_ORIGINAL:
                    // 如果为真实尺寸,则显示真实尺寸.
                    width = mVideoWidth <= width ? mVideoWidth : width;
                    height = mVideoHeight <= height ? mVideoHeight : height;
                    break;
                case PlayView.SCREEN_FULL:
                    // 将视频尺寸设置为界面测量尺寸,完全拉伸.
                    break;
                case PlayView.SCREEN_INC_OUT:
                    // 按比例放大其中一边,填满界面
                    if (mVideoWidth * height <= mVideoHeight * width) {
                        height = mVideoHeight * width / mVideoWidth;
                    } else {
                        width = mVideoWidth * height / mVideoHeight;
                    }
                    break;
                case PlayView.SCREEN_INC_IN:
                default:
                    // 按比例缩小其中一边,完整显示
                    if (mVideoWidth * height > mVideoHeight * width) {
                        height = mVideoHeight * width / mVideoWidth;
                    } else {
                        width = mVideoWidth * height / mVideoHeight;
                    }
                    break;
            }
        }

        setMeasuredDimension(width, height);
    }
}
