package backend;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import backend.Store.Address;
import backend.Store.Coupon;
import backend.Store.Menu;
import backend.Store.Merchant;
import backend.Store.Order;
import backend.Store.OrderLine;
import backend.Store.User;
import backend.Store.UserCoupon;

/**
 * Orders of a merchant's menu (from its store or a live show), the coupons and addresses they use, and their payment:
 * WeChat Pay and Alipay get the order to hand to the pay service, the wallet pays at once when the balance suffices.
 */
final class OrderApi {
    /** trade type of a menu order in the pay routes (3, a paid voice, is ContentApi's) */
    private static final int MENU_ORDER = 2;
    private final Store s;

    OrderApi(Store s) {
        this.s = s;
    }

    void register(Backend b) {
        b.on("/userOrder/addOrder", this::addOrder);
        b.on("/userOrder/detail/{id}", this::detail);
        b.on("/userOrder/merchantOrder", this::merchantOrders);
        b.on("/userOrder/cancelOrder/{id}", this::cancel);
        b.on("/userCoupon/getMyCoupon", this::myCoupons);
        b.on("/address/getMyAddress", r -> myAddresses(r.user()));
        b.on("/pay/weChatPay/{tradeType}/{id}", r -> payOrder(r, true));
        b.on("/pay/aliPayCreateOrder/{tradeType}/{id}", r -> payOrder(r, false));
        b.on("/pay/extraPayCreateOrder/{tradeType}/{id}", this::payByWallet);
    }

    /** A number as the app shows it: "50", "8.5". */
    static String plain(double v) {
        return v == Math.rint(v) ? String.valueOf((long) v) : String.valueOf(v);
    }

    private List<Address> myAddresses(User u) {
        List<Address> list = new ArrayList<>();
        for (Address a : s.addresses) if (a.userId == u.id) list.add(a);
        return list;
    }

    /** A coupon of the user's that is unused and valid today. */
    private boolean usable(UserCoupon held, User u) {
        Coupon c = s.coupon(held.couponId);
        String today = Store.now().substring(0, 10);
        return held.userId == u.id && !held.used && c != null && c.startDate.compareTo(today) <= 0 && c.endDate.compareTo(today) >= 0;
    }

    /** MyCouponInfo: the caller's usable coupons of a merchant (all merchants for merchantId 0), 10 a page. */
    private Object myCoupons(Req r) {
        User u = r.user();
        int merchantId = r.num("merchantId", 0);
        List<Map<String, Object>> rows = new ArrayList<>();
        for (UserCoupon held : s.userCoupons) {
            Coupon c = s.coupon(held.couponId);
            if (!usable(held, u) || (merchantId != 0 && c.merchantId != merchantId)) continue;
            Merchant m = s.merchant(c.merchantId);
            rows.add(Store.map("id", String.valueOf(held.id), "type", String.valueOf(c.type), "scenes", c.scenes,
                    "fullValue", c.type == 1 ? plain(c.fullValue) : "", "couponValue", c.type == 1 ? plain(c.couponValue) : "",
                    "discountValue", c.type == 2 ? plain(c.discountValue) : "", "merchantName", m == null ? "" : m.merchantName,
                    "startDate", c.startDate, "endDate", c.endDate));
        }
        return Store.page(rows, r.page(), r.pageSize(10));
    }

    /**
     * A new unpaid order: userOrder [{menuId, count}] of the merchant's items on sale within their stock, peopleCount at
     * least 1, a table, and an optional coupon (a held coupon id) that the total reaches. Answers the order's id.
     */
    private Object addOrder(Req r) {
        User u = r.user();
        Merchant merchant = s.merchant(r.num("merchantId", 0));
        if (merchant == null) throw Backend.refuse("商户不存在");
        Order o = new Order();
        JsonElement lines;
        try {
            lines = JsonParser.parseString(r.str("userOrder"));
        } catch (RuntimeException e) {
            lines = new JsonArray();
        }
        for (JsonElement e : lines.isJsonArray() ? lines.getAsJsonArray() : new JsonArray()) {
            JsonObject line = e.getAsJsonObject();
            Menu m = s.menuItem(merchant.id, line.get("menuId").getAsInt());
            int count = line.get("count").getAsInt();
            if (m == null || m.status != 0) throw Backend.refuse("商品已下架");
            if (count < 1) continue;
            if (count > m.stock) throw Backend.refuse(m.menuName + "库存不足");
            OrderLine l = new OrderLine();
            l.menuId = m.id;
            l.count = count;
            l.price = m.price;
            l.menuName = m.menuName;
            l.menuCover = m.cover;
            o.items.add(l);
        }
        if (o.items.isEmpty()) throw Backend.refuse("请先选择菜品");
        o.peopleCount = r.num("peopleCount", 0);
        if (o.peopleCount < 1) throw Backend.refuse("就餐人数不能少于1人");
        o.tableNumber = r.need("tableNumber", "请输入桌号");
        double food = 0;
        for (OrderLine l : o.items) food += l.price * l.count;
        o.tablewarePrice = merchant.tablewarePrice;
        o.totalPrice = Store.cents(food + o.tablewarePrice);
        o.realPrice = o.totalPrice;
        UserCoupon held = null;
        if (r.num("couponId", 0) != 0) {
            for (UserCoupon x : s.userCoupons) if (x.id == r.num("couponId", 0)) held = x;
            Coupon c = held == null ? null : s.coupon(held.couponId);
            if (c == null || !usable(held, u) || c.merchantId != merchant.id) throw Backend.refuse("优惠券不可用");
            if (c.type == 1 && o.totalPrice < c.fullValue) throw Backend.refuse("订单金额未达到优惠券使用条件");
            o.realPrice = Store.cents(c.type == 1 ? o.totalPrice - c.couponValue : food * c.discountValue / 10 + o.tablewarePrice);
            o.userCouponId = held.id;
        }
        o.isSend = r.num("isSend", 0);
        for (Address a : myAddresses(u)) if (o.isSend == 1 && a.isDefault == 1) o.addressId = a.id;
        o.remark = r.str("remark");
        o.id = s.nextId("order", s.orders);
        o.userId = u.id;
        o.merchantId = merchant.id;
        o.orderNo = "SO" + System.currentTimeMillis() + o.id;
        if (held != null) held.used = true;
        s.orders.add(o);
        return new Backend.Reply(o.id, "下单成功");
    }

    /** The caller's order (or one of the caller's store): OrderDetailsInfo. */
    private Order order(Req r) {
        User u = r.user();
        Order o = s.order(r.num("id", 0));
        Merchant m = o == null ? null : s.merchant(o.merchantId);
        if (o == null || (o.userId != u.id && (m == null || m.userId != u.id))) throw Backend.refuse("订单不存在");
        return o;
    }

    private Object detail(Req r) {
        Order o = order(r);
        Merchant m = s.merchant(o.merchantId);
        Address a = receipt(o);
        int count = 0;
        List<Map<String, Object>> items = new ArrayList<>();
        for (OrderLine l : o.items) {
            count += l.count;
            items.add(Store.map("menuId", l.menuId, "menuName", l.menuName, "menuCover", l.menuCover, "count", l.count,
                    "price", AccountApi.money(l.price)));
        }
        Map<String, Object> detail = Store.map("id", o.id, "orderNo", o.orderNo, "merchantName", m == null ? "" : m.merchantName,
                "boxPrice", AccountApi.money(o.tablewarePrice), "sendPrice", AccountApi.money(0),
                "totalPrice", AccountApi.money(o.totalPrice), "realPrice", AccountApi.money(o.realPrice), "remark", o.remark,
                "createTime", o.createTime, "payStatus", o.payStatus, "payTime", o.payTime, "peopleCount", o.peopleCount,
                "tableNumber", o.tableNumber, "receiptName", a == null ? "" : a.name, "receiptTel", a == null ? "" : a.telephone,
                "receiptAddress", a == null ? "" : a.area + a.detailedAddress, "totalCount", count);
        Coupon c = null;
        for (UserCoupon x : s.userCoupons) if (x.id == o.userCouponId) c = s.coupon(x.couponId);
        Object coupon = c == null ? null : Store.map("type", c.type, "fullValue", (int) c.fullValue,
                "couponValue", (int) c.couponValue, "discountValue", (int) c.discountValue);
        return Store.map("detail", detail, "items", items, "coupon", coupon);
    }

    /** The address that an order is delivered to, or null. */
    private Address receipt(Order o) {
        for (Address x : s.addresses) if (x.id == o.addressId) return x;
        return null;
    }

    /** An order row as the order lists read it (OrderMerchantInfo, FansOrderBean). */
    Map<String, Object> orderRow(Order o) {
        Merchant m = s.merchant(o.merchantId);
        Address a = receipt(o);
        List<String> names = new ArrayList<>();
        int count = 0;
        for (OrderLine l : o.items) {
            names.add(l.menuName);
            count += l.count;
        }
        return Store.map("id", o.id, "orderNo", o.orderNo, "merchantName", m == null ? "" : m.merchantName,
                "menuNames", String.join("、", names), "totalCount", count, "realPrice", o.realPrice, "totalPrice", o.totalPrice,
                "payStatus", o.payStatus, "createTime", o.createTime, "peopleCount", o.peopleCount, "tableNumber", o.tableNumber,
                "receiptName", a == null ? "" : a.name, "receiptTel", a == null ? "" : a.telephone,
                "receiptAddress", a == null ? "" : a.area + a.detailedAddress);
    }

    /**
     * OrderMerchantInfo: the orders of the caller's store that are unpaid (payStatus 0) or paid (1), between startTime
     * and endTime, newest first, 10 a page; and what the paid ones of that time came to (orders, money, items).
     */
    private Object merchantOrders(Req r) {
        Merchant m = MerchantApi.own(s, r, r.num("merchantId", 0));
        String from = ContentApi.time(r.str("startTime")), to = ContentApi.time(r.str("endTime"));
        List<Map<String, Object>> rows = new ArrayList<>();
        int orderCount = 0, menuCount = 0;
        double orderPrice = 0;
        for (int i = s.orders.size() - 1; i >= 0; i--) {
            Order o = s.orders.get(i);
            if (o.merchantId != m.id || !ContentApi.within(o.createTime, from, to)) continue;
            Map<String, Object> row = orderRow(o);
            if (o.payStatus == 1) {
                orderCount++;
                menuCount += (int) row.get("totalCount");
                orderPrice += o.realPrice;
            }
            if (o.payStatus == r.num("payStatus", 0)) rows.add(row);
        }
        Map<String, Object> page = Store.page(rows, r.page(), r.pageSize(10));
        page.putAll(Store.map("orderCount", orderCount, "menuCount", menuCount, "orderPrice", Store.cents(orderPrice)));
        return page;
    }

    /** The buyer or the store cancels an unpaid order: it goes, and its coupon is the buyer's to use again. */
    private Object cancel(Req r) {
        Order o = order(r);
        if (o.payStatus != 0) throw Backend.refuse("已支付的订单不能取消");
        s.orders.remove(o);
        for (UserCoupon held : s.userCoupons) if (held.id == o.userCouponId) held.used = false;
        return new Backend.Reply(null, "订单已取消");
    }

    /** The caller's unpaid order that a pay route names (tradeType 2). */
    private Order unpaid(Req r) {
        if (r.num("tradeType", 0) != MENU_ORDER) throw Backend.refuse("交易类型不正确");
        Order o = order(r);
        if (o.userId != r.user().id) throw Backend.refuse("订单不存在");
        if (o.payStatus != 0) throw Backend.refuse("订单已支付");
        return o;
    }

    /** The order for the pay service, which pays it (or not) and tells the server (Store.confirmOrderPayment). */
    private Object payOrder(Req r, boolean weChat) {
        Order o = unpaid(r);
        return CommunityApi.payOrder(weChat, o.orderNo, o.realPrice);
    }

    /** Pays the order from the caller's wallet; refused when the balance does not suffice. */
    private Object payByWallet(Req r) {
        Order o = unpaid(r);
        Merchant m = s.merchant(o.merchantId);
        if (!s.spend(r.user(), o.realPrice, 2, m == null ? "点餐" : m.merchantName)) throw Backend.refuse("余额不足");
        s.paid(o, 2);
        return new Backend.Reply(null, "支付成功");
    }
}
