/*
 * Callbacks a player reports to its owner: preparation, buffering, completion, errors, info,
 * network speed.
 */
package com.selnofen.abs.media;

public interface GalmevelPlayerListener {

    void onPrepared(int playType);

    void onBuffer(int percent);

    void onCompletion();

    boolean onError(int what, int extra);

    boolean onInfo(int what, int extra);

    void onNetworkSpeedUpdate(int speed);
}
