/* Stand-in for the shop server's database: the server stand-in's state in memory, seeded from
   /server/data.json, with the rules of rounds, codes, draws, payments, prizes and shipping. */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.*;

public class State {
    /** Time from a round's sell-out to its draw; tests may set 0. */
    public static long drawDelayMillis = 180_000;
    /** Time from claiming a physical prize (or writing a draw-game address) to its shipping. */
    public static long shipDelayMillis = 120_000;
    public static final int CODE0 = 10000001;

    public static class User {
        public int uid, balance, play, invite, allInvite, friendSpend, drawsUsed;
        public String phone, password, nick, city = "", alipay = "", trueName = "", userType = "1";
        public boolean hongbao;
        public long regTime, phoneChecked;
        public User inviter;
        public final Map<Integer, Integer> cart = new LinkedHashMap<>(); // goods sid -> shares
        public final List<Log> fate = new ArrayList<>(), inviteLog = new ArrayList<>(), playLog = new ArrayList<>(), msgs = new ArrayList<>();
    }
    public static class Log {
        public String money, info;
        public long time;
        public int id;
    }
    public static class Goods {
        public int sid, cid, shares, isfuka;
        public String title, intro;
        public List<String> pics = new ArrayList<>();
        public Round cur; // the open round
    }
    public static class Round {
        public int id, qishu, shares, sold, code;
        public Goods goods;
        public long created, full, drawAt;
        public Rec winRec;
        public final List<Rec> recs = new ArrayList<>();
        public boolean open() { return full == 0; }
        public boolean announced() { return code > 0; }
        public int remain() { return shares - sold; }
        public int width() { return sold * 100 / shares; }
        public int count(User u) { int n = 0; for (Rec r : recs) if (r.user == u) n += r.n; return n; }
    }
    /** A purchase record: n shares of a round, holding codes first .. first+n-1. */
    public static class Rec {
        public int id, n, first;
        public Round round;
        public User user;
        public long time;
    }
    /** Something sent by courier: a won goods or a draw-game prize. */
    public static class Parcel {
        public int id;
        public User user;
        public String name = "", tel = "", areatext = "", address = "", courier = "", trackNo = "";
        public long shipAt, shipTime, recvTime;
    }
    public static class Prize extends Parcel {
        public Round round;
        public String status = "wait"; // wait | claimed | given
        public User giver, to;
        public long claimTime;
        public String cardNum = "", cardPass = "";
        public Share share;
    }
    public static class Share {
        public int id;
        public Prize prize;
        public User user;
        public String content, type = "shenhe"; // shenhe | fabu | shibai
        public List<String> imgs = new ArrayList<>();
        public long time;
    }
    public static class Address {
        public int id, province, city, area;
        public User user;
        public String name, mobile, address;
        public boolean def;
    }
    public static class Coupon {
        public int id, jian, man;
        public User user;
        public long expire, used;
    }
    public static class Recharge {
        public String sn;
        public User user;
        public int money;
        public long time;
        public boolean paid, credited;
    }
    public static class Draw extends Parcel {
        public int prizeId;
        public String title, thumb;
        public long time;
    }

    public final String base;
    public final JsonObject data;
    public final Map<String, User> users = new LinkedHashMap<>();      // by phone
    public final Map<String, User> tokens = new HashMap<>();
    public final Map<String, String> smsCodes = new HashMap<>();      // phone -> code
    public final List<Goods> goods = new ArrayList<>();
    public final Map<Integer, Round> rounds = new LinkedHashMap<>();
    public final Map<Integer, Rec> records = new LinkedHashMap<>();
    public final Map<Integer, Prize> prizes = new LinkedHashMap<>();
    public final Map<Integer, Share> shares = new LinkedHashMap<>();
    public final Map<Integer, Address> addresses = new LinkedHashMap<>();
    public final Map<Integer, Coupon> coupons = new LinkedHashMap<>();
    public final Map<String, Recharge> recharges = new LinkedHashMap<>(); // by order_sn
    public final Map<Integer, Draw> draws = new LinkedHashMap<>();
    public final Map<String, byte[]> uploads = new HashMap<>();
    public final Map<Integer, String[]> regions = new LinkedHashMap<>(); // id -> {pid, name}
    public Random random = new Random();
    int nextId = 1000;

    State(String base, JsonObject data) {
        this.base = base;
        this.data = data;
    }

    public static long now() { return System.currentTimeMillis(); }

    public static String fmt(long t) { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(t)); }

    public String img(String name) { return base + "/img/" + name + ".png"; }

    public String page(String path) { return base + path; }

    public JsonObject site() { return data.getAsJsonObject("site"); }

    public User user(String uid) {
        for (User u : users.values()) if (String.valueOf(u.uid).equals(uid)) return u;
        return null;
    }

    public Goods goods(int sid) {
        for (Goods g : goods) if (g.sid == sid) return g;
        return null;
    }

    public Round round(String id) {
        try { return rounds.get(Integer.parseInt(id.trim())); } catch (NumberFormatException e) { return null; }
    }

    public String token(User u) {
        String t = UUID.randomUUID().toString().replace("-", "");
        tokens.put(t, u);
        return t;
    }

    public void log(List<Log> list, String money, String info, long time) {
        Log l = new Log();
        l.id = nextId++;
        l.money = money;
        l.info = info;
        l.time = time;
        int i = 0;
        while (i < list.size() && list.get(i).time >= time) i++;
        list.add(i, l);
    }

    public String areatext(int p, int c, int a) {
        StringBuilder b = new StringBuilder();
        for (int id : new int[]{p, c, a}) if (regions.containsKey(id)) b.append(b.length() > 0 ? " " : "").append(regions.get(id)[1]);
        return b.toString();
    }

    Round open(Goods g, long time) {
        Round r = new Round();
        r.id = nextId++;
        r.goods = g;
        r.shares = g.shares;
        r.qishu = g.cur == null ? 1 : g.cur.qishu + 1;
        r.created = time;
        rounds.put(r.id, r);
        return g.cur = r;
    }

    /** Gives u n codes of open round r; a sold-out round counts down and the next round opens. */
    public Rec buy(User u, Round r, int n, long time) {
        Rec c = new Rec();
        c.id = nextId++;
        c.round = r;
        c.user = u;
        c.n = n;
        c.time = time;
        c.first = CODE0 + r.sold;
        r.sold += n;
        r.recs.add(c);
        records.put(c.id, c);
        if (r.sold >= r.shares) {
            r.full = time;
            r.drawAt = time + drawDelayMillis;
            open(r.goods, time);
        }
        return c;
    }

    /** Announces a round: code = CODE0 + (sum of the last 5 digits of its purchase times in ms) % shares. */
    void announce(Round r) {
        long sum = 0;
        for (Rec c : r.recs) sum += Math.floorMod(c.time, 100000L);
        r.code = (int) (CODE0 + sum % r.shares);
        for (Rec c : r.recs) if (r.code >= c.first && r.code < c.first + c.n) r.winRec = c;
        Prize p = new Prize();
        p.id = nextId++;
        p.round = r;
        p.user = r.winRec.user;
        prizes.put(p.id, p);
        log(p.user.msgs, null, "恭喜您获得第" + r.qishu + "期商品【" + r.goods.title + "】，幸运号码" + r.code + "，请尽快领奖。", r.drawAt);
    }

    /** Runs what time has made due: draws and shipments. */
    public void tick() {
        long now = now();
        for (Round r : new ArrayList<>(rounds.values())) if (!r.open() && !r.announced() && r.drawAt <= now) announce(r);
        List<Parcel> ps = new ArrayList<Parcel>(prizes.values());
        ps.addAll(draws.values());
        for (Parcel p : ps) if (p.shipAt > 0 && p.shipTime == 0 && p.shipAt <= now) ship(p);
    }

    void ship(Parcel p) {
        JsonArray cs = site().getAsJsonArray("couriers");
        JsonArray c = cs.get(p.id % cs.size()).getAsJsonArray();
        p.shipTime = p.shipAt;
        p.courier = c.get(0).getAsString();
        p.trackNo = c.get(1).getAsString() + Math.floorMod(p.shipTime / 1000, 100000000L) + p.id;
        log(p.user.msgs, null, "您的奖品已发货，" + p.courier + "，运单号" + p.trackNo + "。", p.shipTime);
    }

    /** Attaches an address to a physical prize; shipping follows after shipDelayMillis. */
    public void claim(Prize p, Address a, long time) {
        p.status = "claimed";
        p.claimTime = time;
        p.name = a.name;
        p.tel = a.mobile;
        p.areatext = areatext(a.province, a.city, a.area);
        p.address = a.address;
        p.shipAt = time + shipDelayMillis;
    }

    public Address defaultAddress(User u) {
        for (Address a : addresses.values()) if (a.user == u && a.def) return a;
        return null;
    }

    public Coupon coupon(User u, int jian, int man, long expire) {
        Coupon c = new Coupon();
        c.id = nextId++;
        c.user = u;
        c.jian = jian;
        c.man = man;
        c.expire = expire;
        coupons.put(c.id, c);
        return c;
    }

    public static State load(String base) {
        JsonObject d = JsonParser.parseReader(new InputStreamReader(State.class.getResourceAsStream("/server/data.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        State s = new State(base, d);
        long now = now(), day = 86_400_000L;
        for (JsonElement e : d.getAsJsonArray("regions")) {
            JsonArray a = e.getAsJsonArray();
            s.regions.put(a.get(0).getAsInt(), new String[]{a.get(1).getAsString(), a.get(2).getAsString()});
        }
        int uid = 10001;
        for (JsonElement e : d.getAsJsonArray("users")) {
            JsonObject o = e.getAsJsonObject();
            User u = new User();
            u.uid = uid++;
            u.phone = o.get("phone").getAsString();
            u.password = o.get("password").getAsString();
            u.nick = o.get("nick").getAsString();
            u.balance = o.get("balance").getAsInt();
            u.play = o.get("play").getAsInt();
            u.city = str(o, "city");
            u.alipay = str(o, "alipay");
            u.trueName = str(o, "trueName");
            if (o.has("userType")) u.userType = o.get("userType").getAsString();
            u.hongbao = o.get("hongbao").getAsBoolean();
            u.regTime = now - 10 * day + u.uid % 100 * 3_600_000L;
            if (o.has("invitedBy")) u.inviter = s.users.get(o.get("invitedBy").getAsString());
            s.users.put(u.phone, u);
            s.log(u.fate, "+" + u.balance, "在线充值", u.regTime);
            if (u.play > 0) s.log(u.playLog, "+" + u.play, "注册赠送游戏豆", u.regTime);
        }
        for (JsonElement e : d.getAsJsonArray("goods")) {
            JsonObject o = e.getAsJsonObject();
            Goods g = new Goods();
            g.sid = o.get("sid").getAsInt();
            g.cid = o.get("cid").getAsInt();
            g.title = o.get("title").getAsString();
            g.shares = o.get("shares").getAsInt();
            g.isfuka = o.get("isfuka").getAsInt();
            g.intro = o.get("intro").getAsString();
            for (int i = 1; i <= o.get("pics").getAsInt(); i++) g.pics.add("goods" + g.sid + "_" + i);
            s.goods.add(g);
            s.open(g, now - 20 * day + g.sid * 60_000L);
        }
        for (JsonElement e : d.getAsJsonArray("addresses")) {
            JsonObject o = e.getAsJsonObject();
            Address a = new Address();
            a.id = s.nextId++;
            a.user = s.users.get(o.get("phone").getAsString());
            a.name = o.get("name").getAsString();
            a.mobile = o.get("mobile").getAsString();
            a.province = o.get("province").getAsInt();
            a.city = o.get("city").getAsInt();
            a.area = o.get("area").getAsInt();
            a.address = o.get("address").getAsString();
            a.def = o.get("default").getAsBoolean();
            s.addresses.put(a.id, a);
        }
        for (JsonElement e : d.getAsJsonArray("coupons")) {
            JsonObject o = e.getAsJsonObject();
            Coupon c = s.coupon(s.users.get(o.get("phone").getAsString()), o.get("jian").getAsInt(), o.get("man").getAsInt(), now + o.get("days").getAsInt() * day);
            if (o.has("used")) c.used = now - day;
        }
        for (JsonElement e : d.getAsJsonArray("messages")) {
            JsonObject o = e.getAsJsonObject();
            s.log(s.users.get(o.get("phone").getAsString()).msgs, null, o.get("content").getAsString(), now - o.get("ago").getAsLong() * 1000);
        }
        for (JsonElement e : d.getAsJsonArray("history")) {
            JsonObject o = e.getAsJsonObject();
            Goods g = s.goods(o.get("sid").getAsInt());
            long t = now - o.get("ago").getAsLong() * 1000 - s.random.nextInt(1000);
            s.tick();
            Map<Round, Integer> items = new LinkedHashMap<>();
            items.put(g.cur, o.get("n").getAsInt());
            CartApi.pay(s, s.users.get(o.get("phone").getAsString()), items, null, t);
        }
        s.tick();
        for (JsonElement e : d.getAsJsonArray("shares")) {
            JsonObject o = e.getAsJsonObject();
            User u = s.users.get(o.get("phone").getAsString());
            long t = now - o.get("ago").getAsLong() * 1000;
            for (Prize p : s.prizes.values()) {
                if (p.user != u || p.round.goods.sid != o.get("sid").getAsInt()) continue;
                s.claim(p, s.defaultAddress(u), t - 600_000);
                Share sh = new Share();
                sh.id = s.nextId++;
                sh.prize = p;
                sh.user = u;
                sh.content = o.get("content").getAsString();
                sh.type = o.get("type").getAsString();
                sh.time = t;
                for (int i = 1; i <= o.get("imgs").getAsInt(); i++) sh.imgs.add(s.img("share" + sh.id + "_" + i));
                p.share = sh;
                s.shares.put(sh.id, sh);
            }
        }
        s.tick();
        return s;
    }

    static String str(JsonObject o, String k) { return o.has(k) ? o.get(k).getAsString() : ""; }
}
