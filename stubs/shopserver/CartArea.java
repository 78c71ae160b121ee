/*
 * Stand-in for the shop's server (www.shop.example): a small working replacement used for local runs
 * and tests. This area: carts per user (lines, quantities, deletes, colour/size changes), the order
 * confirmation (totals and carriage), creating an unpaid order and the pay answers per pay way
 * (3 Alipay order string, 1 the WeChat pay fields). Nothing here marks an order paid.
 */
package shopserver;

import shopserver.Store.Address;
import shopserver.Store.CartLine;
import shopserver.Store.Line;
import shopserver.Store.Order;
import shopserver.Store.Product;
import shopserver.Store.Sku;
import shopserver.Store.User;
import shopserver.Web.Arr;
import shopserver.Web.Reply;
import shopserver.Web.Req;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

final class CartArea {
    static final String WX_APP_ID = "wx5f3d2a7c9b1e4a60";
    static final String WX_PARTNER_ID = "1900000109";
    private static final String PAY_KEY = "shop-example-pay-key";

    private final Store s;

    CartArea(Store s) {
        this.s = s;
    }

    void register(Map<String, Web.Handler> routes) {
        routes.put("shopcarts", this::cart);
        routes.put("cartItem/cartchange", this::change);
        routes.put("delcart", this::delete);
        routes.put("cartItem/skulist", this::skuList);
        routes.put("cartItem/skuchange", this::skuChange);
        routes.put("order/appconfirm", this::confirm);
        routes.put("order/confirmsave", this::confirmSave);
        routes.put("order/detailsave", this::detailSave);
    }

    CartLine addLine(int userId, long skuId, int quantity) {
        for (CartLine c : s.carts.values()) {
            if (c.userId == userId && c.skuId == skuId) {
                c.quantity += quantity;
                return c;
            }
        }
        CartLine c = new CartLine();
        c.id = s.next();
        c.userId = userId;
        c.skuId = skuId;
        c.quantity = quantity;
        s.carts.put(c.id, c);
        return c;
    }

    private CartLine own(User u, String id) {
        try {
            CartLine c = s.carts.get(Long.parseLong(id));
            return c != null && u != null && c.userId == u.id ? c : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private Reply cart(Req r) {
        User u = s.user(r);
        Arr result = Web.arr();
        if (u != null) {
            for (CartLine c : s.carts.values()) {
                if (c.userId != u.id) continue;
                Sku k = s.skus.get(c.skuId);
                Product p = s.products.get(k.productId);
                result.add(Web.obj().put("isMarketable", s.marketable(k)).put("businessname", Store.BUSINESS_NAME)
                        .put("color", k.color).put("shopcartid", String.valueOf(c.id)).put("name", p.name)
                        .put("piclogo", p.pic).put("price", k.price).put("productid", String.valueOf(p.id))
                        .put("quantity", c.quantity).put("size", k.size));
            }
        }
        return Reply.json(Web.obj().put("status", u == null ? 0 : 1).put("pageNo", 1).put("pageSize", result.size)
                .put("totalCount", result.size).put("result", result));
    }

    /** Form shopcartid, num: 1 up to the stock of its colour/size. */
    private Reply change(Req r) {
        CartLine c = own(s.user(r), r.p("shopcartid"));
        if (c == null) return Web.status(0, "购物车中没有该商品");
        int num = r.i("num", 0);
        Sku k = s.skus.get(c.skuId);
        if (num < 1) return Web.status(0, "数量至少为1");
        if (num > k.store) return Web.status(0, "库存不足，最多可购买" + k.store + "件");
        c.quantity = num;
        return Web.status(1, "修改成功");
    }

    /** type 1: the lines shopcartids=[a, b]; type 2: every line that can no longer be bought. */
    private Reply delete(Req r) {
        User u = s.user(r);
        if (u == null) return Web.status(0, "请先登录");
        List<Long> gone = new ArrayList<Long>();
        if (r.p("type").equals("2")) {
            for (CartLine c : s.carts.values()) if (c.userId == u.id && !s.marketable(s.skus.get(c.skuId))) gone.add(c.id);
            if (gone.isEmpty()) return Web.status(0, "没有失效的宝贝");
        } else {
            for (String id : Web.idList(r.p("shopcartids"))) {
                CartLine c = own(u, id);
                if (c != null) gone.add(c.id);
            }
            if (gone.isEmpty()) return Web.status(0, "请选中要删除的宝贝");
        }
        for (Long id : gone) s.carts.remove(id);
        return Web.status(1, "已删除" + gone.size() + "件宝贝");
    }

    /** The line's colour/size with the product's sizes (result) and colours (result2). */
    private Reply skuList(Req r) {
        CartLine c = own(s.user(r), r.p("shopcartid"));
        if (c == null) {
            return Reply.json(Web.obj().put("status", 0).put("map", Web.obj()).put("result", Web.arr()).put("result2", Web.arr()));
        }
        Sku cur = s.skus.get(c.skuId);
        Product p = s.products.get(cur.productId);
        int total = 0;
        Map<String, Arr> bySize = new LinkedHashMap<String, Arr>();
        Map<String, Arr> byColor = new LinkedHashMap<String, Arr>();
        for (Sku k : p.skus) {
            int store = p.onSale ? k.store : 0;
            total += store;
            if (!bySize.containsKey(k.size)) bySize.put(k.size, Web.arr());
            if (!byColor.containsKey(k.color)) byColor.put(k.color, Web.arr());
            bySize.get(k.size).add(Web.obj().put("price", Web.num(k.price)).put("pattrId", String.valueOf(k.id))
                    .put("store", store).put("color", k.color));
            byColor.get(k.color).add(Web.obj().put("price", Web.num(k.price)).put("pattrId", String.valueOf(k.id))
                    .put("store", store).put("size", k.size));
        }
        Arr result = Web.arr();
        for (Map.Entry<String, Arr> e : bySize.entrySet()) result.add(Web.obj().put("itemname", e.getKey()).put("items", e.getValue()));
        Arr result2 = Web.arr();
        for (Map.Entry<String, Arr> e : byColor.entrySet()) result2.add(Web.obj().put("itemname", e.getKey()).put("items", e.getValue()));
        return Reply.json(Web.obj().put("status", 1)
                .put("map", Web.obj().put("color", cur.color).put("piclogo", p.pic).put("picurl", p.pic)
                        .put("price", Web.num(cur.price)).put("size", cur.size).put("store", p.onSale ? cur.store : 0)
                        .put("totalstore", total))
                .put("result", result).put("result2", result2));
    }

    /** Form shopcartid, pattrId: another colour/size of the same product with stock for the line. */
    private Reply skuChange(Req r) {
        User u = s.user(r);
        CartLine c = own(u, r.p("shopcartid"));
        if (c == null) return Web.status(0, "购物车中没有该商品");
        Sku to = s.skus.get(r.l("pattrId", -1));
        Sku from = s.skus.get(c.skuId);
        if (to == null || to.productId != from.productId) return Web.status(0, "规格不存在");
        if (to.store <= 0) return Web.status(0, "该规格已售罄");
        if (to.store < c.quantity) return Web.status(0, "库存不足，最多可购买" + to.store + "件");
        if (to.id != from.id) {
            for (CartLine o : new ArrayList<CartLine>(s.carts.values())) {
                if (o != c && o.userId == u.id && o.skuId == to.id) {    // same colour/size already in the cart
                    o.quantity = Math.min(to.store, o.quantity + c.quantity);
                    s.carts.remove(c.id);
                    return Web.status(1, "修改成功");
                }
            }
            c.skuId = to.id;
        }
        return Web.status(1, "修改成功");
    }

    // ---- confirmation and orders ----

    /** What is being bought: cart lines (cart:ids) or one colour/size (buy:product:sku:num). */
    private final class Pick {
        final List<Line> lines = new ArrayList<Line>();
        final List<Long> cartIds = new ArrayList<Long>();
        String error;
        String itemData;

        Pick(User u, int type, List<String> cartIds, long productId, long skuId, int num) {
            if (type == 1) {
                StringBuilder ids = new StringBuilder();
                for (String id : cartIds) {
                    CartLine c = own(u, id);
                    if (c == null) {
                        error = "购物车中没有该商品";
                        return;
                    }
                    this.cartIds.add(c.id);
                    lines.add(line(s.skus.get(c.skuId), c.quantity));
                    ids.append(ids.length() == 0 ? "" : ",").append(c.id);
                }
                if (lines.isEmpty()) error = "请选中要购买的商品";
                itemData = "cart:" + ids;
            } else if (type == 2) {
                Sku k = s.skus.get(skuId);
                if (k == null || k.productId != productId) error = "商品不存在";
                else if (num < 1) error = "购买数量至少为1";
                else lines.add(line(k, num));
                itemData = "buy:" + productId + ":" + skuId + ":" + num;
            } else {
                error = "参数错误";
            }
        }

        double goods() {
            double sum = 0;
            for (Line l : lines) sum += l.unitPrice * l.num;
            return Web.r2(sum);
        }
    }

    /** An order line for num pieces of a colour/size, at its price. */
    Line line(Sku k, int num) {
        Product p = s.products.get(k.productId);
        Line l = new Line();
        l.productId = p.id;
        l.skuId = k.id;
        l.name = p.name;
        l.color = k.color;
        l.size = k.size;
        l.pic = p.pic;
        l.unitPrice = k.price;
        l.num = num;
        return l;
    }

    private int stock(Line l) {
        Sku k = s.skus.get(l.skuId);
        return s.marketable(k) ? k.store : 0;
    }

    /** type=1&itemarray=[ids] or type=2&num=N&attrid=S&productid=P; carriage of the default address. */
    private Reply confirm(Req r) {
        User u = s.user(r);
        if (u == null) return Reply.json(Web.obj().put("resultStatus", 0).put("resultMsg", "请先登录").put("result", Web.arr()));
        Pick pick = new Pick(u, r.i("type", 0), Web.idList(r.p("itemarray")), r.l("productid", -1), r.l("attrid", -1),
                r.i("num", 0));
        if (pick.error != null) return Reply.json(Web.obj().put("resultStatus", 0).put("resultMsg", pick.error).put("result", Web.arr()));
        Address a = s.defaultAddress(u.id);
        double carriage = a == null ? 0 : a.carriage;
        Arr goods = Web.arr();
        for (Line l : pick.lines) {
            goods.add(Web.obj().put("color", l.color).put("name", l.name).put("piclogo", l.pic).put("unitprice", l.unitPrice)
                    .put("num", l.num).put("size", l.size).put("store", stock(l)));
        }
        Web.Obj head = Web.obj().put("address", a == null ? "" : AddressArea.full(a)).put("carriage", carriage)
                .put("addressid", a == null ? -1 : a.id).put("itemdata", pick.itemData)
                .put("phone", a == null ? "" : a.phone).put("totalprice", Web.r2(pick.goods() + carriage))
                .put("username", a == null ? "" : a.name);
        return Reply.json(Web.obj().put("resultStatus", 1).put("result", Web.arr().add(head).add(goods)));
    }

    /**
     * Form itemdata (from the confirmation: cart:ids or buy:product:sku:num; or the number of an
     * unpaid order), payway, addressid, itemarray: a new unpaid order and its pay answer.
     */
    private Reply confirmSave(Req r) {
        User u = s.user(r);
        if (u == null) return Web.status(0, "请先登录");
        String data = r.p("itemdata");
        Order saved = s.orderByNum(data);
        if (saved != null && saved.userId == u.id && saved.status == 0) return payReply(saved, r.p("payway"));  // saved on a page
        Pick pick;
        if (data.startsWith("buy:")) {
            String[] f = data.split(":");
            pick = new Pick(u, 2, null, parse(f, 1), parse(f, 2), (int) parse(f, 3));
        } else {
            List<String> ids = data.startsWith("cart:") ? Web.idList(data.substring(5)) : Web.idList(r.p("itemarray"));
            pick = new Pick(u, 1, ids, 0, 0, 0);
        }
        if (pick.error != null) return Web.status(0, pick.error);
        // A page's pay call sends no address id: the default address is used then.
        Address a = r.p("addressid").isEmpty() ? s.defaultAddress(u.id) : s.addresses.get(r.i("addressid", -1));
        if (a == null || a.userId != u.id) return Web.status(0, "请选择收货地址");
        for (Line l : pick.lines) if (stock(l) < l.num) return Web.status(0, l.name + " 库存不足");
        Order o = newOrder(u, pick.lines, a, true);
        for (Long id : pick.cartIds) s.carts.remove(id);
        return payReply(o, r.p("payway"));
    }

    private static long parse(String[] f, int i) {
        try {
            return Long.parseLong(f[i]);
        } catch (RuntimeException e) {
            return -1;
        }
    }

    /** Status 0; the stock is held for it (holdStock); its buyer's inviter is its distributor. */
    Order newOrder(User u, List<Line> lines, Address a, boolean holdStock) {
        Order o = new Order();
        o.id = s.next();
        o.num = "MP" + new java.text.SimpleDateFormat("yyyyMMdd").format(new java.util.Date()) + o.id;
        o.userId = u.id;
        User inviter = s.inviterOf(u);
        o.distributorId = inviter == null ? 0 : inviter.id;
        o.status = 0;
        o.stockHeld = holdStock;
        for (Line l : lines) {
            l.id = s.next();
            o.lines.add(l);
            if (holdStock) s.skus.get(l.skuId).store -= l.num;
        }
        if (a != null) {
            o.carriage = a.carriage;
            o.receiver = a.name;
            o.phone = a.phone;
            o.address = AddressArea.full(a);
        }
        o.orderTime = System.currentTimeMillis();
        s.orders.put(o.id, o);
        return o;
    }

    /** Form itemdata (order id or number), payway: pay an unpaid order again. */
    private Reply detailSave(Req r) {
        User u = s.user(r);
        if (u == null) return Web.status(0, "请先登录");
        Order o = s.orderByNum(r.p("itemdata"));
        if (o == null || o.userId != u.id) return Web.status(0, "订单不存在");
        if (o.status != 0) return Web.status(0, "该订单不能支付");
        return payReply(o, r.p("payway"));
    }

    /** payway 3: {status,data:Alipay order string,ordernum}; 1: the WeChat pay fields. */
    private Reply payReply(Order o, String payway) {
        String subject = o.lines.get(0).name + (o.lines.size() > 1 ? "等" + o.lines.size() + "件" : "");
        if (payway.equals("3")) {
            String unsigned = "partner=2088101568358171&seller_id=pay@shop.example&out_trade_no=" + o.num
                    + "&subject=" + subject + "&body=" + Store.BUSINESS_NAME + "订单&total_fee=" + Web.num(o.total())
                    + "&notify_url=http://www.shop.example/alipay/notify&service=mobile.securitypay.pay"
                    + "&payment_type=1&_input_charset=utf-8&it_b_pay=30m";
            // The sign here is a SHA-256 hex digest of the order string with the key appended,
            // while Alipay expects sign_type=RSA to carry a Base64 RSA signature, so a real Alipay
            // client would not accept this string.
            String signed = unsigned + "&sign=" + digest("SHA-256", unsigned + PAY_KEY) + "&sign_type=RSA";
            return Reply.json(Web.obj().put("status", 1).put("data", signed).put("ordernum", o.num));
        }
        if (payway.equals("1")) {
            TreeMap<String, String> f = new TreeMap<String, String>();
            f.put("appid", WX_APP_ID);
            f.put("partnerid", WX_PARTNER_ID);
            // WeChat app pay expects a prepayid issued by its unified order call; this stub builds
            // one itself from the current time and s.hex, so the fields only serve local runs and
            // would not start a real WeChat payment.
            f.put("prepayid", "wx" + new java.text.SimpleDateFormat("yyyyMMddHHmmss").format(new java.util.Date()) + s.hex(8));
            f.put("noncestr", s.hex(16));
            f.put("package", "Sign=WXPay");
            f.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            StringBuilder sb = new StringBuilder();
            for (Map.Entry<String, String> e : f.entrySet()) sb.append(e.getKey()).append('=').append(e.getValue()).append('&');
            f.put("sign", digest("MD5", sb + "key=" + PAY_KEY).toUpperCase());
            Web.Obj reply = Web.obj().put("status", 1);
            for (Map.Entry<String, String> e : f.entrySet()) reply.put(e.getKey(), e.getValue());
            return Reply.json(reply.put("ordernum", o.num).put("total", o.total()));
        }
        return Web.status(0, "不支持的支付方式");
    }

    static String digest(String algorithm, String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
