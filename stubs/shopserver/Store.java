/*
 * Stand-in for the shop's server (www.shop.example): a small working replacement used for local runs
 * and tests. This file holds its in-memory state (catalogue, users, sessions, SMS codes, invitations,
 * addresses and regions, carts, orders, refunds) and the default seed.
 */
package shopserver;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Store {
    static final int PAGE_SIZE = 10;
    static final double COMMISSION = 0.1;          // a distributor earns this share of the goods of its orders
    static final String BUSINESS_NAME = "美品米自营店";

    final SecureRandom random = new SecureRandom();
    private long seq = 1000;

    long next() {
        return ++seq;
    }

    String hex(int bytes) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes; i++) sb.append(String.format("%02x", random.nextInt(256)));
        return sb.toString();
    }

    // ---- catalogue ----
    static final class Category {
        int id, grade, parentId;
        String name, pic;
    }

    static final class Sku {
        long id, productId;
        String color, size;
        double price;
        int store;
    }

    static final class Product {
        long id;
        int categoryId, sales;
        String name, pic;
        double price;
        long created;
        boolean onSale = true;
        final List<Sku> skus = new ArrayList<Sku>();
    }

    static final class Banner {
        int id;
        String pic, address;
    }

    final List<Category> categories = new ArrayList<Category>();
    final Map<Long, Product> products = new LinkedHashMap<Long, Product>();
    final Map<Long, Sku> skus = new HashMap<Long, Sku>();
    final List<Banner> banners = new ArrayList<Banner>();

    // ---- users ----
    static final class User {
        int id;
        String phone, password, name, sign = "", pic = "", bgPic = "", inviteCode;
        String boundCode = "";          // the invite code this user bound (its inviter's code)
    }

    static final class Invitation {
        int inviterId, inviteeId;
        long time;
    }

    final Map<Integer, User> users = new LinkedHashMap<Integer, User>();
    final Map<String, Integer> sessions = new HashMap<String, Integer>();    // JSESSIONID -> user
    final Map<String, Integer> tokens = new LinkedHashMap<String, Integer>(); // _supermember_token -> user
    final Map<String, String> smsCodes = new HashMap<String, String>();      // phone + "#" + type -> code
    final List<Invitation> invitations = new ArrayList<Invitation>();
    final Map<String, byte[]> uploads = new HashMap<String, byte[]>();       // "upload/..." -> bytes

    // ---- addresses and regions ----
    static final class Region {
        String id, name;
        double carriage;                // province level: the carriage to that province
        final List<Region> children = new ArrayList<Region>();
    }

    static final class Address {
        int id, userId;
        String name, phone, province, city, area, detail;
        double carriage;
        boolean isDefault;
    }

    final List<Region> provinces = new ArrayList<Region>();
    final Map<Integer, Address> addresses = new LinkedHashMap<Integer, Address>();

    // ---- carts, orders, refunds ----
    static final class CartLine {
        long id, skuId;
        int userId, quantity;
    }

    static final class Line {
        long id, productId, skuId;
        String name, color, size, pic;
        double unitPrice;
        int num, refundStatus;          // 0 none, 1 applied, 2 agreed, 3 goods sent back, 4 refunded, 6 closed
        String returnId = "";
    }

    static final class Step {
        String station;
        long time;
    }

    static final class Order {
        long id;
        String num;
        int userId, distributorId;      // distributorId 0: nobody earns on it
        int status;                     // 0 unpaid, 1 paid, 2 shipped, 3 done, 4 refunded, 5 placed, 6 not refunded, -1 cancelled
        final List<Line> lines = new ArrayList<Line>();
        double carriage;
        String receiver = "", phone = "", address = "", memo = "";
        long orderTime, payTime, sendTime;
        boolean stockHeld;              // its pieces were taken from stock when it was placed
        String company = "", waybill = "";
        final List<Step> steps = new ArrayList<Step>();

        double goods() {
            double sum = 0;
            for (Line l : lines) sum += l.unitPrice * l.num;
            return Web.r2(sum);
        }

        double total() {
            return Web.r2(goods() + carriage);
        }

        int items() {
            int n = 0;
            for (Line l : lines) n += l.num;
            return n;
        }

        boolean paid() {
            return status == 1 || status == 2 || status == 3;
        }
    }

    static final class Record {
        int body;                       // 1 seller, 2 buyer
        String subject, content;
        long time;
    }

    static final class Refund {
        String id;
        long orderId, lineId;
        int status, count, mode;
        String type, reason, remark, company = "", waybill = "";
        double money;
        long applyTime;
        final List<Record> records = new ArrayList<Record>();
    }

    final Map<Long, CartLine> carts = new LinkedHashMap<Long, CartLine>();
    final Map<Long, Order> orders = new LinkedHashMap<Long, Order>();
    final Map<String, Refund> refunds = new LinkedHashMap<String, Refund>();

    // ---- version ----
    int versionCode = 1, minVersionCode = 1;
    String versionName = "1.0", minVersionName = "1.0", updateMessage = "";

    // ---- lookups ----

    /** The signed-in user of a request: its JSESSIONID, else its _supermember_token cookie. */
    User user(Web.Req r) {
        Integer id = sessions.get(r.cookies.get("JSESSIONID"));
        if (id == null) id = tokens.get(r.cookies.get("_supermember_token"));
        return id == null ? null : users.get(id);
    }

    User byPhone(String phone) {
        for (User u : users.values()) if (u.phone.equals(phone)) return u;
        return null;
    }

    User byInviteCode(String code) {
        for (User u : users.values()) if (u.inviteCode.equals(code)) return u;
        return null;
    }

    User inviterOf(User u) {
        return u.boundCode.isEmpty() ? null : byInviteCode(u.boundCode);
    }

    Order orderByNum(String num) {
        for (Order o : orders.values()) if (o.num.equals(num) || String.valueOf(o.id).equals(num)) return o;
        return null;
    }

    Line line(long lineId) {
        for (Order o : orders.values()) for (Line l : o.lines) if (l.id == lineId) return l;
        return null;
    }

    Order orderOfLine(long lineId) {
        for (Order o : orders.values()) for (Line l : o.lines) if (l.id == lineId) return o;
        return null;
    }

    Category category(int id) {
        for (Category c : categories) if (c.id == id) return c;
        return null;
    }

    Address defaultAddress(int userId) {
        for (Address a : addresses.values()) if (a.userId == userId && a.isDefault) return a;
        return null;
    }

    Region province(String name) {
        for (Region p : provinces) if (p.name.equals(name)) return p;
        return null;
    }

    boolean marketable(Sku s) {
        Product p = products.get(s.productId);
        return p != null && p.onSale && s.store > 0;
    }

    static boolean isMobile(String phone) {
        return phone != null && phone.matches("1[3-9]\\d{9}");
    }

    // ---- building ----

    User addUser(String phone, String password, String name) {
        User u = new User();
        u.id = users.size() + 1;
        u.phone = phone;
        u.password = password;
        u.name = name == null || name.isEmpty() ? "美品米" + phone.substring(Math.max(0, phone.length() - 4)) : name;
        u.pic = "img/user/" + u.id + ".png";
        u.bgPic = "img/cover/" + u.id + ".png";
        u.inviteCode = String.valueOf(100000 + u.id * 37 + random.nextInt(30));
        users.put(u.id, u);
        return u;
    }

    Product addProduct(int categoryId, String name, double price, int sales, long created) {
        Product p = new Product();
        p.id = products.size() + 1;
        p.categoryId = categoryId;
        p.name = name;
        p.price = price;
        p.sales = sales;
        p.created = created;
        p.pic = "img/product/" + p.id + ".png";
        products.put(p.id, p);
        return p;
    }

    Sku addSku(Product p, String color, String size, double price, int store) {
        Sku s = new Sku();
        s.id = 1000 + skus.size() + 1;
        s.productId = p.id;
        s.color = color;
        s.size = size;
        s.price = price;
        s.store = store;
        p.skus.add(s);
        skus.put(s.id, s);
        return s;
    }

    private Category addCategory(int id, int parentId, String name) {
        Category c = new Category();
        c.id = id;
        c.parentId = parentId;
        c.grade = parentId == 0 ? 1 : 2;
        c.name = name;
        c.pic = "img/category/" + id + ".png";
        categories.add(c);
        return c;
    }

    private Region region(List<Region> into, String id, String name, double carriage) {
        Region r = new Region();
        r.id = id;
        r.name = name;
        r.carriage = carriage;
        into.add(r);
        return r;
    }

    /** The default seed: banners, categories with children, 25 products, two users, a region tree. */
    void seed() {
        String[][] tree = {
                {"1", "女装", "11:连衣裙", "12:T恤", "13:半身裙"},
                {"2", "男装", "21:衬衫", "22:夹克"},
                {"3", "鞋包", "31:女鞋", "32:双肩包"},
                {"4", "美妆", "41:面霜", "42:口红"}};
        for (String[] t : tree) {
            addCategory(Integer.parseInt(t[0]), 0, t[1]);
            for (int i = 2; i < t.length; i++) {
                String[] c = t[i].split(":");
                addCategory(Integer.parseInt(c[0]), Integer.parseInt(t[0]), c[1]);
            }
        }
        int[] leafs = {11, 12, 13, 21, 22, 31, 32, 41, 42};
        String[] kinds = {"连衣裙", "T恤", "半身裙", "衬衫", "夹克", "女鞋", "双肩包", "面霜", "口红"};
        String[] styles = {"简约", "韩版", "复古", "通勤", "休闲"};
        String[] colors = {"黑色", "白色", "红色"};
        String[] sizes = {"S", "M", "L"};
        long now = System.currentTimeMillis();
        for (int i = 0; i < 25; i++) {
            int k = i % leafs.length;
            double price = 39 + (i * 17) % 260;
            Product p = addProduct(leafs[k], styles[i % styles.length] + kinds[k] + " " + (i + 1) + "号",
                    price, (i * 53) % 400, now - (25 - i) * 3600000L * 24);
            for (int c = 0; c < 2; c++) {
                for (String s : sizes) {
                    // product 5 is sold out entirely; elsewhere one size of each second colour runs out
                    int store = p.id == 5 ? 0 : (c == 1 && s.equals("L") ? 0 : 5 + (int) ((p.id * 7 + c * 3) % 20));
                    addSku(p, colors[(i + c) % colors.length], s, price, store);
                }
            }
        }
        String base = "http://www.shop.example/";
        String[] bannerTargets = {base + "product/ptdetail?type=app&id=1", base + "product/ptdetail?type=app&id=8",
                base + "product/home"};
        for (int i = 0; i < bannerTargets.length; i++) {
            Banner b = new Banner();
            b.id = i + 1;
            b.pic = "img/banner/" + (i + 1) + ".png";
            b.address = bannerTargets[i];
            banners.add(b);
        }
        addUser("13800000001", "123456", "小美");
        addUser("13800000002", "abc12345", "阿品");

        Region zj = region(provinces, "330000", "浙江省", 0);
        Region hz = region(zj.children, "330100", "杭州市", 0);
        region(hz.children, "330106", "西湖区", 0);
        region(hz.children, "330102", "上城区", 0);
        region(hz.children, "330108", "滨江区", 0);
        Region nb = region(zj.children, "330200", "宁波市", 0);
        region(nb.children, "330203", "海曙区", 0);
        region(nb.children, "330205", "江北区", 0);
        Region sh = region(provinces, "310000", "上海市", 8);
        Region shc = region(sh.children, "310100", "上海市", 0);
        region(shc.children, "310101", "黄浦区", 0);
        region(shc.children, "310104", "徐汇区", 0);
        region(shc.children, "310115", "浦东新区", 0);
        Region gd = region(provinces, "440000", "广东省", 10);
        Region gz = region(gd.children, "440100", "广州市", 0);
        region(gz.children, "440106", "天河区", 0);
        region(gz.children, "440104", "越秀区", 0);
        Region sz = region(gd.children, "440300", "深圳市", 0);
        region(sz.children, "440305", "南山区", 0);
        region(sz.children, "440304", "福田区", 0);
        Region xj = region(provinces, "650000", "新疆维吾尔自治区", 20);
        Region wlmq = region(xj.children, "650100", "乌鲁木齐市", 0);
        region(wlmq.children, "650102", "天山区", 0);
        region(wlmq.children, "650103", "沙依巴克区", 0);
    }
}
