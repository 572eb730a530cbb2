package com.ixdavia.jsb.event;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @描述 事件分发器：按事件类型保存监听器，同步分发
 */
public class EventDispatcher implements Dispatcher {
    private final HashMap<String, List<EventListener>> mListeners = new HashMap<String, List<EventListener>>();

    @Override
    public void addListener(String type, EventListener listener) {
        List<EventListener> list = mListeners.get(type);
        if (list == null) {
            list = new ArrayList<EventListener>();
            mListeners.put(type, list);
        }
        if (!list.contains(listener)) {
            list.add(listener);
        }
    }

    @Override
    public boolean hasListener(String type, EventListener listener) {
        List<EventListener> list = mListeners.get(type);
        return list != null && list.contains(listener);
    }

    @Override
    public void removeListener(String type, EventListener listener) {
        List<EventListener> list = mListeners.get(type);
        if (list != null) {
            list.remove(listener);
        }
    }

    @Override
    public void dispatchEvent(Event event) {
        List<EventListener> list = mListeners.get(event.getType());
        if (list == null) {
            return;
        }
        // 复制一份，监听器在回调中增删监听不影响本次分发
        for (EventListener listener : new ArrayList<EventListener>(list)) {
            listener.onEvent(event);
        }
    }
}
