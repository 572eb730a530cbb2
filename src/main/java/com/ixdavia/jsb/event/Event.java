/*
 * Mutable event that carries a type string and an untyped data payload.
 */
package com.ixdavia.jsb.event;

public interface Event {
    void setData(Object data);

    void setType(String type);

    String  getType();

    Object  getData();
}
