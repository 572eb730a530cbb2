package com.ixdavia.jsb.event;

/**
 * @描述 带类型和数据的简单事件
 */
public class SimpleEvent implements Event {
    private String mType;
    private Object mData;

    public SimpleEvent(String type) {
        mType = type;
    }

    @Override
    public void setData(Object data) {
        mData = data;
    }

    @Override
    public void setType(String type) {
        mType = type;
    }

    @Override
    public String getType() {
        return mType;
    }

    @Override
    public Object getData() {
        return mData;
    }
}
