/*
 * Keeps the Context given to its constructor and adds no behaviour beyond EventDispatcher.
 */
package com.ixdavia.jsb.Personal.Setting.Suggestion;

import android.content.Context;

import com.ixdavia.jsb.event.EventDispatcher;

public class SuggestionModel extends EventDispatcher {
    private Context mCtx;

    SuggestionModel(Context ctx) {
        mCtx = ctx;
    }
}
