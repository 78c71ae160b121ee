/*
 * Stand-in for the shop's server (www.shop.example): a small working replacement used for local runs
 * and tests. This area: banners, categories, the paged product list with its sort tabs, pictures,
 * the web pages the app opens, and the app version XML.
 */
package shopserver;

import shopserver.Store.Banner;
import shopserver.Store.CartLine;
import shopserver.Store.Category;
import shopserver.Store.Order;
import shopserver.Store.Product;
import shopserver.Store.Sku;
import shopserver.Store.User;
import shopserver.Web.Arr;
import shopserver.Web.Reply;
import shopserver.Web.Req;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

final class CatalogArea {
    private final Store s;

    CatalogArea(Store s) {
        this.s = s;
    }

    void register(Map<String, Web.Handler> routes) {
        routes.put("lunbopicture/list1", this::banners);
        routes.put("category/list1", this::categories);
        routes.put("product/index", this::products);
        routes.put("app/android/meipingmi_android_version.xml", this::versionXml);
        // The body served here is a short text naming the version, not an Android package, even
        // though it is labelled as one; an app that downloads and installs it gets no real update.
        routes.put("app/android/meipingmi.apk", r -> Reply.bytes("application/vnd.android.package-archive",
                ("meipingmi " + s.versionName + " (" + s.versionCode + ")").getBytes(StandardCharsets.UTF_8)));
        routes.put("product/ptdetail", this::productPage);
        routes.put("product/search", this::searchPage);
        routes.put("product/home", this::homePage);
        routes.put("mycarts", this::cartPage);
        routes.put("order/detail", this::orderPage);
        routes.put("agreement/view", r -> Reply.html("云舍网络服务使用协议",
                "<p>欢迎使用" + Store.BUSINESS_NAME + "。注册即表示同意本协议。</p>"));
        routes.put("distributor/help", r -> Reply.html("帮助", "<p>商品 " + s.products.size() + " 件，分类 "
                + s.categories.size() + " 个。下单后 24 小时内未支付的订单将自动关闭。</p>"));
        routes.put("distributor/feedback", r -> Reply.html("投诉建议", "<form method=\"post\"><textarea name=\"content\">"
                + "</textarea></form>"));
    }

    /** Pictures: any path ending in a picture suffix; uploads are served as stored. */
    Reply picture(String path) {
        int up = path.lastIndexOf("upload/");
        if (up >= 0) {
            byte[] b = s.uploads.get(path.substring(up));
            if (b == null) return Reply.text(404, "text/plain", "no such upload");
            boolean png = b.length > 4 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G';
            return Reply.bytes(png ? "image/png" : "image/jpeg", b);
        }
        // A PNG is served for any picture path, so its body really is a PNG.
        return Reply.bytes("image/png", Web.png(path, 24));
    }

    static boolean isPicture(String path) {
        String p = path.toLowerCase();
        return p.endsWith(".png") || p.endsWith(".jpg") || p.endsWith(".jpeg") || p.endsWith(".gif");
    }

    private Reply banners(Req r) {
        Arr data = Web.arr();
        for (Banner b : s.banners) data.add(Web.obj().put("address", b.address).put("pictureroot", b.pic));
        return Reply.json(Web.obj().put("data", data));
    }

    private Web.Obj category(Category c, boolean withChildren) {
        Web.Obj o = Web.obj().put("grade", String.valueOf(c.grade)).put("id", String.valueOf(c.id))
                .put("name", c.name).put("root", c.pic);
        if (withChildren) {
            Arr children = Web.arr();
            for (Category k : s.categories) if (k.parentId == c.id) children.add(category(k, true));
            o.put("children", children);
        }
        return o;
    }

    /** Top-level categories with their children; with parentid, the children of that category. */
    private Reply categories(Req r) {
        int parent = r.i("parentid", 0);
        Arr data = Web.arr();
        for (Category c : s.categories) if (c.parentId == parent) data.add(category(c, true));
        return Reply.json(Web.obj().put("data", data));
    }

    /**
     * Paged product list. Query: currentPageNo (from 1), categoryid (a parent category takes in its
     * children), sort = default|sales|price|new with order = asc|desc (the sort tabs).
     */
    private Reply products(Req r) {
        final int cat = r.i("categoryid", 0);
        List<Product> list = new ArrayList<Product>();
        for (Product p : s.products.values()) {
            if (!p.onSale) continue;
            if (cat != 0) {
                Category c = s.category(p.categoryId);
                if (p.categoryId != cat && (c == null || c.parentId != cat)) continue;
            }
            list.add(p);
        }
        String sort = r.p("sort");
        String order = r.p("order");
        Comparator<Product> cmp;
        boolean desc;
        if (sort.equals("sales")) {
            cmp = Comparator.comparingInt(p -> p.sales);
            desc = !order.equals("asc");
        } else if (sort.equals("price")) {
            cmp = Comparator.comparingDouble(p -> p.price);
            desc = order.equals("desc");
        } else if (sort.equals("new")) {
            cmp = Comparator.comparingLong(p -> p.created);
            desc = !order.equals("asc");
        } else {
            cmp = Comparator.comparingLong(p -> p.id);
            desc = order.equals("desc");
        }
        final Comparator<Product> byId = Comparator.comparingLong(p -> p.id);
        Collections.sort(list, (desc ? cmp.reversed() : cmp).thenComparing(byId));
        int page = Math.max(1, r.i("currentPageNo", 1));
        Arr result = Web.arr();
        for (int i = (page - 1) * Store.PAGE_SIZE; i < list.size() && i < page * Store.PAGE_SIZE; i++) {
            Product p = list.get(i);
            result.add(Web.obj().put("id", p.id).put("name", p.name).put("price", p.price).put("piclogo", p.pic)
                    .put("sales", p.sales));
        }
        return Reply.json(Web.obj().put("pageNo", page).put("pageSize", Store.PAGE_SIZE)
                .put("totalCount", list.size()).put("result", result));
    }

    private Reply versionXml(Req r) {
        String xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<update>\n"
                + "  <versionCode>" + s.versionCode + "</versionCode>\n"
                + "  <versionName>" + Web.esc(s.versionName) + "</versionName>\n"
                + "  <updateMessage>" + Web.esc(s.updateMessage) + "</updateMessage>\n"
                + "  <minVersionCode>" + s.minVersionCode + "</minVersionCode>\n"
                + "  <minVersionName>" + Web.esc(s.minVersionName) + "</minVersionName>\n"
                + "  <url>http://www.shop.example/app/android/meipingmi.apk</url>\n"
                + "</update>\n";
        return Reply.text(200, "text/xml; charset=utf-8", xml);
    }

    // ---- web pages (the shadow WebView renders nothing; the links are what the app acts on) ----

    private static String productLink(Product p) {
        return "<li><a href=\"http://www.shop.example/product/ptdetail?type=app&amp;id=" + p.id + "\">"
                + "<img src=\"http://www.shop.example/" + p.pic + "\">" + Web.esc(p.name) + " ￥" + Web.num(p.price)
                + "</a></li>";
    }

    private Reply productPage(Req r) {
        Product p = s.products.get(r.l("id", -1));
        if (p == null) return Reply.text(404, "text/html; charset=utf-8", "<html><body>商品不存在</body></html>");
        StringBuilder b = new StringBuilder("<img src=\"http://www.shop.example/" + p.pic + "\"><p>￥"
                + Web.num(p.price) + " 销量 " + p.sales + "</p><ul>");
        for (Sku k : p.skus) {
            b.append("<li>").append(Web.esc(k.color)).append(' ').append(Web.esc(k.size)).append(" 库存 ").append(k.store);
            if (k.store > 0) {
                b.append(" <a href=\"http://www.shop.example/order/confirm?productid=").append(p.id)
                        .append("&amp;skuid=").append(k.id).append("&amp;amount=1\">立即购买</a>");
            }
            b.append("</li>");
        }
        b.append("</ul><a href=\"http://www.shop.example/mycarts\">购物车</a>");
        return Reply.html(p.name, b.toString());
    }

    private Reply searchPage(Req r) {
        String q = r.has("keywords") ? r.p("keywords") : r.p("keyword");
        StringBuilder b = new StringBuilder("<form action=\"search\"><input name=\"keywords\" value=\"" + Web.esc(q)
                + "\"></form><ul>");
        int n = 0;
        if (!q.isEmpty()) {
            for (Product p : s.products.values()) {
                if (p.onSale && p.name.contains(q)) {
                    b.append(productLink(p));
                    n++;
                }
            }
        }
        b.append("</ul><p>").append(q.isEmpty() ? "请输入关键字" : "共 " + n + " 件商品").append("</p>");
        return Reply.html("搜索", b.toString());
    }

    private Reply homePage(Req r) {
        StringBuilder b = new StringBuilder();
        for (Category c : s.categories) {
            if (c.parentId != 0) continue;
            b.append("<h2>").append(Web.esc(c.name)).append("</h2><ul>");
            for (Product p : s.products.values()) {
                Category pc = s.category(p.categoryId);
                if (p.onSale && pc != null && pc.parentId == c.id) b.append(productLink(p));
            }
            b.append("</ul>");
        }
        return Reply.html("逛", b.toString());
    }

    private Reply cartPage(Req r) {
        User u = s.user(r);
        if (u == null) return Reply.html("购物车", "<p>请先登录</p>");
        StringBuilder b = new StringBuilder("<ul>");
        for (CartLine c : s.carts.values()) {
            if (c.userId != u.id) continue;
            Sku k = s.skus.get(c.skuId);
            Product p = s.products.get(k.productId);
            b.append("<li>").append(Web.esc(p.name)).append(' ').append(Web.esc(k.color)).append(' ')
                    .append(Web.esc(k.size)).append(" x").append(c.quantity).append("</li>");
        }
        return Reply.html("购物车", b.append("</ul>").toString());
    }

    private Reply orderPage(Req r) {
        Order o = s.orderByNum(r.p("ordernum"));
        User u = s.user(r);
        if (o == null || u == null || (o.userId != u.id && o.distributorId != u.id)) {
            return Reply.html("订单详情", "<p>订单不存在</p>");
        }
        return Reply.html("订单详情", "<p>订单编号：" + Web.esc(o.num) + "</p><p>状态：" + OrderArea.label(o.status)
                + "</p><p>合计：￥" + Web.num(o.total()) + "</p>");
    }
}
