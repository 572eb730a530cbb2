/*
 * Analytics event record; AnalyticsStore saves id and info and sets stored on read.
 */
package com.selnofen.analytics.v3;

public class Event {
    String id;
    String info;
    boolean stored;
    String url;

    @Override
    public String toString() {
        return "{ id: " + id + "\ninfo: " + info + "\nstored: " + stored + "\nurl:" + url + "}";
    }
}
