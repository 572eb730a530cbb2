package com.ixdavia.jsb.event;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class EventDispatcherTest {

    private final List<String> calls = new ArrayList<>();

    private EventListener listener(String name) {
        return event -> calls.add(name + ":" + event.getType() + "=" + event.getData());
    }

    @Test
    public void dispatchReachesOnlyTheListenersOfTheEventsTypeUntilRemoved() {
        EventDispatcher dispatcher = new EventDispatcher();
        EventListener a = listener("a");
        EventListener b = listener("b");
        dispatcher.addListener("done", a);
        dispatcher.addListener("done", b);
        dispatcher.addListener("failed", listener("c"));

        SimpleEvent event = new SimpleEvent("done");
        event.setData(7);
        dispatcher.dispatchEvent(event);
        assertEquals(List.of("a:done=7", "b:done=7"), calls);

        calls.clear();
        dispatcher.removeListener("done", a);
        dispatcher.dispatchEvent(new SimpleEvent("done"));
        dispatcher.dispatchEvent(new SimpleEvent("other"));
        assertEquals(List.of("b:done=null"), calls);
    }

    @Test
    public void aListenerRemovingItselfDuringDispatchDoesNotSkipTheNext() {
        EventDispatcher dispatcher = new EventDispatcher();
        dispatcher.addListener("done", new EventListener() {
            @Override
            public void onEvent(Event event) {
                dispatcher.removeListener("done", this);
                calls.add("once");
            }
        });
        dispatcher.addListener("done", listener("b"));

        dispatcher.dispatchEvent(new SimpleEvent("done"));
        dispatcher.dispatchEvent(new SimpleEvent("done"));
        assertEquals(List.of("once", "b:done=null", "b:done=null"), calls);
    }
}
