/*
 * Empty RelativeLayout subclass that adds nothing beyond the Context constructor.
 */
package com.selnofen.media;

import android.content.Context;
import android.widget.RelativeLayout;

class GalmevelPlayerLoadingView extends RelativeLayout {

    public GalmevelPlayerLoadingView(Context context) {
        super(context);
    }
}
