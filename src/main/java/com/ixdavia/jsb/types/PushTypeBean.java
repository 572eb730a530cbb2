/*
 * Four public fields read and written directly; sendTime is text here.
 */
package com.ixdavia.jsb.types;

public class PushTypeBean {

    public String msgTitle;
    public String message;
    public String sendTime;
    public int msgTag;

}
