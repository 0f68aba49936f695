/*
 * UI tests for the cart, order, payment, recharge and purchase-record screens, driven through
 * Robolectric against the in-process server whose data the test reads and changes through `state`.
 * A test usually logs a user in and seeds `u.cart` (goods sid to quantity) or buys shares
 * directly. It then clicks views and uses waitFor until the asynchronous replies reach the screen,
 * and finally asserts both the shown texts and the server-side results: balance, cart, round
 * counts and records. The helpers at the end find fragment views, read texts, enter quantities
 * through the number dialog and decode the "bean" list that screens pass on. joinNow stores the
 * goods detail it opens in the field `detail`, which couponLowersTheTotal reads later, so joinNow
 * has to run first.
 */
package com.jason.nationalpurchase;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jason.nationalpurchase.model.ShopCarModel.ShopCarList.ListBean;
import com.jason.nationalpurchase.ui.main.fragment.MainFragment;
import com.jason.nationalpurchase.ui.main.fragment.MineFragment;
import com.jason.nationalpurchase.ui.main.fragment.ShopCarFragment;
import com.jason.nationalpurchase.ui.mine.activity.BalanceRecordActivity;
import com.jason.nationalpurchase.ui.mine.activity.OrderRecordActivity;
import com.jason.nationalpurchase.ui.mine.activity.RechargeCenterActivity;
import com.jason.nationalpurchase.ui.mine.fragment.OrderRecordAnnounceFragment;
import com.jason.nationalpurchase.ui.mine.fragment.OrderRecordIngFragment;
import com.jason.nationalpurchase.ui.shopcar.activity.GoodDetailActivity;
import com.jason.nationalpurchase.ui.shopcar.activity.JoinRecordActivity;
import com.jason.nationalpurchase.ui.shopcar.activity.OrderSubmitActivity;
import com.jason.nationalpurchase.ui.shopcar.activity.ShopCarActivity;
import com.jason.nationalpurchase.ui.shopcar.activity.SubmitOrderPacketActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import server.State;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Cart, order and payment jobs (issue 9), then their rules. */
public class CartJobsTest extends ShopTestCase {
    /**
     * Toast text the order screen shows when it refuses a payment the balance can't cover; tests
     * compare it with equals, so it must match the app's text exactly.
     */
    static final String LOW = "当前账户不足以完成支付";

    @Test
    public void cartTab() throws Exception {
        // The cart map is keyed by goods sid; seeding it directly means the cart screen loads
        // these two rows from the server.
        State.User u = login("13800000001");
        u.cart.put(7, 3);
        u.cart.put(9, 2);
        Activity main = launch();
        click(main.findViewById(R.id.tab_shopcar));
        View tab = view(main, ShopCarFragment.class);
        RecyclerView list = tab.findViewById(R.id.recyclerView);
        // Rows appear only after the cart reply arrives, so every read of the list waits on the
        // row count first.
        waitFor("cart rows", () -> rows(list) == 2);
        assertEquals(state.goods(7).title, ((TextView) row(list, 0).findViewById(R.id.cb_select)).getText().toString());
        assertEquals(state.goods(9).title, ((TextView) row(list, 1).findViewById(R.id.cb_select)).getText().toString());
        // Row 0 holds sid 7 and row 1 sid 9, the order they were put into the cart, as the title
        // asserts above show.
        click(row(list, 0).findViewById(R.id.iv_add));
        waitFor("+1", () -> num(list, 0).equals("4"));
        click(row(list, 1).findViewById(R.id.iv_sub));
        waitFor("-1", () -> num(list, 1).equals("1"));
        typeQuantity(list, 1, "12");
        waitFor("typed quantity", () -> num(list, 1).equals("12"));
        click(row(list, 0).findViewById(R.id.cb_buy_all));
        // Buy-all sets the quantity to what remains of goods 7's round, which is 48 here
        // (payForTheCart sees the same 48 on the detail screen).
        waitFor("all remaining", () -> num(list, 0).equals("48"));
        // Each quantity change reaches the server: 3+1=4 is replaced by 48 from buy-all, and 2-1=1
        // is replaced by the typed 12.
        assertEquals("{7=48, 9=12}", u.cart.toString());
        click(row(list, 0).findViewById(R.id.cb_select));
        click(row(list, 1).findViewById(R.id.cb_select));
        // Only checked rows count toward the total: 48 + 12 shares give 60, one yuan per share.
        assertEquals("60元", text(tab, R.id.tv_total));
        click(row(list, 0).findViewById(R.id.iv_delete));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("row deleted", () -> rows(list) == 1);
        assertEquals("12", num(list, 0));
        assertEquals("{9=12}", u.cart.toString());
        click(row(list, 0).findViewById(R.id.cb_select));
        click(tab.findViewById(R.id.btn_submit));
        // Submitting with one checked row hands the order screen type 1 (paying for the cart) and
        // the total count of 12.
        Intent i = started();
        assertEquals(OrderSubmitActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(1, i.getIntExtra("type", -1));
        assertEquals(12, i.getIntExtra("num", 0));
        // The bean's goodsid is the id of the goods' current round, not the sid used as the cart
        // key.
        assertEquals(Arrays.asList(state.goods(9).cur.id + "×12"), items(i));
    }

    @Test
    public void joinNowFromGoodsDetail() throws Exception {
        State.User u = login("13800000001");
        State.Round r = state.goods(2).cur;
        int before = u.balance;
        Activity main = launch();
        RecyclerView home = view(main, MainFragment.class).findViewById(R.id.recyclerView);
        // More than two rows means the header and at least two goods have arrived.
        waitFor("home goods", () -> rows(home) > 2);
        home.scrollToPosition(2);
        // Scrolling first makes sure the second goods row is bound before it is tapped; otherwise
        // the row lookup has no view holder to find.
        waitFor("second goods row", () -> home.findViewHolderForAdapterPosition(2) != null);
        tap(row(home, 1));
        GoodDetailActivity detail = start(GoodDetailActivity.class, started());
        // 50 remaining is the fresh round of goods 2 before anyone joins it.
        waitFor("goods detail", () -> text(detail, R.id.txBottomRemainNumber).equals("50"));
        click(detail.findViewById(R.id.btnJoin));
        Dialog sheet = ShadowDialog.getLatestDialog();
        click(sheet.findViewById(R.id.rb_buy5));
        click(sheet.findViewById(R.id.btnJoin));
        OrderSubmitActivity order = start(OrderSubmitActivity.class, started());
        // The order screen fills in the balance from its own reply; the "个" suffix is part of the
        // shown text.
        waitFor("balance", () -> text(order, R.id.tv_have).equals(before + "个"));
        assertEquals("5余额豆", text(order, R.id.tv_total));
        // 5 shares against the user's balance are affordable, so the not-enough warning stays
        // hidden.
        assertEquals(View.GONE, order.findViewById(R.id.tv_not_enough).getVisibility());
        assertEquals(Arrays.asList("[第 " + r.qishu + " 期]" + r.goods.title, "本期参与5人次"), texts(order.findViewById(R.id.recyclerView)));
        click(order.findViewById(R.id.btn_pay));
        waitFor("paid", order::isFinishing);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertEquals(before - 5, u.balance);
        // The newest record on the round is the one this payment just made.
        State.Rec rec = r.recs.get(r.recs.size() - 1);
        assertEquals(u, rec.user);
        assertEquals(5, rec.n);
        // Nobody had bought into this round before, so the user's 5 codes start at the first code,
        // CODE0.
        assertEquals(State.CODE0, rec.first);
        waitFor("detail refreshed", () -> text(detail, R.id.txBottomRemainNumber).equals("45"));
        // Both earlier screens reload after the payment: the detail shows 50-5=45 left, and the
        // home row's progress reads 5/50 = 10%.
        waitFor("home refreshed", () -> text(row(home, 1), R.id.txWidth).equals("10%"));
    }

    @Test
    public void payForTheCart() throws Exception {
        State.User u = login("13800000001");
        State.Round r = state.goods(7).cur;
        int before = u.balance;
        GoodDetailActivity detail = start(GoodDetailActivity.class, new Intent().putExtra("id", "" + r.id));
        waitFor("goods detail", () -> text(detail, R.id.txBottomRemainNumber).equals("48"));
        // btnBuy adds to the cart, whereas btnJoin goes straight to the order screen.
        click(detail.findViewById(R.id.btnBuy));
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((EditText) sheet.findViewById(R.id.et_num)).setText("20");
        click(sheet.findViewById(R.id.btnBuy));
        // The sheet closes only once the add-to-cart reply is back, so waiting on it orders the
        // steps that follow.
        waitFor("added to the cart", () -> !sheet.isShowing());
        click(detail.findViewById(R.id.tv_shopcar));
        ShopCarActivity cart = start(ShopCarActivity.class, started());
        RecyclerView list = cart.findViewById(R.id.recyclerView);
        waitFor("cart rows", () -> rows(list) == 1);
        assertEquals("20", num(list, 0));
        click(row(list, 0).findViewById(R.id.cb_select));
        click(cart.findViewById(R.id.btn_submit));
        OrderSubmitActivity order = start(OrderSubmitActivity.class, started());
        waitFor("balance", () -> text(order, R.id.tv_have).equals(before + "个"));
        click(order.findViewById(R.id.btn_pay));
        waitFor("paid", order::isFinishing);
        assertEquals(before - 20, u.balance);
        assertEquals(20, r.count(u));
        // Paying for cart rows also removes them from the server's cart.
        assertTrue(u.cart.isEmpty());
        waitFor("cart emptied", () -> rows(list) == 0);
        // The round of goods 7 had 48 left; 48 - 20 = 28.
        waitFor("detail refreshed", () -> text(detail, R.id.txBottomRemainNumber).equals("28"));
        // layout_no is the empty-cart view, shown once the last row is gone.
        assertEquals(View.VISIBLE, cart.findViewById(R.id.layout_no).getVisibility());
    }

    @Test
    public void tooLittleBalanceOpensRecharge() throws Exception {
        // This user's balance is below 30, so the payment below is refused.
        State.User u = login("13900000002");
        State.Round r = state.goods(7).cur;
        int before = u.balance, sold = r.sold;
        // Joining now 30 shares of goods 7's round, whose 48 remaining allow that many.
        OrderSubmitActivity order = joinNow(r, 30);
        waitFor("balance", () -> text(order, R.id.tv_have).equals(before + "个"));
        assertEquals(View.VISIBLE, order.findViewById(R.id.tv_not_enough).getVisibility());
        click(order.findViewById(R.id.btn_pay));
        waitFor("refusal", () -> LOW.equals(ShadowToast.getTextOfLatestToast()));
        Intent i = started();
        assertEquals(RechargeCenterActivity.class.getName(), i.getComponent().getClassName());
        // Type 0 marks a join-now order, as opposed to type 1 for the cart; the recharge screen
        // receives the same items so it can complete the purchase after paying.
        assertEquals(0, i.getIntExtra("type", -1));
        assertEquals("", i.getStringExtra("packet_id"));
        assertEquals(Arrays.asList(r.id + "×30"), items(i));
        assertFalse(order.isFinishing());
        // The refusal changes nothing on the server: the balance and the round's sold count stay
        // as they were.
        assertEquals(before, u.balance);
        assertEquals(sold, r.sold);
    }

    @Test
    public void rechargeCentre() throws Exception {
        State.User u = login("13900000002");
        State.Round r = state.goods(7).cur;
        int before = u.balance;
        ListBean b = new ListBean();
        b.setGoodsid("" + r.id);
        b.setNumber(30);
        // The extras are built by hand, the same ones the order screen sends after a refusal: one
        // bean for 30 shares of the round, no coupon and type 0.
        Intent in = new Intent().putExtra("bean", new ArrayList<>(Arrays.asList(b))).putExtra("packet_id", "").putExtra("type", 0);
        ActivityController<RechargeCenterActivity> c = Robolectric.buildActivity(RechargeCenterActivity.class, in).setup();
        RechargeCenterActivity rc = c.get();
        RecyclerView tiles = rc.findViewById(R.id.recyclerView);
        // Both the balance reply and the six amount tiles have to be in before the screen is read.
        waitFor("balance and amounts", () -> text(rc, R.id.txRemainBeans).equals("" + before) && rows(tiles) == 6);
        assertEquals(u.nick, text(rc, R.id.tv_name));
        assertEquals(Arrays.asList("10元", "10余额豆"), texts(row(tiles, 0)));
        ((EditText) rc.findViewById(R.id.et_price)).setText("30");
        click(rc.findViewById(R.id.btnRecharge));
        Dialog d = ShadowDialog.getLatestDialog();
        // Typing an amount and pressing recharge opens the payment-way dialog for that amount.
        assertEquals("￥30", text(d.getWindow().getDecorView(), R.id.tv_pay_acount));
        click(d.findViewById(R.id.btn_pay));
        // With no way chosen, pay opens the server's /Wap/AoPay/dopay page carrying the typed
        // amount as a query parameter, served from the host named by the nationalpurchase.server
        // property.
        Uri ao = started().getData();
        assertEquals(Uri.parse(System.getProperty("nationalpurchase.server")).getAuthority(), ao.getAuthority());
        assertEquals("/Wap/AoPay/dopay", ao.getPath());
        assertEquals("30", ao.getQueryParameter("money"));
        // Tile 2 is the 50 amount, and tapping it opens the dialog straight away.
        tap(row(tiles, 2));
        Dialog ways = ShadowDialog.getLatestDialog();
        assertEquals("￥50", text(ways.getWindow().getDecorView(), R.id.tv_pay_acount));
        click(ways.findViewById(R.id.layout_ali));
        click(ways.findViewById(R.id.btn_pay));
        // A one-element array lets the lambda keep the intent that waitFor saw.
        Intent[] web = {null};
        waitFor("the pay page", () -> (web[0] = started()) != null);
        // The Alipay choice first creates a recharge on the server; the test expects exactly that
        // one, so it takes the first value.
        State.Recharge pay = state.recharges.values().iterator().next();
        assertEquals(u, pay.user);
        assertEquals(50, pay.money);
        assertEquals(Intent.ACTION_VIEW, web[0].getAction());
        assertEquals(pay.sn, web[0].getData().getQueryParameter("order_sn"));
        // Coming back to the screen makes it check the recharge; it is still unpaid here, so only
        // a toast follows and the balance is untouched.
        c.pause().stop().restart().resume();
        waitFor("unpaid", () -> "订单未支付".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(before, u.balance);
        pay.paid = true; // the payment provider's part
        c.pause().stop().restart().resume();
        // Once paid, the screen credits 50, then pays the 30 shares it was given and finishes
        // itself.
        waitFor("pending purchase", rc::isFinishing);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        // 50 is credited and 30 is spent on the pending purchase, which leaves a net change of
        // +20.
        assertEquals(before + 50 - 30, u.balance);
        assertEquals(30, r.count(u));
        RechargeCenterActivity again = start(RechargeCenterActivity.class);
        waitFor("new balance", () -> text(again, R.id.txRemainBeans).equals("" + u.balance));
        click(again.findViewById(R.id.txFunc));
        RecyclerView logs = start(BalanceRecordActivity.class, started()).findViewById(R.id.recyclerview);
        // The balance-record list shows one row per entry of the user's log u.fate.
        waitFor("balance records", () -> rows(logs) == u.fate.size());
        for (int i = 0; i < 2; i++) {
            State.Log l = u.fate.get(i);
            assertEquals(Arrays.asList(l.info, State.fmt(l.time), l.money), texts(row(logs, i)));
        }
        List<String> last = Arrays.asList(u.fate.get(0).money, u.fate.get(1).money);
        // The credit and the charge may come in either order, so both are sorted before they are
        // compared; "+" sorts before "-".
        Collections.sort(last);
        assertEquals(Arrays.asList("+50", "-30"), last);
    }

    @Test
    public void purchaseRecords() throws Exception {
        State.User u = login("13800000001");
        List<State.Rec> ing = new ArrayList<>(), done = new ArrayList<>();
        // add(0, …) reverses the iteration order of state.records, and each record goes into the
        // announced or ongoing list depending on its round.
        for (State.Rec c : state.records.values()) if (c.user == u) (c.round.announced() ? done : ing).add(0, c);
        Activity main = launch();
        click(main.findViewById(R.id.tab_mine));
        click(view(main, MineFragment.class).findViewById(R.id.rb_order_record));
        OrderRecordActivity a = start(OrderRecordActivity.class, started());
        RecyclerView ingList = view(a, OrderRecordIngFragment.class).findViewById(R.id.recyclerview);
        RecyclerView doneList = view(a, OrderRecordAnnounceFragment.class).findViewById(R.id.recyclerview);
        // Each tab loads its own list, so the test waits until both counts match.
        waitFor("records", () -> rows(ingList) == ing.size() && rows(doneList) == done.size());
        State.Rec c = ing.get(0), w = done.get(0);
        assertEquals(Arrays.asList("第" + c.round.qishu + "期", State.fmt(c.time), c.round.goods.title), texts(row(ingList, 0)).subList(0, 3));
        // An announced record's row shows the time, title, winner's nick, winning code and the
        // user's share count, in that order.
        assertEquals(Arrays.asList(State.fmt(w.time), w.round.goods.title, w.round.winRec.user.nick, "" + w.round.code, w.n + "人次"),
                texts(row(doneList, 0)));
        tap(row(ingList, 0).findViewById(R.id.tv_additional));
        Intent more = started();
        assertEquals(GoodDetailActivity.class.getName(), more.getComponent().getClassName());
        assertEquals("" + c.round.id, more.getStringExtra("id"));
        tap(row(ingList, 0).findViewById(R.id.tv_my_number));
        RecyclerView codes = start(JoinRecordActivity.class, started()).findViewById(R.id.recyclerView);
        // The codes screen has one row per code in the record, and the first row is its first
        // code.
        waitFor("my codes", () -> rows(codes) == c.n);
        assertEquals(Arrays.asList("" + c.first), texts(row(codes, 0)));
    }

    /* Rules */

    @Test
    public void tooLittleBalanceRefusesTheCartUntilItIsEnough() throws Exception {
        State.User u = login("13900000002");
        int before = u.balance;
        // Example with a balance of 100: 15 + 86 = 101 shares, one more than the balance allows.
        u.cart.put(9, 15);
        u.cart.put(8, before - 14);
        ShopCarActivity cart = start(ShopCarActivity.class);
        RecyclerView list = cart.findViewById(R.id.recyclerView);
        waitFor("cart rows", () -> rows(list) == 2);
        click(row(list, 0).findViewById(R.id.cb_select));
        click(row(list, 1).findViewById(R.id.cb_select));
        click(cart.findViewById(R.id.btn_submit));
        OrderSubmitActivity order = start(OrderSubmitActivity.class, started());
        waitFor("balance", () -> text(order, R.id.tv_have).equals(before + "个"));
        assertEquals(View.VISIBLE, order.findViewById(R.id.tv_not_enough).getVisibility());
        click(order.findViewById(R.id.btn_pay));
        waitFor("refusal", () -> LOW.equals(ShadowToast.getTextOfLatestToast()));
        Intent i = started();
        assertEquals(1, i.getIntExtra("type", -1));
        assertEquals(2, items(i).size());
        assertEquals(before, u.balance);
        // A refused payment leaves the cart as it was, still in the order it was seeded.
        assertEquals("{9=15, 8=" + (before - 14) + "}", u.cart.toString());
        // Finishing the order screen returns to the cart screen, whose list is still live.
        order.finish();
        click(row(list, 1).findViewById(R.id.iv_sub));
        // Taking one share off row 1 makes the total equal to the balance exactly: 15 + 85 = 100.
        waitFor("-1", () -> num(list, 1).equals("" + (before - 15)));
        click(cart.findViewById(R.id.btn_submit));
        OrderSubmitActivity enough = start(OrderSubmitActivity.class, started());
        waitFor("balance", () -> text(enough, R.id.tv_have).equals(before + "个"));
        assertEquals(View.GONE, enough.findViewById(R.id.tv_not_enough).getVisibility());
        click(enough.findViewById(R.id.btn_pay));
        waitFor("paid", enough::isFinishing);
        // Paying exactly the balance is allowed and leaves 0.
        assertEquals(0, u.balance);
        assertTrue(u.cart.isEmpty());
    }

    @Test
    public void couponLowersTheTotal() throws Exception {
        State.User u = login("13800000001");
        State.Round r = state.goods(2).cur;
        int before = u.balance;
        OrderSubmitActivity order = joinNow(r, 20);
        waitFor("balance", () -> text(order, R.id.tv_have).equals(before + "个"));
        click(order.findViewById(R.id.layout_red_packet));
        // The coupon picker opens for a result; the order amount goes along as the "money" extra
        // so the picker can filter coupons by it.
        Intent ask = shadowOf(order).getNextStartedActivityForResult().intent;
        assertEquals("20", ask.getStringExtra("money"));
        SubmitOrderPacketActivity packets = start(SubmitOrderPacketActivity.class, ask);
        RecyclerView list = packets.findViewById(R.id.recyclerView);
        waitFor("usable coupons", () -> rows(list) > 0);
        // of the user's 4 coupons, the one needing 100 (at 20) and the expired and used ones are left out
        State.Coupon c = state.coupons.values().iterator().next();
        assertEquals(1, rows(list));
        assertEquals(c.jian + "元红包", texts(row(list, 0)).get(0));
        tap(row(list, 0));
        ShadowActivity p = shadowOf(packets);
        assertTrue(packets.isFinishing());
        // Robolectric doesn't deliver the result by itself, so the picker's result code and intent
        // are handed back to the order screen.
        shadowOf(order).receiveResult(ask, p.getResultCode(), p.getResultIntent());
        assertEquals("满10元减5元", text(order, R.id.tv_sub_money));
        // The coupon takes 5 off 20 shares, so 15 are charged while 20 are bought.
        assertEquals("15个余额豆", text(order, R.id.tv_total));
        click(order.findViewById(R.id.btn_pay));
        waitFor("paid", order::isFinishing);
        assertEquals(before - 15, u.balance);
        assertEquals(20, r.count(u));
        // `detail` is the screen joinNow opened; 50 - 20 = 30 remain on goods 2's round.
        waitFor("detail refreshed", () -> text(detail, R.id.txBottomRemainNumber).equals("30"));
        assertTrue(c.used > 0);
    }

    @Test
    public void quantitiesCappedAtWhatRemains() throws Exception {
        State.User u = login("13800000001"), other = state.users.get("13600000004");
        State.Round r = state.goods(9).cur;
        // Goods 9's round has 15 shares left, so 14 is one below that cap.
        u.cart.put(9, 14);
        ShopCarActivity cart = start(ShopCarActivity.class);
        RecyclerView list = cart.findViewById(R.id.recyclerView);
        waitFor("cart rows", () -> rows(list) == 1);
        click(row(list, 0).findViewById(R.id.iv_add));
        waitFor("+1", () -> num(list, 0).equals("15"));
        // A second +1 at the cap leaves the quantity at 15, so there is nothing to wait for.
        click(row(list, 0).findViewById(R.id.iv_add));
        typeQuantity(list, 0, "99");
        // The typed 99 closes the dialog but is capped at 15, both on screen and in the server's
        // cart.
        waitFor("typed quantity", () -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("15", num(list, 0));
        assertEquals(15, (int) u.cart.get(9));
        // Another user buys 5, leaving 10; the next +1 makes the row clamp to 10 instead of
        // adding.
        state.buy(other, r, 5, State.now());
        click(row(list, 0).findViewById(R.id.iv_add));
        waitFor("what remains", () -> num(list, 0).equals("10"));
        // Asking to join 99 is capped to the 10 that remain.
        OrderSubmitActivity order = joinNow(r, 99);
        assertEquals(Arrays.asList("[第 " + r.qishu + " 期]" + r.goods.title, "本期参与10人次"), texts(order.findViewById(R.id.recyclerView)));
        int before = u.balance;
        // One more share sold leaves 9, fewer than the 10 on the order, so the server refuses the
        // payment.
        state.buy(other, r, 1, State.now());
        click(order.findViewById(R.id.btn_pay));
        waitFor("refusal", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).endsWith("购买人次超过剩余人次"));
        // Unlike a balance refusal, this one opens no recharge screen and changes nothing.
        assertNull(started());
        assertEquals(before, u.balance);
        assertEquals(0, r.count(u));
    }

    /* Helpers */

    GoodDetailActivity detail;

    /** The order screen for joining n shares of round r now, through the goods detail's sheet. */
    OrderSubmitActivity joinNow(State.Round r, int n) {
        // Stored in the field so a test can check the detail screen after paying.
        detail = start(GoodDetailActivity.class, new Intent().putExtra("id", "" + r.id));
        // The remaining count equal to the round's own figure shows the detail reply has arrived.
        waitFor("goods detail", () -> text(detail, R.id.txBottomRemainNumber).equals("" + r.remain()));
        click(detail.findViewById(R.id.btnJoin));
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((EditText) sheet.findViewById(R.id.et_num)).setText("" + n);
        click(sheet.findViewById(R.id.btnJoin));
        return start(OrderSubmitActivity.class, started());
    }

    /**
     * Sets row i's quantity through the number dialog that tapping tv_num opens; with an empty
     * string it is refused (see anEmptyQuantityIsRefusedAndAReusedRowKeepsItsCheck).
     */
    static void typeQuantity(RecyclerView list, int i, String n) {
        click(row(list, i).findViewById(R.id.tv_num));
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.edit_num)).setText(n);
        click(d.findViewById(R.id.tv_ok));
    }

    /** "goodsid×number" of each row handed to the next screen. */
    @SuppressWarnings("unchecked")
    static List<String> items(Intent i) {
        List<String> out = new ArrayList<>();
        // The "bean" extra is a serialized list of ListBean; a missing extra makes this throw,
        // which fails the test.
        for (ListBean b : (List<ListBean>) i.getSerializableExtra("bean")) out.add(b.getGoodsid() + "×" + b.getNumber());
        return out;
    }

    /**
     * Finds the root view of the first fragment of type cls in the activity; the activity must be
     * a FragmentActivity.
     */
    static View view(Activity a, Class<? extends Fragment> cls) {
        for (Fragment f : ((FragmentActivity) a).getSupportFragmentManager().getFragments())
            if (cls.isInstance(f)) return f.getView();
        // Fails the test, naming the class, when no such fragment is attached.
        throw new AssertionError(cls);
    }

    static String text(Activity a, int id) {
        // Searches the whole window, which dialogs and fragments share with the activity's layout.
        return text(a.getWindow().getDecorView(), id);
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static String num(RecyclerView list, int i) {
        // The quantity text of cart row i.
        return text(row(list, i), R.id.tv_num);
    }

    @Test
    public void aReopenedSheetSendsNoCountItDoesNotShow() {
        State.User u = login("13800000001");
        State.Round r = state.goods(7).cur;
        GoodDetailActivity d = start(GoodDetailActivity.class, new Intent().putExtra("id", "" + r.id));
        waitFor("goods detail", () -> text(d, R.id.txBottomRemainNumber).equals("" + r.remain()));
        for (int id : new int[]{R.id.btnBuy, R.id.btnJoin}) {
            click(d.findViewById(id));
            // Choosing 5 and closing must not carry over to the next opening of the sheet.
            click(ShadowDialog.getLatestDialog().findViewById(R.id.rb_buy5));
            click(ShadowDialog.getLatestDialog().findViewById(R.id.iv_close));
            click(d.findViewById(id));
            Dialog sheet = ShadowDialog.getLatestDialog();
            // The reopened sheet shows an empty count field.
            assertEquals("", ((EditText) sheet.findViewById(R.id.et_num)).getText().toString());
            click(sheet.findViewById(id));
            // Submitting the empty field is refused with a toast, for both buttons alike.
            assertEquals("请填写购买数量", ShadowToast.getTextOfLatestToast());
        }
        // Neither button opened a screen or added to the cart.
        assertNull(started());
        assertTrue(u.cart.isEmpty());
    }

    @Test
    public void anEmptyQuantityIsRefusedAndAReusedRowKeepsItsCheck() {
        State.User u = login("13800000001");
        // One row per goods; the put for sid 9 replaces its 1 with 3 and keeps its place, which is
        // row 8.
        for (State.Goods g : state.goods) u.cart.put(g.sid, 1);
        u.cart.put(9, 3);
        ShopCarActivity cart = start(ShopCarActivity.class);
        RecyclerView list = cart.findViewById(R.id.recyclerView);
        int n = u.cart.size();
        waitFor("cart rows", () -> rows(list) == n);
        // An empty quantity is refused and the row keeps its 3, on screen and on the server.
        typeQuantity(list, 8, "");
        assertEquals("请填写购买数量", ShadowToast.getTextOfLatestToast());
        assertEquals("3", num(list, 8));
        assertEquals(3, (int) u.cart.get(9));
        click(row(list, 0).findViewById(R.id.cb_select));
        assertEquals("1元", text(cart, R.id.tv_total));
        // Scrolling far down makes the list recycle row 0's view for other rows before row(list,
        // 0) brings it back.
        for (int k = 0; k < n; k++) list.scrollBy(0, 200);
        row(list, 0);
        // The check on row 0 survives the recycling, so the total is still that one share.
        assertEquals("1元", text(cart, R.id.tv_total));
    }

    @Test
    public void purchaseRecordsLeftBeforeTheirRepliesArrive() {
        login("13800000001");
        // Holding the lock keeps the server's replies back while the screen is built and left.
        synchronized (server.ShopServer.class) { // the stand-in holds its replies back
            ActivityController<OrderRecordActivity> c = Robolectric.buildActivity(OrderRecordActivity.class,
                    new Intent(org.robolectric.RuntimeEnvironment.getApplication(), OrderRecordActivity.class)).setup();
            leave(c);
        }
        // The test passes when the held-back replies are all delivered after the screen has gone,
        // with nothing failing in between.
        waitFor("the replies", CartJobsTest::repliesDone);
    }

    @Test
    public void theCartTabFollowsACartChangedOnTheCartScreen() throws Exception {
        State.User u = login("13800000001");
        u.cart.put(7, 3);
        u.cart.put(9, 2);
        Activity main = launch();
        RecyclerView tabList = view(main, ShopCarFragment.class).findViewById(R.id.recyclerView);
        waitFor("cart tab rows", () -> rows(tabList) == 2);
        RecyclerView list = start(ShopCarActivity.class).findViewById(R.id.recyclerView);
        waitFor("cart rows", () -> rows(list) == 2);
        // Row 0 is sid 7; deleting it leaves sid 9 as the only row.
        click(row(list, 0).findViewById(R.id.iv_delete));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("row deleted", () -> rows(list) == 1);
        click(row(list, 0).findViewById(R.id.cb_buy_all));
        // Buy-all sets goods 9's quantity to what its round has left.
        String all = "" + state.goods(9).cur.remain();
        waitFor("all remaining", () -> num(list, 0).equals(all));
        // The tab's second row (sid 9) picks up the change made on the other screen.
        waitFor("the cart tab", () -> num(tabList, 1).equals(all));
        // The tab's first row still reads 3, the quantity it showed before sid 7 was deleted on
        // the other screen.
        assertEquals("3", num(tabList, 0));
    }
}
