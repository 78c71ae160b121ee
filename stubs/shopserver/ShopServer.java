/*
 * Stand-in for the shop's server (www.shop.example, Constants.baseUrl): a small working replacement of
 * the shop's server for local runs and tests. It keeps its data in memory and computes every reply
 * from that data and the request. It listens on 127.0.0.1 and is reached through the JVM's proxy
 * settings (http.proxyHost / http.proxyPort), which start() sets, so the app's URLs stay unchanged.
 *
 * Use: ShopServer server = ShopServer.start(); ... server.stop();
 * The public methods below put data in and read state back, for tests and the start command.
 */
package shopserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import shopserver.Store.Address;
import shopserver.Store.CartLine;
import shopserver.Store.Category;
import shopserver.Store.Line;
import shopserver.Store.Order;
import shopserver.Store.Sku;
import shopserver.Store.User;
import shopserver.Web.Reply;
import shopserver.Web.Req;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ShopServer {
    public static final String HOST = "www.shop.example";

    private final Store s = new Store();
    private final Map<String, Web.Handler> routes = new HashMap<String, Web.Handler>();
    private final List<String> log = Collections.synchronizedList(new ArrayList<String>());
    private final CatalogArea catalog = new CatalogArea(s);
    private final PromoArea promo = new PromoArea(s);
    private final AccountArea account = new AccountArea(s, promo);
    private final AddressArea address = new AddressArea(s);
    private final CartArea cart = new CartArea(s);
    private final OrderArea order = new OrderArea(s);
    private final Map<String, Reply> once = new HashMap<String, Reply>();
    private HttpServer http;
    private ExecutorService pool;

    private ShopServer() {
        s.seed();
        catalog.register(routes);
        account.register(routes);
        address.register(routes);
        cart.register(routes);
        order.register(routes);
        promo.register(routes);
    }

    /** Starts on a free port of 127.0.0.1 and points the JVM's http proxy at it. */
    public static ShopServer start() {
        return start(0);
    }

    public static ShopServer start(int port) {
        ShopServer server = new ShopServer();
        try {
            server.http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        } catch (IOException e) {
            throw new IllegalStateException("shop server could not start", e);
        }
        server.pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "shop-server");
            t.setDaemon(true);
            return t;
        });
        server.http.setExecutor(server.pool);
        server.http.createContext("/", server::serve);
        // Started from a daemon thread, so its dispatcher thread is a daemon too: a run that never
        // calls stop() still ends.
        Thread starter = new Thread(server.http::start, "shop-server-start");
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        return server;
    }

    public void stop() {
        if (http == null) return;
        if (String.valueOf(port()).equals(System.getProperty("http.proxyPort"))) {
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
        }
        http.stop(0);
        pool.shutdownNow();
        http = null;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** Runs it alone: java shopserver.ShopServer [port] */
    public static void main(String[] args) throws InterruptedException {
        ShopServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("shop server on 127.0.0.1:" + server.port() + " (proxy for http://" + HOST + "/)");
        Thread.currentThread().join();
    }

    private void serve(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            String host = ex.getRequestURI().getHost();
            if (host == null) host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceAll(":\\d+$", "");
            Req r = Req.read(ex);
            log.add(r.method + " " + r.path + (r.rawQuery == null ? "" : "?" + r.rawQuery));
            if (!host.equals(HOST) && !host.equals("127.0.0.1") && !host.equals("localhost")) {
                reply = Reply.text(502, "text/plain", "unknown host " + host);
            } else {
                Web.Handler h = routes.get(r.path);
                synchronized (s) {
                    if (once.containsKey(r.path)) reply = once.remove(r.path);
                    else if (h != null) reply = h.handle(r);
                    else if (CatalogArea.isPicture(r.path)) reply = catalog.picture(r.path);
                    else reply = Reply.text(404, "application/json; charset=utf-8",
                                Web.obj().put("status", 0).put("data", "no such page: " + r.path).toString());
                }
            }
        } catch (Exception e) {
            reply = Reply.text(500, "text/plain", "server error: " + e);
        }
        for (String[] h : reply.headers) ex.getResponseHeaders().add(h[0], h[1]);
        ex.getResponseHeaders().set("Content-Type", reply.type);
        ex.sendResponseHeaders(reply.code, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(reply.body);
        }
        ex.close();
    }

    /** The next request to path (e.g. "/cart/list") gets this JSON reply instead of the computed one. */
    public void answerOnce(String path, String json) {
        synchronized (s) {
            once.put(path, Reply.json(json));
        }
    }

    /** Requests served so far, as "METHOD path?rawquery". */
    public List<String> requests() {
        synchronized (log) {
            return new ArrayList<String>(log);
        }
    }

    public void clearRequests() {
        log.clear();
    }

    // ======== catalogue ========

    public int categoryId(String name) {
        synchronized (s) {
            for (Category c : s.categories) if (c.name.equals(name)) return c.id;
            return -1;
        }
    }

    /** The product ids in catalogue order. */
    public List<Long> productIds() {
        synchronized (s) {
            return new ArrayList<Long>(s.products.keySet());
        }
    }

    public String productName(long productId) {
        synchronized (s) {
            return s.products.get(productId).name;
        }
    }

    /** A new product (without colours/sizes: add them with addSku). */
    public long addProduct(int categoryId, String name, double price) {
        synchronized (s) {
            return s.addProduct(categoryId, name, price, 0, System.currentTimeMillis()).id;
        }
    }

    public long addSku(long productId, String color, String size, double price, int stock) {
        synchronized (s) {
            return s.addSku(s.products.get(productId), color, size, price, stock).id;
        }
    }

    /** The colour/size ids of a product. */
    public List<Long> skuIds(long productId) {
        synchronized (s) {
            List<Long> ids = new ArrayList<Long>();
            for (Sku k : s.products.get(productId).skus) ids.add(k.id);
            return ids;
        }
    }

    public void setStock(long skuId, int stock) {
        synchronized (s) {
            s.skus.get(skuId).store = stock;
        }
    }

    public int stock(long skuId) {
        synchronized (s) {
            return s.skus.get(skuId).store;
        }
    }

    public void setOnSale(long productId, boolean onSale) {
        synchronized (s) {
            s.products.get(productId).onSale = onSale;
        }
    }

    /** The version the XML announces; the app is versionCode 1 / "1.0" like the default here. */
    public void setVersion(int versionCode, String versionName, String updateMessage) {
        synchronized (s) {
            s.versionCode = versionCode;
            s.versionName = versionName;
            s.updateMessage = updateMessage;
        }
    }

    public void setMinVersion(int minVersionCode, String minVersionName) {
        synchronized (s) {
            s.minVersionCode = minVersionCode;
            s.minVersionName = minVersionName;
        }
    }

    // ======== users ========

    public int addUser(String phone, String password, String name) {
        synchronized (s) {
            return s.addUser(phone, password, name).id;
        }
    }

    private User user(String phone) {
        User u = s.byPhone(phone);
        if (u == null) throw new IllegalArgumentException("no user " + phone);
        return u;
    }

    public int userId(String phone) {
        synchronized (s) {
            User u = s.byPhone(phone);
            return u == null ? -1 : u.id;
        }
    }

    /** The SMS code last sent to the phone for the code type (0 login, 1 register, 2 reset), or null. */
    public String smsCode(String phone, int type) {
        synchronized (s) {
            return s.smsCodes.get(phone + "#" + type);
        }
    }

    /** Signs the user in as a login would; returns its new _supermember_token. */
    public String signIn(String phone) {
        synchronized (s) {
            return account.signIn(null, user(phone), null)[1];
        }
    }

    public boolean isTokenValid(String token) {
        synchronized (s) {
            return s.tokens.containsKey(token);
        }
    }

    public String password(String phone) {
        synchronized (s) {
            return user(phone).password;
        }
    }

    public String userName(String phone) {
        synchronized (s) {
            return user(phone).name;
        }
    }

    public String userSign(String phone) {
        synchronized (s) {
            return user(phone).sign;
        }
    }

    /** The head picture path (relative to the base URL). */
    public String userPic(String phone) {
        synchronized (s) {
            return user(phone).pic;
        }
    }

    public String userCover(String phone) {
        synchronized (s) {
            return user(phone).bgPic;
        }
    }

    /** The bytes of an uploaded picture, by the path the upload answered. */
    public byte[] uploaded(String path) {
        synchronized (s) {
            return s.uploads.get(path);
        }
    }

    /** The user's own invite code (others bind it). */
    public String inviteCode(String phone) {
        synchronized (s) {
            return user(phone).inviteCode;
        }
    }

    /** The invite code the user bound, "" when none. */
    public String boundCode(String phone) {
        synchronized (s) {
            return user(phone).boundCode;
        }
    }

    /** The invitee binds the inviter's code at the given time (millis). */
    public void invite(String inviterPhone, String inviteePhone, long time) {
        synchronized (s) {
            promo.bind(user(inviteePhone), user(inviterPhone), time);
        }
    }

    // ======== addresses ========

    /** Province/city/area must be names from the region tree; the carriage follows the province. */
    public int addAddress(String phone, String name, String tel, String province, String city, String area,
                          String detail, boolean isDefault) {
        synchronized (s) {
            return address.put(user(phone).id, null, name, tel, province, city, area, detail, isDefault).id;
        }
    }

    /** The user's address ids, the default one first. */
    public List<Integer> addressIds(String phone) {
        synchronized (s) {
            List<Integer> ids = new ArrayList<Integer>();
            for (Address a : address.of(user(phone).id)) ids.add(a.id);
            return ids;
        }
    }

    public int defaultAddressId(String phone) {
        synchronized (s) {
            Address a = s.defaultAddress(user(phone).id);
            return a == null ? -1 : a.id;
        }
    }

    /** Name, phone, full address and carriage of an address, or null when it is gone. */
    public String addressText(int addressId) {
        synchronized (s) {
            Address a = s.addresses.get(addressId);
            return a == null ? null : a.name + " " + a.phone + " " + AddressArea.full(a) + " ￥" + Web.num(a.carriage);
        }
    }

    // ======== carts ========

    /** Puts a colour/size into the user's cart (as the product page does); returns its shopcartid. */
    public long addCartLine(String phone, long skuId, int quantity) {
        synchronized (s) {
            if (!s.skus.containsKey(skuId)) throw new IllegalArgumentException("no sku " + skuId);
            return cart.addLine(user(phone).id, skuId, quantity).id;
        }
    }

    public List<Long> cartLineIds(String phone) {
        synchronized (s) {
            List<Long> ids = new ArrayList<Long>();
            for (CartLine c : s.carts.values()) if (c.userId == user(phone).id) ids.add(c.id);
            return ids;
        }
    }

    /** The quantity of a cart line, -1 when it is gone. */
    public int cartQuantity(long shopcartid) {
        synchronized (s) {
            CartLine c = s.carts.get(shopcartid);
            return c == null ? -1 : c.quantity;
        }
    }

    public long cartSku(long shopcartid) {
        synchronized (s) {
            CartLine c = s.carts.get(shopcartid);
            return c == null ? -1 : c.skuId;
        }
    }

    // ======== orders ========

    /**
     * An order of the user for one colour/size, to the default address (if any), brought to the
     * status (0 unpaid, 1 paid, 2 shipped, 3 done, 4 refunded, 5 placed, -1 cancelled) with its times.
     * Its distributor is the buyer's inviter, if any. Returns the order number.
     */
    public String addOrder(String phone, int status, long skuId, int num) {
        synchronized (s) {
            User u = user(phone);
            List<Line> lines = new ArrayList<Line>();
            lines.add(cart.line(s.skus.get(skuId), num));
            Order o = cart.newOrder(u, lines, s.defaultAddress(u.id), false);
            setOrderStatus(o.num, status);
            return o.num;
        }
    }

    public void addOrderLine(String ordernum, long skuId, int num) {
        synchronized (s) {
            Line l = cart.line(s.skus.get(skuId), num);
            l.id = s.next();
            s.orderByNum(ordernum).lines.add(l);
        }
    }

    /** The user who earns on the order (its transfer orders); null for nobody. */
    public void setDistributor(String ordernum, String phone) {
        synchronized (s) {
            s.orderByNum(ordernum).distributorId = phone == null ? 0 : user(phone).id;
        }
    }

    /** Sets the status, filling in pay time (1..4) and shipping (2..4) when missing. */
    public void setOrderStatus(String ordernum, int status) {
        synchronized (s) {
            Order o = s.orderByNum(ordernum);
            if (status >= 1 && status <= 4 && o.payTime == 0) payOrder(ordernum);
            if (status >= 2 && status <= 4 && o.waybill.isEmpty()) shipOrder(ordernum, "顺丰速运", "SF" + (1000000000L + o.id));
            if (status == 3) order.addStep(o, "已签收");
            o.status = status;
        }
    }

    /** What a paid pay notice does: an unpaid order becomes paid (1). */
    public void payOrder(String ordernum) {
        synchronized (s) {
            Order o = s.orderByNum(ordernum);
            if (o.status == 0 || o.status == 5) o.status = 1;
            if (o.payTime == 0) {
                o.payTime = System.currentTimeMillis();
                for (Line l : o.lines) s.products.get(l.productId).sales += l.num;
            }
        }
    }

    /** The seller ships: status 2, send time, the first logistics steps. */
    public void shipOrder(String ordernum, String company, String waybill) {
        synchronized (s) {
            Order o = s.orderByNum(ordernum);
            o.status = 2;
            o.company = company;
            o.waybill = waybill;
            o.sendTime = System.currentTimeMillis();
            order.addStep(o, "卖家已发货，" + company + "已揽件");
            order.addStep(o, "快件已到达转运中心");
        }
    }

    public void addLogisticsStep(String ordernum, String station) {
        synchronized (s) {
            order.addStep(s.orderByNum(ordernum), station);
        }
    }

    public int orderStatus(String ordernum) {
        synchronized (s) {
            return s.orderByNum(ordernum).status;
        }
    }

    public double orderTotal(String ordernum) {
        synchronized (s) {
            return s.orderByNum(ordernum).total();
        }
    }

    /** The user's order numbers, newest first. */
    public List<String> orderNums(String phone) {
        synchronized (s) {
            List<String> nums = new ArrayList<String>();
            for (Order o : s.orders.values()) if (o.userId == user(phone).id) nums.add(0, o.num);
            return nums;
        }
    }

    /** The newest order's number, or null. */
    public String lastOrderNum() {
        synchronized (s) {
            String num = null;
            for (Order o : s.orders.values()) num = o.num;
            return num;
        }
    }

    /** The orderdetailid of the order's line at index. */
    public long orderLineId(String ordernum, int index) {
        synchronized (s) {
            return s.orderByNum(ordernum).lines.get(index).id;
        }
    }

    // ======== refunds ========

    /** The refund id (returnid) of an order line, "" when none was asked for. */
    public String returnId(long orderDetailId) {
        synchronized (s) {
            return s.line(orderDetailId).returnId;
        }
    }

    public int refundStatus(String returnId) {
        synchronized (s) {
            return s.refunds.get(returnId).status;
        }
    }

    public double refundMoney(String returnId) {
        synchronized (s) {
            return s.refunds.get(returnId).money;
        }
    }

    /** The seller agrees: the buyer may send the goods back (status 2). */
    public void agreeRefund(String returnId) {
        synchronized (s) {
            order.sellerStep(s.refunds.get(returnId), 2);
        }
    }

    /** The seller pays the money back (status 4; the order is refunded once all its lines are). */
    public void finishRefund(String returnId) {
        synchronized (s) {
            order.sellerStep(s.refunds.get(returnId), 4);
        }
    }

    public void closeRefund(String returnId) {
        synchronized (s) {
            order.sellerStep(s.refunds.get(returnId), 6);
        }
    }
}
