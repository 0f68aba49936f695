/* Stand-in for the shop server's prize endpoints: won goods, claiming, giving, shipping and parcel
   tracking (lines as a courier's service answers), receipt, shared orders and their images,
   addresses and regions, and the draw game. */
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import server.ShopServer.Handler;
import server.ShopServer.Req;
import server.State.*;

import java.util.*;

import static server.ShopServer.*;

/**
 * Answers the prize actions from the in-memory State instead of a real back end: each handler
 * finds the caller by token, checks that the prize, address or draw it names belongs to that user,
 * changes those objects in place and refuses with a fail message. Parcel tracking lines are made
 * up from shipTime plus fixed offsets of 0, 2, 10 and 14 hours, never fetched from a courier. Draw
 * prizes are picked by weight from the seed data's lottery list, with one draw allowed per
 * beansPerDraw shares bought.
 */
class PrizeApi {
    static void register(Map<String, Handler> r) {
        r.put("winnerLists", PrizeApi::winnerLists);
        r.put("winnerOrder", PrizeApi::winnerOrder);
        r.put("givingGoodsInfo", PrizeApi::givingGoodsInfo);
        r.put("confirmAddres", PrizeApi::confirmAddres);
        r.put("giving_mobile", PrizeApi::givingMobile);
        r.put("dogiving", PrizeApi::dogiving);
        r.put("kuaidi", PrizeApi::kuaidi);
        r.put("conReceive", PrizeApi::conReceive);
        r.put("goodSunLists", q -> page(q, 1, GoodsApi.shares(q.s, q.user(), q.p("type")), sh -> GoodsApi.shareItem(q.s, sh)));
        r.put("upload_img", PrizeApi::uploadImg);
        r.put("addShder", PrizeApi::addShder);
        r.put("selAddress", PrizeApi::selAddress);
        r.put("delAddress", PrizeApi::delAddress);
        r.put("infoAddress", q -> obj("info", addressItem(q.s, address(q))));
        r.put("inserAddres", q -> saveAddress(q, new Address()));
        r.put("saveAdress", q -> saveAddress(q, address(q)));
        r.put("getCityArea", PrizeApi::getCityArea);
        r.put("index", PrizeApi::lotteryIndex);
        r.put("zhixing", PrizeApi::zhixing);
        r.put("record", PrizeApi::record);
        r.put("orderdetail", PrizeApi::orderdetail);
        r.put("orderaddress", PrizeApi::orderaddress);
        r.put("sureorder", PrizeApi::sureorder);
    }

    /** winnerLists order_status of a prize. */
    static String winStatus(Prize p) {
        if (p.status.equals("wait")) return "daiqueren";
        if (p.status.equals("given")) return "yizhuanzeng";
        return p.share == null ? "daishaidan" : "yishaidan";
    }

    /** winnerOrder order_status of a claimed prize. */
    static String orderStatus(Prize p) {
        return p.round.goods.isfuka == 1 || p.recvTime > 0 ? "yishouhuo" : p.shipTime > 0 ? "daishouhuo" : "daifahuo";
    }

    static JsonObject prizeItem(State s, Prize p, String os) {
        Round r = p.round;
        String text = r.goods.isfuka == 1 && p.status.equals("claimed") ? "卡密已发放"
                : os.equals("daifahuo") ? "待发货" : os.equals("daishouhuo") ? "已发货，等待收货" : os.equals("yishouhuo") ? "已收货" : "";
        return obj("odid", p.id, "gid", r.id, "isfuka", r.goods.isfuka, "order_status", os, "order_text", text,
                "order_sn", "P" + p.id, "title", r.goods.title, "sqishu", r.qishu, "money", r.shares, "gonumber", r.count(r.winRec.user),
                "g_user_code", r.code, "jxTime_txt", State.fmt(r.drawAt), "thumb", s.img(r.goods.pics.get(0)),
                "newsGoodsid", r.goods.cur.id, "company_name", p.courier, "company_code", p.trackNo,
                "name", p.name, "tel", p.tel, "areatext", p.areatext, "address", p.address);
    }

    static List<Prize> prizes(State s, User u) {
        List<Prize> l = new ArrayList<>();
        for (Prize p : s.prizes.values()) if (p.user == u) l.add(0, p);
        return l;
    }

    static Object winnerLists(Req q) {
        String want = new String[]{"", "daiqueren", "daishaidan", "yizhuanzeng"}[Math.max(0, Math.min(3, q.i("winstatus", 0)))];
        List<Object> l = new ArrayList<>();
        for (Prize p : prizes(q.s, q.user())) if (want.isEmpty() || want.equals(winStatus(p))) l.add(prizeItem(q.s, p, winStatus(p)));
        return obj("list", l);
    }

    static Object winnerOrder(Req q) {
        User u = q.user();
        int ws = q.i("winstatus", -1);
        if (ws < 0 || ws > 2) throw fail("参数错误");
        String want = new String[]{"", "daifahuo", "daishouhuo"}[ws];
        List<Object> l = new ArrayList<>();
        for (Prize p : prizes(q.s, u))
            if (p.status.equals("claimed") && (q.params.containsKey("odid") ? q.p("odid").equals(String.valueOf(p.id)) : want.isEmpty() || want.equals(orderStatus(p))))
                l.add(prizeItem(q.s, p, orderStatus(p)));
        if (l.isEmpty() && q.params.containsKey("odid")) throw fail("订单不存在");
        return obj("list", l);
    }

    /** A prize of the request's user (param odid). */
    static Prize prize(Req q) {
        User u = q.user();
        Prize p = q.s.prizes.get(q.i("odid", 0));
        if (p == null || p.user != u) throw fail("奖品不存在");
        return p;
    }

    static Object givingGoodsInfo(Req q) {
        Prize p = prize(q);
        Round r = p.round;
        JsonObject goods = obj("picArry", map(r.goods.pics, q.s::img), "sqishu", r.qishu, "jxTime", State.fmt(r.drawAt),
                "title", r.goods.title, "onecode", r.code, "number", r.count(r.winRec.user), "money", r.shares,
                "isfuka", r.goods.isfuka, "name", p.name, "tel", p.tel, "areatext", p.areatext, "address", p.address,
                "has_card", p.cardNum.isEmpty() ? 0 : 1, "card_num", p.cardNum, "card_pass", p.cardPass,
                "newsGoodsid", r.goods.cur.id, "order_status", winStatus(p));
        User t = p.to;
        return obj("goods", goods, "touser", obj("mobile", t == null ? "" : t.phone, "true_name", t == null ? "" : name(t)));
    }

    static String name(User u) { return u.trueName.isEmpty() ? u.nick : u.trueName; }

    /** Claims a prize: atype 0 a physical one to address aid, atype 3 a virtual one (card issued). */
    static Object confirmAddres(Req q) {
        Prize p = prize(q);
        if (!p.status.equals("wait")) throw fail("该奖品已领取");
        if (p.round.goods.isfuka == 1) {
            p.status = "claimed";
            p.claimTime = State.now();
            p.cardNum = String.format("%016d", Math.abs(q.s.random.nextLong()) % 10_000_000_000_000_000L);
            p.cardPass = String.format("%08X", q.s.random.nextInt());
            return obj("msg", "领奖成功");
        }
        Address a = q.s.addresses.get(q.i("aid", 0));
        if (a == null || a.user != p.user) throw fail("请选择收货地址");
        q.s.claim(p, a, State.now());
        return obj("msg", "领奖成功");
    }

    static Object givingMobile(Req q) {
        User t = q.s.users.get(q.p("mobile"));
        if (t == null) throw fail("该手机号未注册");
        return obj("list", obj("uid", t.uid, "username", t.nick, "mobile", t.phone, "true_name", name(t)));
    }

    /** Gives an unclaimed prize to the account of a phone: the receiver gets a prize of the same round. */
    static Object dogiving(Req q) {
        Prize p = prize(q);
        User t = q.s.users.get(q.p("mobile"));
        if (t == null) throw fail("该手机号未注册");
        if (t == p.user) throw fail("不能转赠给自己");
        if (!p.status.equals("wait")) throw fail("该奖品不能转赠");
        p.status = "given";
        p.to = t;
        Prize n = new Prize();
        n.id = q.s.nextId++;
        n.round = p.round;
        n.user = t;
        n.giver = p.user;
        q.s.prizes.put(n.id, n);
        q.s.log(t.msgs, null, p.user.nick + "将第" + p.round.qishu + "期【" + p.round.goods.title + "】转赠给您，请尽快领奖。", State.now());
        return obj("msg", "转赠成功");
    }

    /** Tracking lines of a parcel, latest first, as far as time has come. */
    static Object kuaidi(Req q) {
        List<Parcel> ps = new ArrayList<Parcel>(q.s.prizes.values());
        ps.addAll(q.s.draws.values());
        for (Parcel p : ps) {
            if (p.trackNo.isEmpty() || !p.trackNo.equals(q.p("company_code"))) continue;
            String[] at = p.areatext.split(" ");
            String from = q.s.site().get("city").getAsString(), to = at.length > 1 ? at[1] : at[0].isEmpty() ? "目的地" : at[0];
            long t = p.shipTime, h = 3_600_000L;
            Object[][] steps = {{t, "【" + from + "】" + p.courier + " 已揽收"}, {t + 2 * h, "快件已从【" + from + "转运中心】发出"},
                    {t + 10 * h, "快件已到达【" + to + "转运中心】"}, {t + 14 * h, "【" + to + "】派件员正在派件，请保持电话畅通"}};
            List<Object[]> l = new ArrayList<>();
            for (Object[] st : steps) if ((Long) st[0] <= State.now()) l.add(st);
            if (p.recvTime > 0) l.add(new Object[]{p.recvTime, "已签收，签收人：" + p.name});
            l.sort(Comparator.comparingLong(st -> -(Long) st[0]));
            return obj("list", obj("name", p.courier, "nu", p.trackNo, "data", map(l, st -> obj("time", State.fmt((Long) st[0]), "context", st[1]))));
        }
        throw fail("暂无物流信息");
    }

    static Object conReceive(Req q) {
        Prize p = prize(q);
        if (!p.status.equals("claimed") || p.shipTime == 0) throw fail("订单尚未发货");
        if (p.recvTime > 0) throw fail("已确认收货");
        p.recvTime = State.now();
        return obj("msg", "确认收货成功");
    }

    static Object uploadImg(Req q) {
        if (q.files.isEmpty()) throw fail("请选择图片");
        List<Object> l = new ArrayList<>();
        for (byte[] b : q.files.values()) {
            String name = "up" + q.s.nextId++;
            q.s.uploads.put(name, b);
            l.add(obj("img", q.s.img(name)));
        }
        return obj("list", l);
    }

    /** Posts (or re-posts a rejected) shared order of a claimed prize; it waits for review. */
    static Object addShder(Req q) {
        Prize p = prize(q);
        if (!p.status.equals("claimed")) throw fail("请先领奖再晒单");
        if (p.share != null && !p.share.type.equals("shibai")) throw fail("该奖品已晒单");
        if (q.p("content").isEmpty()) throw fail("分享一下获奖感言吧");
        List<String> imgs = new ArrayList<>();
        if (q.json.has("img")) for (JsonElement e : q.json.getAsJsonArray("img")) imgs.add(e.getAsJsonObject().get("img").getAsString());
        if (imgs.size() > 3) throw fail("最多上传3张图片");
        Share sh = p.share != null ? p.share : new Share();
        if (p.share == null) {
            sh.id = q.s.nextId++;
            sh.prize = p;
            sh.user = p.user;
            q.s.shares.put(sh.id, sh);
            p.share = sh;
        }
        sh.content = q.p("content");
        sh.imgs = imgs;
        sh.type = "shenhe";
        sh.time = State.now();
        return obj("msg", "晒单成功，等待审核");
    }

    static JsonObject addressItem(State s, Address a) {
        return obj("adressid", a.id, "name", a.name, "mobile", a.mobile, "province", a.province, "city", a.city, "area", a.area,
                "areatext", s.areatext(a.province, a.city, a.area), "address", a.address, "defaultadress", a.def ? "1" : "0");
    }

    static Object selAddress(Req q) {
        User u = q.user();
        List<Object> l = new ArrayList<>();
        for (Address a : q.s.addresses.values()) if (a.user == u) l.add(addressItem(q.s, a));
        return obj("list", l);
    }

    static Address address(Req q) {
        User u = q.user();
        Address a = q.s.addresses.get(q.i("adressid", 0));
        if (a == null || a.user != u) throw fail("地址不存在");
        return a;
    }

    /** Deletes an address; if it was the default, the first one left becomes the default. */
    static Object delAddress(Req q) {
        Address a = address(q);
        q.s.addresses.remove(a.id);
        if (a.def) for (Address x : q.s.addresses.values()) if (x.user == a.user) { x.def = true; break; }
        return obj("msg", "删除成功");
    }

    /** Adds (new Address) or saves an address; default "1" makes it the one default. */
    static Object saveAddress(Req q, Address a) {
        User u = q.user();
        if (q.p("name").isEmpty() || q.p("mobile").isEmpty() || q.p("address").isEmpty()) throw fail("请填写完整的收货信息");
        int p = q.i("province", 0), c = q.i("city", 0), ar = q.i("area", 0);
        if (!q.s.regions.containsKey(p) || !q.s.regions.containsKey(c) || !q.s.regions.containsKey(ar)) throw fail("请选择所在地区");
        if (a.user == null) {
            a.id = q.s.nextId++;
            a.user = u;
            a.def = q.s.defaultAddress(u) == null;
            q.s.addresses.put(a.id, a);
        }
        a.name = q.p("name");
        a.mobile = q.p("mobile");
        a.address = q.p("address");
        a.province = p;
        a.city = c;
        a.area = ar;
        if (q.p("default").equals("1")) {
            for (Address x : q.s.addresses.values()) if (x.user == u) x.def = false;
            a.def = true;
        }
        return obj("msg", "保存成功", "adressid", a.id);
    }

    static Object getCityArea(Req q) {
        List<Object> l = new ArrayList<>();
        for (Map.Entry<Integer, String[]> e : q.s.regions.entrySet())
            if (e.getValue()[0].equals(q.p("pid"))) l.add(obj("cid", String.valueOf(e.getKey()), "name", e.getValue()[1]));
        return obj("list", l);
    }

    /* The draw game: one draw per beansPerDraw shares bought. */

    static int spent(State s, User u) {
        int n = 0;
        for (Rec c : s.records.values()) if (c.user == u) n += c.n;
        return n;
    }

    static int left(State s, User u) {
        return Math.max(0, spent(s, u) / s.site().get("beansPerDraw").getAsInt() - u.drawsUsed);
    }

    static Object lotteryIndex(Req q) {
        User u = q.user();
        return obj("guize", q.s.data.getAsJsonObject("lottery").get("rule"), "xiaofeidou", spent(q.s, u), "left_lottery_time", left(q.s, u));
    }

    static Object zhixing(Req q) {
        User u = q.user();
        if (left(q.s, u) <= 0) throw fail("您的抽奖机会已用完");
        u.drawsUsed++;
        List<JsonObject> ps = new ArrayList<>();
        int sum = 0;
        for (JsonElement e : q.s.data.getAsJsonObject("lottery").getAsJsonArray("prizes")) {
            ps.add(e.getAsJsonObject());
            sum += e.getAsJsonObject().get("weight").getAsInt();
        }
        int x = q.s.random.nextInt(sum);
        JsonObject won = ps.get(0);
        for (JsonObject p : ps) if ((x -= p.get("weight").getAsInt()) < 0) { won = p; break; }
        Draw d = new Draw();
        d.id = q.s.nextId++;
        d.user = u;
        d.prizeId = won.get("id").getAsInt();
        d.title = won.get("title").getAsString();
        d.thumb = q.s.img(won.get("thumb").getAsString());
        d.time = State.now();
        q.s.draws.put(d.id, d);
        return obj("id", String.valueOf(d.prizeId), "title", d.title, "thumb", d.thumb, "orderid", d.id);
    }

    /** Draw record status: 0 address needed, 1 not shipped, 2 shipped, 3 received. */
    static String drawStatus(Draw d) {
        return d.prizeId == 0 || d.address.isEmpty() ? "0" : d.recvTime > 0 ? "3" : d.shipTime > 0 ? "2" : "1";
    }

    static Object record(Req q) {
        User u = q.user();
        List<Draw> l = new ArrayList<>();
        for (Draw d : q.s.draws.values()) if (d.user == u) l.add(0, d);
        return page(q, 0, l, d -> obj("orderid", d.id, "addtime", State.fmt(d.time), "goodsthumb", d.thumb, "goodstitle", d.title,
                "type", d.prizeId == 0 ? "0" : "1", "status", drawStatus(d)));
    }

    static Draw draw(Req q) {
        User u = q.user();
        Draw d = q.s.draws.get(q.i("orderid", 0));
        if (d == null || d.user != u || d.prizeId == 0) throw fail("订单不存在");
        return d;
    }

    /** The draw prize's order; its status field carries the order state instead of "y". */
    static Object orderdetail(Req q) {
        Draw d = draw(q);
        if (drawStatus(d).equals("0")) throw fail("请先填写收货地址");
        return obj("status", drawStatus(d), "msg", "success", "goodsthumb", d.thumb, "goodstitle", d.title, "deliverycom", d.courier,
                "deliverysn", d.trackNo, "username", d.name, "telephone", d.tel, "address", d.address, "ordersn", "L" + d.id,
                "addtime", State.fmt(d.time));
    }

    static Object orderaddress(Req q) {
        Draw d = draw(q);
        if (!d.address.isEmpty()) throw fail("已填写收货地址");
        if (q.p("username").isEmpty() || q.p("telephone").isEmpty() || q.p("address").isEmpty()) throw fail("请填写完整的收货信息");
        d.name = q.p("username");
        d.tel = q.p("telephone");
        d.address = q.p("address");
        d.shipAt = State.now() + State.shipDelayMillis;
        return obj("msg", "地址提交成功");
    }

    static Object sureorder(Req q) {
        Draw d = draw(q);
        if (d.shipTime == 0) throw fail("订单尚未发货");
        if (d.recvTime > 0) throw fail("已确认收货");
        d.recvTime = State.now();
        return obj("msg", "确认收货成功");
    }
}
