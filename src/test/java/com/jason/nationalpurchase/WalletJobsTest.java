/*
 * Drives the wallet screens as user A. Each test logs in through the shared test state, reaches a
 * screen by taps from the Mine tab or by starting it directly, types amounts, and checks both the
 * texts shown and the State.User fields the jobs changed. Screens opened by a tap are started by
 * next from the intent the app built, so a child screen sits above the one that opened it, and
 * that one is checked again after the child finishes. Some tests change the state directly between
 * steps to model changes made elsewhere.
 */
package com.jason.nationalpurchase;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.jason.nationalpurchase.ui.mine.activity.*;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.media.UMWeb;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import server.State;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Wallet, invitation, message and coupon jobs (issue 11), tapped through from the Mine tab. */
public class WalletJobsTest extends ShopTestCase {
    /**
     * Phone number of the user every test logs in as; state.users is keyed by phone, as the
     * friends added in laterPagesOfHistoriesShowEachRowOnce show.
     */
    static final String A = "13800000001";
    /**
     * Set only by fromMine, so it stays null in tests that start screens directly; the coupon test
     * reads it to see where the main pager went.
     */
    Activity main;

    /** Launches the app, opens the Mine tab and taps the entry with this id. */
    <T extends Activity> T fromMine(int id, Class<T> cls) throws Exception {
        main = launch();
        // Child 4, the fifth tab button, is taken as the Mine tab, so every fromMine test depends
        // on this tab order.
        click(((RadioGroup) main.findViewById(R.id.rg_tab)).getChildAt(4));
        click(main.findViewById(id));
        return next(cls);
    }

    /** Starts the screen the app last asked for, with the intent it built. */
    static <T extends Activity> T next(Class<T> cls) {
        // Intents are taken in the order the app started them; those for other classes are
        // consumed and dropped, and the first match is started with its own extras. A null from
        // started() ends the search.
        for (Intent i = started(); i != null; i = started())
            if (i.getComponent().getClassName().equals(cls.getName())) return start(cls, i);
        throw new AssertionError(cls.getSimpleName() + " not started");
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    static void waitText(Activity a, int id, String s) {
        waitFor(s, () -> text(a, id).equals(s));
    }

    static void toast(String s) {
        // Only the latest toast is compared, so an earlier toast with the same text already passes
        // this check; see ShadowToast.reset in amountsAboveWhatTheAccountHoldsAreRefused.
        waitFor("toast " + s, () -> s.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void myCommissionShowsBalanceFriendsTotalAndRules() throws Exception {
        State.User u = login(A);
        // A positive starting commission keeps the shown-amount check from passing on a default
        // zero.
        assertTrue(u.invite > 0);
        MyCommissionActivity c = fromMine(R.id.rb_invite_fee, MyCommissionActivity.class);
        waitText(c, R.id.tv_money, "" + u.invite);
        assertEquals("2", text(c, R.id.text_people));
        assertEquals("" + u.allInvite, text(c, R.id.text_all_money));
        click(c.findViewById(R.id.layout_return_rule));
        WebActivity w = next(WebActivity.class);
        assertEquals("返佣规则", text(w, R.id.txTitle));
        assertEquals(state.page("/Wap/Single/article/id/749"), shadowOf((WebView) w.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void commissionIsWithdrawnToAlipayAndMovedToBalance() throws Exception {
        State.User u = login(A);
        // Both are read before any job, so the later checks are relative: withdrawing 5 and then
        // moving 3 leaves inv - 8 commission and bal + 3 balance, e.g. 50 becomes 42.
        int inv = u.invite, bal = u.balance;
        MyCommissionActivity c = fromMine(R.id.rb_invite_fee, MyCommissionActivity.class);
        waitText(c, R.id.tv_money, "" + inv);
        click(c.findViewById(R.id.button_withdrawals));
        WithdrawMoneyActivity w = next(WithdrawMoneyActivity.class);
        waitText(w, R.id.txTotalMoney, "佣金余额 " + inv + "元");
        assertEquals("您的账号为：" + u.alipay, text(w, R.id.txAlipayName));
        click(w.findViewById(R.id.layAlipayInfo));
        AliPayActivity a = next(AliPayActivity.class);
        waitText(a, R.id.editAlipay, u.alipay);
        // The new account must appear on the withdraw screen and in the withdrawal log, which
        // shows that the withdrawal used the edited account.
        type(a, R.id.editAlipay, "new@example.com");
        click(a.findViewById(R.id.button_submit));
        waitFor("account saved", a::isFinishing);
        waitText(w, R.id.txAlipayName, "您的账号为：new@example.com");
        type(w, R.id.edit_Money, "5");
        click(w.findViewById(R.id.btn_OK));
        waitFor("withdrawal", w::isFinishing);
        toast("提现操作成功");
        assertEquals(inv - 5, u.invite);
        // Index 0 of a log list is its newest entry, and every later log check reads it that way.
        assertEquals(Arrays.asList("-5", "佣金提现到支付宝 new@example.com"), Arrays.asList(u.inviteLog.get(0).money, u.inviteLog.get(0).info));
        waitText(c, R.id.tv_money, "" + (inv - 5));

        click(c.findViewById(R.id.button_into));
        InviteToMoneyActivity t = next(InviteToMoneyActivity.class);
        waitText(t, R.id.txTotalMoney, "佣金余额 " + (inv - 5) + "元");
        type(t, R.id.edit_Money, "3");
        click(t.findViewById(R.id.btn_submit));
        waitFor("move to balance", t::isFinishing);
        assertEquals(inv - 8, u.invite);
        assertEquals(bal + 3, u.balance);
        // fate is the balance log: this +3 pairs with the -3 in the commission log.
        assertEquals("+3", u.fate.get(0).money);
        assertEquals("-3", u.inviteLog.get(0).money);
        waitText(c, R.id.tv_money, "" + (inv - 8));
    }

    @Test
    public void commissionRecordsAndInvitedFriends() throws Exception {
        State.User u = login(A);
        InvitationActivity inv = fromMine(R.id.rb_invite, InvitationActivity.class);
        click(inv.findViewById(R.id.tv_my_invitation));
        RecyclerView friends = next(InvitationRecordActivity.class).findViewById(R.id.recyclerview);
        waitFor("invited friends", () -> rows(friends) == 3);
        assertTrue(texts(friends).containsAll(Arrays.asList("成功邀请2位好友", "测试用户B", "139****0002", "幸运星", "137****0003")));

        click(inv.findViewById(R.id.tv_my_commission));
        click(next(MyCommissionActivity.class).findViewById(R.id.layout_commission_record));
        RecyclerView records = next(CommissionRecordActivity.class).findViewById(R.id.recyclerview);
        // The record list must show every commission log entry; the newest entry's amount, text
        // and formatted time are spot-checked.
        waitFor("commission records", () -> rows(records) == u.inviteLog.size());
        State.Log l = u.inviteLog.get(0);
        assertTrue(texts(records).containsAll(Arrays.asList(l.money, l.info, State.fmt(l.time))));
    }

    @Test
    public void invitationSharesTheUsersInvitePage() throws Exception {
        State.User u = login(A);
        InvitationActivity inv = fromMine(R.id.rb_invite, InvitationActivity.class);
        // lastShared is static, so it is cleared first; otherwise a payload from an earlier test
        // could pass the wait.
        ShareAction.lastShared = null;
        waitFor("share payload", () -> {
            // The tap sits inside the condition, so it is repeated on each check until a share
            // payload appears.
            click(inv.findViewById(R.id.button_invitation));
            return ShareAction.lastShared != null;
        });
        UMWeb web = ShareAction.lastShared;
        assertEquals(state.page("/Wap/Single/invite/uid/" + u.uid), web.url);
        assertEquals(state.site().get("inviteTitle").getAsString(), web.title);
        assertEquals(state.site().get("inviteDesc").getAsString(), web.description);
        assertEquals(state.img("invite"), web.thumb.url);
        toast("分享成功了");
    }

    /** Waits for the tips dialog with this message and taps its button. */
    static void confirm(String msg) {
        waitFor(msg, () -> {
            // Only the latest dialog is looked at, and it must be a showing AlertDialog whose
            // message view holds exactly msg.
            Dialog d = ShadowDialog.getLatestDialog();
            return d instanceof AlertDialog && d.isShowing() && msg.equals(((TextView) d.findViewById(android.R.id.message)).getText().toString());
        });
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
    }

    @Test
    public void gameBeansAreWithdrawnExchangedAndRecorded() throws Exception {
        State.User u = login(A);
        int bal = u.balance;
        GameGiftActivity g = fromMine(R.id.rb_game_gift, GameGiftActivity.class);
        // 120 is the fixture's registration gift of game beans, listed as +120 in the records
        // below.
        waitText(g, R.id.text_balance, "120");
        click(g.findViewById(R.id.layout_recharge));
        RechargeGameActivity r = next(RechargeGameActivity.class);
        waitText(r, R.id.txGameBean, "120");
        // With rb_change2 chosen and an account typed, button_logout withdraws the beans to that
        // game account; the second run leaves the choice alone and gets an exchange into balance
        // instead.
        click(r.findViewById(R.id.rb_change2));
        type(r, R.id.editAccount, "game01");
        click(r.findViewById(R.id.button_logout));
        confirm("恭喜你，充值成功！");
        assertTrue(r.isFinishing());
        assertEquals(0, u.play);
        assertEquals("提现到游戏账号 game01", u.playLog.get(0).info);
        waitText(g, R.id.text_balance, "0");

        // The state is changed directly, so the recharge screen opened next must read 40 afresh
        // rather than reuse 0.
        u.play = 40; // won in the game meanwhile
        click(g.findViewById(R.id.layout_recharge));
        RechargeGameActivity r2 = next(RechargeGameActivity.class);
        waitText(r2, R.id.txGameBean, "40");
        click(r2.findViewById(R.id.button_logout));
        confirm("恭喜你，兑换成功！");
        assertEquals(0, u.play);
        assertEquals(bal + 40, u.balance);
        assertEquals("-40", u.playLog.get(0).money);
        waitText(g, R.id.text_balance, "0");

        click(g.findViewById(R.id.layout_record));
        RecyclerView records = next(GameRecordActivity.class).findViewById(R.id.recyclerview);
        waitFor("game records", () -> rows(records) == 3);
        assertTrue(texts(records).containsAll(Arrays.asList("兑换为余额豆", "提现到游戏账号 game01", "注册赠送游戏豆", "-40", "-120", "+120")));
    }

    @Test
    public void messagesAndOneMessage() throws Exception {
        State.User u = login(A);
        MessageActivity m = fromMine(R.id.img_msg, MessageActivity.class);
        RecyclerView list = m.findViewById(R.id.recyclerview);
        // A page holds at most 10 rows, so fewer messages show one row each.
        waitFor("messages", () -> rows(list) == Math.min(10, u.msgs.size()));
        State.Log l = u.msgs.get(0);
        assertTrue(texts(list).containsAll(Arrays.asList(l.info, State.fmt(l.time))));
        click(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.layoutLook));
        MessageDetailsActivity d = next(MessageDetailsActivity.class);
        assertEquals(l.info, text(d, R.id.tv_content));
        assertEquals(State.fmt(l.time), text(d, R.id.tv_time));
    }

    @Test
    public void couponsActiveExpiredUsedAndUse() throws Exception {
        login(A);
        CouponsActivity c = fromMine(R.id.rb_package, CouponsActivity.class);
        // The two list ids differ only in case: recyclerview holds expired coupons and
        // recyclerView holds active ones.
        RecyclerView expired = c.findViewById(R.id.recyclerview);
        waitFor("coupons", () -> rows(expired) == 2);
        RecyclerView active = c.findViewById(R.id.recyclerView);
        waitFor("active coupons", () -> rows(active) == 2);
        assertTrue(texts(active).containsAll(Arrays.asList("5元红包", "消 费 满 10 元 可 立 即 使 用", "20元红包", "消 费 满 100 元 可 立 即 使 用")));
        assertTrue(texts(expired).containsAll(Arrays.asList("3元红包", "已失效")));

        click(c.findViewById(R.id.txFunc));
        RecyclerView used = next(CouponsUsedActivity.class).findViewById(R.id.recyclerview);
        waitFor("used coupons", () -> rows(used) == 1);
        assertTrue(texts(used).containsAll(Arrays.asList("2元红包", "已使用")));

        // Tapping an active coupon's content must close the coupon screen and switch the main
        // pager to page 1, read through main as set by fromMine.
        click(active.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_content));
        assertTrue(c.isFinishing());
        assertEquals(1, ((ViewPager) main.findViewById(R.id.viewPager)).getCurrentItem());
    }

    @Test
    public void amountsAboveWhatTheAccountHoldsAreRefused() {
        State.User u = login(A);
        int inv = u.invite, bal = u.balance, logs = u.inviteLog.size();
        // Screens here are started directly, and each refusal must leave its screen open.
        WithdrawMoneyActivity w = start(WithdrawMoneyActivity.class);
        waitText(w, R.id.txTotalMoney, "佣金余额 " + inv + "元");
        // One more than the commission held, the smallest amount that must be refused.
        type(w, R.id.edit_Money, "" + (inv + 1));
        click(w.findViewById(R.id.btn_OK));
        toast("佣金余额不足");
        // Cleared because the next refusal shows the same text and toast only compares the latest
        // toast.
        ShadowToast.reset();
        InviteToMoneyActivity t = start(InviteToMoneyActivity.class);
        waitText(t, R.id.txTotalMoney, "佣金余额 " + inv + "元");
        type(t, R.id.edit_Money, "" + (inv + 1));
        click(t.findViewById(R.id.btn_submit));
        toast("佣金余额不足");
        RechargeGameActivity r = start(RechargeGameActivity.class);
        waitText(r, R.id.txGameBean, "120");
        // The refusal must therefore come from the amount the state holds, not from the 120 the
        // screen read.
        u.play = 100; // spent elsewhere after the screen showed 120
        click(r.findViewById(R.id.button_logout));
        toast("游戏豆不足");
        assertFalse(w.isFinishing() || t.isFinishing() || r.isFinishing());
        assertEquals(Arrays.asList(inv, bal, logs, 100), Arrays.asList(u.invite, u.balance, u.inviteLog.size(), u.play));
    }

    /** Scrolls the screen's list to its end until n rows show, then checks no row came twice. */
    static void allPages(Activity a, int n, String last) {
        RecyclerView list = a.findViewById(R.id.recyclerview);
        waitFor(n + " rows", () -> {
            // Scrolling to the last row on each check binds that row, which is when
            // BaseQuickAdapter asks for more, so pages keep loading until n rows are there.
            if (rows(list) > 0) list.scrollToPosition(rows(list) - 1);
            return rows(list) >= n;
        });
        waitFor(last, () -> texts(list).contains(last));
        // The wait stops at n or more rows; the exact count then catches a page loaded twice,
        // which would add rows past n.
        assertEquals(n, rows(list));
    }

    @Test
    public void laterPagesOfHistoriesShowEachRowOnce() {
        State.User u = login(A);
        for (List<State.Log> l : Arrays.asList(u.fate, u.playLog, u.inviteLog, u.msgs))
            while (l.size() < 15) state.log(l, "+1", "记录" + l.size(), l.get(l.size() - 1).time - 1000);
        // 13 friends invited by u, with uids 20000 to 20012 and phones 15000001000 to 15000001012,
        // bring the invited count from 2 to 15.
        for (int i = 0; i < 13; i++) {
            State.User f = new State.User();
            f.uid = 20000 + i;
            f.phone = "1500000" + (1000 + i);
            f.nick = "好友" + i;
            f.inviter = u;
            state.users.put(f.phone, f);
        }
        // These 14 used coupons plus the one used coupon the fixture shows make the 15 rows
        // expected below.
        for (int i = 0; i < 14; i++) state.coupon(u, 1, 2, State.now()).used = State.now();
        allPages(start(BalanceRecordActivity.class), u.fate.size(), u.fate.get(u.fate.size() - 1).info);
        allPages(start(GameRecordActivity.class), u.playLog.size(), u.playLog.get(u.playLog.size() - 1).info);
        // 16 rows are the 15 invited friends plus one extra row, as with the three rows for two
        // friends earlier; 好友12 is the last friend added.
        allPages(start(InvitationRecordActivity.class), 16, "好友12");
        allPages(start(CommissionRecordActivity.class), u.inviteLog.size(), u.inviteLog.get(u.inviteLog.size() - 1).info);
        allPages(start(MessageActivity.class), u.msgs.size(), u.msgs.get(u.msgs.size() - 1).info);
        allPages(start(CouponsUsedActivity.class), 15, "2元红包");
    }

    @Test
    public void balanceRowsReplaceTheEmptyPlaceholderOnRefresh() {
        State.User u = login(A);
        // The balance log is emptied so the screen first loads with no rows and shows its
        // placeholder.
        u.fate.clear();
        BalanceRecordActivity b = start(BalanceRecordActivity.class);
        View empty = b.findViewById(R.id.layout_no_content);
        waitFor("the empty placeholder", empty::isShown);
        state.log(u.fate, "+10", "充值", State.now());
        ((in.srain.cube.views.ptr.PtrFrameLayout) b.findViewById(R.id.ptrFrameLayout)).autoRefresh(true, 0);
        RecyclerView list = b.findViewById(R.id.recyclerview);
        waitFor("the new row", () -> rows(list) == 1);
        assertFalse(empty.isShown());
    }
}
