package com.ixdavia.jsb.types;

public class UpdateBean {

    /**
     * 最新版本号（与本机 versionCode 比较）
     */
    private int version;
    private String url;

    public int getVersion() {
        return version;
    }

    public String getUrl() {
        return url;
    }
}
