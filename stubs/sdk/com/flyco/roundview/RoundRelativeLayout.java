// Stand-in for FlycoRoundView's RoundRelativeLayout, which no registry serves: a RelativeLayout whose
// plain colour background gets rounded corners. It reads no attributes of its own.
package com.flyco.roundview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class RoundRelativeLayout extends RelativeLayout {
    public RoundRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        RoundCorners.apply(this);
    }
}
