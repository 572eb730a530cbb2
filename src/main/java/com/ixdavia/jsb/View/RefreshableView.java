package com.ixdavia.jsb.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdavia.jsb.utils.UIUtils;

/**
 * 下拉刷新：内容（布局里的子View）滚到顶部后下拉，松开时回调RefreshListener，
 * 直到finishRefresh()才收起顶部的提示条。提示条在代码里加在最上面。
 */
public class RefreshableView extends LinearLayout {
    private final TextView mHeader;
    private final int mHeaderHeight;
    private final int mTouchSlop;
    private RefreshListener mRefreshListener;
    private boolean mRefreshing;
    private float mDownY;

    public interface RefreshListener {
        void onRefresh(RefreshableView view);
    }

    public RefreshableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mHeaderHeight = UIUtils.dip2px(context, 50);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mHeader = new TextView(context);
        mHeader.setGravity(Gravity.CENTER);
        addView(mHeader, new LayoutParams(LayoutParams.MATCH_PARENT, mHeaderHeight));
        setHeaderTop(-mHeaderHeight);
    }

    public void setRefreshListener(RefreshListener listener) {
        mRefreshListener = listener;
    }

    public boolean isRefreshing() {
        return mRefreshing;
    }

    public void finishRefresh() {
        mRefreshing = false;
        setHeaderTop(-mHeaderHeight);
    }

    private void setHeaderTop(int top) {
        LayoutParams lp = (LayoutParams) mHeader.getLayoutParams();
        lp.topMargin = top;
        mHeader.setLayoutParams(lp);
    }

    /**
     * 内容在顶部（或根本不能滚动）时才能下拉
     */
    private boolean isContentTop() {
        return getChildCount() < 2 || !getChildAt(1).canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            return !mRefreshing && ev.getY() - mDownY > mTouchSlop && isContentTop();
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mRefreshing) {
            return true;
        }
        // 下拉距离减半，提示条全部露出即可刷新
        int top = (int) (ev.getY() - mDownY) / 2 - mHeaderHeight;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                setHeaderTop(Math.max(top, -mHeaderHeight));
                mHeader.setText(top >= 0 ? "松开刷新" : "下拉刷新");
                break;
            case MotionEvent.ACTION_UP:
                if (top >= 0) {
                    setHeaderTop(0);
                    mHeader.setText("正在刷新...");
                    // 回调时isRefreshing()仍为false，调用方据此开始刷新并在完成后finishRefresh()
                    if (mRefreshListener != null) {
                        mRefreshListener.onRefresh(this);
                    }
                    // 回调里已同步finishRefresh()时提示条已收起，不再进入刷新状态
                    mRefreshing = ((LayoutParams) mHeader.getLayoutParams()).topMargin == 0;
                } else {
                    setHeaderTop(-mHeaderHeight);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                setHeaderTop(-mHeaderHeight);
                break;
        }
        return true;
    }
}
