/* Stand-in for CountdownView: a TextView showing the time left as mm:ss:SS (minutes, seconds,
   hundredths), ticking every 10 ms from start(ms); at zero it shows zeros and calls onEnd. */
package cn.iwgang.countdownview;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

public class CountdownView extends TextView {
    private long endTime;
    private OnCountdownEndListener listener;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            long left = endTime - SystemClock.elapsedRealtime();
            if (left <= 0) {
                allShowZero();
                if (listener != null) listener.onEnd(CountdownView.this);
            } else {
                show(left);
                postDelayed(this, 10);
            }
        }
    };

    public CountdownView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Attributes reach only TextView here; the library's CountdownView reads its own attributes to
     * choose which time fields it draws, so those settings have no effect.
     */
    public CountdownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        allShowZero();
    }

    public void start(long millis) {
        stop();
        endTime = SystemClock.elapsedRealtime() + millis;
        tick.run();
    }

    public void stop() {
        removeCallbacks(tick);
    }

    public void allShowZero() {
        show(0);
    }

    private void show(long ms) {
        setText(String.format(Locale.US, "%02d:%02d:%02d", ms / 60000, ms / 1000 % 60, ms / 10 % 100));
    }

    public void setOnCountdownEndListener(OnCountdownEndListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stop();
    }

    public interface OnCountdownEndListener {
        void onEnd(CountdownView cv);
    }
}
