/* Stand-in for StepView's VerticalStepView: the app only inflates it and sets no steps, so it is
   an empty vertical LinearLayout. */
package com.baoyachi.stepview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class VerticalStepView extends LinearLayout {
    public VerticalStepView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerticalStepView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
    }
}
