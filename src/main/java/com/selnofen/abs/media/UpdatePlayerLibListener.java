/*
 * Single no-argument callback stored by the player base classes.
 */
package com.selnofen.abs.media;

public interface UpdatePlayerLibListener {
    void update();
}
