/* Stand-in for marqueen's MarqueeView: a ViewFlipper showing its MarqueeFactory's item views,
   sliding up every 3 s once startFlipping() is called. */
package com.gongwen.marqueen;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ViewFlipper;

public class MarqueeView extends ViewFlipper {
    private MarqueeFactory factory;

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(3000);
        setInAnimation(slide(1f, 0f));
        setOutAnimation(slide(0f, -1f));
    }

    private static Animation slide(float from, float to) {
        Animation a = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, from, Animation.RELATIVE_TO_SELF, to);
        a.setDuration(500);
        return a;
    }

    public void setMarqueeFactory(MarqueeFactory factory) {
        this.factory = factory;
        factory.attach(this);
        refresh();
    }

    void refresh() {
        removeAllViews();
        for (Object v : factory.getMarqueeViews()) addView((View) v);
    }
}
