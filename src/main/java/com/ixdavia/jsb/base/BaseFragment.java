package com.ixdavia.jsb.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 描述：所有Fragment的基类，页面由子类的initView()生成
 */
public abstract class BaseFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return initView();
    }

    /**
     * 生成页面
     */
    public abstract View initView();

    /**
     * 切换到本页时加载数据
     */
    public void initData() {
    }
}
