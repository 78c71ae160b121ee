/*
 * Stand-in for the shop's server (www.shop.example): a small working replacement used for local runs
 * and tests. This area: promotion pages (invited users with today's count, sales results, the rank by
 * invitation counts, the invite search), transfer orders (orders whose distributor is the user) and
 * the income figures, all computed from invitations and orders.
 */
package shopserver;

import shopserver.Store.Invitation;
import shopserver.Store.Line;
import shopserver.Store.Order;
import shopserver.Store.User;
import shopserver.Web.Arr;
import shopserver.Web.Reply;
import shopserver.Web.Req;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class PromoArea {
    private final Store s;

    PromoArea(Store s) {
        this.s = s;
    }

    void register(Map<String, Web.Handler> routes) {
        routes.put("order/invitelist", this::invites);
        routes.put("order/inviteresult", this::results);
        routes.put("order/inviterank", this::rank);
        routes.put("order/invitesearch", this::search);
        routes.put("order/transmitorder", this::transferOrders);
        routes.put("distributor/incomes", this::incomes);
        routes.put("distributor/myincome", this::incomePage);
    }

    /** The invitee binds the inviter's code; the invitation counts from the given time. */
    void bind(User invitee, User inviter, long time) {
        invitee.boundCode = inviter.inviteCode;
        Invitation i = new Invitation();
        i.inviterId = inviter.id;
        i.inviteeId = invitee.id;
        i.time = time;
        s.invitations.add(i);
    }

    static final class Figures {
        int attention, retrans, salesVolume;
        double salesAmount, income;
    }

    /** From the user's invitations and the orders it distributes (paid ones: 1, 2, 3). */
    Figures figures(User u) {
        Figures f = new Figures();
        for (Invitation i : s.invitations) if (i.inviterId == u.id) f.attention++;
        for (Order o : s.orders.values()) {
            if (o.distributorId != u.id || o.status == -1) continue;
            f.retrans++;
            if (o.paid()) {
                f.salesVolume += o.items();
                f.salesAmount += o.goods();
                f.income += earn(o);
            }
        }
        f.salesAmount = Web.r2(f.salesAmount);
        f.income = Web.r2(f.income);
        return f;
    }

    static double earn(Order o) {
        return Web.r2(o.goods() * Store.COMMISSION);
    }

    private static long when(Order o) {
        return o.payTime > 0 ? o.payTime : o.orderTime;
    }

    /** Newest first; resultSize is the number invited today. */
    private Reply invites(Req r) {
        User u = s.user(r);
        Arr result = Web.arr();
        int today = 0;
        if (u != null) {
            String day = Web.day(System.currentTimeMillis());
            List<Invitation> mine = new ArrayList<Invitation>();
            for (Invitation i : s.invitations) {
                if (i.inviterId != u.id) continue;
                mine.add(i);
                if (Web.day(i.time).equals(day)) today++;
            }
            Collections.sort(mine, Comparator.comparingLong((Invitation i) -> i.time).reversed());
            for (Invitation i : OrderArea.page(mine, r.i("currentPageNo", 1))) {
                User v = s.users.get(i.inviteeId);
                result.add(Web.obj().put("be_invite_time", Web.time(i.time)).put("name", v.name).put("pic", v.pic)
                        .put("username", v.phone));
            }
        }
        return Reply.json(Web.obj().put("resultSize", today).put("result", result));
    }

    /** This month's items and amount, today's amount, then this month's buyers by amount. */
    private Reply results(Req r) {
        User u = s.user(r);
        if (u == null) return Reply.json(Web.obj().put("resultStatus", 0).put("resultMsg", "请先登录").put("result", Web.arr()));
        long now = System.currentTimeMillis();
        int monthNum = 0;
        double monthPrice = 0, dayPrice = 0;
        final Map<Integer, double[]> buyers = new LinkedHashMap<Integer, double[]>();   // amount, items
        for (Order o : s.orders.values()) {
            if (o.distributorId != u.id || !o.paid() || !Web.month(when(o)).equals(Web.month(now))) continue;
            monthNum += o.items();
            monthPrice += o.goods();
            if (Web.day(when(o)).equals(Web.day(now))) dayPrice += o.goods();
            double[] b = buyers.get(o.userId);
            if (b == null) buyers.put(o.userId, b = new double[2]);
            b[0] += o.goods();
            b[1] += o.items();
        }
        List<Integer> ids = new ArrayList<Integer>(buyers.keySet());
        Collections.sort(ids, (a, b) -> Double.compare(buyers.get(b)[0], buyers.get(a)[0]));
        Arr list = Web.arr();
        for (Integer id : OrderArea.page(ids, r.i("currentPageNo", 1))) {
            User b = s.users.get(id);
            list.add(Web.obj().put("pic", b.pic).put("username", b.name).put("price", Web.num(buyers.get(id)[0]))
                    .put("num", String.valueOf((int) buyers.get(id)[1])));
        }
        Web.Obj head = Web.obj().put("monthnum", String.valueOf(monthNum)).put("dayprice", Web.num(dayPrice))
                .put("monthprice", Web.num(monthPrice));
        return Reply.json(Web.obj().put("resultStatus", 1).put("result", Web.arr().add(head).add(list)));
    }

    /** Users ordered by invitation count (this month or all time), ties by user id. */
    private List<User> ranking(final boolean month) {
        final Map<Integer, Integer> count = counts(month);
        List<User> all = new ArrayList<User>(s.users.values());
        Collections.sort(all, (a, b) -> count.get(a.id).equals(count.get(b.id)) ? a.id - b.id : count.get(b.id) - count.get(a.id));
        return all;
    }

    private Map<Integer, Integer> counts(boolean month) {
        Map<Integer, Integer> count = new HashMap<Integer, Integer>();
        for (User u : s.users.values()) count.put(u.id, 0);
        String now = Web.month(System.currentTimeMillis());
        for (Invitation i : s.invitations) {
            if (!month || Web.month(i.time).equals(now)) count.put(i.inviterId, count.get(i.inviterId) + 1);
        }
        return count;
    }

    /** Own card: this month's rank and count, all-time rank among all users and count; then this month's list. */
    private Reply rank(Req r) {
        User u = s.user(r);
        if (u == null) return Reply.json(Web.obj().put("resultStatus", 0).put("resultMsg", "请先登录").put("result", Web.arr()));
        List<User> month = ranking(true);
        List<User> all = ranking(false);
        Map<Integer, Integer> monthCount = counts(true);
        Map<Integer, Integer> allCount = counts(false);
        Web.Obj head = Web.obj().put("allBdnum", allCount.get(u.id)).put("allRank", all.indexOf(u) + 1)
                .put("myBdnum", monthCount.get(u.id)).put("myName", u.name).put("myPic", u.pic)
                .put("myRank", month.indexOf(u) + 1).put("total", all.size());
        List<User> listed = new ArrayList<User>();
        for (User v : month) if (monthCount.get(v.id) > 0) listed.add(v);
        Arr list = Web.arr();
        for (User v : OrderArea.page(listed, r.i("currentPageNo", 1))) {
            list.add(Web.obj().put("bdnum", String.valueOf(monthCount.get(v.id))).put("name", v.name).put("pic", v.pic)
                    .put("rank", listed.indexOf(v) + 1));
        }
        return Reply.json(Web.obj().put("resultStatus", 1).put("result", Web.arr().add(head).add(list)));
    }

    /** keywords: part of a phone number or name. status 0 unbound, 1 bound to my code, 2 to another code. */
    private Reply search(Req r) {
        User u = s.user(r);
        String q = r.has("keywords") ? r.p("keywords") : r.p("keyword");
        Arr result = Web.arr();
        if (u == null) return Reply.json(Web.obj().put("resultMsg", "请先登录").put("result", result));
        if (q.isEmpty()) return Reply.json(Web.obj().put("resultMsg", "请输入手机号").put("result", result));
        for (User v : s.users.values()) {
            if (v.id == u.id || !(v.phone.contains(q) || v.name.contains(q))) continue;
            long time = 0;
            for (Invitation i : s.invitations) if (i.inviteeId == v.id) time = i.time;
            int status = v.boundCode.isEmpty() ? 0 : v.boundCode.equals(u.inviteCode) ? 1 : 2;
            result.add(Web.obj().put("be_invite_time", Web.time(time))
                    .put("invite_code", v.boundCode.matches("\\d{1,9}") ? Integer.parseInt(v.boundCode) : 0)
                    .put("name", v.name).put("pic", v.pic).put("username", v.phone).put("status", status));
        }
        return Reply.json(Web.obj().put("resultMsg", result.size == 0 ? "没有找到该用户" : "找到" + result.size + "个用户")
                .put("result", result));
    }

    /** Orders the user distributes, newest first, one flat row each (its first line). */
    private Reply transferOrders(Req r) {
        User u = s.user(r);
        Arr result = Web.arr();
        if (u != null) {
            int status = r.i("orderStatus", -2);
            List<Order> mine = new ArrayList<Order>();
            for (Order o : s.orders.values()) if (o.distributorId == u.id && OrderArea.matches(o, status)) mine.add(o);
            Collections.reverse(mine);
            for (Order o : OrderArea.page(mine, r.i("currentPageNo", 1))) {
                Line l = o.lines.get(0);
                result.add(Web.obj().put("color", l.color).put("carriage", o.carriage).put("earn", earn(o)).put("memo", o.memo)
                        .put("name", l.name).put("num", l.num).put("openid", "o" + CartArea.digest("MD5", "buyer" + o.userId).substring(0, 12))
                        .put("ordernum", o.num).put("piclogo", l.pic).put("productid", String.valueOf(l.productId))
                        .put("size", l.size).put("status", o.status).put("total", o.total()));
            }
        }
        return Reply.json(Web.obj().put("status", u == null ? 0 : 1).put("result", result));
    }

    private Reply incomes(Req r) {
        User u = s.user(r);
        if (u == null) return Reply.json(Web.obj().put("status", 0).put("attention", 0).put("retrans", 0)
                .put("salesamount", "0").put("salesvolume", 0).put("totleamount", "0"));
        Figures f = figures(u);
        return Reply.json(Web.obj().put("status", 1).put("attention", f.attention).put("retrans", f.retrans)
                .put("salesamount", Web.num(f.salesAmount)).put("salesvolume", f.salesVolume)
                .put("totleamount", Web.num(f.income)));
    }

    private Reply incomePage(Req r) {
        User u = s.user(r);
        if (u == null) return Reply.html("收益", "<p>请先登录</p>");
        Figures f = figures(u);
        StringBuilder b = new StringBuilder("<p>累计收益：￥" + Web.num(f.income) + "</p><p>转单 " + f.retrans
                + " 单，销售额 ￥" + Web.num(f.salesAmount) + "</p><ul>");
        for (Order o : s.orders.values()) {
            if (o.distributorId == u.id && o.paid()) {
                b.append("<li>").append(Web.esc(o.num)).append(" ￥").append(Web.num(earn(o))).append("</li>");
            }
        }
        return Reply.html("收益", b.append("</ul>").toString());
    }
}
