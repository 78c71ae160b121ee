/*
 * Stand-in for the shop's server (www.shop.example): a small working replacement used for local runs
 * and tests. This area: token check, SMS codes, login (cookies JSESSIONID and _supermember_token),
 * register, reset password, logout, "me" info, profile changes, picture uploads and invite codes.
 */
package shopserver;

import shopserver.Store.Invitation;
import shopserver.Store.User;
import shopserver.Web.Reply;
import shopserver.Web.Req;

import java.util.Map;

final class AccountArea {
    private final Store s;
    private final PromoArea promo;

    AccountArea(Store s, PromoArea promo) {
        this.s = s;
        this.promo = promo;
    }

    void register(Map<String, Web.Handler> routes) {
        routes.put("super/tokendata", this::tokenData);
        routes.put("loginCheck", this::login);
        routes.put("business/getcode", this::getCode);
        routes.put("distributor/savepwd", this::registerUser);
        routes.put("distributor/savefindpwd", this::resetPassword);
        routes.put("logout", this::logout);
        routes.put("distributor/mememe", this::me);
        routes.put("distributor/appnamesave", this::saveName);
        routes.put("distributor/apppsignsave", this::saveSign);
        routes.put("distributor/modifypwd", this::modifyPassword);
        routes.put("distributor/appsavepic", r -> upload(r, "userpic"));
        routes.put("distributor/appsavebgpic", r -> upload(r, "bgpic"));
        routes.put("distributor/showinvitecode", this::inviteCode);
    }

    /** Starts a session for the user; a new token too unless one is given. Sets both cookies. */
    String[] signIn(Reply reply, User u, String token) {
        String session = s.hex(16).toUpperCase();
        s.sessions.put(session, u.id);
        if (token == null) {
            token = s.hex(20);
            s.tokens.put(token, u.id);
        }
        if (reply != null) reply.cookie("JSESSIONID", session, false).cookie("_supermember_token", token, false);
        return new String[]{session, token};
    }

    /** 200 for a known _supermember_token cookie (the first one sent), with fresh cookies; else 401. */
    private Reply tokenData(Req r) {
        String token = r.cookies.get("_supermember_token");
        Integer id = token == null ? null : s.tokens.get(token);
        if (id == null) return Reply.text(401, "application/json; charset=utf-8",
                Web.obj().put("status", 0).put("data", "token无效").toString());
        Reply reply = Reply.json(Web.obj().put("status", 1).put("data", String.valueOf(id)));
        signIn(reply, s.users.get(id), token);
        return reply;
    }

    private static Reply loginReply(int status, String desc, String data) {
        return Reply.json(Web.obj().put("status", status).put("desc", desc).put("data", data));
    }

    /** Form j_username, j_password, j_smscode, j_type (1 SMS code, 2 password). */
    private Reply login(Req r) {
        String phone = r.p("j_username");
        User u = s.byPhone(phone);
        if (!Store.isMobile(phone)) return loginReply(0, "手机号格式不正确", "");
        if (u == null) return loginReply(0, "该手机号未注册", "");
        String type = r.p("j_type");
        if (type.equals("1")) {
            if (!checkCode(phone, 0, r.p("j_smscode"))) return loginReply(0, "验证码错误", "");
        } else if (type.equals("2")) {
            if (!u.password.equals(r.p("j_password"))) return loginReply(0, "密码错误", "");
        } else {
            return loginReply(0, "登录方式错误", "");
        }
        Reply reply = loginReply(1, "登录成功", String.valueOf(u.id));
        signIn(reply, u, null);
        return reply;
    }

    /** A code is good once: it is used up by a match. */
    private boolean checkCode(String phone, int type, String code) {
        String key = phone + "#" + type;
        String want = s.smsCodes.get(key);
        if (want == null || !want.equals(code)) return false;
        s.smsCodes.remove(key);
        return true;
    }

    private static Reply message(int status, String message) {
        return Reply.json(Web.obj().put("status", status).put("message", message));
    }

    /** Form phone, codetype (0 login, 1 register, 2 reset). The code is kept, never sent back. */
    private Reply getCode(Req r) {
        String phone = r.p("phone");
        int type = r.i("codetype", -1);
        if (!Store.isMobile(phone)) return Reply.json(Web.obj().put("status", 0).put("message", "手机号格式不正确").put("code", ""));
        boolean known = s.byPhone(phone) != null;
        String err = null;
        if (type == 0 || type == 2) {
            if (!known) err = "该手机号未注册";
        } else if (type == 1) {
            if (known) err = "该手机号已注册";
        } else {
            err = "验证码类型错误";
        }
        if (err != null) return Reply.json(Web.obj().put("status", 0).put("message", err).put("code", ""));
        // Unlike a live shop server, which would deliver this code to the phone by SMS, this stub
        // only keeps it in memory under the key "phone#codetype" and answers with an empty code
        // field. A test must therefore read it from Store.smsCodes to log in, register or reset a
        // password by code.
        String code = String.format("%06d", s.random.nextInt(1000000));
        s.smsCodes.put(phone + "#" + type, code);
        return Reply.json(Web.obj().put("status", 1).put("message", "验证码已发送").put("code", ""));
    }

    static boolean passwordOk(String pwd) {
        return pwd.length() >= 6 && pwd.length() <= 20 && !pwd.contains(" ");
    }

    /** Form phone, password, code (type 1), invitecode (optional: binds the inviter). */
    private Reply registerUser(Req r) {
        String phone = r.p("phone");
        String pwd = r.p("password");
        String invite = r.p("invitecode");
        if (!Store.isMobile(phone)) return message(0, "手机号格式不正确");
        if (s.byPhone(phone) != null) return message(0, "该手机号已注册");
        if (!passwordOk(pwd)) return message(0, "密码为6-20位字符");
        User inviter = invite.isEmpty() ? null : s.byInviteCode(invite);
        if (!invite.isEmpty() && inviter == null) return message(0, "邀请码不存在");
        if (!checkCode(phone, 1, r.p("code"))) return message(0, "验证码错误");
        User u = s.addUser(phone, pwd, null);
        if (inviter != null) promo.bind(u, inviter, System.currentTimeMillis());
        return message(1, "注册成功");
    }

    /** Form phone, password, code (type 2). Old sessions and tokens of the user end. */
    private Reply resetPassword(Req r) {
        String phone = r.p("phone");
        String pwd = r.p("password");
        User u = s.byPhone(phone);
        if (!Store.isMobile(phone)) return message(0, "手机号格式不正确");
        if (u == null) return message(0, "该手机号未注册");
        if (!passwordOk(pwd)) return message(0, "密码为6-20位字符");
        if (!checkCode(phone, 2, r.p("code"))) return message(0, "验证码错误");
        u.password = pwd;
        forget(u.id);
        return message(1, "密码修改成功");
    }

    private void forget(int userId) {
        s.sessions.values().removeIf(id -> id == userId);
        s.tokens.values().removeIf(id -> id == userId);
    }

    /** Ends the session of the JSESSIONID cookie and the _supermember_token sent with it. */
    private Reply logout(Req r) {
        User u = s.user(r);
        s.sessions.remove(r.cookies.get("JSESSIONID"));
        String token = r.cookies.get("_supermember_token");
        if (token != null) s.tokens.remove(token);
        Reply reply = Web.status(u == null ? 0 : 1, u == null ? "未登录" : "退出成功");
        return reply.cookie("JSESSIONID", "", true).cookie("_supermember_token", "", true);
    }

    private Reply me(Req r) {
        User u = s.user(r);
        if (u == null) return Reply.json(Web.obj().put("status", 0).put("isinvite", 0).put("data", Web.obj()));
        PromoArea.Figures f = promo.figures(u);
        return Reply.json(Web.obj().put("status", 1).put("isinvite", u.boundCode.isEmpty() ? 0 : 1)
                .put("data", Web.obj().put("name", u.name).put("retrans", String.valueOf(f.retrans))
                        .put("attention", String.valueOf(f.attention)).put("pic", u.pic).put("sign", u.sign)
                        .put("salesvolume", String.valueOf(f.salesVolume)).put("totleamount", Web.num(f.income))
                        .put("userid", String.valueOf(u.id)).put("bgpic", u.bgPic)));
    }

    private Reply saveName(Req r) {
        User u = s.user(r);
        String name = r.p("userName");
        if (u == null) return Web.status(0, "请先登录");
        if (name.isEmpty() || name.length() > 20) return Web.status(0, "昵称为1-20个字符");
        u.name = name;
        return Web.status(1, name);
    }

    private Reply saveSign(Req r) {
        User u = s.user(r);
        String sign = r.p("sign");
        if (u == null) return Web.status(0, "请先登录");
        if (sign.isEmpty() || sign.length() > 60) return Web.status(0, "签名为1-60个字符");
        u.sign = sign;
        return Web.status(1, sign);
    }

    private Reply modifyPassword(Req r) {
        User u = s.user(r);
        String msg;
        int status = 0;
        if (u == null) msg = "请先登录";
        else if (!u.password.equals(r.p("oldpwd"))) msg = "原密码错误";
        else if (!passwordOk(r.p("newpwd"))) msg = "新密码为6-20位字符";
        else {
            u.password = r.p("newpwd");
            status = 1;
            msg = "密码修改成功";
        }
        return Reply.json(Web.obj().put("status", status).put("msg", msg));
    }

    /** Multipart: the file part (userpic or bgpic) is stored; data is its path, served as a picture. */
    private Reply upload(Req r, String part) {
        User u = s.user(r);
        byte[] file = r.files.get(part);
        if (u == null) return Web.status(0, "请先登录");
        if (file == null || file.length == 0) return Web.status(0, "没有收到图片");
        boolean png = file.length > 4 && file[1] == 'P' && file[2] == 'N' && file[3] == 'G';
        String path = "upload/" + u.id + "_" + part + "_" + s.next() + (png ? ".png" : ".jpg");
        s.uploads.put(path, file);
        if (part.equals("userpic")) u.pic = path;
        else u.bgPic = path;
        return Web.status(1, path);
    }

    private static Reply invite(int status, int guide, String code, String desc) {
        return Reply.json(Web.obj().put("status", status).put("guide", guide).put("resinvitecode", code).put("desc", desc));
    }

    /** invitetype 1: the code this user bound; invitetype 2: bind reqinvitecode (once, not one's own). */
    private Reply inviteCode(Req r) {
        User u = s.user(r);
        if (u == null) return invite(0, 0, "", "请先登录");
        int guide = 0;
        for (Invitation i : s.invitations) if (i.inviterId == u.id) guide++;
        String code = r.p("reqinvitecode");
        if (r.p("invitetype").equals("2")) {
            if (code.isEmpty()) return invite(0, guide, "", "请输入邀请码");
            if (!u.boundCode.isEmpty()) return invite(0, guide, u.boundCode, "已绑定邀请码");
            User inviter = s.byInviteCode(code);
            if (inviter == null) return invite(0, guide, "", "邀请码不存在");
            if (inviter.id == u.id) return invite(0, guide, "", "不能绑定自己的邀请码");
            promo.bind(u, inviter, System.currentTimeMillis());
            return invite(1, guide, code, "绑定成功");
        }
        if (u.boundCode.isEmpty()) return invite(0, guide, "", "未绑定邀请码");
        return invite(1, guide, u.boundCode, "");
    }
}
