/* Stand-in for the shop server's account endpoints: login, register, SMS codes (kept and logged,
   not sent), passwords, phone, nickname, Alipay account, profile, new-user red packet, ads. */
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import server.ShopServer.Handler;
import server.ShopServer.Req;
import server.State.*;

import java.util.Map;

import static server.ShopServer.*;

class AccountApi {
    static void register(Map<String, Handler> r) {
        r.put("login", AccountApi::login);
        r.put("register", AccountApi::register);
        r.put("sendsams", AccountApi::sendsams);
        r.put("pasRetrieve", AccountApi::pasRetrieve);
        r.put("setPaswrd", AccountApi::setPaswrd);
        r.put("editMobile1", AccountApi::editMobile1);
        r.put("editMobile2", AccountApi::editMobile2);
        r.put("getUser", AccountApi::getUser);
        r.put("setNickName", AccountApi::setNickName);
        r.put("setUserAlipay", AccountApi::setUserAlipay);
        r.put("sendPacket", AccountApi::sendPacket);
        r.put("userCenterAd", AccountApi::userCenterAd);
        r.put("invite", AccountApi::invite);
    }

    static String phone(Req q, String k) {
        String p = q.p(k);
        if (!p.matches("1[3-9]\\d{9}")) throw fail("请输入合法手机号");
        return p;
    }

    /** Checks the code last sent to phone, then spends it. */
    static void code(Req q, String phone, String k) {
        String c = q.s.smsCodes.get(phone);
        if (c == null || !c.equals(q.p(k))) throw fail("验证码错误");
        q.s.smsCodes.remove(phone);
    }

    static String password(Req q) {
        String p = q.p("password");
        if (p.isEmpty()) throw fail("密码不能为空");
        if (q.params.containsKey("repassword") && !p.equals(q.p("repassword"))) throw fail("两次输入的密码不一致");
        return p;
    }

    /** A fresh token for u; earlier tokens of u stop working. */
    static String renew(State s, User u) {
        s.tokens.values().removeIf(x -> x == u);
        return s.token(u);
    }

    static Object login(Req q) {
        User u = q.s.users.get(q.p("username"));
        if (u == null) throw fail("该手机号未注册");
        if (!u.password.equals(q.p("password"))) throw fail("密码错误");
        return obj("msg", "登录成功", "token", q.s.token(u), "uid", u.uid, "last_session", u.uid, "username", u.nick);
    }

    static Object register(Req q) {
        String p = phone(q, "mobi");
        if (q.s.users.containsKey(p)) throw fail("该手机号已注册");
        String pw = password(q);
        code(q, p, "mobi_code");
        User u = new User();
        u.uid = 10001 + q.s.users.size();
        u.phone = p;
        u.password = pw;
        u.nick = "用户" + p.substring(7);
        u.regTime = State.now();
        q.s.users.put(p, u);
        return obj("msg", "注册成功", "uid", u.uid);
    }

    static Object sendsams(Req q) {
        String p = phone(q, "mob"), type = q.p("type");
        boolean known = q.s.users.containsKey(p);
        if (type.equals("reg") && known) throw fail("该手机号已注册");
        if ((type.equals("findpwd") || type.equals("resetpwd")) && !known) throw fail("该手机号未注册");
        String c = String.format("%06d", q.s.random.nextInt(1000000));
        q.s.smsCodes.put(p, c);
        System.out.println("[sms] " + p + " code " + c + " (" + type + ")");
        return obj("msg", "验证码已发送");
    }

    static Object pasRetrieve(Req q) {
        User u = q.s.users.get(q.p("smsmob"));
        if (u == null) throw fail("该手机号未注册");
        String pw = password(q);
        code(q, u.phone, "smsCode");
        u.password = pw;
        q.s.tokens.values().removeIf(x -> x == u);
        return obj("msg", "密码重置成功");
    }

    static Object setPaswrd(Req q) {
        User u = q.user();
        String pw = password(q);
        code(q, u.phone, "smsCode");
        u.password = pw;
        return obj("msg", "修改成功", "token", renew(q.s, u));
    }

    static Object editMobile1(Req q) {
        User u = q.user();
        code(q, u.phone, "smscode");
        u.phoneChecked = State.now();
        return obj("msg", "验证成功");
    }

    static Object editMobile2(Req q) {
        User u = q.user();
        if (u.phoneChecked < State.now() - 1_800_000) throw fail("请先验证原手机号");
        String p = phone(q, "mob");
        if (q.s.users.containsKey(p)) throw fail("该手机号已注册");
        code(q, p, "smscode");
        q.s.users.remove(u.phone);
        u.phone = p;
        u.phoneChecked = 0;
        q.s.users.put(p, u);
        return obj("msg", "修改成功", "token", renew(q.s, u));
    }

    static Object getUser(Req q) {
        State s = q.s;
        User u = q.user();
        JsonObject site = s.site();
        int invited = 0;
        for (User x : s.users.values()) if (x.inviter == u) invited++;
        return obj("list", obj("uid", u.uid, "memberid", u.uid, "username", u.nick, "mobile", u.phone, "avatar", GoodsApi.avatar(s, u),
                "flg_fuyuan", u.balance, "flg_play", u.play, "flg_invite", String.valueOf(u.invite), "invite_num", invited,
                "all_invite_money", u.allInvite, "user_type", u.userType, "is_hongbao", u.hongbao ? "1" : "0",
                "alipay", u.alipay, "true_name", u.trueName, "site_qq", site.get("qq"), "daili_url", s.page("/Wap/Single/article/id/752"),
                "invite_url", s.page("/Wap/Single/invite/uid/" + u.uid), "invite_title", site.get("inviteTitle"),
                "invite_desc", site.get("inviteDesc"), "invite_img", s.img(site.get("inviteImg").getAsString())));
    }

    static Object setNickName(Req q) {
        User u = q.user();
        String n = q.p("nick");
        if (n.isEmpty() || n.length() > 20) throw fail("昵称为1到20个字");
        u.nick = n;
        return obj("msg", "修改成功");
    }

    static Object setUserAlipay(Req q) {
        User u = q.user();
        if (q.p("true_name").isEmpty() || q.p("alipay").isEmpty()) throw fail("请填写真实姓名和支付宝账号");
        u.trueName = q.p("true_name");
        u.alipay = q.p("alipay");
        return obj("msg", "设置成功");
    }

    static Object sendPacket(Req q) {
        User u = q.user();
        if (u.hongbao) throw fail("您已领取过新人红包");
        u.hongbao = true;
        for (JsonElement e : q.s.data.getAsJsonArray("packet")) {
            JsonObject o = e.getAsJsonObject();
            q.s.coupon(u, o.get("jian").getAsInt(), o.get("man").getAsInt(), State.now() + o.get("days").getAsLong() * 86_400_000L);
        }
        return obj("msg", "领取成功，红包已放入您的账户");
    }

    static Object userCenterAd(Req q) {
        return obj("list", obj("images", q.s.img(q.s.site().get("ad").getAsString()), "link", ""));
    }

    static Object invite(Req q) {
        User u = q.s.user(q.p("uid"));
        if (u == null) throw fail("用户不存在");
        return html(q.s.site().get("inviteTitle").getAsString(), "<p>" + u.nick + " 邀请您加入。" + q.s.site().get("inviteDesc").getAsString() + "</p>");
    }
}
