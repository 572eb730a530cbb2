/*
 * Contract for adding, checking and removing listeners for an event type string, and for
 * dispatching an event to them.
 */
package com.ixdavia.jsb.event;

public interface Dispatcher {
    void addListener(String type, EventListener listener);

    boolean hasListener(String type, EventListener listener);

    void removeListener(String type, EventListener listener);

    void dispatchEvent(Event event);
}
