/*
 * Abstract fragment base whose subclasses react to page switches, accept a link to open and load
 * their page data. Subclasses can use the protected mHadGetData flag.
 */
package com.ixdavia.jsb.event;

import android.support.v4.app.Fragment;

public abstract class BaseFragment extends Fragment {

    protected boolean mHadGetData = false;

    /**
     * 切换页面时的回调
     */
    public abstract void changeFragment();

    /**
     * 设置页面要跳转的链接
     *
     * @param link
     */
    public abstract void setUrl(String link);

    /**
     * 加载页面数据
     */
    public abstract void initData();
}
