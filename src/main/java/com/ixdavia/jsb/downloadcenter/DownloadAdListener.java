/*
 * Watches the given path through FileObserver, which delivers events only after startWatching is
 * called.
 */
package com.ixdavia.jsb.downloadcenter;

import android.os.FileObserver;

public class DownloadAdListener extends FileObserver {

	public DownloadAdListener(String path) {
		super(path);
	}

	@Override
	public void onEvent(int event, String path) {
		// Every case, including default, ends at a break, so no event has any effect.
		switch(event) {
		case  FileObserver.ACCESS:
		case  FileObserver.ALL_EVENTS:
			break;
		case  FileObserver.ATTRIB:
		case  FileObserver.OPEN:
		case  FileObserver.CREATE:
		case  FileObserver.DELETE:
		case  FileObserver.MODIFY:
		case  FileObserver.MOVE_SELF:
		case  FileObserver.MOVED_FROM:
		case  FileObserver.MOVED_TO:
		case  FileObserver.DELETE_SELF:
		case  FileObserver.CLOSE_WRITE:
		case  FileObserver.CLOSE_NOWRITE:
		default:
			break;
		}
	}
	


}
