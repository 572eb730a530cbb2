/*
 * Callback that is given a dispatched Event through onEvent.
 */
package com.ixdavia.jsb.event;

/**
 * @描述 事件监听器
 */
public interface EventListener {
    void onEvent(Event event);
}
