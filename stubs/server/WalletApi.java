/* Stand-in for the shop server's wallet endpoints: commission (withdraw to Alipay, move to the
   balance), invited friends, game beans, their histories, messages and coupons. */
package server;

import server.ShopServer.Handler;
import server.ShopServer.Req;
import server.State.*;

import java.util.*;

import static server.ShopServer.*;

class WalletApi {
    static void register(Map<String, Handler> r) {
        r.put("dowithdraw_invite", WalletApi::withdrawInvite);
        r.put("inviteToFuyuan", WalletApi::inviteToFuyuan);
        r.put("inviteMoenyLog", q -> logs(q, q.user().inviteLog));
        r.put("inviteUserList", WalletApi::inviteUserList);
        r.put("game_exchange", WalletApi::gameExchange);
        r.put("game_with", WalletApi::gameWith);
        r.put("playMoenyLog", q -> logs(q, q.user().playLog));
        r.put("meMsg", WalletApi::meMsg);
        r.put("coupon", WalletApi::coupon);
        r.put("usedcoupon", WalletApi::usedcoupon);
    }

    static int commission(Req q, User u) {
        int m = q.amount("money");
        if (m > u.invite) throw fail("佣金余额不足");
        return m;
    }

    static Object withdrawInvite(Req q) {
        User u = q.user();
        if (u.alipay.isEmpty()) throw fail("请先设置支付宝账号");
        int m = commission(q, u);
        u.invite -= m;
        q.s.log(u.inviteLog, "-" + m, "佣金提现到支付宝 " + u.alipay, State.now());
        return obj("msg", "提现操作成功");
    }

    static Object inviteToFuyuan(Req q) {
        User u = q.user();
        int m = commission(q, u);
        u.invite -= m;
        u.balance += m;
        q.s.log(u.inviteLog, "-" + m, "佣金转入余额", State.now());
        q.s.log(u.fate, "+" + m, "佣金转入", State.now());
        return obj("msg", "成功转入余额");
    }

    static Object logs(Req q, List<Log> l) {
        return page(q, 1, l, x -> obj("money", x.money, "dateline", State.fmt(x.time), "msg", x.info));
    }

    static Object inviteUserList(Req q) {
        User u = q.user();
        List<User> l = new ArrayList<>();
        for (User x : q.s.users.values()) if (x.inviter == u) l.add(x);
        return page(q, 1, l, x -> obj("uid", x.uid, "username", x.nick, "reg_time", State.fmt(x.regTime),
                "mobile", x.phone.substring(0, 3) + "****" + x.phone.substring(7)));
    }

    static int beans(Req q, User u) {
        int m = q.amount("money");
        if (m > u.play) throw fail("游戏豆不足");
        return m;
    }

    /** Exchanges game beans into balance beans, one for one. */
    static Object gameExchange(Req q) {
        User u = q.user();
        int m = beans(q, u);
        u.play -= m;
        u.balance += m;
        q.s.log(u.playLog, "-" + m, "兑换为余额豆", State.now());
        q.s.log(u.fate, "+" + m, "游戏豆兑换", State.now());
        return obj("msg", "兑换成功");
    }

    static Object gameWith(Req q) {
        User u = q.user();
        if (q.p("account").isEmpty()) throw fail("请输入要充值的账号");
        int m = beans(q, u);
        u.play -= m;
        q.s.log(u.playLog, "-" + m, "提现到游戏账号 " + q.p("account"), State.now());
        return obj("msg", "充值成功");
    }

    static Object meMsg(Req q) {
        return page(q, 1, q.user().msgs, x -> obj("id", x.id, "title", "系统消息", "content", x.info, "create_time", State.fmt(x.time)));
    }

    static Object couponItem(Coupon c) {
        return obj("id", String.valueOf(c.id), "jianmoney", String.valueOf(c.jian), "manmoney", String.valueOf(c.man),
                "end_time", State.fmt(c.expire), "use_time", c.used == 0 ? "" : State.fmt(c.used));
    }

    /** [active coupons, expired coupons] of the user, unused ones only. */
    static Object coupon(Req q) {
        User u = q.user();
        List<Object> active = new ArrayList<>(), expired = new ArrayList<>();
        for (Coupon c : q.s.coupons.values())
            if (c.user == u && c.used == 0) (c.expire > State.now() ? active : expired).add(couponItem(c));
        return obj("list", Arrays.asList(active, expired));
    }

    static Object usedcoupon(Req q) {
        User u = q.user();
        List<Coupon> l = new ArrayList<>();
        for (Coupon c : q.s.coupons.values()) if (c.user == u && c.used > 0) l.add(0, c);
        return page(q, 0, l, WalletApi::couponItem);
    }
}
