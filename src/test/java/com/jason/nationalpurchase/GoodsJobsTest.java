/*
 * UI tests for browsing goods: the home tab, the all-goods categories, search, goods detail,
 * participants and codes, the trend chart, past rounds, announcements and shared orders, followed
 * by the rules these screens rely on. Expected values are worked out from the server's `state`
 * through held, announced and announceOrder, and are then compared with the adapters' data or the
 * shown texts after waitFor. Some tests change the static State.drawDelayMillis, so
 * restoreDrawDelay puts back the value saved when the class loaded, after every test. The last
 * group installs a network interceptor that delays or fails chosen requests and checks that
 * screens which are left, recreated or reloaded still show the right data.
 */
package com.jason.nationalpurchase;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.gongwen.marqueen.MarqueeView;
import com.jason.nationalpurchase.model.AnnounceModel;
import com.jason.nationalpurchase.model.MainModel;
import com.jason.nationalpurchase.model.OrderList;
import com.jason.nationalpurchase.model.ShopCarModel;
import com.jason.nationalpurchase.ui.main.activity.FindActivity;
import com.jason.nationalpurchase.ui.main.activity.FindResultActivity;
import com.jason.nationalpurchase.ui.main.activity.MainActivity;
import com.jason.nationalpurchase.ui.main.activity.ShareListActivity;
import com.jason.nationalpurchase.ui.main.activity.ShareListDeatilActivity;
import com.jason.nationalpurchase.ui.main.fragment.AnnounceFragment;
import com.jason.nationalpurchase.ui.main.fragment.MainFragment;
import com.jason.nationalpurchase.ui.main.fragment.WholeFragment;
import com.jason.nationalpurchase.ui.mine.activity.LotteryActivity;
import com.jason.nationalpurchase.ui.mine.activity.MessageActivity;
import com.jason.nationalpurchase.ui.mine.activity.RechargeCenterActivity;
import com.jason.nationalpurchase.ui.mine.activity.WebActivity;
import com.jason.nationalpurchase.ui.shopcar.activity.AnnounceBeforeActivity;
import com.jason.nationalpurchase.ui.shopcar.activity.GoodDetailActivity;
import com.jason.nationalpurchase.ui.shopcar.activity.GoodJoinRecordActivity;
import com.jason.nationalpurchase.ui.shopcar.activity.JoinRecordActivity;
import com.jason.nationalpurchase.ui.shopcar.activity.LotteryTrendActivity;
import com.jason.nationalpurchase.ui.shopcar.activity.OrderSubmitActivity;
import com.jason.nationalpurchase.ui.shopcar.activity.ShopCarActivity;
import com.jason.nationalpurchase.ui.shopcar.activity.UserIndexActivity;
import com.jason.nationalpurchase.ui.shopcar.fragment.UserAwardRecordFragment;
import com.jason.nationalpurchase.ui.shopcar.fragment.UserBaskRecordFragment;
import com.jason.nationalpurchase.ui.shopcar.fragment.UserBuyRecordFragment;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.LockSupport;

import cn.bingoogolapple.bgabanner.BGABanner;
import in.srain.cube.views.ptr.PtrFrameLayout;
import okhttp3.FormBody;
import okhttp3.Request;
import server.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The goods jobs of issue 8, each from where the app opens it, then the rules they rest on. */
public class GoodsJobsTest extends ShopTestCase {
    /**
     * Read once when the class loads, before any test changes it.
     */
    static final long DRAW_DELAY = State.drawDelayMillis;

    @After
    public void restoreDrawDelay() {
        // Runs after each test so a changed draw delay doesn't carry into the next test.
        State.drawDelayMillis = DRAW_DELAY;
    }

    /**
     * Returns the first attached fragment of type cls, or null; a null result shows up as a
     * NullPointerException where the caller uses it.
     */
    static <T extends Fragment> T tab(Activity main, Class<T> cls) {
        for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments())
            if (cls.isInstance(f)) return cls.cast(f);
        return null;
    }

    static List<String> titles(RecyclerView list) {
        List<String> l = new ArrayList<>();
        // Works only for adapters whose items are MainModel.MainGoods.ListBean; any other list
        // throws ClassCastException here.
        for (Object o : ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData())
            l.add(((MainModel.MainGoods.ListBean) o).getTitle());
        return l;
    }

    /** Titles of the goods held (of category cid, or all for -1), in the given order. */
    List<String> held(Comparator<State.Goods> order, int cid) {
        List<State.Goods> l = new ArrayList<>();
        for (State.Goods g : state.goods) if (cid < 0 || g.cid == cid) l.add(g);
        // List.sort is stable, so goods that tie keep their order in state.goods; a null order
        // keeps that order as it is.
        if (order != null) l.sort(order);
        List<String> t = new ArrayList<>();
        for (State.Goods g : l) t.add(g.title);
        return t;
    }

    /** Announced rounds, latest draw first. */
    List<State.Round> announced() {
        List<State.Round> l = new ArrayList<>();
        for (State.Round r : state.rounds.values()) if (r.announced()) l.add(r);
        // Sorting on the negated draw time puts the latest draw first.
        l.sort(Comparator.comparingLong(r -> -r.drawAt));
        return l;
    }

    static RecyclerView list(ViewPager pager, int id) {
        // Takes the current page's fragment from the adapter and needs its view, so getItem has to
        // return the fragment already on screen for this lookup to work.
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView().findViewById(id);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    GoodDetailActivity detail(State.Round r) {
        GoodDetailActivity d = start(GoodDetailActivity.class, new Intent().putExtra("id", "" + r.id));
        // The loading overlay goes away once the detail reply has been applied.
        waitFor("goods detail", () -> d.findViewById(R.id.layout_loading).getVisibility() == View.GONE);
        return d;
    }

    /**
     * Starts the screen's pull-to-refresh at once, which reloads its data from the server.
     */
    static void refresh(View screen) {
        ((PtrFrameLayout) screen.findViewById(R.id.ptrFrameLayout)).autoRefresh(true, 0);
    }

    /** Waits until the stand-in's clock passes t, then lets the device's clock follow. */
    static void passTime(long t) {
        // The server's clock is real time, so this waits until it is past t, the moment the draw
        // is due.
        waitFor("the stand-in's clock", () -> State.now() > t);
        // The main looper's clock doesn't move by itself under Robolectric; idling it by the draw
        // delay lets the screen's countdown reach its end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(State.drawDelayMillis));
    }

    @Test
    public void homeTab() throws Exception {
        Activity main = launch();
        View home = tab(main, MainFragment.class).getView();
        RecyclerView grid = home.findViewById(R.id.recyclerView);
        BGABanner banner = home.findViewById(R.id.banner);
        MarqueeView marquee = home.findViewById(R.id.marqueeView);
        // The banner expects three items, and the marquee gets a child for each drawn round.
        waitFor("banner, marquee and goods", () -> rows(grid) > 1 && banner.getItemCount() == 3 && marquee.getChildCount() > 0);
        Map<State.Goods, Integer> joins = new HashMap<>(); // 人气最旺, the tab shown selected: most shares first
        // Adds up the shares of every record per goods, which gives the order of the selected tab.
        for (State.Rec c : state.records.values()) joins.merge(c.round.goods, c.n, Integer::sum);
        // Page 1 shows the 10 most-joined goods.
        assertEquals(held(Comparator.comparingInt(g -> -joins.getOrDefault(g, 0)), -1).subList(0, 10), titles(grid));
        State.Round win = announced().get(0);
        assertEquals(announced().size(), marquee.getChildCount());
        assertEquals(Arrays.asList(win.winRec.user.nick, "[第" + win.qishu + "期]" + win.goods.title), texts(marquee.getChildAt(0)));
        tap(marquee.getChildAt(0));
        assertEquals("" + win.id, started().getStringExtra("id"));

        // Tab 2 orders by price, meaning total shares, highest first.
        click(((ViewGroup) home.findViewById(R.id.tabLayout)).getChildAt(2));
        List<String> byPrice = held(Comparator.comparingInt(g -> -g.shares), -1);
        waitFor("price order", () -> titles(grid).equals(byPrice.subList(0, 10)));
        // Binding row 9, the last of page 1, makes the adapter load the next page.
        row(grid, 9);
        waitFor("page 2", () -> rows(grid) == 13);
        assertEquals(byPrice, titles(grid));

        State.Goods top = state.goods.get(0);
        // Buying 10 shares changes the top goods' progress, which only a refresh brings onto the
        // screen.
        state.buy(state.users.get("13900000002"), top.cur, 10, State.now());
        refresh(home);
        waitFor("refreshed progress", () -> texts(row(grid, 0)).contains(top.cur.width() + "%"));
        tap(row(grid, 0));
        Intent detail = started();
        assertEquals(GoodDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("" + top.cur.id, detail.getStringExtra("id"));

        // Index -1 is the list's header, which holds the first three entry points; search and
        // messages sit on the tab's own view.
        View header = row(grid, -1);
        int[] ids = {R.id.tv_recharge, R.id.tv_announce, R.id.tv_share, R.id.iv_find, R.id.iv_message};
        Class<?>[] opens = {RechargeCenterActivity.class, LotteryActivity.class, ShareListActivity.class, FindActivity.class, MessageActivity.class};
        for (int i = 0; i < ids.length; i++) {
            click((i < 3 ? header : home).findViewById(ids[i]));
            assertEquals(opens[i].getName(), started().getComponent().getClassName());
        }
        click(header.findViewById(R.id.tv_more));
        // "More" switches the main pager to page 1, the all-goods tab.
        assertEquals(1, ((ViewPager) main.findViewById(R.id.viewPager)).getCurrentItem());
    }

    @Test
    public void allGoodsTab() throws Exception {
        Activity main = launch();
        View whole = tab(main, WholeFragment.class).getView();
        ViewPager pager = whole.findViewById(R.id.viewPager);
        // The pager's adapter is set only after the categories reply, so the pages don't exist
        // before then.
        waitFor("categories", () -> pager.getAdapter() != null);
        RecyclerView all = list(pager, R.id.recyclerView);
        waitFor("all goods", () -> rows(all) == 10);
        List<?> first = ((BaseQuickAdapter<?, ?>) all.getAdapter()).getData();
        // showing the tab loads the categories again, and they reload the goods lists
        click(((ViewGroup) main.findViewById(R.id.rg_tab)).getChildAt(1));
        // Comparing the data list by identity shows a new load has replaced the first one, not
        // just that rows are present.
        waitFor("reloaded goods", () -> ((BaseQuickAdapter<?, ?>) all.getAdapter()).getData() != first && rows(all) == 10);
        List<String> cates = new ArrayList<>();
        state.data.getAsJsonArray("cates").forEach(c -> cates.add(c.getAsJsonObject().get("name").getAsString()));
        // The tab layout's first child is the strip holding one view per category.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) whole.findViewById(R.id.tablayout)).getChildAt(0);
        assertEquals(cates, texts(tabs));
        row(all, 9);
        // After page 2 the first category holds every goods in stored order.
        waitFor("page 2", () -> rows(all) == 12);
        assertEquals(held(null, -1), titles(all));

        click(tabs.getChildAt(4));
        // settle lets the pager's page change finish before the page's list is looked up.
        settle(main.getWindow().getDecorView());
        RecyclerView cards = list(pager, R.id.recyclerView);
        // Tab 4 shows the goods of category 4.
        waitFor("cards", () -> titles(cards).equals(held(null, 4)));
        State.Goods g = state.goods.get(9);
        state.buy(state.users.get("13900000002"), g.cur, 3, State.now());
        // The list's parent is the page's pull-to-refresh layout, which refresh looks up by id.
        refresh((View) cards.getParent());
        waitFor("refreshed", () -> texts(row(cards, 0)).contains(g.cur.width() + "%"));
        tap(row(cards, 0));
        assertEquals("" + g.cur.id, started().getStringExtra("id"));
    }

    @Test
    public void search() throws Exception {
        Activity main = launch();
        click(tab(main, MainFragment.class).getView().findViewById(R.id.iv_find));
        FindActivity find = start(FindActivity.class, started());
        RecyclerView list = find.findViewById(R.id.recyclerView);
        EditText box = find.findViewById(R.id.et_find);
        box.setText("卡");
        List<String> cards = new ArrayList<>();
        for (String t : held(null, -1)) if (t.contains("卡")) cards.add(t);
        // Results follow the text as it is typed; the expected list is every goods whose title
        // contains the text, in stored order.
        waitFor("live results", () -> titles(list).equals(cards));
        box.setText("");
        // Clearing the box clears the results rather than listing every goods.
        waitFor("cleared", () -> rows(list) == 0);
        box.setText("耳机");
        // Enter, as a down and up key pair, opens the result screen for the typed text.
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        Intent i = started();
        assertEquals(FindResultActivity.class.getName(), i.getComponent().getClassName());
        RecyclerView found = start(FindResultActivity.class, i).findViewById(R.id.recyclerView);
        State.Goods g = state.goods.get(6);
        // This search matches goods 6 alone.
        waitFor("results", () -> titles(found).equals(Collections.singletonList(g.title)));
        tap(row(found, 0));
        assertEquals("" + g.cur.id, started().getStringExtra("id"));
    }

    @Test
    public void goodsDetail() throws Exception {
        State.User me = login("13900000002");
        State.Goods g = state.goods.get(0);
        State.Round r = g.cur;
        GoodDetailActivity d = detail(r);
        assertEquals("[第 " + r.qishu + " 期]" + g.title, text(d, R.id.txGoodsName));
        assertEquals("" + r.remain(), text(d, R.id.txBottomRemainNumber));
        assertEquals(r.width(), ((ProgressBar) d.findViewById(R.id.progressBar)).getProgress());
        RecyclerView joined = d.findViewById(R.id.recyclerView);
        // The detail's list has one row per record on the round, newest first, so row 0 is the
        // last record.
        assertEquals(r.recs.size(), rows(joined));
        assertTrue(texts(row(joined, 0)).contains(r.recs.get(r.recs.size() - 1).user.nick));

        click(d.findViewById(R.id.btnBuy));
        Dialog sheet = ShadowDialog.getLatestDialog();
        EditText num = sheet.findViewById(R.id.et_num);
        click(sheet.findViewById(R.id.rb_buy50));
        // The 50 choice shows what remains, so the field never holds more than the round has left.
        assertEquals("" + r.remain(), num.getText().toString());
        click(sheet.findViewById(R.id.iv_add));
        // Adding at that cap leaves the count unchanged.
        assertEquals("" + r.remain(), num.getText().toString());
        click(sheet.findViewById(R.id.iv_sub));
        assertEquals("" + (r.remain() - 1), num.getText().toString());
        click(sheet.findViewById(R.id.rb_buy5));
        click(sheet.findViewById(R.id.iv_add));
        click(sheet.findViewById(R.id.rb_buy5));
        // Picking 5 again after adding one resets the field to 5.
        assertEquals("5", num.getText().toString());
        click(sheet.findViewById(R.id.iv_add));
        click(sheet.findViewById(R.id.btnBuy));
        waitFor("added to the cart", () -> !sheet.isShowing());
        // 5 + 1 = 6 shares go into the cart under the goods' sid.
        assertEquals(Integer.valueOf(6), me.cart.get(g.sid));
        assertEquals("加入购物车成功", ShadowToast.getTextOfLatestToast());

        state.buy(state.users.get("13600000004"), r, 7, State.now());
        refresh(d.getWindow().getDecorView());
        waitFor("refreshed", () -> text(d, R.id.txBottomRemainNumber).equals("" + r.remain()));
        int[] ids = {R.id.tv_rule, R.id.layIntroDetails, R.id.tv_shopcar, R.id.layout_recharge};
        // The first two links open WebActivity with a title extra; the other two open screens
        // named by class.
        String[] opens = {"计算规则", "图文详情", ShopCarActivity.class.getName(), RechargeCenterActivity.class.getName()};
        for (int i = 0; i < ids.length; i++) {
            click(d.findViewById(ids[i]));
            Intent in = started();
            assertEquals(opens[i], i < 2 ? in.getStringExtra("title") : in.getComponent().getClassName());
            // Both web pages load addresses under the server's /Wap/ path.
            if (i < 2) assertTrue(shadowOf((WebView) start(WebActivity.class, in).findViewById(R.id.webView)).getLastLoadedUrl().startsWith(state.base + "/Wap/"));
        }
    }

    @Test
    public void participantsCodesAndUserPage() throws Exception {
        State.Round r = state.goods.get(0).cur;
        click(detail(r).findViewById(R.id.tv_more));
        RecyclerView list = start(GoodJoinRecordActivity.class, started()).findViewById(R.id.recyclerView);
        waitFor("participants", () -> rows(list) == r.recs.size());
        // The participant list runs newest first, so its last row is the round's oldest record.
        State.Rec c = r.recs.get(0);
        tap(row(list, r.recs.size() - 1).findViewById(R.id.txTime));
        JoinRecordActivity codes = start(JoinRecordActivity.class, started());
        RecyclerView grid = codes.findViewById(R.id.recyclerView);
        waitFor("codes", () -> rows(grid) == c.n);
        assertEquals(c.user.nick, text(codes, R.id.txUserName));
        // A record's codes are consecutive, from first to first + n - 1.
        for (int i = 0; i < c.n; i++) assertEquals("" + (c.first + i), texts(row(grid, i)).get(0));

        click(row(list, r.recs.size() - 1).findViewById(R.id.txUserName));
        UserIndexActivity page = start(UserIndexActivity.class, started());
        assertEquals(c.user.nick, text(page, R.id.txUserName));
        ViewPager pager = page.findViewById(R.id.viewPager);
        int buys = 0, wins = 0, shares = 0;
        // Counts per tab for this user: purchase records, rounds they won, and shared orders of
        // type "fabu".
        for (State.Rec x : state.records.values()) if (x.user == c.user) buys++;
        for (State.Round x : announced()) if (x.winRec.user == c.user) wins++;
        for (State.Share x : state.shares.values()) if (x.user == c.user && x.type.equals("fabu")) shares++;
        int[] want = {buys, wins, shares}, tabs = {R.id.tv_buy, R.id.tv_award, R.id.tv_bask};
        for (int i = 0; i < 3; i++) {
            click(page.findViewById(tabs[i]));
            settle(page.getWindow().getDecorView());
            RecyclerView l = list(pager, R.id.recyclerview);
            int n = want[i];
            // Each tab's page loads its own list after it is selected.
            waitFor("user page tab " + i, () -> rows(l) == n);
        }
        // The third tab, shared orders, is still current, so its first row opens that post.
        tap(row(list(pager, R.id.recyclerview), 0));
        ShareListDeatilActivity post = start(ShareListDeatilActivity.class, started());
        waitFor("shared order", () -> text(post, R.id.txUserName).equals(c.user.nick));

        start(UserIndexActivity.class, new Intent().putExtra("user_id", "0"));
        // An unknown user id makes the server reply with an error, which the page shows as a
        // toast.
        waitFor("the stand-in's refusal", () -> "用户不存在".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void trendAndPastRounds() throws Exception {
        State.Goods g = state.goods.get(9);
        GoodDetailActivity d = detail(g.cur);
        List<State.Round> past = new ArrayList<>();
        for (State.Round x : announced()) if (x.goods == g) past.add(x);
        click(d.findViewById(R.id.layLotteryTrend));
        LineChart chart = start(LotteryTrendActivity.class, started()).findViewById(R.id.chart);
        // The y axis tops out at the goods' share count.
        waitFor("trend", () -> chart.getAxisLeft().axisMaximum == g.shares);
        // Reflection reads the chart's data field directly.
        Field f = LineChart.class.getDeclaredField("data");
        f.setAccessible(true);
        List<Entry> points = ((LineData) f.get(chart)).sets.get(0).values;
        assertEquals(past.size(), points.size());
        for (int i = 0; i < past.size(); i++) {
            // Points run oldest first, whereas past is latest first.
            State.Round x = past.get(past.size() - 1 - i);
            // A point's y value is the winning code's position among the round's codes, counted
            // from 1: CODE0 gives 1.
            assertEquals(x.code - State.CODE0 + 1, (int) points.get(i).getY());
            // The x label of a point is the round's qishu.
            assertEquals("" + x.qishu, chart.getXAxis().valueFormatter.getFormattedValue(i, chart.getXAxis()));
        }

        click(d.findViewById(R.id.layAnnounce));
        RecyclerView list = start(AnnounceBeforeActivity.class, started()).findViewById(R.id.recyclerView);
        waitFor("past rounds", () -> rows(list) == past.size());
        // Row 0 is the latest drawn round, with its winner and code.
        assertTrue(texts(row(list, 0)).containsAll(Arrays.asList(past.get(0).winRec.user.nick, "" + past.get(0).code)));
        tap(row(list, 0));
        assertEquals("" + past.get(0).id, started().getStringExtra("id"));
    }

    @Test
    public void announcementsTab() throws Exception {
        // A 5-second draw delay leaves time to see the round counting down before it is drawn.
        State.drawDelayMillis = 5000;
        State.Round due = state.goods.get(10).cur;
        // Buying every share of goods 10's first round sells it out, which starts its draw delay.
        state.buy(state.users.get("13900000002"), due, due.shares, State.now());
        Activity main = launch();
        click(((ViewGroup) main.findViewById(R.id.rg_tab)).getChildAt(2));
        RecyclerView list = tab(main, AnnounceFragment.class).getView().findViewById(R.id.recyclerView);
        // n counts the drawn rounds plus two; row 0 shows the sold-out round and row 2 the latest
        // draw.
        int n = announced().size() + 2;
        waitFor("announcements", () -> rows(list) == n);
        assertTrue(texts(row(list, 0)).contains("[第1期]" + due.goods.title));
        State.Round win = announced().get(0);
        assertTrue(texts(row(list, 2)).containsAll(Arrays.asList(win.winRec.user.nick, "" + win.code)));
        // Scrolls back to the top so the rows near the start are bound when the list changes.
        row(list, 0);
        passTime(due.drawAt);
        // Once drawn, the round is expected at row 1 along with its winner.
        waitFor("the drawn round", () -> due.announced() && texts(row(list, 1)).contains(due.winRec.user.nick));
        tap(row(list, 1));
        assertEquals("" + due.id, started().getStringExtra("id"));
    }

    @Test
    public void sharedOrders() throws Exception {
        Activity main = launch();
        RecyclerView grid = tab(main, MainFragment.class).getView().findViewById(R.id.recyclerView);
        waitFor("home", () -> rows(grid) > 1);
        click(row(grid, -1).findViewById(R.id.tv_share));
        RecyclerView list = start(ShareListActivity.class, started()).findViewById(R.id.recyclerview);
        List<State.Share> held = new ArrayList<>();
        for (State.Share x : state.shares.values()) if (x.type.equals("fabu")) held.add(x);
        // Shared orders of type "fabu" run newest first.
        held.sort(Comparator.comparingLong(x -> -x.time));
        waitFor("shared orders", () -> rows(list) == held.size());
        assertTrue(texts(row(list, 0)).contains(held.get(0).content));
        tap(row(list, 0));
        ShareListDeatilActivity post = start(ShareListDeatilActivity.class, started());
        RecyclerView pics = post.findViewById(R.id.recyclerView);
        // The post screen shows one picture row per image of the shared order.
        waitFor("post", () -> rows(pics) == held.get(0).imgs.size());
        assertEquals(Arrays.asList(held.get(0).user.nick, held.get(0).content), Arrays.asList(text(post, R.id.txUserName), text(post, R.id.txContent)));
    }

    /* Rules */

    /** Joins with n shares from the detail's sheet (n < 0: all that remain) and pays on the order screen. */
    void join(GoodDetailActivity d, int n) {
        click(d.findViewById(R.id.btnJoin));
        Dialog sheet = ShadowDialog.getLatestDialog();
        // rb_buy_all fills in every remaining share instead of a typed count.
        if (n < 0) click(sheet.findViewById(R.id.rb_buy_all));
        else ((EditText) sheet.findViewById(R.id.et_num)).setText("" + n);
        click(sheet.findViewById(R.id.btnJoin));
        OrderSubmitActivity order = start(OrderSubmitActivity.class, started());
        click(order.findViewById(R.id.btn_pay));
        // The order screen finishes once the payment reply succeeds.
        waitFor("paid", order::isFinishing);
    }

    @Test
    public void sharesBoughtGetCodesAndASoldOutRoundIsDrawnAndReplaced() throws Exception {
        State.drawDelayMillis = 5000;
        login("13900000002");
        State.Goods g = state.goods.get(10);
        State.Round r = g.cur;
        // Another user takes codes CODE0 to CODE0+3 first.
        state.buy(state.users.get("13600000004"), r, 4, State.now());
        GoodDetailActivity d = detail(r);
        join(d, 3);
        // The round has 10 shares: 4 + 3 taken leaves 3.
        waitFor("3 shares left", () -> text(d, R.id.txBottomRemainNumber).equals("3"));
        // Row 0 is the newest record, the user's own 3 shares.
        click(row(d.findViewById(R.id.recyclerView), 0).findViewById(R.id.layout_item));
        RecyclerView codes = start(JoinRecordActivity.class, started()).findViewById(R.id.recyclerView);
        waitFor("my codes", () -> rows(codes) == 3);
        // The user's codes continue right after the other user's: CODE0+4 to CODE0+6.
        for (int i = 0; i < 3; i++) assertEquals("" + (State.CODE0 + 4 + i), texts(row(codes, i)).get(0));

        // Buying the last 3 sells the round out.
        join(d, -1);
        waitFor("the draw's countdown", () -> text(d, R.id.txRemainflag).equals("开奖倒计时"));
        assertEquals(View.VISIBLE, d.findViewById(R.id.countdownView).getVisibility());
        // A sold-out round is replaced at once by round 2, which has all its shares free.
        assertTrue(g.cur != r && g.cur.qishu == 2 && g.cur.remain() == g.shares);
        passTime(r.drawAt);
        waitFor("the winner", () -> text(d, R.id.txLuckNum).equals("幸运号码：" + r.code));
        State.Rec holder = null;
        // The winner is the record whose range [first, first + n) holds the drawn code.
        for (State.Rec c : r.recs) if (r.code >= c.first && r.code < c.first + c.n) holder = c;
        assertEquals(holder.user.nick, text(d, R.id.txUserName));
        assertEquals("本次参与：" + r.count(holder.user) + "人次", text(d, R.id.txJoinNum));
        // btnJoin1 leads from the drawn round to the goods' next round.
        click(d.findViewById(R.id.btnJoin1));
        GoodDetailActivity next = start(GoodDetailActivity.class, started());
        waitFor("the next round", () -> text(next, R.id.txGoodsName).equals("[第 2 期]" + g.title));
        assertEquals("" + g.shares, text(next, R.id.txBottomRemainNumber));
    }

    @Test
    public void pagedListsEndOnTheirLastPage() throws Exception {
        State.Round r = state.goods.get(0).cur;
        State.User u = state.users.get("13600000004");
        // Nine single-share buys with distinct times make ten or more records, so there is more
        // than one page.
        for (int i = 0; i < 9; i++) state.buy(u, r, 1, State.now() + i);
        List<String> joined = new ArrayList<>(), bought = new ArrayList<>();
        // Adding each id at the front gives the newest-first order that the list shows.
        for (State.Rec c : r.recs) joined.add(0, "" + c.id);
        for (State.Rec c : state.records.values()) if (c.user == u) bought.add(0, "" + c.id);

        RecyclerView list = start(GoodJoinRecordActivity.class, new Intent().putExtra("good_id", "" + r.id)).findViewById(R.id.recyclerView);
        waitFor("first page", () -> rows(list) == 10);
        // Binding the last row of page 1 loads the rest.
        row(list, 9);
        waitFor("last page", () -> rows(list) == joined.size());
        List<String> shown = new ArrayList<>();
        for (Object o : ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData()) shown.add(((ShopCarModel.GoodsDetails.ListBean) o).odid);
        assertEquals(joined, shown);

        UserIndexActivity page = start(UserIndexActivity.class, new Intent().putExtra("user_id", "" + u.uid));
        RecyclerView buys = list((ViewPager) page.findViewById(R.id.viewPager), R.id.recyclerview);
        waitFor("first page", () -> rows(buys) == 10);
        row(buys, 9);
        waitFor("last page", () -> rows(buys) == bought.size());
        shown.clear();
        for (Object o : ((BaseQuickAdapter<?, ?>) buys.getAdapter()).getData()) shown.add(((OrderList.ListBean) o).odid);
        assertEquals(bought, shown);
    }

    @Test
    public void aUserPageTheSystemRecreatesKeepsTheUsersRecords() {
        for (State.User u : state.users.values()) {
            int buys = 0, wins = 0, shares = 0;
            for (State.Rec x : state.records.values()) if (x.user == u) buys++;
            for (State.Round x : announced()) if (x.winRec.user == u) wins++;
            for (State.Share x : state.shares.values()) if (x.user == u && x.type.equals("fabu")) shares++;
            // The product is zero when any count is zero, so only a user with at least one of each
            // is used.
            if (buys * wins * shares == 0) continue;
            ActivityController<UserIndexActivity> c = Robolectric.buildActivity(UserIndexActivity.class,
                    new Intent().putExtra("user_id", "" + u.uid)).setup();
            // Recreation rebuilds the activity the way the system does, so the tabs must still get
            // the user id.
            c.recreate();
            UserIndexActivity page = c.get();
            int[] want = {buys, wins, shares}, tabs = {R.id.tv_buy, R.id.tv_award, R.id.tv_bask};
            List<Class<? extends Fragment>> kinds = Arrays.asList(UserBuyRecordFragment.class, UserAwardRecordFragment.class, UserBaskRecordFragment.class);
            for (int i = 0; i < 3; i++) {
                click(page.findViewById(tabs[i]));
                settle(page.getWindow().getDecorView());
                RecyclerView l = tab(page, kinds.get(i)).getView().findViewById(R.id.recyclerview);
                int n = want[i];
                waitFor("recreated user page tab " + i, () -> rows(l) == n);
            }
            // One such user is enough.
            return;
        }
        // Reached only when no user in the data has all three.
        throw new AssertionError("no user with buys, prizes and shared orders");
    }

    /* Screens that go or come back while replies are on their way */

    /** The value of a form field of a request, or null. */
    static String param(Request r, String name) {
        // Requests are assumed to be form posts; another body type makes the cast throw.
        FormBody b = (FormBody) r.body();
        for (int i = 0; i < b.size(); i++) if (b.name(i).equals(name)) return b.value(i);
        return null;
    }

    @Test
    public void leavingTheAppWhileItsTabsLoad() throws Exception {
        login("13900000002");
        AtomicBoolean gone = new AtomicBoolean();
        // Every request waits until the screen has been destroyed.
        network(chain -> {
            while (!gone.get()) LockSupport.parkNanos(1_000_000); // a slow network: replies come after the user left
            return chain.proceed(chain.request());
        });
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        // The main screen is torn down while all its tab requests are still held.
        c.pause().stop().destroy();
        gone.set(true);
        // Passes when the late replies are all delivered with no failure.
        waitFor("the replies, after the tabs are gone", GoodsJobsTest::repliesDone);
    }

    @Test
    public void aRecreatedCategoryPageKeepsItsCategory() throws Exception {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        for (int k = 0; k < 2; k++) {
            Activity main = c.get();
            click(((ViewGroup) main.findViewById(R.id.rg_tab)).getChildAt(1));
            WholeFragment whole = tab(main, WholeFragment.class);
            waitFor("categories", () -> ((ViewPager) whole.getView().findViewById(R.id.viewPager)).getAdapter() != null);
            click(((ViewGroup) ((ViewGroup) whole.getView().findViewById(R.id.tablayout)).getChildAt(0)).getChildAt(4));
            settle(main.getWindow().getDecorView());
            // the pager's page 4, by the name its adapter gives it
            Fragment cards = whole.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":4");
            waitFor("cards", () -> titles(cards.getView().findViewById(R.id.recyclerView)).equals(held(null, 4)));
            // Waits for the replies to finish before recreating, so the next loop doesn't see
            // leftover ones.
            waitFor("replies", GoodsJobsTest::repliesDone);
            if (k == 0) c.recreate(); // the phone turned
        }
    }

    @Test
    public void aLateReplyForEarlierSearchTextIsNotShown() throws Exception {
        network(chain -> {
            // Only the request for the earlier text is held back, for one second.
            if ("卡".equals(param(chain.request(), "key"))) LockSupport.parkNanos(1_000_000_000L); // a slow reply
            return chain.proceed(chain.request());
        });
        FindActivity find = start(FindActivity.class);
        RecyclerView list = find.findViewById(R.id.recyclerView);
        EditText box = find.findViewById(R.id.et_find);
        box.setText("卡");
        // The second text is set at once, so its reply arrives before the earlier one.
        box.setText("耳机");
        waitFor("both replies", GoodsJobsTest::repliesDone);
        // The list keeps the result for the latest text even though the earlier reply comes last.
        assertEquals(Collections.singletonList(state.goods.get(6).title), titles(list));
    }

    @Test
    public void announcementsShowEachRoundOnce() throws Exception {
        // With no draw delay, the rounds sold out below are drawn at once.
        State.drawDelayMillis = 0;
        State.User u = state.users.get("13900000002");
        // Selling out goods 7 to 9, with times spread by a millisecond each, makes three more
        // drawn rounds with distinct draw times.
        for (int i = 7; i < 10; i++) state.buy(u, state.goods.get(i).cur, state.goods.get(i).cur.remain(), State.now() - 1000 + i);
        AtomicBoolean failed = new AtomicBoolean();
        network(chain -> {
            // Only the first request for page 2 of the announcements fails; every later one goes
            // through.
            if (chain.request().url().encodedPath().endsWith("getAllNounce") && "2".equals(param(chain.request(), "page")) && !failed.getAndSet(true)) {
                throw new IOException("the network went down");
            }
            return chain.proceed(chain.request());
        });
        Activity main = launch();
        ViewGroup bar = main.findViewById(R.id.rg_tab);
        click(bar.getChildAt(2));
        RecyclerView list = tab(main, AnnounceFragment.class).getView().findViewById(R.id.recyclerView);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        waitFor("page 1", () -> rows(list) == 10 && repliesDone());
        row(list, 9);
        // After the failure the adapter has stopped loading, so it can be asked again.
        waitFor("page 2 failed", () -> failed.get() && !adapter.isLoading());
        for (int i : new int[]{0, 5, 9}) row(list, i); // up the list and down again
        waitFor("page 2", () -> rows(list) > 10 && repliesDone());
        // After the retry, the list must equal the expected order exactly, with no round twice or
        // missing.
        assertEquals(announceOrder(), gids(list));
        // back to the tab, and a countdown that ends: each loads the list again from its start
        State.drawDelayMillis = 10_000;
        State.Round due = state.goods.get(10).cur;
        // Selling out goods 10 adds a round counting down for 10 seconds.
        state.buy(u, due, due.remain(), State.now());
        // Switching away to tab 0 and back to tab 2 makes the announcements load again.
        click(bar.getChildAt(0));
        click(bar.getChildAt(2));
        waitFor("reloaded", GoodsJobsTest::repliesDone);
        // The list may hold only its loaded pages, so it is compared with that many leading ids;
        // min keeps subList within the expected list.
        assertEquals(announceOrder().subList(0, Math.min(rows(list), announceOrder().size())), gids(list));
        for (int i : new int[]{0, 5, 9}) row(list, i);
        waitFor("page 2", () -> rows(list) > 10 && repliesDone());
        row(list, 0);
        // Passing the draw time ends the countdown, which reloads the list once more.
        passTime(due.drawAt);
        waitFor("the drawn round", () -> due.announced() && repliesDone()
                && gids(list).equals(announceOrder().subList(0, Math.min(rows(list), announceOrder().size()))));
    }

    /** Ids of the rounds the announcements list shows, in its order: those counting down, then those drawn. */
    List<String> announceOrder() {
        List<State.Round> l = new ArrayList<>();
        // Rounds that are neither open nor announced are those sold out and waiting to be drawn;
        // they come first, soonest draw first.
        for (State.Round r : state.rounds.values()) if (!r.open() && !r.announced()) l.add(r);
        l.sort(Comparator.comparingLong(r -> r.drawAt));
        l.addAll(announced());
        List<String> ids = new ArrayList<>();
        for (State.Round r : l) ids.add("" + r.id);
        return ids;
    }

    static List<String> gids(RecyclerView list) {
        List<String> l = new ArrayList<>();
        // Works only for adapters holding AnnounceModel.AnnounceList.ListBean items, so only for
        // the announcements list.
        for (Object o : ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData()) l.add(((AnnounceModel.AnnounceList.ListBean) o).getGid());
        return l;
    }
}
