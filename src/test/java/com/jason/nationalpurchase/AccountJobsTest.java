/*
 * Robolectric tests that drive the account screens end to end and check both the UI and the shared
 * server-side state object. They cover logging in from the Mine tab, registration, password reset,
 * changes to nickname, password, phone and Alipay account, clearing the cache and logging out.
 * They also check rules about codes, tokens and listener cleanup. Small helpers find text, type
 * into fields, tap views and follow each started intent into the next activity. Steps that wait on
 * the network are polled with waitFor instead of being asserted straight after a tap.
 */
package com.jason.nationalpurchase;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jason.nationalpurchase.ui.main.fragment.MineFragment;
import com.jason.nationalpurchase.ui.mine.activity.*;
import com.jason.nationalpurchase.utils.Storge;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import server.State;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Account jobs (issue 10): login, register, forgotten password, settings, nickname, password, phone, Alipay, Mine tab. */
public class AccountJobsTest extends ShopTestCase {
    /** The Mine tab's entries and the screens they open for a logged-in user. */
    static final int[] ENTRIES = {R.id.img_msg, R.id.layout_info, R.id.tv_address, R.id.layout_head, R.id.tv_username,
            R.id.tv_recharge, R.id.tv_exchange, R.id.rb_order_record, R.id.rb_get_goods, R.id.rb_my_goods, R.id.rb_package,
            R.id.rb_invite, R.id.rb_invite_fee, R.id.rb_game_gift, R.id.rb_my_sunburn, R.id.rb_help, R.id.tv_agent, R.id.img_setting};
    /**
     * This array runs parallel to ENTRIES: SCREENS[i] is the activity that entry i must open for a
     * logged-in user, so both arrays must keep the same length and order.
     */
    static final Class<?>[] SCREENS = {MessageActivity.class, MessageActivity.class, AddressActivity.class, SettingActivity.class,
            NicknameActivity.class, RechargeCenterActivity.class, RechargeGameActivity.class, OrderRecordActivity.class,
            Award_Bask_GiftRecordActivity.class, Award_Bask_GiftRecordActivity.class, CouponsActivity.class, InvitationActivity.class,
            MyCommissionActivity.class, GameGiftActivity.class, Award_Bask_GiftRecordActivity.class, HelpCenterActivity.class,
            WebActivity.class, SettingActivity.class};

    /**
     * Set by openMineTab and read by later assertions; for example, settings checks the Mine tab's
     * name after logout.
     */
    Activity main;
    View mine;

    /** Launches the app and taps its Mine tab; returns the tab's view. */
    View openMineTab() throws Exception {
        main = launch();
        // The fifth child of the tab group is the Mine tab.
        click(((ViewGroup) main.findViewById(R.id.rg_tab)).getChildAt(4));
        // The view is located by fragment type, because several fragments are attached; mine stays
        // null if no MineFragment is found.
        for (Fragment f : ((AppCompatActivity) main).getSupportFragmentManager().getFragments())
            if (f instanceof MineFragment) mine = f.getView();
        return mine;
    }

    /** Logs the seed user in and opens Settings from the Mine tab's settings icon. */
    SettingActivity openSettings(String phone) throws Exception {
        State.User u = login(phone);
        openMineTab();
        // Waits until the tab shows the user's nickname, which proves the login was picked up,
        // before tapping the settings icon.
        waitFor("the Mine tab", () -> text(mine, R.id.tv_username).equals(u.nick));
        click(mine.findViewById(R.id.img_setting));
        SettingActivity s = next(SettingActivity.class);
        // The phone field fills only after loading, so the activity is returned once it matches
        // the user's phone.
        waitFor("settings", () -> text(s, R.id.text_phone).equals(u.phone));
        return s;
    }

    static Application app() { return RuntimeEnvironment.getApplication(); }

    static String text(View v, int id) { return ((TextView) v.findViewById(id)).getText().toString(); }

    static String text(Activity a, int id) { return text(a.getWindow().getDecorView(), id); }

    static void type(Activity a, int id, String s) { ((EditText) a.findViewById(id)).setText(s); }

    static void tap(Activity a, int id) { click(a.findViewById(id)); }

    static String toast() { return ShadowToast.getTextOfLatestToast(); }

    static void waitToast(String t) { waitFor("toast " + t, () -> t.equals(toast())); }

    static String token() { return Storge.getInstanced(app()).getToken(); }

    static String alias() { return app().getSharedPreferences("jpush", Context.MODE_PRIVATE).getString("alias", null); }

    static String startedName() { return started().getComponent().getClassName(); }

    /** Opens the screen the app just started, with the intent it used. */
    static <T extends Activity> T next(Class<T> cls) {
        // Fails if nothing was started or the wrong class was started, then builds the expected
        // activity from that same intent so its extras carry over.
        Intent i = started();
        assertNotNull("nothing started, expected " + cls.getSimpleName(), i);
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return start(cls, i);
    }

    /** Taps the get-code button; returns the code the stand-in kept for phone once the countdown runs. */
    String getCode(Activity a, String phone) {
        tap(a, R.id.btn_getcode);
        // Two conditions must both hold: the server holds a code for this phone, and the button
        // has switched to its countdown text.
        waitFor("the code to " + phone, () -> state.smsCodes.containsKey(phone) && text(a, R.id.btn_getcode).endsWith("S后获取"));
        return state.smsCodes.get(phone);
    }

    /** Whether v shows the stand-in's image (a solid 0x9FB4C7 PNG) rather than the app's own. */
    static boolean served(ImageView v) {
        // Drawables that are not bitmaps, such as placeholders, count as not served.
        if (!(v.getDrawable() instanceof BitmapDrawable)) return false;
        Bitmap b = ((BitmapDrawable) v.getDrawable()).getBitmap();
        // Only the centre pixel is compared, which is enough to tell a solid-colour image apart
        // from the app's own.
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2) == 0xFF9FB4C7;
    }

    @Test
    public void loginFromTheLoggedOutMineTab() throws Exception {
        openMineTab();
        assertEquals("拼拼联盟", text(mine, R.id.tv_username));
        assertEquals("0", text(mine, R.id.tv_balance_bean2));
        // Adds the two entries that have no screen in SCREENS, so that while logged out every
        // entry is checked to lead to the login screen.
        int[] all = Arrays.copyOf(ENTRIES, ENTRIES.length + 2);
        all[ENTRIES.length] = R.id.rb_service;
        all[ENTRIES.length + 1] = R.id.iv_bottom;
        for (int id : all) {
            click(mine.findViewById(id));
            assertEquals(LoginActivity.class.getName(), startedName());
        }
        List<String> schemes = new ArrayList<>();
        // Records each request's scheme; the last assertion requires that only https was used.
        network(chain -> { schemes.add(chain.request().url().scheme()); return chain.proceed(chain.request()); });
        click(mine.findViewById(R.id.tv_username));
        LoginActivity a = next(LoginActivity.class);
        // A ten-digit number fails the local check, so the toast appears at once without a
        // request.
        type(a, R.id.et_phone, "1390000000");
        type(a, R.id.et_pwd, "123456");
        tap(a, R.id.btn_login);
        assertTrue(ShadowToast.showedToast("请填写合法手机号"));
        type(a, R.id.et_phone, "13900000002");
        type(a, R.id.et_pwd, "654321");
        tap(a, R.id.btn_login);
        // A wrong password only produces a refusal toast, and no token is stored.
        waitFor("refused", () -> ShadowToast.showedToast("密码错误"));
        assertEquals("", token());
        type(a, R.id.et_pwd, "123456");
        tap(a, R.id.btn_login);
        waitFor("login", a::isFinishing);
        State.User u = state.users.get("13900000002");
        // The stored token must map to this user on the server, and the push alias must be "u"
        // followed by the uid.
        assertSame(u, state.tokens.get(token()));
        assertEquals("u" + u.uid, alias());
        waitFor("the Mine tab refreshed", () -> text(mine, R.id.tv_username).equals(u.nick));
        assertEquals("" + u.balance, text(mine, R.id.tv_balance_bean2));
        // A set is used so that any single non-https request makes the comparison fail.
        assertEquals(Collections.singleton("https"), new HashSet<>(schemes));
    }

    @Test
    public void register() {
        LoginActivity l = start(LoginActivity.class);
        tap(l, R.id.tv_register);
        RegisterActivity a = next(RegisterActivity.class);
        String phone = "13500000009";
        type(a, R.id.et_phone, phone);
        String code = getCode(a, phone);
        // Advances the main looper by 60 seconds so the countdown ends and the button resets.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("重新获取", text(a, R.id.btn_getcode));
        type(a, R.id.et_code, code);
        type(a, R.id.et_pwd, "abc123");
        // The agreement starts ticked, so this tap unticks it; submitting is then refused and no
        // user is created.
        tap(a, R.id.iv_agree);
        tap(a, R.id.btn);
        assertEquals("请勾选同意《拼拼联盟用户协议》", toast());
        assertFalse(state.users.containsKey(phone));
        tap(a, R.id.tv_xieyi);
        WebActivity w = next(WebActivity.class);
        assertEquals("注册协议", text(w, R.id.txTitle));
        // The agreement screen must load the page URL the server builds for that article path.
        assertEquals(state.page("/Wap/Single/article/id/750"), shadowOf((WebView) w.findViewById(R.id.webView)).getLastLoadedUrl());
        tap(a, R.id.iv_agree);
        tap(a, R.id.btn);
        waitFor("registered and logged in", a::isFinishing);
        // A successful registration also closes the login screen beneath it.
        assertTrue(l.isFinishing());
        State.User u = state.users.get(phone);
        assertEquals("abc123", u.password);
        assertSame(u, state.tokens.get(token()));
    }

    @Test
    public void forgotPassword() {
        LoginActivity l = start(LoginActivity.class);
        tap(l, R.id.tv_forget_pwd);
        ForGetPasswordActivity a = next(ForGetPasswordActivity.class);
        String phone = "13700000003";
        type(a, R.id.et_phone, phone);
        type(a, R.id.et_code, getCode(a, phone));
        type(a, R.id.et_pwd, "newpw1");
        tap(a, R.id.btn);
        waitFor("reset", a::isFinishing);
        assertEquals("密码重置成功", toast());
        // The login screen is still live, so the new password is tried on it directly.
        type(l, R.id.et_phone, phone);
        type(l, R.id.et_pwd, "newpw1");
        tap(l, R.id.btn_login);
        waitFor("login with the new password", l::isFinishing);
        assertSame(state.users.get(phone), state.tokens.get(token()));
    }

    @Test
    public void settings() throws Exception {
        // Seeds a push alias so the test can show that logout removes it.
        app().getSharedPreferences("jpush", Context.MODE_PRIVATE).edit().putString("alias", "u10004").commit();
        File f = new File(app().getCacheDir(), "img");
        // A 2 KB file makes the displayed cache size non-zero before clearing.
        try (FileOutputStream o = new FileOutputStream(f)) { o.write(new byte[2048]); }
        State.User u = state.users.get("13600000004");
        SettingActivity s = openSettings(u.phone);
        assertEquals("" + u.uid, text(s, R.id.text_userID));
        assertEquals(u.nick, text(s, R.id.text_name));
        String size = text(s, R.id.text_cache);
        assertNotEquals("0 B", size);
        tap(s, R.id.layout_cache);
        // Confirms the clear-cache dialog through its positive button.
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE));
        assertFalse(f.exists());
        // The displayed size must be refreshed after clearing, not left at the old value.
        assertNotEquals(size, text(s, R.id.text_cache));
        tap(s, R.id.button_logout);
        assertTrue(s.isFinishing());
        // Logout must clear the token and alias and return the Mine tab to its logged-out name.
        assertEquals("", token());
        assertNull(alias());
        assertEquals("拼拼联盟", text(mine, R.id.tv_username));
    }

    @Test
    public void nickname() throws Exception {
        SettingActivity s = openSettings("13600000004");
        tap(s, R.id.layout_name);
        NicknameActivity a = next(NicknameActivity.class);
        assertEquals("小王", text(a, R.id.edit_name));
        type(a, R.id.edit_name, "老王");
        tap(a, R.id.txFunc);
        waitFor("nickname set", a::isFinishing);
        assertEquals("老王", state.users.get("13600000004").nick);
        // Both settings and the Mine tab must pick up the new nickname without being reopened.
        waitFor("settings and the Mine tab refreshed", () -> text(s, R.id.text_name).equals("老王") && text(mine, R.id.tv_username).equals("老王"));
    }

    @Test
    public void changePassword() throws Exception {
        SettingActivity s = openSettings("13600000004");
        // The token is saved so the test can check that the server dropped it after the password
        // change.
        String old = token();
        tap(s, R.id.layout_password);
        ChangePasswordActivity a = next(ChangePasswordActivity.class);
        assertEquals("13600000004", text(a, R.id.tv_mobile));
        type(a, R.id.et_code, getCode(a, "13600000004"));
        tap(a, R.id.btn);
        // A correct code on the first screen leads to a second screen, where the new password is
        // entered twice.
        ChangePasswordActivity2 b = next(ChangePasswordActivity2.class);
        type(b, R.id.et_pwd, "pw7777");
        type(b, R.id.et_repwd, "pw7777");
        tap(b, R.id.btn);
        waitFor("password changed", b::isFinishing);
        assertTrue(a.isFinishing());
        State.User u = state.users.get("13600000004");
        assertEquals("pw7777", u.password);
        assertSame(u, state.tokens.get(token()));
        // Changing the password issues a new token and invalidates the old one.
        assertNull(state.tokens.get(old));
    }

    @Test
    public void changePhone() throws Exception {
        SettingActivity s = openSettings("13600000004");
        State.User u = state.users.get("13600000004");
        tap(s, R.id.layout_phone);
        // Changing the phone first verifies the current number on the same code-check screen used
        // for the password.
        ChangePasswordActivity a = next(ChangePasswordActivity.class);
        type(a, R.id.et_code, getCode(a, "13600000004"));
        tap(a, R.id.btn);
        // The old-number check goes over the network, so the test waits until the next activity
        // has actually been started.
        waitFor("the old phone checked", () -> shadowOf(app()).peekNextStartedActivity() != null);
        ChangePhoneActivity b = next(ChangePhoneActivity.class);
        type(b, R.id.et_mobile, "13611112222");
        type(b, R.id.et_code, getCode(b, "13611112222"));
        tap(b, R.id.btn);
        waitFor("phone changed", b::isFinishing);
        assertTrue(a.isFinishing());
        // The same user object is now keyed by the new phone.
        assertSame(u, state.users.get("13611112222"));
        assertSame(u, state.tokens.get(token()));
        waitFor("settings refreshed", () -> text(s, R.id.text_phone).equals("13611112222"));
    }

    @Test
    public void alipayAccount() throws Exception {
        SettingActivity s = openSettings("13800000001");
        tap(s, R.id.layout_alipay);
        AliPayActivity a = next(AliPayActivity.class);
        // The fields fill only after the account loads, so this waits for the stored value.
        waitFor("the account shown", () -> text(a, R.id.editAlipay).equals("test_a@example.com"));
        assertEquals("张三", text(a, R.id.editTrueName));
        type(a, R.id.editTrueName, "张小三");
        type(a, R.id.editAlipay, "13800000001");
        tap(a, R.id.button_submit);
        waitFor("account set", a::isFinishing);
        State.User u = state.users.get("13800000001");
        assertEquals("张小三", u.trueName);
        assertEquals("13800000001", u.alipay);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void mineTabLoggedIn() throws Exception {
        State.User u = login("13800000001");
        openMineTab();
        waitFor("the account", () -> text(mine, R.id.tv_username).equals(u.nick));
        assertEquals("" + u.balance, text(mine, R.id.tv_balance_bean2));
        assertEquals("" + u.play, text(mine, R.id.tv_game_bean2));
        assertEquals(View.VISIBLE, mine.findViewById(R.id.tv_agent).getVisibility());
        ImageView bottom = mine.findViewById(R.id.iv_bottom), avatar = mine.findViewById(R.id.iv_head_envoy);
        waitFor("the avatar and the bottom ad", () -> served(avatar) && served(bottom));
        // The red-packet dialog pops up on its own for this user when the tab opens.
        Dialog packet = ShadowDialog.getLatestDialog();
        assertTrue(packet.isShowing());
        int coupons = state.coupons.size();
        click(packet.findViewById(R.id.iv_img));
        waitFor("the red packet taken", () -> !packet.isShowing());
        assertEquals(CouponsActivity.class.getName(), startedName());
        // Taking the packet flags the user on the server and adds two coupons.
        assertTrue(u.hongbao);
        assertEquals(coupons + 2, state.coupons.size());
        // Every entry must start its matching SCREENS activity, and the agent entry must also
        // carry the server page as its link extra.
        for (int i = 0; i < ENTRIES.length; i++) {
            click(mine.findViewById(ENTRIES[i]));
            Intent in = started();
            assertEquals(SCREENS[i].getName(), in.getComponent().getClassName());
            if (ENTRIES[i] == R.id.tv_agent) assertEquals(state.page("/Wap/Single/article/id/752"), in.getStringExtra("link"));
        }
        click(mine.findViewById(R.id.rb_service));
        // Without the required chat app installed, the service entry only shows a toast.
        assertEquals("请先安装腾讯QQ", toast());
        click(bottom);
        // Tapping the bottom ad switches the main pager to page 1 instead of starting a screen.
        assertEquals(1, ((ViewPager) main.findViewById(R.id.viewPager)).getCurrentItem());
    }

    /* Rules */

    @Test
    public void wrongOrUsedCodeIsRefused() {
        State.User u = state.users.get("13700000003");
        ForGetPasswordActivity a = start(ForGetPasswordActivity.class);
        type(a, R.id.et_phone, u.phone);
        String code = getCode(a, u.phone);
        // Picks a six-digit code that is sure to differ from the real one.
        type(a, R.id.et_code, code.equals("000000") ? "000001" : "000000");
        type(a, R.id.et_pwd, "newpw1");
        tap(a, R.id.btn);
        waitToast("验证码错误");
        // The loading dialog must be closed after the refusal.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // A refused attempt leaves the password unchanged.
        assertEquals("123456", u.password);
        type(a, R.id.et_code, code);
        tap(a, R.id.btn);
        waitFor("reset", a::isFinishing);
        ForGetPasswordActivity b = start(ForGetPasswordActivity.class);
        type(b, R.id.et_phone, u.phone);
        // Reusing an already-consumed code on a fresh screen must also be refused.
        type(b, R.id.et_code, code);
        type(b, R.id.et_pwd, "newpw2");
        tap(b, R.id.btn);
        waitToast("验证码错误");
        assertEquals("newpw1", u.password);
    }

    @Test
    public void requestWithoutTokenIsRefused() {
        // Logged out, as the home tab's message icon opens it.
        start(MessageActivity.class);
        waitToast("请先登录");
    }

    @Test
    public void aClosedSettingsScreenStopsListening() {
        // Settings is built directly and walked through its whole lifecycle; once destroyed, it
        // must no longer be registered on the default EventBus.
        login("13600000004");
        org.robolectric.android.controller.ActivityController<SettingActivity> c =
                org.robolectric.Robolectric.buildActivity(SettingActivity.class, new Intent()).setup();
        waitFor("settings", () -> text(c.get(), R.id.text_phone).equals("13600000004"));
        c.get().onBackPressed();
        assertTrue(c.get().isFinishing());
        c.pause().stop().destroy();
        assertFalse(org.greenrobot.eventbus.EventBus.getDefault().isRegistered(c.get()));
    }
}
