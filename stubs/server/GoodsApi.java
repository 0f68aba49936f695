/* Stand-in for the shop server's goods endpoints: home, categories, search, goods detail and
   participants, codes, trend, past rounds, announcements, user pages, shared orders, pages. */
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import server.ShopServer.Handler;
import server.ShopServer.Req;
import server.State.*;

import java.util.*;

import static server.ShopServer.*;

class GoodsApi {
    static void register(Map<String, Handler> r) {
        r.put("bannerList", GoodsApi::bannerList);
        r.put("getNotice", GoodsApi::getNotice);
        r.put("goodsList", GoodsApi::goodsList);
        r.put("getAllCate", GoodsApi::getAllCate);
        r.put("getAllGoods", GoodsApi::getAllGoods);
        r.put("goodsInfo", GoodsApi::goodsInfo);
        r.put("showCodes", GoodsApi::showCodes);
        r.put("goodsIsOpen", GoodsApi::goodsIsOpen);
        r.put("kaijiangqushi", GoodsApi::kaijiangqushi);
        r.put("getPastLists", GoodsApi::getPastLists);
        r.put("getAllNounce", GoodsApi::getAllNounce);
        r.put("ta_ownerLists", GoodsApi::taOwnerLists);
        r.put("ta_winnerLists", GoodsApi::taWinnerLists);
        r.put("ta_goodSunLists", GoodsApi::taGoodSunLists);
        r.put("sunShareLists", GoodsApi::sunShareLists);
        r.put("sunShareDetail", GoodsApi::sunShareDetail);
        r.put("article", GoodsApi::article);
        r.put("help", GoodsApi::help);
        r.put("intro", GoodsApi::intro);
    }

    static Object bannerList(Req q) {
        return obj("list", map(list(q.s.data.getAsJsonArray("banners")), b -> obj("images", q.s.img(b), "link", "")));
    }

    static Object getNotice(Req q) {
        List<Round> l = announced(q.s, null);
        return obj("list", map(l.subList(0, Math.min(10, l.size())), r -> obj("gid", r.id, "username", r.winRec.user.nick,
                "title", "[第" + r.qishu + "期]" + r.goods.title)));
    }

    static Object goodsList(Req q) {
        List<Round> l = new ArrayList<>();
        for (Goods g : q.s.goods) l.add(g.cur);
        String tab = q.p("tab");
        // No sort is the app's default tab, 人气最旺.
        if (tab.equals("pos") || tab.isEmpty()) l.sort(Comparator.comparingInt(r -> -joins(q.s, r.goods)));
        if (tab.equals("remain")) l.sort(Comparator.comparingInt(Round::remain));
        if (tab.equals("price_down")) l.sort(Comparator.comparingInt(r -> -r.shares));
        if (tab.equals("zuixin")) l.sort(Comparator.comparingLong(r -> -r.created));
        return page(q, 1, l, r -> goodsItem(q.s, r));
    }

    /** Popularity: shares ever bought of a goods. */
    static int joins(State s, Goods g) {
        int n = 0;
        for (Rec c : s.records.values()) if (c.round.goods == g) n += c.n;
        return n;
    }

    static Object getAllCate(Req q) {
        return obj("list", q.s.data.getAsJsonArray("cates"));
    }

    static Object getAllGoods(Req q) {
        int cid = q.i("cate_id", 0);
        String key = q.p("key").toLowerCase();
        List<Round> l = new ArrayList<>();
        for (Goods g : q.s.goods) if ((cid == 0 || g.cid == cid) && g.title.toLowerCase().contains(key)) l.add(g.cur);
        return page(q, 1, l, r -> goodsItem(q.s, r));
    }

    static JsonObject goodsItem(State s, Round r) {
        return obj("gid", r.id, "title", r.goods.title, "money", r.shares, "width", r.width(), "remain", r.remain(),
                "thumb", s.img(r.goods.pics.get(0)), "sqishu", r.qishu);
    }

    static Round round(Req q, String k) {
        Round r = q.s.round(q.p(k));
        if (r == null) throw fail("商品不存在");
        return r;
    }

    static String state(Round r) { return r.announced() ? "already" : r.open() ? "detail" : "countdown"; }

    static Object goodsInfo(Req q) {
        State s = q.s;
        Round r = round(q, "fid");
        Goods g = r.goods;
        User w = r.announced() ? r.winRec.user : null;
        JsonObject goods = obj("goodState", state(r), "sid", g.sid, "rule", s.page("/Wap/Single/article/id/748"),
                "linkUrl", s.page("/Wap/goods/intro/id/" + g.sid), "picture", s.img(g.pics.get(0)), "picArry", map(g.pics, s::img),
                "remain", r.remain(), "money", r.shares, "total", r.shares, "width", r.width(), "newsGoodsid", g.cur.id,
                "sqishu", r.qishu, "newsqishu", g.cur.qishu, "title", g.title, "isfuka", g.isfuka,
                "username", w == null ? "" : w.nick, "uid", w == null ? 0 : w.uid, "avatar", w == null ? "" : avatar(s, w),
                "number", w == null ? 0 : r.count(w), "onecode", r.code, "jxTime", r.open() ? "" : State.fmt(r.drawAt),
                "pubshTimer", r.open() || r.announced() ? 0 : Math.max(0, r.drawAt - State.now()));
        List<Rec> recs = new ArrayList<>(r.recs);
        Collections.reverse(recs);
        JsonObject o = page(q, 1, recs, c -> obj("odid", c.id, "uid", c.user.uid, "username", c.user.nick, "avatar", avatar(s, c.user),
                "go_number", c.n, "createtime", State.fmt(c.time), "country", c.user.city));
        o.add("goods", goods);
        return o;
    }

    static String avatar(State s, User u) { return s.img("avatar" + u.uid); }

    static Object showCodes(Req q) {
        Rec c = q.s.records.get(q.i("odid", 0));
        if (c == null) throw fail("参与记录不存在");
        List<Object> l = new ArrayList<>();
        for (int i = 0; i < c.n; i++) l.add(obj("code", c.first + i));
        return obj("list", l, "username", c.user.nick, "go_number", c.n, "time", State.fmt(c.time));
    }

    static Object goodsIsOpen(Req q) {
        Round r = round(q, "fid");
        return obj("isopen", r.open() ? 1 : 0, "goodState", state(r), "newsGoodsid", r.goods.cur.id);
    }

    static Object kaijiangqushi(Req q) {
        List<Round> l = announced(q.s, round(q, "fid").goods);
        l = new ArrayList<>(l.subList(0, Math.min(10, l.size())));
        Collections.reverse(l);
        return obj("list", map(l, r -> obj("wincode", r.code - State.CODE0 + 1, "max_num", r.shares, "sqishu", r.qishu)));
    }

    /** Announced rounds (of one goods, or all), latest draw first. */
    static List<Round> announced(State s, Goods g) {
        List<Round> l = new ArrayList<>();
        for (Round r : s.rounds.values()) if (r.announced() && (g == null || r.goods == g)) l.add(r);
        l.sort(Comparator.comparingLong(r -> -r.drawAt));
        return l;
    }

    static Object getPastLists(Req q) {
        Goods g = q.s.goods(q.i("sid", 0));
        if (g == null) throw fail("商品不存在");
        return page(q, 1, announced(q.s, g), r -> announceItem(q.s, r));
    }

    static Object getAllNounce(Req q) {
        List<Round> l = new ArrayList<>();
        for (Round r : q.s.rounds.values()) if (!r.open() && !r.announced()) l.add(r);
        l.sort(Comparator.comparingLong(r -> r.drawAt));
        l.addAll(announced(q.s, null));
        return page(q, 1, l, r -> announceItem(q.s, r));
    }

    static JsonObject announceItem(State s, Round r) {
        User w = r.announced() ? r.winRec.user : null;
        return obj("gid", r.id, "sid", r.goods.sid, "sqishu", r.qishu, "title", r.goods.title, "thumb", s.img(r.goods.pics.get(0)),
                "money", r.shares, "total_number", r.shares, "goodState", state(r), "isfuka", r.goods.isfuka,
                "g_end_time", r.drawAt, "jxTime", State.fmt(r.drawAt), "username", w == null ? "" : w.nick,
                "g_uid", w == null ? 0 : w.uid, "g_user_code", r.code, "gnumber", w == null ? 0 : r.count(w),
                "country", w == null ? "" : w.city);
    }

    static User uid(Req q) {
        User u = q.s.user(q.p("uid"));
        if (u == null) throw fail("用户不存在");
        return u;
    }

    static Object taOwnerLists(Req q) {
        User u = uid(q);
        List<Rec> l = new ArrayList<>();
        for (Rec c : q.s.records.values()) if (c.user == u) l.add(0, c);
        return page(q, 0, l, c -> recItem(q.s, c));
    }

    /** A purchase record with its round, as the buy-record lists read it. */
    static JsonObject recItem(State s, Rec c) {
        Round r = c.round;
        User w = r.announced() ? r.winRec.user : null;
        return obj("odid", c.id, "goodid", r.id, "uid", c.user.uid, "go_number", c.n, "create_time", State.fmt(c.time),
                "thumb", s.img(r.goods.pics.get(0)), "goodState", state(r), "goodsqishu", r.qishu, "title", r.goods.title,
                "money", r.shares, "total", r.shares, "width", r.width(), "remain", r.remain(), "number", r.count(c.user),
                "g_end_time", r.drawAt, "jxTime", r.open() ? "" : State.fmt(r.drawAt),
                "username", w == null ? c.user.nick : w.nick, "usercode", r.code, "isfuka", r.goods.isfuka);
    }

    static Object taWinnerLists(Req q) {
        User u = uid(q);
        List<Round> l = new ArrayList<>();
        for (Round r : announced(q.s, null)) if (r.winRec.user == u) l.add(r);
        return page(q, 0, l, r -> obj("gid", r.id, "sqishu", r.qishu, "title", r.goods.title, "money", r.shares,
                "g_user_code", r.code, "gonumber", r.count(u), "jxTime_txt", State.fmt(r.drawAt), "thumb", q.s.img(r.goods.pics.get(0)),
                "isfuka", r.goods.isfuka));
    }

    static Object taGoodSunLists(Req q) {
        User u = uid(q);
        return page(q, 0, shares(q.s, u, "fabu"), sh -> shareItem(q.s, sh));
    }

    /** Shared orders of a user (or all), of one type (or all), newest first. */
    static List<Share> shares(State s, User u, String type) {
        List<Share> l = new ArrayList<>();
        for (Share sh : s.shares.values()) if ((u == null || sh.user == u) && (type.isEmpty() || type.equals("all") || type.equals(sh.type))) l.add(sh);
        l.sort(Comparator.comparingLong(sh -> -sh.time));
        return l;
    }

    static JsonObject shareItem(State s, Share sh) {
        Round r = sh.prize.round;
        String text = sh.type.equals("fabu") ? "已发布" : sh.type.equals("shenhe") ? "审核中" : "审核未通过";
        return obj("id", sh.id, "sd_id", sh.id, "uid", sh.user.uid, "username", sh.user.nick, "avatar", avatar(s, sh.user),
                "time", State.fmt(sh.time), "friendstime", State.fmt(sh.time), "sqishu", r.qishu, "sd_qishu", r.qishu,
                "title", r.goods.title, "goodsname", r.goods.title, "goodsName", r.goods.title, "goodsMoney", r.shares,
                "goodsThumb", s.img(r.goods.pics.get(0)), "goodsGoNumber", r.count(r.winRec.user), "goodsNewId", r.goods.cur.id,
                "content", sh.content, "sd_content", sh.content, "thumblist", sh.imgs, "sd_thumbs", sh.imgs,
                "type", sh.type, "type_text", text, "odid", sh.prize.id, "gid", r.id);
    }

    static Object sunShareLists(Req q) {
        return page(q, 1, shares(q.s, null, "fabu"), sh -> shareItem(q.s, sh));
    }

    static Object sunShareDetail(Req q) {
        Share sh = q.s.shares.get(q.i("sd_id", 0));
        if (sh == null || !sh.type.equals("fabu")) throw fail("晒单不存在");
        return obj("info", shareItem(q.s, sh));
    }

    static Object article(Req q) {
        for (JsonElement e : q.s.data.getAsJsonArray("articles")) {
            JsonObject a = e.getAsJsonObject();
            if (a.get("id").getAsString().equals(q.p("id"))) return html(a.get("title").getAsString(), "<p>" + a.get("content").getAsString() + "</p>");
        }
        throw fail("文章不存在");
    }

    static Object help(Req q) {
        StringBuilder b = new StringBuilder();
        for (JsonElement e : q.s.data.getAsJsonArray("articles")) {
            JsonObject a = e.getAsJsonObject();
            if (a.has("help")) b.append("<h4>").append(a.get("title").getAsString()).append("</h4><p>").append(a.get("content").getAsString()).append("</p>");
        }
        return html("帮助中心", b.toString());
    }

    static Object intro(Req q) {
        Goods g = q.s.goods(q.i("id", 0));
        if (g == null) throw fail("商品不存在");
        StringBuilder b = new StringBuilder("<p>" + g.intro + "</p>");
        for (String p : g.pics) b.append("<img src=\"").append(q.s.img(p)).append("\" width=\"100%\">");
        return html(g.title, b.toString());
    }

    static List<String> list(com.google.gson.JsonArray a) {
        List<String> l = new ArrayList<>();
        for (JsonElement e : a) l.add(e.isJsonPrimitive() ? e.getAsString() : e.toString());
        return l;
    }
}
