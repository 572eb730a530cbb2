/* Stand-in for MobTech SMSSDK's cn.smssdk.EventHandler: the callback that SMSSDK calls with each result. */
package cn.smssdk;

public class EventHandler {
    public void afterEvent(int event, int result, Object data) {
    }
}
