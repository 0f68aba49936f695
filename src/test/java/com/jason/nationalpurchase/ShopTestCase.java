package com.jason.nationalpurchase;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jason.nationalpurchase.utils.Storge;
import com.lzy.okgo.OkGo;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import server.ShopServer;
import server.State;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric against the server stand-in, which the app reaches through the
 * nationalpurchase.server setting. Each test starts from the seed data.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ShopTestCase {
    protected State state;

    @BeforeClass
    public static void startServer() {
        System.setProperty("nationalpurchase.server", ShopServer.start());
    }

    @Before
    public void resetServer() throws Exception {
        ShopServer.reset();
        state = ShopServer.get().state;
        Field f = EventBus.class.getDeclaredField("defaultInstance");
        f.setAccessible(true);
        f.set(null, null);
    }

    @After
    public void tearDownGlide() {
        // replies still on their way land in this test, not in the next one's torn-down Glide
        waitFor("replies in flight", ShopTestCase::repliesDone);
        Glide.tearDown();
    }

    /** No reply is on its way and the main thread has handled those that came. */
    protected static boolean repliesDone() {
        return OkGo.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0 && shadowOf(Looper.getMainLooper()).isIdle();
    }

    /**
     * Puts a step before each request of the app's client, as a slow or failing network does; it
     * sees the request as the app asks for it, before the setting points it at the stand-in.
     */
    protected static void network(Interceptor step) {
        OkHttpClient.Builder b = OkGo.getInstance().getOkHttpClient().newBuilder();
        b.interceptors().add(0, step);
        OkGo.getInstance().setOkHttpClient(b.build());
    }

    /** Leaves a screen as the back key does: finished and destroyed. */
    protected static void leave(ActivityController<?> c) {
        c.get().finish();
        c.pause().stop().destroy();
    }

    /** Logs the seed user with this phone in, as LoginActivity leaves it. */
    protected State.User login(String phone) {
        State.User u = state.users.get(phone);
        Storge.getInstanced(RuntimeEnvironment.getApplication()).saveToken(state.token(u));
        return u;
    }

    /** Starts the activity the manifest names as the launcher, as the device's launcher does. */
    protected static Activity launch() throws ClassNotFoundException {
        Intent i = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return start(Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class), i);
    }

    protected static <T extends Activity> T start(Class<T> cls) {
        return start(cls, new Intent());
    }

    protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
        intent.setClass(RuntimeEnvironment.getApplication(), cls);
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Runs the main thread until the condition holds, as replies from the stand-in arrive. */
    protected static void waitFor(String what, BooleanSupplier done) {
        long end = System.nanoTime() + 20_000_000_000L;
        while (System.nanoTime() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("timed out waiting for " + what);
    }

    protected static void click(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next activity the app started, with its extras. */
    protected static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    protected static int rows(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /**
     * Taps a view as a finger does: down and up at its centre, through its window. The double-tap
     * timeout then passes, so that taps in a row are separate taps, not one double tap.
     */
    protected static void tap(View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getDoubleTapTimeout()));
    }

    /** Lets a second pass and draws a frame, so scroll animations (a pager's page change) end. */
    protected static void settle(View root) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The view of data row i of a list (after its header), scrolled into sight. */
    protected static View row(RecyclerView list, int i) {
        int p = i + ((BaseQuickAdapter<?, ?>) list.getAdapter()).getHeaderLayoutCount();
        list.scrollToPosition(p);
        shadowOf(Looper.getMainLooper()).idle();
        return list.getLayoutManager().findViewByPosition(p);
    }

    /** Every text shown under a view, in layout order. */
    protected static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        collect(v, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
    }
}
