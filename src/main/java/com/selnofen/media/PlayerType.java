/*
 * Codes that PlayerFacory.getPlayerView switches on to pick a player view.
 */
package com.selnofen.media;

public class PlayerType {
	public static final int GALMEVEL = 1, BAIDU = 2;
}
