/*
 * Robolectric scenarios that drive the prize record screens, the address book, the draw game and
 * the push popup as a user would, then check the server-side State the screens talked to. Each
 * test logs in, starts a screen, and takes the Intent that screen launched through started() to
 * start the next one. Results such as a chosen address or picked pictures are handed back with
 * receiveResult. Helpers above the tests find list rows by the text they show, press only views
 * that are on screen, and act on the latest dialog or popup. Tests read and change State fields
 * directly to set up cases and to check outcomes.
 */
package com.jason.nationalpurchase;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jason.nationalpurchase.ui.main.activity.DialogActivity;
import com.jason.nationalpurchase.ui.mine.activity.AddressActivity;
import com.jason.nationalpurchase.ui.mine.activity.AddressEditActivity;
import com.jason.nationalpurchase.ui.mine.activity.AwardAcceptActivity;
import com.jason.nationalpurchase.ui.mine.activity.AwardGiveOtherActivity;
import com.jason.nationalpurchase.ui.mine.activity.AwardGiveOtherResultActivity;
import com.jason.nationalpurchase.ui.mine.activity.DeliveryDetailsActivity;
import com.jason.nationalpurchase.ui.mine.activity.LotteryActivity;
import com.jason.nationalpurchase.ui.mine.activity.LotteryRecordActivity;
import com.jason.nationalpurchase.ui.mine.activity.OrderGiftDetailActivity;
import com.jason.nationalpurchase.ui.mine.activity.ReSunOrderActivity;
import com.jason.nationalpurchase.ui.mine.activity.SunOrderActivity;
import com.jason.nationalpurchase.ui.mine.activity.Award_Bask_GiftRecordActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Random;

import server.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PrizeJobsTest extends ShopTestCase {
    /**
     * The phone number every test logs in with; the draw game's address form also reuses it as the
     * winner's phone.
     */
    static final String A = "13800000001";

    /** The list of the record screen's tab i. */
    static RecyclerView tab(FragmentActivity a, int i) {
        // Index i is the fragment's position in the manager's list, so it follows the order the
        // tabs' fragments were added; getView() is null until that fragment has built its view,
        // and the next line would then throw.
        Fragment f = a.getSupportFragmentManager().getFragments().get(i);
        return f.getView().findViewById(R.id.recyclerview);
    }

    /** The row of the list that shows this text, scrolled onto the screen. */
    static View row(RecyclerView rv, String text) {
        // rows(rv) is read again on every pass, so rows a list appends while being scrolled, such
        // as a second page, are searched too.
        for (int i = 0; i < rows(rv); i++) {
            // Each position is scrolled to first, because findViewHolderForAdapterPosition returns
            // null for a position the list has not laid out; such null holders are skipped below.
            rv.scrollToPosition(i);
            waitFor("row " + i, () -> true);
            RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(i);
            if (h != null && texts(h.itemView).contains(text)) return h.itemView;
        }
        // The failure lists every text the whole list shows, so a wrong title or status is visible
        // in the message.
        throw new AssertionError("no row shows " + text + " in " + texts(rv));
    }

    /** A user's tap: only on a view on screen. */
    static void press(View v) {
        // isShown is false if the view or any ancestor is hidden or detached, so a button the
        // row's state hides makes the test fail instead of being clicked anyway.
        assertTrue(v + " on screen", v.isShown());
        click(v);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Whether the dialog on top shows this text. */
    static boolean shows(String text) {
        // The latest dialog may already be dismissed, hence the isShowing check; with no dialog at
        // all the answer is false.
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() && texts(d.getWindow().getDecorView()).contains(text);
    }

    /** Presses the positive button of the dialog on top. */
    static void confirm() {
        // button1 is the positive button of an AlertDialog; with no dialog yet this throws.
        click(ShadowDialog.getLatestDialog().findViewById(android.R.id.button1));
    }

    State.Prize prize(String title, State.User u) {
        // Matches the user and a title prefix, so "华为" finds the tablet prize; if two of the
        // user's prizes match, whichever the map yields first is returned.
        for (State.Prize p : state.prizes.values()) if (p.user == u && p.round.goods.title.startsWith(title)) return p;
        throw new AssertionError(title);
    }

    State.Address address(State.User u, boolean def) {
        // With def false this returns some non-default address of the user; the address tests
        // expect exactly two, one of each kind.
        for (State.Address x : state.addresses.values()) if (x.user == u && x.def == def) return x;
        throw new AssertionError();
    }

    /** The address book's list, once it shows the user's two addresses. */
    static RecyclerView addresses(AddressActivity book) {
        RecyclerView list = book.findViewById(R.id.recyclerview);
        // Waits for exactly two rows, the seeded addresses, so callers start from a loaded list
        // before adding or deleting.
        waitFor("addresses", () -> rows(list) == 2);
        return list;
    }

    /** The address book's row of x, found by the area and street it shows. */
    View row(RecyclerView list, State.Address x) {
        // The row shows the area text and the street with no separator, so for example "广东省 深圳市
        // 福田区" and "深南大道5号" are matched as one string.
        return row(list, state.areatext(x.province, x.city, x.area) + x.address);
    }

    State.Address address(State.User u, String name) {
        // Exact match on the name field; used to find an address the test itself created.
        for (State.Address x : state.addresses.values()) if (x.user == u && x.name.equals(name)) return x;
        throw new AssertionError(name);
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
        // Lets the screen react to the new text before the caller goes on.
        waitFor("typed", () -> true);
    }

    /** A small picture file in the app's cache, as the phone's gallery would hand it over. */
    static File image(String name, int color) throws Exception {
        // An 8 by 8 bitmap in one colour; different colours give different PNG bytes, which lets
        // the upload check match each stored upload to its own file.
        Bitmap b = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        // A fixed name in the cache dir, so a second call with the same name overwrites the
        // earlier file.
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    /** Picks a place in the region picker on top. */
    static void region(String name) {
        Dialog d = ShadowDialog.getLatestDialog();
        // The first ListView found depth-first in the dialog's views; the picker shows one level
        // at a time in it.
        ListView lv = find(d.getWindow().getDecorView(), ListView.class);
        // The names may still be loading, so the wait runs until the wanted name is listed.
        waitFor(name, () -> index(lv, name) >= 0);
        // The first item is kept as an object to tell, after the click, whether the list now shows
        // another level.
        Object shown = lv.getAdapter().getItem(0);
        // Clicks by position with a null view, as an item click handler receives it.
        lv.performItemClick(null, index(lv, name), 0);
        // Done when the picker closes, empties, or its first item is a different object; waiting
        // for a change matters for "北京市" twice in a row, since the city wait would otherwise
        // succeed at once on the province level.
        waitFor("the next level", () -> !d.isShowing() || lv.getAdapter().getCount() == 0 || lv.getAdapter().getItem(0) != shown);
    }

    static int index(ListView lv, String name) {
        // Compares toString of each item; -1 when the name is not listed yet.
        for (int i = 0; i < lv.getAdapter().getCount(); i++) if (lv.getAdapter().getItem(i).toString().equals(name)) return i;
        return -1;
    }

    static <T> T find(View v, Class<T> c) {
        // Pre-order search: v itself first, then each child subtree in order, returning the first
        // match or null.
        if (c.isInstance(v)) return c.cast(v);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T t = find(((ViewGroup) v).getChildAt(i), c);
                if (t != null) return t;
            }
        return null;
    }

    @Test
    public void itemsWonClaimPhysicalToChosenAddressClaimVirtualSeeDetails() {
        // Claims the tablet to a non-default address picked from the address book, claims the card
        // prize and reads its number and password, then opens the band's details.
        State.User a = login(A);
        State.Prize pad = prize("华为", a), card = prize("京东E卡", a);
        Award_Bask_GiftRecordActivity rec = start(Award_Bask_GiftRecordActivity.class, new Intent().putExtra("flag", 100));
        RecyclerView all = tab(rec, 0);
        // Flag 100 opens the list of items won; this user holds three.
        waitFor("items won", () -> rows(all) == 3);
        press(row(all, pad.round.goods.title).findViewById(R.id.btnAcceptAward));
        AwardAcceptActivity accept = start(AwardAcceptActivity.class, started());
        State.Address other = address(a, false);
        // The claim screen first shows the default address; the wait compares the street the
        // screen ends with.
        waitFor("the default address", () -> text(accept, R.id.txAddressDetail).endsWith(state.defaultAddress(a).address));
        press(accept.findViewById(R.id.layAddress_y));
        Intent pick = started();
        AddressActivity book = start(AddressActivity.class, pick);
        RecyclerView list = addresses(book);
        // Tapping a row in a book opened for picking returns that address and finishes the book
        // instead of opening it for editing.
        click(row(list, other));
        assertTrue(book.isFinishing());
        // The book's result is carried back by hand, with the same pick Intent the claim screen
        // launched, as the framework would deliver it.
        shadowOf(accept).receiveResult(pick, shadowOf(book).getResultCode(), shadowOf(book).getResultIntent());
        waitFor("the chosen address", () -> text(accept, R.id.txAddressDetail).endsWith(other.address));
        press(accept.findViewById(R.id.btnAcceptAward));
        waitFor("claimed", () -> shows("恭喜您，领奖成功了！"));
        // The claim stores the chosen address, not the default one, on the prize.
        assertEquals("claimed", pad.status);
        assertEquals(other.address, pad.address);
        // Dismissing the success dialog finishes the claim screen and sends the user back to the
        // list.
        confirm();
        assertTrue(accept.isFinishing());

        // After the claim the tablet's row shows "待晒单", while the list still holds three rows.
        waitFor("the list again", () -> rows(all) == 3 && texts(row(all, pad.round.goods.title)).contains("待晒单"));
        press(row(all, card.round.goods.title).findViewById(R.id.btnAcceptAward));
        // For the virtual card, pressing claim opens no address picker; the next screen starts
        // only once the claim reply arrives, hence the wait for a started Intent.
        waitFor("card claimed", () -> shadowOf(rec).peekNextStartedActivity() != null);
        AwardAcceptActivity virtual = start(AwardAcceptActivity.class, started());
        waitFor("the card", () -> text(virtual, R.id.txCardNumber).equals("卡号：" + card.cardNum));
        // Number and password each carry their own prefix, so the whole text is compared.
        assertEquals("卡密：" + card.cardPass, text(virtual, R.id.txCardPass));

        State.Prize band = prize("小米手环", a);
        press(row(all, band.round.goods.title).findViewById(R.id.btnDetails));
        AwardAcceptActivity details = start(AwardAcceptActivity.class, started());
        // Details of a prize already claimed show the name and address stored on the prize itself.
        waitFor("details", () -> text(details, R.id.txGoodsName).equals(band.round.goods.title));
        assertEquals(band.name, text(details, R.id.txName));
        assertEquals(band.areatext + band.address, text(details, R.id.txAddressDetail));
    }

    @Test
    public void giveAPrizeAwayByPhone() {
        // c is the seeded recipient found by phone number.
        State.User a = login(A), c = state.users.get("13700000003");
        State.Prize pad = prize("华为", a);
        Award_Bask_GiftRecordActivity rec = start(Award_Bask_GiftRecordActivity.class, new Intent().putExtra("flag", 100));
        RecyclerView all = tab(rec, 0);
        waitFor("items won", () -> rows(all) == 3);
        press(row(all, pad.round.goods.title).findViewById(R.id.btnGiveOther));
        AwardGiveOtherActivity give = start(AwardGiveOtherActivity.class, started());
        waitFor("the prize", () -> text(give, R.id.txGoodsName).equals(pad.round.goods.title));
        ((EditText) give.findViewById(R.id.editMobile)).setText(c.phone);
        // layGiveInfo appears only once the number resolves to a registered user, whose real name
        // is then shown.
        waitFor("the recipient", () -> give.findViewById(R.id.layGiveInfo).isShown());
        assertEquals(c.trueName, text(give, R.id.tv_true_name));
        press(give.findViewById(R.id.btnGiveOther));
        waitFor("given", () -> give.isFinishing());
        assertEquals("given", pad.status);
        // Giving leaves the giver's prize marked "given" and creates a new prize for the recipient
        // on the same round, with giver set to a.
        assertTrue(state.prizes.values().stream().anyMatch(p -> p.user == c && p.giver == a && p.round == pad.round));
        AwardGiveOtherResultActivity result = start(AwardGiveOtherResultActivity.class, started());
        waitFor("the recipient shown", () -> text(result, R.id.tv_phone).equals(c.phone));
        assertEquals(c.trueName, text(result, R.id.tv_name));
        // The giver's list reloads and the tablet's row now shows "已转赠".
        waitFor("the list again", () -> texts(row(all, pad.round.goods.title)).contains("已转赠"));
    }

    @Test
    public void myGoodsDetailsTrackingAndReceipt() {
        State.User a = login(A);
        State.Prize band = prize("小米手环", a), card = prize("京东E卡", a);
        // Marked claimed so the card also appears under flag 102, which lists the goods the user
        // already claimed; with the band that makes two rows.
        card.status = "claimed"; // claimed earlier
        Award_Bask_GiftRecordActivity rec = start(Award_Bask_GiftRecordActivity.class, new Intent().putExtra("flag", 102));
        RecyclerView all = tab(rec, 0);
        waitFor("my goods", () -> rows(all) == 2);
        press(row(all, band.round.goods.title));
        OrderGiftDetailActivity detail = start(OrderGiftDetailActivity.class, started());
        waitFor("the order", () -> text(detail, R.id.txDeliveryNumber).equals("快递单号 " + band.trackNo));
        // The order page shows the courier's latest tracking line.
        waitFor("the latest tracking line", () -> text(detail, R.id.tv_logistics_info).contains(band.courier + " 已揽收"));
        assertEquals(band.areatext + band.address, text(detail, R.id.tv_address));

        // tap is used rather than press, so no on-screen check is made on these list buttons; the
        // list screen stays under the screens started from it.
        tap(row(all, band.round.goods.title).findViewById(R.id.btnDelivery));
        DeliveryDetailsActivity track = start(DeliveryDetailsActivity.class, started());
        RecyclerView lines = track.findViewById(R.id.recyclerView);
        waitFor("the tracking lines", () -> rows(lines) == 1);
        assertEquals(band.courier, text(track, R.id.txDeliveryFactory));

        tap(row(all, card.round.goods.title).findViewById(R.id.btnDetails));
        AwardGiveOtherActivity cardPage = start(AwardGiveOtherActivity.class, started());
        waitFor("the card prize", () -> text(cardPage, R.id.txGoodsName).equals(card.round.goods.title));

        // Confirming receipt sets recvTime on the prize and hides the row's receipt button once
        // the list reloads.
        tap(row(all, band.round.goods.title).findViewById(R.id.btnAccept));
        confirm();
        waitFor("received", () -> band.recvTime > 0);
        waitFor("the list again", () -> !row(all, band.round.goods.title).findViewById(R.id.btnAccept).isShown());
    }

    @Test
    public void sharedOrdersPostOneWithImagesAndPostARejectedOneAgain() throws Exception {
        State.User a = login(A);
        State.Prize pad = prize("华为", a), band = prize("小米手环", a);
        // The tablet is claimed directly so its row offers posting a shared order.
        state.claim(pad, state.defaultAddress(a), State.now()); // claimed earlier
        Award_Bask_GiftRecordActivity won = start(Award_Bask_GiftRecordActivity.class, new Intent().putExtra("flag", 100));
        RecyclerView all = tab(won, 0);
        waitFor("items won", () -> rows(all) == 3);
        press(row(all, pad.round.goods.title).findViewById(R.id.btnBaskOrder));
        SunOrderActivity sun = start(SunOrderActivity.class, started());
        type(sun, R.id.editContent, "平板收到了，很好用");
        RecyclerView grid = sun.findViewById(R.id.recyclerView);
        // Position 0 of an empty picture grid is the add cell; pressing it launches a GET_CONTENT
        // picker.
        press(grid.findViewHolderForAdapterPosition(0).itemView);
        Intent pick = started();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        File[] imgs = {image("a.png", Color.RED), image("b.png", Color.BLUE)};
        // Two URIs in one ClipData is how a picker returns several chosen files.
        ClipData clip = ClipData.newRawUri("", Uri.fromFile(imgs[0]));
        clip.addItem(new ClipData.Item(Uri.fromFile(imgs[1])));
        Intent chosen = new Intent();
        chosen.setClipData(clip);
        shadowOf(sun).receiveResult(pick, Activity.RESULT_OK, chosen);
        // Each picture is uploaded on its own; two uploads give three grid cells, the two pictures
        // and the add cell.
        waitFor("two pictures uploaded", () -> state.uploads.size() == 2 && rows(grid) == 3);
        press(sun.findViewById(R.id.btnSubmit));
        waitFor("posted", sun::isFinishing);
        State.Share sh = pad.share;
        // A new post waits for review as "shenhe".
        assertEquals("shenhe", sh.type);
        assertEquals("平板收到了，很好用", sh.content);
        assertEquals(2, sh.imgs.size());
        for (File f : imgs) {
            byte[] b = Files.readAllBytes(f.toPath());
            // Each chosen file's bytes must match some stored upload byte for byte.
            assertTrue(state.uploads.values().stream().anyMatch(u -> Arrays.equals(u, b)));
        }

        // Nine older posts, each a whole number of days old: 86_400_000 ms is one day, so i = 0 is
        // two days old and i = 8 ten days; they sort after the fresh post.
        sh.type = "shibai"; // the staff reject it; older posts fill a second page
        for (int i = 0; i < 9; i++) {
            State.Share x = new State.Share();
            x.id = 5000 + i;
            x.prize = band;
            x.user = a;
            x.content = "旧晒单" + i;
            x.type = "fabu";
            x.time = State.now() - 86_400_000L * (i + 2);
            state.shares.put(x.id, x);
        }
        Award_Bask_GiftRecordActivity bask = start(Award_Bask_GiftRecordActivity.class, new Intent().putExtra("flag", 101));
        RecyclerView posts = tab(bask, 0);
        // The first page holds ten rows; scrolling to the last one loads the rest, and exactly
        // eleven rows shows no page was appended twice.
        waitFor("the first page", () -> rows(posts) == 10);
        posts.scrollToPosition(9);
        waitFor("both pages, once each", () -> rows(posts) == 11);
        // "旧晒单8" is the oldest post, so finding it proves the second page was read.
        row(posts, "旧晒单8");
        View mine = row(posts, pad.round.goods.title);
        // A rejected post offers "重新编辑", whose btnJoin opens the re-post screen.
        assertTrue(texts(mine).contains("重新编辑"));
        tap(mine.findViewById(R.id.btnJoin));
        ReSunOrderActivity again = start(ReSunOrderActivity.class, started());
        assertEquals(sh.content, text(again, R.id.editContent));
        // The re-post screen shows the earlier content and its two pictures plus the add cell.
        assertEquals(3, rows(again.findViewById(R.id.recyclerView)));
        type(again, R.id.editContent, "重新晒单：平板很好用");
        press(again.findViewById(R.id.btnSubmit));
        waitFor("posted again", again::isFinishing);
        // Posting again puts the same share back under review with the new content and the same
        // two pictures.
        assertEquals("shenhe", sh.type);
        assertEquals("重新晒单：平板很好用", sh.content);
        assertEquals(2, sh.imgs.size());
    }

    @Test
    public void addressBookAddEditSetDefaultDelete() {
        State.User a = login(A);
        // The test adds an address with the region picker, edits its name and region, makes it the
        // default, then deletes the office address.
        State.Address home = address(a, true), office = address(a, false);
        AddressActivity book = start(AddressActivity.class);
        RecyclerView list = addresses(book);
        press(book.findViewById(R.id.btn_add_address));
        AddressEditActivity add = start(AddressEditActivity.class, started());
        type(add, R.id.editUserName, "赵六");
        type(add, R.id.editMobile, "13512345678");
        type(add, R.id.editAddressDetail, "深南大道5号");
        press(add.findViewById(R.id.editAddress));
        // One pick per level: province, city, district.
        for (String r : new String[]{"广东省", "深圳市", "福田区"}) region(r);
        // The field joins the three level names with single spaces.
        assertEquals("广东省 深圳市 福田区", text(add, R.id.editAddress));
        press(add.findViewById(R.id.btnSave));
        waitFor("the new address listed", () -> add.isFinishing() && rows(list) == 3);
        State.Address n = address(a, "赵六");
        assertEquals("13512345678", n.mobile);
        assertEquals("广东省 深圳市 福田区", state.areatext(n.province, n.city, n.area));
        // A newly added address is not made the default unless asked.
        assertFalse(n.def);

        press(row(list, "广东省 深圳市 福田区深南大道5号").findViewById(R.id.layout_edit));
        AddressEditActivity edit = start(AddressEditActivity.class, started());
        waitFor("the address to edit", () -> text(edit, R.id.editUserName).equals("赵六"));
        type(edit, R.id.editUserName, "赵七");
        press(edit.findViewById(R.id.editAddress));
        for (String r : new String[]{"北京市", "北京市", "朝阳区"}) region(r);
        press(edit.findViewById(R.id.btnSave));
        // Editing keeps the street, so the row shows the new region followed by "深南大道5号".
        waitFor("the edited address listed", () -> edit.isFinishing() && texts(list).contains("北京市 北京市 朝阳区深南大道5号"));
        assertEquals("赵七", n.name);
        assertEquals("北京市 北京市 朝阳区", state.areatext(n.province, n.city, n.area));

        press(row(list, "赵七").findViewById(R.id.layout_set_default));
        waitFor("the new default", () -> texts(row(list, "赵七")).contains("已设置为默认地址"));
        assertTrue(n.def);
        // Setting a new default clears the old one.
        assertFalse(home.def);

        press(row(list, office).findViewById(R.id.layout_delete));
        // Deleting asks in a popup window, not a dialog, so its confirm button is reached through
        // the latest popup.
        press(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_confirm));
        waitFor("the address gone", () -> rows(list) == 2);
        assertFalse(state.addresses.containsKey(office.id));
    }

    @Test
    public void drawGameAndItsRecords() {
        State.User a = login(A);
        // Sums the user's record counts; each draw costs ten of them, so integer division gives
        // the draws, e.g. 95 gives 9.
        int spent = state.records.values().stream().filter(r -> r.user == a).mapToInt(r -> r.n).sum();
        // The game's Random is replaced so the first draw and every later draw have known
        // outcomes.
        state.random = new Random() {
            int draws;

            @Override
            public int nextInt(int bound) {
                return draws++ == 0 ? 0 : 70; // nothing, then the cup
            }
        };
        LotteryActivity game = start(LotteryActivity.class);
        waitFor("beans and draws", () -> text(game, R.id.tv_content).equals("累积消费" + spent + "豆, 您还有" + spent / 10 + "次抽奖机会"));
        // Pressing the wheel spends one draw.
        press(game.findViewById(R.id.iv_lottery));
        waitFor("no prize", () -> shows("谢谢参与") && shows("再来一次"));
        // In the no-prize dialog tv_record is the draw-again button, so this spends a second draw.
        press(ShadowDialog.getLatestDialog().findViewById(R.id.tv_record));
        waitFor("a prize", () -> shows("保温杯一个") && shows("查看中奖纪录"));
        // Two draws are spent, so the count shown drops by two.
        waitFor("draws left", () -> text(game, R.id.tv_content).endsWith((spent / 10 - 2) + "次抽奖机会"));
        assertEquals(2, state.draws.size());
        // In the prize dialog the same id opens the draw records.
        press(ShadowDialog.getLatestDialog().findViewById(R.id.tv_record));
        LotteryRecordActivity rec = start(LotteryRecordActivity.class, started());
        RecyclerView list = rec.findViewById(R.id.recyclerview);
        waitFor("the draws", () -> rows(list) == 2);
        // The winning draw is the one with prizeId 1.
        State.Draw cup = state.draws.values().stream().filter(d -> d.prizeId == 1).findFirst().get();
        // The won row offers an address form; submitting it stores the address and shows the row's
        // order button.
        press(row(list, "已中奖").findViewById(R.id.tv_write_address));
        Dialog form = ShadowDialog.getLatestDialog();
        ((EditText) form.findViewById(R.id.et_name)).setText("张三");
        ((EditText) form.findViewById(R.id.et_phone)).setText(A);
        ((EditText) form.findViewById(R.id.et_address)).setText("科技园路1号");
        press(form.findViewById(R.id.btn_submit));
        waitFor("the order", () -> row(list, "已中奖").findViewById(R.id.tv_order).isShown());
        assertEquals("科技园路1号", cup.address);
        press(row(list, "已中奖").findViewById(R.id.tv_order));
        // Before shipping, the order dialog shows "未发货" and the stored address.
        waitFor("not shipped", () -> shows("未发货") && shows("地    址：科技园路1号"));

        // shipAt is only read when the records load, so a new records screen is started to see it.
        cup.shipAt = State.now(); // the warehouse sends it off
        LotteryRecordActivity later = start(LotteryRecordActivity.class);
        RecyclerView list2 = later.findViewById(R.id.recyclerview);
        waitFor("shipped", () -> rows(list2) == 2 && row(list2, "已中奖").findViewById(R.id.tv_get).isShown());
        press(row(list2, "已中奖").findViewById(R.id.tv_get));
        // Confirming receipt sets recvTime and hides the receipt button.
        waitFor("received", () -> cup.recvTime > 0 && !row(list2, "已中奖").findViewById(R.id.tv_get).isShown());
        press(row(list2, "已中奖").findViewById(R.id.tv_order));
        // A received order shows "已完成" and the tracking number stored on the draw.
        waitFor("done", () -> shows("已完成") && shows("快递单号：" + cup.trackNo));
    }

    @Test
    public void pushNotificationOpensTheItemsWon() {
        State.User a = login(A);
        // A push arriving is played as the JPush notification broadcast in the app's package
        // category.
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent("cn.jpush.android.intent.NOTIFICATION_RECEIVED").addCategory("com.jason.nationalpurchase"));
        waitFor("the popup", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        // The broadcast makes the app start a popup screen; txJoin on it opens the items-won list.
        DialogActivity pop = start(DialogActivity.class, started());
        press(pop.findViewById(R.id.txJoin));
        Intent next = started();
        assertEquals(Award_Bask_GiftRecordActivity.class.getName(), next.getComponent().getClassName());
        Award_Bask_GiftRecordActivity won = start(Award_Bask_GiftRecordActivity.class, next);
        long held = state.prizes.values().stream().filter(p -> p.user == a).count();
        // The list the push opens holds every prize of the user.
        waitFor("items won", () -> rows(tab(won, 0)) == held);
        assertEquals("获得商品", text(won, R.id.txTitle));
    }

    /* Rules */

    @Test
    public void aPrizeIsClaimedOnce() {
        State.User a = login(A);
        State.Prize pad = prize("华为", a);
        // Both screens open the same prize by its id.
        Intent open = new Intent().putExtra("odid", "" + pad.id).putExtra("info", "goods");
        AwardAcceptActivity first = start(AwardAcceptActivity.class, open), second = start(AwardAcceptActivity.class, open);
        // Waiting on the second screen's name means it has loaded the prize before the first one
        // claims it.
        waitFor("both screens", () -> text(second, R.id.txName).equals(state.defaultAddress(a).name));
        press(first.findViewById(R.id.btnAcceptAward));
        waitFor("claimed", () -> shows("恭喜您，领奖成功了！"));
        long claimed = pad.claimTime;
        press(second.findViewById(R.id.btnAcceptAward));
        // The second screen's stale claim is refused by a toast and claimTime stays as the first
        // claim set it.
        waitFor("refused", () -> "该奖品已领取".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(claimed, pad.claimTime);
    }

    @Test
    public void aPrizeIsNotGivenToAnUnknownPhone() {
        State.User a = login(A);
        State.Prize pad = prize("华为", a);
        AwardGiveOtherActivity give = start(AwardGiveOtherActivity.class, new Intent().putExtra("id", "" + pad.id));
        waitFor("the prize", () -> text(give, R.id.txGoodsName).equals(pad.round.goods.title));
        // An unregistered number is refused at lookup time.
        type(give, R.id.editMobile, "13311112222");
        waitFor("refused", () -> "该手机号未注册".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(give.findViewById(R.id.layGiveInfo).isShown());
        // Pressing give without a resolved recipient neither finishes the screen nor changes the
        // prize.
        press(give.findViewById(R.id.btnGiveOther));
        assertFalse(give.isFinishing());
        assertEquals("wait", pad.status);
    }

    @Test
    public void deletingTheDefaultAddressMakesAnotherTheDefault() {
        State.User a = login(A);
        State.Address home = address(a, true), office = address(a, false);
        AddressActivity book = start(AddressActivity.class);
        RecyclerView list = addresses(book);
        press(row(list, home).findViewById(R.id.layout_delete));
        press(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_confirm));
        // With the default gone, the only other address becomes the default and its row shows
        // "已设置为默认地址".
        waitFor("one address, the default", () -> rows(list) == 1 && texts(list).contains("已设置为默认地址"));
        assertEquals(office, state.defaultAddress(a));
    }

    /** The record screen of this flag, started as start() does, for its lifecycle. */
    static org.robolectric.android.controller.ActivityController<Award_Bask_GiftRecordActivity> records(int flag) {
        // setup() takes the screen through create, start and resume; returning the controller lets
        // a test later leave or recreate it.
        return org.robolectric.Robolectric.buildActivity(Award_Bask_GiftRecordActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), Award_Bask_GiftRecordActivity.class).putExtra("flag", flag)).setup();
    }

    @Test
    public void recordScreensLeftBeforeTheirRepliesArrive() {
        // Each record screen is left before replies to its opening requests arrive, and so are
        // screens left right after a claim or a receipt; the actions still reach the server.
        State.User a = login(A);
        for (int flag : new int[]{100, 101, 102}) {
            // Leaving inside the block means the screen is gone before its replies are let
            // through; the wait after the block lets them arrive at the left screen.
            synchronized (server.ShopServer.class) { // the stand-in holds its replies back
                leave(records(flag));
            }
            waitFor("the replies", PrizeJobsTest::repliesDone);
        }
        State.Prize card = prize("京东E卡", a), band = prize("小米手环", a);
        var won = records(100);
        waitFor("items won", () -> rows(tab(won.get(), 0)) == 3);
        View claim = row(tab(won.get(), 0), card.round.goods.title).findViewById(R.id.btnAcceptAward);
        synchronized (server.ShopServer.class) {
            // The claim request and leaving happen in one block, so the claim's reply also reaches
            // a left screen.
            press(claim);
            leave(won);
        }
        waitFor("the replies", PrizeJobsTest::repliesDone);
        // The server still records the claim even though its screen was gone.
        assertEquals("claimed", card.status);
        var mine = records(102);
        waitFor("my goods", () -> rows(tab(mine.get(), 0)) == 2);
        tap(row(tab(mine.get(), 0), band.round.goods.title).findViewById(R.id.btnAccept));
        synchronized (server.ShopServer.class) {
            confirm();
            leave(mine);
        }
        waitFor("the replies", PrizeJobsTest::repliesDone);
        assertTrue(band.recvTime > 0);
    }

    @Test
    public void recordTabsKeepTheirListsWhenTheScreenIsRebuilt() {
        State.User a = login(A);
        state.claim(prize("华为", a), state.defaultAddress(a), State.now()); // not sent yet
        // Each triple is flag, rows of tab 0, rows of tab 1; the tablet is claimed first so both
        // tabs have rows.
        for (int[] w : new int[][]{{100, 3, 1}, {101, 1, 0}, {102, 2, 1}}) { // flag, rows of tab 0, of tab 1
            var c = records(w[0]);
            // The lambdas call c.get() each time, so after recreate they read the rebuilt screen,
            // not the destroyed one.
            waitFor("both tabs", () -> rows(tab(c.get(), 0)) == w[1] && rows(tab(c.get(), 1)) == w[2]);
            c.recreate();
            waitFor("the same tabs again", () -> rows(tab(c.get(), 0)) == w[1] && rows(tab(c.get(), 1)) == w[2]);
        }
    }

    @Test
    public void aSharePostedAgainReloadsTheSharedOrdersFromTheirFirstPage() {
        State.User a = login(A);
        State.Prize pad = prize("华为", a), band = prize("小米手环", a);
        // Ten posts a minute apart, 60_000 ms each; the newest is the tablet's rejected post, the
        // other nine are for the band.
        state.claim(pad, state.defaultAddress(a), State.now());
        for (int i = 0; i < 10; i++) {
            State.Share x = new State.Share();
            x.id = 5000 + i;
            x.prize = i == 0 ? pad : band;
            x.user = a;
            x.content = "晒单" + i;
            x.type = i == 0 ? "shibai" : "fabu";
            x.time = State.now() - 60_000L * i;
            state.shares.put(x.id, x);
        }
        // The tablet prize is linked to its rejected share so its row offers re-posting.
        pad.share = state.shares.get(5000);
        Award_Bask_GiftRecordActivity bask = start(Award_Bask_GiftRecordActivity.class, new Intent().putExtra("flag", 101));
        RecyclerView posts = tab(bask, 0);
        // Ten rows fill the first page; the eleventh, seeded, arrives with the second page.
        waitFor("the first page", () -> rows(posts) == 10);
        posts.scrollToPosition(9);
        waitFor("both pages", () -> rows(posts) == 11);
        tap(row(posts, pad.round.goods.title).findViewById(R.id.btnJoin));
        ReSunOrderActivity again = start(ReSunOrderActivity.class, started());
        // Posting again unchanged is enough to put the share back under review.
        press(again.findViewById(R.id.btnSubmit));
        waitFor("posted again", again::isFinishing);
        // The list reloads from its first page: the tablet's row now shows "审核中" and the row count
        // never grows past the two pages.
        waitFor("the list again", () -> texts(row(posts, pad.round.goods.title)).contains("审核中"));
        assertTrue(rows(posts) <= 11);
    }

    @Test
    public void onlyTheLatestTrackingLineShowsAsLatest() {
        State.User a = login(A);
        State.Prize band = prize("小米手环", a);
        // Shipped a day ago and received now, so all five tracking steps have happened.
        band.shipTime = State.now() - 86_400_000L; // every step has passed
        band.recvTime = State.now();
        // id and winstatus select the band's tracking; the wait expects five lines.
        DeliveryDetailsActivity track = start(DeliveryDetailsActivity.class, new Intent().putExtra("id", "" + band.id).putExtra("winstatus", "0"));
        RecyclerView lines = track.findViewById(R.id.recyclerView);
        waitFor("the tracking lines", () -> rows(lines) == 5);
        // Position 0 is checked again after the others, so binding it a second time must still
        // show only layout_now.
        for (int i : new int[]{0, 1, 2, 3, 4, 0}) {
            View r = ShopTestCase.row(lines, i);
            assertEquals("line " + i, i == 0, r.findViewById(R.id.layout_now).isShown());
            assertEquals("line " + i, i != 0, r.findViewById(R.id.layout_ago).isShown());
        }
    }

    @Test
    public void tickingDefaultWhenEditingAnAddressMakesItTheDefault() {
        State.User a = login(A);
        State.Address home = address(a, true), office = address(a, false);
        AddressActivity book = start(AddressActivity.class);
        RecyclerView list = addresses(book);
        // Editing the non-default address starts with the default box unticked.
        press(row(list, office).findViewById(R.id.layout_edit));
        AddressEditActivity edit = start(AddressEditActivity.class, started());
        waitFor("the address to edit", () -> text(edit, R.id.editUserName).equals(office.name));
        assertFalse(((android.widget.CheckBox) edit.findViewById(R.id.cb_default)).isChecked());
        press(edit.findViewById(R.id.cb_default));
        press(edit.findViewById(R.id.btnSave));
        waitFor("saved", edit::isFinishing);
        // Saving with the box ticked makes the edited address the default and clears the old one.
        assertTrue(office.def);
        assertFalse(home.def);
    }

    @Test
    public void confirmingReceiptOnTheOrderPageHidesItsReceiptButton() {
        State.User a = login(A);
        State.Prize band = prize("小米手环", a);
        // Flag 102 lists the claimed goods; the band starts shipped but not received.
        Award_Bask_GiftRecordActivity rec = start(Award_Bask_GiftRecordActivity.class, new Intent().putExtra("flag", 102));
        RecyclerView all = tab(rec, 0);
        waitFor("my goods", () -> rows(all) > 0);
        press(row(all, band.round.goods.title));
        OrderGiftDetailActivity detail = start(OrderGiftDetailActivity.class, started());
        waitFor("the order", () -> detail.findViewById(R.id.txReceipt).isShown());
        // The buy-again button stays hidden until receipt is confirmed.
        assertFalse(detail.findViewById(R.id.txgAain).isShown());
        press(detail.findViewById(R.id.txReceipt));
        confirm();
        // Receipt sets recvTime and the status text "已收货"; the receipt and delivery buttons hide
        // and buy-again shows.
        waitFor("received", () -> band.recvTime > 0 && text(detail, R.id.txDeliveryStatus).equals("已收货"));
        assertFalse(detail.findViewById(R.id.txReceipt).isShown());
        assertFalse(detail.findViewById(R.id.txDelivery).isShown());
        assertTrue(detail.findViewById(R.id.txgAain).isShown());
    }

    /** Hands the picture picker's answer, this file, to the screen that asked for it. */
    static void pick(Activity a, File f) {
        // started() is the picker Intent the screen launched, so the result answers that request
        // with one file URI.
        shadowOf(a).receiveResult(started(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
    }

    /** Picks this file while the phone has no connection, so its upload fails. */
    static void pickOffline(Activity a, File f) {
        // The current OkGo client is kept so it can be put back after the failed upload.
        okhttp3.OkHttpClient client = com.lzy.okgo.OkGo.getInstance().getOkHttpClient();
        // Every request made now fails with ConnectException, as with no connection.
        network(chain -> {
            throw new java.net.ConnectException("no connection");
        });
        pick(a, f);
        // The upload's dialog closing marks that its failure was handled; this throws if no dialog
        // was shown.
        waitFor("the upload failed", () -> !ShadowDialog.getLatestDialog().isShowing());
        com.lzy.okgo.OkGo.getInstance().setOkHttpClient(client);
    }

    @Test
    public void aPictureThatFailsToUploadIsNotKept() throws Exception {
        State.User a = login(A);
        State.Prize pad = prize("华为", a);
        // The tablet is claimed so its row offers posting a shared order.
        state.claim(pad, state.defaultAddress(a), State.now());
        Award_Bask_GiftRecordActivity won = start(Award_Bask_GiftRecordActivity.class, new Intent().putExtra("flag", 100));
        RecyclerView all = tab(won, 0);
        waitFor("items won", () -> rows(all) > 0);
        press(row(all, pad.round.goods.title).findViewById(R.id.btnBaskOrder));
        SunOrderActivity sun = start(SunOrderActivity.class, started());
        RecyclerView grid = sun.findViewById(R.id.recyclerView);
        press(grid.findViewHolderForAdapterPosition(0).itemView);
        pickOffline(sun, image("a.png", Color.RED));
        // A failed upload adds no picture; the grid keeps only the add cell.
        assertEquals(1, rows(grid));
        press(grid.findViewHolderForAdapterPosition(0).itemView);
        // Same file name as before, so the file is rewritten and uploaded again, this time with
        // the network back.
        pick(sun, image("a.png", Color.RED));
        waitFor("one picture uploaded", () -> state.uploads.size() == 1 && rows(grid) == 2);
        type(sun, R.id.editContent, "平板收到了");
        press(sun.findViewById(R.id.btnSubmit));
        waitFor("posted", sun::isFinishing);
        assertEquals(1, pad.share.imgs.size());

        pad.share.type = "shibai"; // the staff reject it
        Award_Bask_GiftRecordActivity bask = start(Award_Bask_GiftRecordActivity.class, new Intent().putExtra("flag", 101));
        RecyclerView posts = tab(bask, 0);
        waitFor("the posts", () -> rows(posts) > 0);
        tap(row(posts, pad.round.goods.title).findViewById(R.id.btnJoin));
        ReSunOrderActivity again = start(ReSunOrderActivity.class, started());
        RecyclerView grid2 = again.findViewById(R.id.recyclerView);
        // One picture plus the add cell at position 1.
        assertEquals(2, rows(grid2));
        press(grid2.findViewHolderForAdapterPosition(1).itemView);
        pickOffline(again, image("b.png", Color.BLUE));
        // The failed upload on the re-post screen adds nothing either, and the share keeps one
        // picture.
        assertEquals(2, rows(grid2));
        press(again.findViewById(R.id.btnSubmit));
        waitFor("posted again", again::isFinishing);
        assertEquals(1, pad.share.imgs.size());
    }

    @Test
    public void drawRecordsStopLoadingWhenTheSessionHasEnded() {
        login(A);
        // Clearing tokens ends the session on the server while the app still holds its login.
        state.tokens.clear(); // the session ended on the server
        LotteryRecordActivity rec = start(LotteryRecordActivity.class);
        waitFor("refused", () -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        // The status view shows the retry text in place of the list.
        assertTrue(texts(rec.findViewById(R.id.statusView)).contains("加载失败，点击重试"));
    }
}
