// Stand-in for FlycoRoundView's RoundTextView, which no registry serves: a TextView whose plain colour
// background gets rounded corners. It reads no attributes of its own.
package com.flyco.roundview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class RoundTextView extends AppCompatTextView {
    public RoundTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        RoundCorners.apply(this);
    }
}
