package backend;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import backend.Store.Column;
import backend.Store.Coupon;
import backend.Store.Live;
import backend.Store.Menu;
import backend.Store.Merchant;
import backend.Store.User;
import backend.Store.UserCoupon;

/**
 * A merchant's management of its store: the menu's items and columns, and its coupons. Only the user who owns the
 * merchant manages it; the store tab, the ordering screen and the live shop read the same menu.
 */
final class MerchantApi {
    private final Store s;

    MerchantApi(Store s) {
        this.s = s;
    }

    void register(Backend b) {
        b.on("/menu/list/{merchantId}", r -> CommunityApi.grouped(s, CommunityApi.menu(s, own(r, "merchantId").id, false)));
        b.on("/menu/updateStatus", this::menuStatus);
        b.on("/menu/addMenu", r -> saveMenu(r, null));
        b.on("/menu/updateMenu", r -> saveMenu(r, menu(r)));
        b.on("/menu/delete/{id}", this::deleteMenu);
        b.on("/column/getMerchantColumn/{merchantId}", this::columns);
        b.on("/column/addColumn", this::addColumn);
        b.on("/column/update", r -> {
            column(r).columnName = r.need("columnName", "请输入栏目名称");
            return new Backend.Reply(null, "修改成功");
        });
        b.on("/column/deleteColumn/{id}", this::deleteColumn);
        b.on("/coupon/getCoupons", this::coupons);
        b.on("/coupon/add", this::addCoupon);
    }

    /** The caller's merchant that a param names; another's is refused. */
    private Merchant own(Req r, String param) {
        return own(s, r, r.num(param, 0));
    }

    static Merchant own(Store s, Req r, int merchantId) {
        User u = r.user();
        Merchant m = s.merchant(merchantId);
        if (m == null || m.userId != u.id) throw Backend.refuse("无权管理该商户");
        return m;
    }

    /** A column of the caller's merchant, by the param columnId (or id). */
    private Column column(Req r) {
        int id = r.num("columnId", r.num("id", 0));
        for (Column c : s.columns) {
            if (c.id != id) continue;
            own(s, r, c.merchantId);
            return c;
        }
        throw Backend.refuse("请选择所属栏目");
    }

    /** A menu item of the caller's merchant, by the param id. */
    private Menu menu(Req r) {
        for (Menu m : s.menus) {
            if (m.id != r.num("id", 0)) continue;
            own(s, r, m.merchantId);
            return m;
        }
        throw Backend.refuse("菜品不存在");
    }

    /** Puts an item on sale (status 0) or takes it off (1). */
    private Object menuStatus(Req r) {
        Menu m = menu(r);
        int status = r.num("status", -1);
        if (status != 0 && status != 1) throw Backend.refuse("状态不正确");
        m.status = status;
        return new Backend.Reply(status, status == 0 ? "已上架" : "已下架");
    }

    /** A new item of the column's merchant (its picture required), or a change of one (a new picture when sent). */
    private Object saveMenu(Req r, Menu item) {
        Column c = column(r);
        String name = r.need("menuName", "请输入菜品名称");
        double price = r.dbl("price", -1);
        if (price < 0) throw Backend.refuse("请输入菜品价格");
        int stock = r.num("stock", -1);
        if (stock < 0) throw Backend.refuse("请输入库存数量");
        Req.Upload file = ContentApi.upload(r, "file");
        Menu m = item;
        if (m == null) {
            if (file == null) throw Backend.refuse("请上传菜品图片");
            m = new Menu();
            m.id = s.nextId("menu", s.menus);
            m.status = r.num("status", 0);
            s.menus.add(m);
        }
        m.merchantId = c.merchantId;
        m.columnId = c.id;
        m.menuName = name;
        m.price = price;
        m.stock = stock;
        m.remark = r.str("remark");
        if (file != null) m.cover = s.keep(file);
        return new Backend.Reply(m.id, item == null ? "添加成功" : "保存成功");
    }

    /** Deletes an item; the orders keep their lines, live shows drop it from their windows. */
    private Object deleteMenu(Req r) {
        Menu m = menu(r);
        s.menus.remove(m);
        for (Live l : s.lives) l.menuIds.remove((Integer) m.id);
        return new Backend.Reply(null, "删除成功");
    }

    private Object columns(Req r) {
        Merchant m = own(r, "merchantId");
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Column c : s.columns) if (c.merchantId == m.id) rows.add(Store.map("id", c.id, "columnName", c.columnName));
        return rows;
    }

    private Object addColumn(Req r) {
        Column c = new Column();
        c.merchantId = own(r, "merchantId").id;
        c.columnName = r.need("columnName", "请输入栏目名称");
        c.id = s.nextId("column", s.columns);
        s.columns.add(c);
        return new Backend.Reply(c.id, "添加成功");
    }

    /** Deletes an empty column; one that still holds items is refused. */
    private Object deleteColumn(Req r) {
        Column c = column(r);
        for (Menu m : s.menus) if (m.columnId == c.id) throw Backend.refuse("请先删除该栏目下的菜品");
        s.columns.remove(c);
        return new Backend.Reply(null, "删除成功");
    }

    /** CouponListInfo: the merchant's coupons, newest first, 10 a page, with how many are left to give. */
    private Object coupons(Req r) {
        Merchant m = own(r, "merchantId");
        List<Map<String, Object>> rows = new ArrayList<>();
        for (int i = s.coupons.size() - 1; i >= 0; i--) {
            Coupon c = s.coupons.get(i);
            if (c.merchantId != m.id) continue;
            int given = 0;
            for (UserCoupon held : s.userCoupons) if (held.couponId == c.id) given++;
            rows.add(Store.map("id", c.id, "type", c.type, "scenes", c.scenes, "fullValue", OrderApi.plain(c.fullValue),
                    "couponValue", OrderApi.plain(c.couponValue), "discountValue", OrderApi.plain(c.discountValue),
                    "discountMin", OrderApi.plain(c.discountMin), "discountMax", OrderApi.plain(c.discountMax),
                    "discountAverage", OrderApi.plain(c.discountAverage), "merchantName", m.merchantName,
                    "surplus", Math.max(0, c.couponCount - given), "startDate", c.startDate, "endDate", c.endDate));
        }
        return Store.page(rows, r.page(), r.pageSize(10));
    }

    /**
     * A new coupon: a follower coupon (scenes 1) takes money off a total (type 1) or a discount (type 2) and goes at once to
     * the followers in userIds, as many as couponCount allows; a game coupon (scenes 2) is a discount between discountMin
     * and discountMax that games give out.
     */
    private Object addCoupon(Req r) {
        Merchant m = own(r, "merchantId");
        Coupon c = new Coupon();
        c.merchantId = m.id;
        c.scenes = r.num("scenes", 0);
        c.type = r.num("type", 0);
        if (c.scenes != 1 && c.scenes != 2) throw Backend.refuse("请选择使用场景");
        if (c.type != 1 && c.type != 2) throw Backend.refuse("请选择优惠券类型");
        c.couponCount = r.num("couponCount", 0);
        if (c.couponCount < 1) throw Backend.refuse("请输入发放数量");
        if (c.scenes == 2) {
            c.discountMin = r.dbl("discountMin", 0);
            c.discountMax = r.dbl("discountMax", 0);
            c.discountAverage = r.dbl("discountAverage", 0);
            c.discountValue = c.discountAverage;
            if (c.discountMin <= 0 || c.discountMin > c.discountAverage || c.discountAverage > c.discountMax || c.discountMax >= 10) {
                throw Backend.refuse("折扣范围不正确");
            }
        } else if (c.type == 1) {
            c.fullValue = r.dbl("fullValue", 0);
            c.couponValue = r.dbl("couponValue", 0);
            if (c.couponValue <= 0 || c.couponValue >= c.fullValue) throw Backend.refuse("减免金额需大于0且小于使用门槛");
        } else {
            c.discountValue = r.dbl("discountValue", 0);
            if (c.discountValue <= 0 || c.discountValue >= 10) throw Backend.refuse("折扣需在0到10之间");
        }
        String start = ContentApi.time(r.str("startDate")), end = ContentApi.time(r.str("endDate"));
        if (start.isEmpty() || end.isEmpty()) throw Backend.refuse("请选择有效时间");
        if (end.compareTo(start) < 0) throw Backend.refuse("结束时间不能早于开始时间");
        c.startDate = start.substring(0, 10);
        c.endDate = end.substring(0, 10);
        List<User> receivers = new ArrayList<>();
        for (String id : c.scenes == 1 ? r.str("userIds").split(",") : new String[0]) {
            if (id.trim().isEmpty()) continue;
            User u = s.user(Integer.parseInt(id.trim()));
            if (u == null) throw Backend.refuse("接收人不存在");
            if (!receivers.contains(u)) receivers.add(u);
        }
        if (receivers.size() > c.couponCount) throw Backend.refuse("接收人数超过发放数量");
        c.id = s.nextId("coupon", s.coupons);
        s.coupons.add(c);
        for (User u : receivers) {
            UserCoupon held = new UserCoupon();
            held.id = s.nextId("userCoupon", s.userCoupons);
            held.userId = u.id;
            held.couponId = c.id;
            s.userCoupons.add(held);
        }
        return new Backend.Reply(c.id, "优惠券创建成功");
    }
}
