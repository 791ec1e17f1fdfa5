// Stand-in for soulwolf's RatioRelativeLayout, which no registry serves: without ratio attributes
// (none are read here) the ratio layout measures as a plain RelativeLayout, sized by its layout.
package net.soulwolf.widget.ratiolayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class RatioRelativeLayout extends RelativeLayout {
    public RatioRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
