/* Stand-in for the shop server's cart, order and payment endpoints: cart rows, paying shares with the
   balance (and a coupon), recharge orders (left unpaid: paying is a payment provider's work),
   balance history and purchase records. */
package server;

import server.ShopServer.Handler;
import server.ShopServer.Req;
import server.State.*;

import java.util.*;

import static server.ShopServer.*;

class CartApi {
    static final String LOW = "当前账户不足以完成支付";

    static void register(Map<String, Handler> r) {
        r.put("addToCart", CartApi::addToCart);
        r.put("intCartsOne", q -> step(q, 1));
        r.put("decOneCarts", q -> step(q, -1));
        r.put("delCartsOne", CartApi::delCartsOne);
        r.put("getAllCarts", CartApi::getAllCarts);
        r.put("getUseCoupon", CartApi::getUseCoupon);
        r.put("quickBuy", CartApi::quickBuy);
        r.put("accountPayment", CartApi::accountPayment);
        r.put("pay_amount", CartApi::payAmount);
        r.put("getPayOrder", CartApi::getPayOrder);
        r.put("payPage", CartApi::payPage);
        r.put("dopay", q -> payPage(recharge(q)));
        r.put("mapay", q -> payPage(recharge(q)));
        r.put("get_order_pay", CartApi::getOrderPay);
        r.put("fateLists", CartApi::fateLists);
        r.put("ownerLists", CartApi::ownerLists);
    }

    static Goods goods(Req q) { return GoodsApi.round(q, "fid").goods; }

    /** Sets a cart row to number shares (at most what remains of the open round). */
    static Object addToCart(Req q) {
        User u = q.user();
        Goods g = goods(q);
        int n = q.i("number", 0);
        if (n <= 0) throw fail("请填写购买数量");
        u.cart.put(g.sid, Math.min(n, g.cur.remain()));
        return obj("msg", "加入购物车成功");
    }

    static Object step(Req q, int d) {
        User u = q.user();
        Goods g = goods(q);
        Integer n = u.cart.get(g.sid);
        if (n == null) throw fail("购物车中没有该商品");
        u.cart.put(g.sid, Math.max(1, Math.min(n + d, g.cur.remain())));
        return obj();
    }

    static Object delCartsOne(Req q) {
        q.user().cart.remove(goods(q).sid);
        return obj("msg", "删除成功");
    }

    static Object getAllCarts(Req q) {
        User u = q.user();
        List<Object> l = new ArrayList<>();
        for (Map.Entry<Integer, Integer> e : u.cart.entrySet()) {
            Round r = q.s.goods(e.getKey()).cur;
            e.setValue(Math.min(e.getValue(), r.remain()));
            l.add(obj("goodsid", r.id, "title", r.goods.title, "thumb", q.s.img(r.goods.pics.get(0)), "total", r.shares,
                    "number", e.getValue(), "width", r.width(), "remain", r.remain(), "sqishu", r.qishu, "is_checked", false));
        }
        return obj("list", l);
    }

    /** Coupons of u usable now for an order of money. */
    static List<Coupon> usable(State s, User u, int money) {
        List<Coupon> l = new ArrayList<>();
        for (Coupon c : s.coupons.values()) if (c.user == u && c.used == 0 && c.expire > State.now() && c.man <= money) l.add(c);
        return l;
    }

    static Object getUseCoupon(Req q) {
        return obj("list", map(usable(q.s, q.user(), q.i("money", 0)), WalletApi::couponItem));
    }

    static Object quickBuy(Req q) {
        User u = q.user();
        Round r = GoodsApi.round(q, "fid");
        if (!r.open()) throw fail("本期已满员，请参与最新一期");
        Map<Round, Integer> items = new LinkedHashMap<>();
        items.put(r, q.i("number", 0));
        return pay(q.s, u, items, q.p("packet"), State.now());
    }

    static Object accountPayment(Req q) {
        User u = q.user();
        Map<Round, Integer> items = new LinkedHashMap<>();
        for (String id : q.p("goodsids").split(",")) {
            Round r = q.s.round(id);
            Integer n = r == null ? null : u.cart.get(r.goods.sid);
            if (n == null) throw fail("购物车中没有该商品");
            items.put(r.goods.cur, n);
        }
        Object res = pay(q.s, u, items, q.p("packet"), State.now());
        for (Round r : items.keySet()) u.cart.remove(r.goods.sid);
        return res;
    }

    /** Pays shares of open rounds from u's balance, one unit a share, less a coupon; gives the codes. */
    static Object pay(State s, User u, Map<Round, Integer> items, String packet, long time) {
        int total = 0;
        StringBuilder info = new StringBuilder("参与购买");
        for (Map.Entry<Round, Integer> e : items.entrySet()) {
            Round r = e.getKey();
            if (e.getValue() <= 0) throw fail("请填写购买数量");
            if (e.getValue() > r.remain()) throw fail("【" + r.goods.title + "】第" + r.qishu + "期剩余" + r.remain() + "人次，购买人次超过剩余人次");
            total += e.getValue();
            info.append(" 第").append(r.qishu).append("期").append(r.goods.title).append("×").append(e.getValue());
        }
        Coupon c = null;
        if (packet != null && !packet.isEmpty()) {
            for (Coupon x : usable(s, u, total)) if (String.valueOf(x.id).equals(packet)) c = x;
            if (c == null) throw fail("该红包不可用");
            total = Math.max(0, total - c.jian);
            info.append("（红包抵扣").append(c.jian).append("）");
        }
        if (total > u.balance) throw fail(LOW);
        u.balance -= total;
        if (c != null) c.used = time;
        s.log(u.fate, "-" + total, info.toString(), time);
        List<Object> codes = new ArrayList<>();
        for (Map.Entry<Round, Integer> e : items.entrySet()) {
            Rec rec = s.buy(u, e.getKey(), e.getValue(), time);
            codes.add(obj("gid", e.getKey().id, "odid", rec.id, "first", rec.first, "last", rec.first + rec.n - 1));
        }
        User inv = u.inviter;
        if (inv != null && total > 0) {
            int rate = s.site().get("commissionRate").getAsInt(), before = inv.friendSpend * rate / 100;
            inv.friendSpend += total;
            int gain = inv.friendSpend * rate / 100 - before;
            if (gain > 0) {
                inv.invite += gain;
                inv.allInvite += gain;
                s.log(inv.inviteLog, "+" + gain, "好友" + u.nick + "消费" + total + "余额豆返佣", time);
            }
        }
        return obj("msg", "支付成功", "list", codes);
    }

    static Object payAmount(Req q) {
        return obj("list", q.s.data.getAsJsonArray("payAmounts").get(q.i("type", 0) == 1 ? 1 : 0));
    }

    /** A new unpaid recharge order of the user for param money. */
    static Recharge recharge(Req q) {
        Recharge rc = new Recharge();
        rc.user = q.user();
        rc.money = q.amount("money");
        rc.time = State.now();
        rc.sn = "R" + new java.text.SimpleDateFormat("yyyyMMddHHmmss").format(new Date(rc.time)) + q.s.nextId++;
        q.s.recharges.put(rc.sn, rc);
        return rc;
    }

    static Object getPayOrder(Req q) {
        Recharge rc = recharge(q);
        return obj("list", obj("order_sn", rc.sn, "money", rc.money, "url", q.s.page("/Wap/Tobits/payPage?order_sn=" + rc.sn)));
    }

    static Object payPage(Req q) {
        Recharge rc = q.s.recharges.get(q.p("order_sn"));
        if (rc == null) throw fail("订单不存在");
        return payPage(rc);
    }

    /** The page a payment provider would show for a recharge order. */
    static Object payPage(Recharge rc) {
        return html("充值订单 " + rc.sn, "<p>金额：" + rc.money + " 元</p><p>状态：" + (rc.paid ? "已支付" : "待支付（由支付服务商完成）") + "</p>");
    }

    /** Unpaid until something outside the server marks it paid; then the balance is credited once. */
    static Object getOrderPay(Req q) {
        User u = q.user();
        Recharge rc = q.s.recharges.get(q.p("order_sn"));
        if (rc == null || rc.user != u) throw fail("订单不存在");
        if (!rc.paid) throw fail("订单未支付");
        if (!rc.credited) {
            rc.credited = true;
            u.balance += rc.money;
            q.s.log(u.fate, "+" + rc.money, "在线充值", State.now());
            q.s.log(u.msgs, null, "充值成功，" + rc.money + "余额豆已到账。", State.now());
        }
        return obj("msg", "充值成功");
    }

    static Object fateLists(Req q) {
        return page(q, 0, q.user().fate, l -> obj("ble_affect_fufen", l.money, "ble_time", State.fmt(l.time), "ble_info", l.info));
    }

    static Object ownerLists(Req q) {
        User u = q.user();
        boolean done = q.i("goodstatus", 0) == 2;
        List<Rec> l = new ArrayList<>();
        for (Rec c : q.s.records.values()) if (c.user == u && c.round.announced() == done) l.add(0, c);
        return page(q, 1, l, c -> GoodsApi.recItem(q.s, c));
    }
}
