/*
 * Stand-in for the shop's server (www.shop.example): a small working replacement used for local runs
 * and tests. This area: the user's addresses (one default per user, a carriage each, taken from the
 * province) and the region tree answered level by level.
 */
package shopserver;

import shopserver.Store.Address;
import shopserver.Store.Region;
import shopserver.Store.User;
import shopserver.Web.Arr;
import shopserver.Web.Reply;
import shopserver.Web.Req;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class AddressArea {
    private final Store s;

    AddressArea(Store s) {
        this.s = s;
    }

    void register(Map<String, Web.Handler> routes) {
        routes.put("address/appmyaddress", this::list);
        routes.put("address/applinkageaddress", this::regions);
        routes.put("address/appsave", this::save);
        routes.put("address/appdel", this::delete);
    }

    /** The user's addresses, the default one first. */
    List<Address> of(int userId) {
        List<Address> list = new ArrayList<Address>();
        for (Address a : s.addresses.values()) if (a.userId == userId && a.isDefault) list.add(a);
        for (Address a : s.addresses.values()) if (a.userId == userId && !a.isDefault) list.add(a);
        return list;
    }

    static String full(Address a) {
        return a.province + a.city + a.area + a.detail;
    }

    private Reply list(Req r) {
        User u = s.user(r);
        Arr result = Web.arr();
        if (u == null) return Reply.json(Web.obj().put("resultStatus", 0).put("resultMsg", "请先登录").put("result", result));
        for (Address a : of(u.id)) {
            result.add(Web.obj().put("id", a.id).put("name", a.name).put("telphone", a.phone).put("province", a.province)
                    .put("city", a.city).put("area", a.area).put("address", a.detail).put("carriage", a.carriage)
                    .put("isdefault", a.isDefault));
        }
        return Reply.json(Web.obj().put("resultStatus", 1).put("result", result));
    }

    /** parentid (or regionid) empty: the provinces; else the children of that region. */
    private Reply regions(Req r) {
        String parent = r.has("parentid") ? r.p("parentid") : r.p("regionid");
        List<Region> level = s.provinces;
        if (!parent.isEmpty() && !parent.equals("0")) {
            Region found = find(s.provinces, parent);
            level = found == null ? new ArrayList<Region>() : found.children;
        }
        Arr result = Web.arr();
        for (Region g : level) result.add(Web.obj().put("regionid", g.id).put("regionname", g.name));
        return Reply.json(Web.obj().put("resultStatus", 1).put("result", result));
    }

    private static Region find(List<Region> in, String id) {
        for (Region g : in) {
            if (g.id.equals(id)) return g;
            Region c = find(g.children, id);
            if (c != null) return c;
        }
        return null;
    }

    private static Region child(Region parent, String name) {
        if (parent != null) for (Region g : parent.children) if (g.name.equals(name)) return g;
        return null;
    }

    void makeDefault(Address a) {
        for (Address o : s.addresses.values()) if (o.userId == a.userId) o.isDefault = false;
        a.isDefault = true;
    }

    /** Adds or edits an address; fills in its carriage; the first one becomes the default. */
    Address put(int userId, Address a, String name, String phone, String province, String city, String area,
                String detail, boolean makeDefault) {
        if (a == null) {
            a = new Address();
            a.id = (int) s.next();
            a.userId = userId;
            s.addresses.put(a.id, a);
        }
        a.name = name;
        a.phone = phone;
        a.province = province;
        a.city = city;
        a.area = area;
        a.detail = detail;
        Region p = s.province(province);
        a.carriage = p == null ? 0 : p.carriage;
        if (makeDefault || s.defaultAddress(userId) == null) makeDefault(a);
        return a;
    }

    /** apptype 0: make addressid the default; 1: add; 2: edit addressid. */
    private Reply save(Req r) {
        User u = s.user(r);
        if (u == null) return Web.status(0, "请先登录");
        int type = r.i("apptype", -1);
        Address a = null;
        if (type == 0 || type == 2) {
            a = s.addresses.get(r.i("addressid", -1));
            if (a == null || a.userId != u.id) return Web.status(0, "地址不存在");
        }
        if (type == 0) {
            if (!r.p("isdf").equals("1")) return Web.status(0, "设置失败");
            makeDefault(a);
            return Web.status(1, "设置成功");
        }
        if (type != 1 && type != 2) return Web.status(0, "保存失败");
        String name = r.p("name");
        String phone = r.p("telphone");
        String detail = r.p("address");
        String province = r.p("provice");
        String city = r.p("city");
        String area = r.p("area");
        Region p = s.province(province);
        if (name.length() < 2 || name.length() > 15) return Web.status(0, "姓名必须2-15个字符");
        if (!Store.isMobile(phone)) return Web.status(0, "请检查手机号");
        if (p == null || child(child(p, city), area) == null) return Web.status(0, "请选择地区");
        if (detail.length() < 5 || detail.length() > 60) return Web.status(0, "详细地址至少5个字，最多不能超过60个字");
        put(u.id, a, name, phone, province, city, area, detail, r.p("isdf").equals("1"));
        return Web.status(1, "保存成功");
    }

    /** Forgets the address; when it was the default, the oldest remaining one takes over. */
    private Reply delete(Req r) {
        User u = s.user(r);
        if (u == null) return Web.status(0, "请先登录");
        Address a = s.addresses.get(r.i("addressid", -1));
        if (a == null || a.userId != u.id) return Web.status(0, "地址不存在");
        s.addresses.remove(a.id);
        if (a.isDefault) {
            for (Address o : s.addresses.values()) {
                if (o.userId == u.id) {
                    o.isDefault = true;
                    break;
                }
            }
        }
        return Web.status(1, "删除成功");
    }
}
