// Stand-in for the Google Mobile Ads banner: a plain translucent grey View in the banner's slot.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

public class AdView extends View {
    public AdView(Context context) {
        super(context);
        // A fixed grey box; the real AdView loads ads.
        setBackgroundColor(Color.argb(160, 40, 40, 40));
    }
}
