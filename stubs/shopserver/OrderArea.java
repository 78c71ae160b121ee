/*
 * Stand-in for the shop's server (www.shop.example): a small working replacement used for local runs
 * and tests. This area: the user's orders by status, order detail, cancel, confirm receipt,
 * logistics, and refunds (apply, detail, records, return waybill) with the seller's steps for tests.
 */
package shopserver;

import shopserver.Store.Line;
import shopserver.Store.Order;
import shopserver.Store.Record;
import shopserver.Store.Refund;
import shopserver.Store.Step;
import shopserver.Store.User;
import shopserver.Web.Arr;
import shopserver.Web.Reply;
import shopserver.Web.Req;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

final class OrderArea {
    private final Store s;

    OrderArea(Store s) {
        this.s = s;
    }

    void register(Map<String, Web.Handler> routes) {
        routes.put("order/apporderlist", this::list);
        routes.put("order/appdetail", this::detail);
        routes.put("order/cancel", this::cancel);
        routes.put("order/takeover", this::takeOver);
        routes.put("order/applogistics", this::logistics);
        routes.put("returngoods/apply", this::apply);
        routes.put("returngoods/detail", this::refundDetail);
        routes.put("returngoods/refundrecode", this::records);
        routes.put("returngoods/refundlogistic", this::returnWaybill);
    }

    static String label(int status) {
        switch (status) {
            case 0: return "待支付";
            case 1: return "待发货";
            case 2: return "待收货";
            case 3: return "已完成";
            case 4: return "已退款";
            case 5: return "已下单";
            case 6: return "未退款";
            case -1: return "已取消";
            default: return "订单状态";
        }
    }

    /** orderStatus -2: all; -3: refunds and after-sale; else that status. */
    static boolean matches(Order o, int status) {
        if (status == -2) return true;
        if (status == -3) {
            if (o.status == 4 || o.status == 6) return true;
            for (Line l : o.lines) if (l.refundStatus > 0) return true;
            return false;
        }
        return o.status == status;
    }

    /** One page (currentPageNo from 1) of a list. */
    static <T> List<T> page(List<T> all, int page) {
        List<T> out = new ArrayList<T>();
        for (int i = (Math.max(1, page) - 1) * Store.PAGE_SIZE; i < all.size() && out.size() < Store.PAGE_SIZE; i++) out.add(all.get(i));
        return out;
    }

    private Order visible(Req r, String num) {
        User u = s.user(r);
        Order o = s.orderByNum(num);
        return o != null && u != null && (o.userId == u.id || o.distributorId == u.id) ? o : null;
    }

    private Reply list(Req r) {
        User u = s.user(r);
        Arr result = Web.arr();
        if (u != null) {
            int status = r.i("orderStatus", -2);
            List<Order> mine = new ArrayList<Order>();
            for (Order o : s.orders.values()) if (o.userId == u.id && matches(o, status)) mine.add(o);
            Collections.reverse(mine);
            for (Order o : page(mine, r.i("currentPageNo", 1))) {
                Arr items = Web.arr();
                for (Line l : o.lines) {
                    items.add(Web.obj().put("productname", l.name).put("num", l.num).put("piclogo", l.pic)
                            .put("productid", String.valueOf(l.productId)).put("color", l.color).put("size", l.size)
                            .put("unitprice", l.unitPrice));
                }
                result.add(Web.obj().put("carriage", o.carriage).put("total", o.total()).put("ordernum", o.num)
                        .put("status", o.status).put("items", items));
            }
        }
        return Reply.json(Web.obj().put("status", u == null ? 0 : 1).put("result", result));
    }

    private Reply detail(Req r) {
        Order o = visible(r, r.p("ordernum"));
        if (o == null) return Reply.json(Web.obj().put("resultStatus", 0).put("resultMsg", "订单不存在").put("result", Web.arr()));
        Web.Obj head = Web.obj().put("address", o.address).put("carriage", o.carriage).put("memo", o.memo)
                .put("ordernum", o.num).put("orderid", String.valueOf(o.id)).put("orderstatus", o.status)
                .put("businessid", "10").put("ordertime", Web.time(o.orderTime)).put("phone", o.phone)
                .put("sendname", o.receiver).put("sendtime", Web.time(o.sendTime)).put("paytime", Web.time(o.payTime))
                .put("totalprice", o.total());
        Arr goods = Web.arr();
        for (Line l : o.lines) {
            goods.add(Web.obj().put("color", l.color).put("name", l.name).put("piclogo", l.pic).put("unitprice", l.unitPrice)
                    .put("productid", String.valueOf(l.productId)).put("num", l.num).put("size", l.size)
                    .put("orderdetailid", String.valueOf(l.id)).put("refundstatus", l.refundStatus));
        }
        return Reply.json(Web.obj().put("resultStatus", 1).put("result", Web.arr().add(head).add(goods)));
    }

    private static Reply message(int status, String message) {
        return Reply.json(Web.obj().put("status", status).put("message", message));
    }

    /** An unpaid (0) or placed (5) order of its buyer or distributor; its stock comes back. */
    private Reply cancel(Req r) {
        Order o = visible(r, r.p("ordernum"));
        if (o == null) return message(0, "订单不存在");
        if (o.status != 0 && o.status != 5) return message(0, "该订单不能取消");
        o.status = -1;
        if (o.stockHeld) for (Line l : o.lines) s.skus.get(l.skuId).store += l.num;
        return message(1, "订单已取消");
    }

    /** Form ordernum: a shipped (2) order of its buyer becomes done (3). */
    private Reply takeOver(Req r) {
        User u = s.user(r);
        Order o = s.orderByNum(r.p("ordernum"));
        if (u == null || o == null || o.userId != u.id) return Web.status(0, "订单不存在");
        if (o.status != 2) return Web.status(0, "该订单不能确认收货");
        o.status = 3;
        addStep(o, "买家已确认收货");
        return Web.status(1, "确认收货成功");
    }

    void addStep(Order o, String station) {
        Step st = new Step();
        st.station = station;
        st.time = Math.max(System.currentTimeMillis(), o.steps.isEmpty() ? 0 : o.steps.get(o.steps.size() - 1).time + 1000);
        o.steps.add(st);
    }

    /** The carrier and steps, oldest first, of a shipped order. */
    private Reply logistics(Req r) {
        Order o = visible(r, r.p("ordernum"));
        if (o == null || o.waybill.isEmpty()) {
            return Reply.json(Web.obj().put("resultStatus", 0).put("resultMsg", "暂无物流信息").put("result", Web.arr()));
        }
        Arr steps = Web.arr();
        for (Step st : o.steps) steps.add(Web.obj().put("AcceptStation", st.station).put("AcceptTime", Web.time(st.time)));
        Web.Obj head = Web.obj().put("company", o.company).put("num", o.waybill)
                .put("status", o.status == 2 ? "运输中" : "已签收").put("piclogo", "img/express/" + Math.abs(o.company.hashCode()) + ".png");
        return Reply.json(Web.obj().put("resultStatus", 1).put("result", Web.arr().add(head).add(steps)));
    }

    // ---- refunds ----

    static String refundLabel(int status) {
        switch (status) {
            case 1: return "等待卖家处理";
            case 2: return "卖家已同意，请寄回商品";
            case 3: return "买家已退货，等待卖家退款";
            case 4: return "退款成功";
            case 6: return "退款关闭";
            default: return "";
        }
    }

    void record(Refund f, int body, String subject, String content) {
        Record rec = new Record();
        rec.body = body;
        rec.subject = subject;
        rec.content = content;
        rec.time = System.currentTimeMillis();
        f.records.add(rec);
    }

    /**
     * Form refundtype, reason, remark, money, total (count), type (1 new, 2 again with returnid),
     * businessid, returnid, ordernum, orderdetailid. The money may hold the carriage only when the
     * order has this one line and all of it goes back.
     */
    private Reply apply(Req r) {
        User u = s.user(r);
        if (u == null) return Web.status(0, "请先登录");
        long lineId = r.l("orderdetailid", -1);
        Line l = s.line(lineId);
        Order o = s.orderOfLine(lineId);
        if (l == null || o.userId != u.id || (!r.p("ordernum").isEmpty() && !r.p("ordernum").equals(o.num))) {
            return Web.status(0, "订单不存在");
        }
        if (!o.paid()) return Web.status(0, "订单未付款，不能退款");
        boolean again = r.p("type").equals("2");
        Refund f = again ? s.refunds.get(r.p("returnid")) : null;
        if (again && (f == null || f.lineId != l.id || f.status == 4 || f.status == 6)) return Web.status(0, "退款不存在");
        if (!again && l.refundStatus != 0) return Web.status(0, "该商品已申请退款");
        if (r.p("refundtype").isEmpty()) return Web.status(0, "请选择退款类型");
        if (r.p("reason").isEmpty()) return Web.status(0, "请选择退款原因");
        if (r.p("remark").isEmpty()) return Web.status(0, "请填写退款说明");
        int count = r.i("total", 0);
        if (count < 1 || count > l.num) return Web.status(0, "退款件数为1-" + l.num + "件");
        double max = Web.r2(l.unitPrice * count + (o.lines.size() == 1 && count == l.num ? o.carriage : 0));
        double money;
        try {
            money = Double.parseDouble(r.p("money"));
        } catch (NumberFormatException e) {
            money = -1;
        }
        if (money <= 0 || money > max) return Web.status(0, "退款金额为0-" + Web.num(max) + "元");
        if (f == null) {
            f = new Refund();
            f.id = "R" + s.next();
            f.orderId = o.id;
            f.lineId = l.id;
            s.refunds.put(f.id, f);
        }
        f.mode = again ? 2 : 1;
        f.status = 1;
        f.type = r.p("refundtype");
        f.reason = r.p("reason");
        f.remark = r.p("remark");
        f.count = count;
        f.money = Web.r2(money);
        f.applyTime = System.currentTimeMillis();
        l.refundStatus = 1;
        l.returnId = f.id;
        record(f, 2, (again ? "买家修改退款申请" : "买家申请退款") + " ￥" + Web.num(f.money),
                f.type + "，" + f.reason + "，" + count + "件：" + f.remark);
        return Web.status(1, "退款申请已提交");
    }

    private Refund refundOf(Req r) {
        User u = s.user(r);
        Refund f = s.refunds.get(r.p("returnid"));
        if (f == null) {
            Line l = s.line(r.l("orderdetailid", -1));
            if (l != null) f = s.refunds.get(l.returnId);
        }
        if (f == null || u == null) return null;
        return s.orders.get(f.orderId).userId == u.id ? f : null;
    }

    /** Query orderdetailid (or returnid). */
    private Reply refundDetail(Req r) {
        Refund f = refundOf(r);
        if (f == null) return Reply.json(Web.obj().put("status", 0).put("message", "没有退款记录"));
        Order o = s.orders.get(f.orderId);
        Line l = s.line(f.lineId);
        return Reply.json(Web.obj().put("status", 1).put("cancel", f.status == 1 || f.status == 2 ? 1 : 0)
                .put("money", Web.num(f.money)).put("ordernum", o.num).put("reason", f.reason)
                .put("refundstatus", f.status).put("refundtype", f.type).put("total", f.count).put("remark", f.remark)
                .put("returnid", f.id).put("applytime", Web.time(f.applyTime)).put("company", f.company)
                .put("num", f.waybill).put("goodnum", l.num).put("goodsize", o.lines.size()).put("orderprice", o.total())
                .put("unitprice", l.unitPrice).put("carriage", o.carriage).put("orderdetailid", String.valueOf(l.id))
                .put("statusname", refundLabel(f.status)));
    }

    /** Query returnid: newest first; body 1 seller, 2 buyer. */
    private Reply records(Req r) {
        Refund f = refundOf(r);
        Arr result = Web.arr();
        if (f != null) {
            for (int i = f.records.size() - 1; i >= 0; i--) {
                Record rec = f.records.get(i);
                result.add(Web.obj().put("body", rec.body).put("content", rec.content).put("time", Web.time(rec.time))
                        .put("subject", rec.subject).put("refundId", f.id));
            }
        }
        return Reply.json(Web.obj().put("status", f == null ? 0 : 1).put("result", result));
    }

    /** Form ordernum, returnid, company, num: only once the seller agreed (refund status 2). */
    private Reply returnWaybill(Req r) {
        Refund f = refundOf(r);
        if (f == null || !s.orders.get(f.orderId).num.equals(r.p("ordernum"))) return Web.status(0, "退款不存在");
        if (r.p("company").isEmpty()) return Web.status(0, "请选择快递公司");
        if (r.p("num").isEmpty()) return Web.status(0, "请输入运单编号");
        if (f.status != 2) return Web.status(0, "卖家同意退款后才能填写运单");
        f.company = r.p("company");
        f.waybill = r.p("num");
        f.status = 3;
        s.line(f.lineId).refundStatus = 3;
        record(f, 2, "买家已退货", f.company + " " + f.waybill);
        return Web.status(1, "运单已提交");
    }

    /** Seller steps for tests: 2 agree, 4 refunded (money back), 6 closed. */
    void sellerStep(Refund f, int status) {
        f.status = status;
        Line l = s.line(f.lineId);
        l.refundStatus = status;
        if (status == 2) record(f, 1, "卖家同意退款", "请将商品寄回并填写运单");
        if (status == 6) record(f, 1, "退款关闭", "卖家关闭了退款");
        if (status == 4) {
            record(f, 1, "退款成功 ￥" + Web.num(f.money), "款项已原路退回");
            Order o = s.orders.get(f.orderId);
            boolean all = true;
            for (Line x : o.lines) all &= x.refundStatus == 4;
            if (all) o.status = 4;
        }
    }
}
