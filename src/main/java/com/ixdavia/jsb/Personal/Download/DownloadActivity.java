package com.ixdavia.jsb.Personal.Download;

import android.os.Bundle;

import com.ixdavia.jsb.downloadcenter.DownloadCenterActivity;

/**
 * 我的下载: the download centre with the "mine" title bar
 */
public class DownloadActivity extends DownloadCenterActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new DownloadMediator(this, getWindow().getDecorView());
    }
}
