/*
 * Lets the user pull the content's top view downward to stretch it, then animates it back to its
 * starting height on release. onFinishInflate captures the view to stretch. onTouchEvent starts
 * tracking a pull only while the scroll position is at the top, and resizes the view through
 * setZoom. springBack animates the height back and then notifies the listener, which also receives
 * every scroll change.
 */
package com.jason.nationalpurchase.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

/**
 * A ScrollView whose top view (the first child of its content) grows when pulled down at the top,
 * so the image in it zooms; on release it springs back and the listener hears onAnimFinishListener.
 */
public class DropZoomScrollView extends ScrollView {
    /**
     * This is the first child of the ScrollView's single content child, so the layout must nest
     * the stretchable view that way.
     */
    private View zoomView;
    /**
     * The height captured when a pull begins. It is both the lowest height during the pull and the
     * target of the spring-back.
     */
    private int zoomHeight;
    private float startY;
    /**
     * Set true on the first move made at scroll position 0. It is cleared on release, or when the
     * finger moves back above its starting point.
     */
    private boolean pulling;
    private ScrollViewListener scrollViewListener;

    public DropZoomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        zoomView = ((ViewGroup) getChildAt(0)).getChildAt(0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                if (!pulling) {
                    if (getScrollY() != 0) {
                        break;
                    }
                    pulling = true;
                    startY = ev.getY();
                    zoomHeight = zoomView.getHeight();
                }
                // Half the finger's travel becomes extra height, so a 100 px drag adds 50 px.
                int distance = (int) ((ev.getY() - startY) * 0.5f);
                // Moving above the starting point restores the original height and ends the pull,
                // so the event falls through to normal scrolling.
                if (distance < 0) {
                    setZoom(zoomHeight);
                    pulling = false;
                    break;
                }
                setZoom(zoomHeight + distance);
                // Consuming the event stops the ScrollView from scrolling while the view
                // stretches.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The view springs back only if it actually grew; otherwise the listener is not
                // notified.
                if (pulling && zoomView.getLayoutParams().height > zoomHeight) {
                    springBack();
                }
                pulling = false;
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void setZoom(int height) {
        ViewGroup.LayoutParams lp = zoomView.getLayoutParams();
        lp.height = height;
        zoomView.setLayoutParams(lp);
    }

    private void springBack() {
        // Animates from the current height down to zoomHeight over 200 ms, writing the layout
        // params on each frame through setZoom.
        ValueAnimator anim = ValueAnimator.ofInt(zoomView.getHeight(), zoomHeight).setDuration(200);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setZoom((Integer) animation.getAnimatedValue());
            }
        });
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (scrollViewListener != null) {
                    scrollViewListener.onAnimFinishListener();
                }
            }
        });
        anim.start();
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        super.onScrollChanged(x, y, oldx, oldy);
        if (scrollViewListener != null) {
            scrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
        }
    }

    public interface ScrollViewListener {
        void onScrollChanged(DropZoomScrollView scrollView, int x, int y, int oldx, int oldy);

        void onAnimFinishListener();
    }
}
