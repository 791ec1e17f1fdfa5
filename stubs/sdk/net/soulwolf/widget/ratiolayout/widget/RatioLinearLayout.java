// Stand-in for soulwolf's RatioLinearLayout, which no registry serves: without ratio attributes (none
// are read here) the ratio layout measures as a plain LinearLayout, sized by its layout.
package net.soulwolf.widget.ratiolayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class RatioLinearLayout extends LinearLayout {
    public RatioLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
