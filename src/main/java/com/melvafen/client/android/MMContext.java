/*
 * Pairs two int indexes, both starting at -1 until assigned.
 */
package com.melvafen.client.android;

class MMContext {
   int index = -1;
   int runIndex = -1;
}
