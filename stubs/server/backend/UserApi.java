package backend;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonElement;

import backend.Store.Address;
import backend.Store.Advert;
import backend.Store.Application;
import backend.Store.Graphic;
import backend.Store.Mark;
import backend.Store.Merchant;
import backend.Store.Order;
import backend.Store.TopUp;
import backend.Store.User;
import backend.Store.UserCoupon;
import backend.Store.Video;
import backend.Store.Voice;
import backend.Store.WalletRecord;

/**
 * The user's own side: profile and settings, home page (labels, published contents), follows and fans, the wallet
 * (records, top-up through the pay service, withdrawal), the user's orders and addresses, node and advert values.
 */
final class UserApi {
    private final Store s;
    private final ContentApi content;
    private final OrderApi orders;

    UserApi(Store s) {
        this.s = s;
        this.content = new ContentApi(s);
        this.orders = new OrderApi(s);
    }

    void register(Backend b) {
        b.on("/user/updateUserInfo", this::updateInfo);
        b.on("/user/updateAvatar", r -> upload(r, false));
        b.on("/user/updateBgImage", r -> upload(r, true));
        b.on("/defaultAvatar/list", this::defaultAvatars);
        b.on("/user/updateDefaultAvatar", this::defaultAvatar);
        b.on("/user/openBgm/{on}", r -> {
            r.user().playBgm = r.num("on", 0) == 1 ? 1 : 0;
            return null;
        });
        b.on("/user/updatePrivate", r -> {
            r.user().isPrivate = r.num("isPrivate", 0) == 1 ? 1 : 0;
            return null;
        });
        b.on("/version/newVersion", r -> s.seed.get("latestVersion"));
        b.on("/feedBack/add", this::feedback);
        b.on("/contentLabel/getUserLabel/{id}", this::userLabels);
        b.on("/contentVoice/searchRelease", this::releasedVoices);
        b.on("/fansFollow/getFollow", r -> follows(r, r.user(), true));
        b.on("/fansFollow/getFollow/{id}", r -> follows(r, other(r), true));
        b.on("/fansFollow/getFans", r -> follows(r, r.user(), false));
        b.on("/fansFollow/getFans/{id}", r -> follows(r, other(r), false));
        b.on("/record/budget/{page}", r -> records(r, -1));
        b.on("/record/cash/{page}/{type}", r -> records(r, r.num("type", 0) == 1 ? 1 : 0));
        b.on("/pay/weChatPay/0/0", r -> topUp(r, true));
        b.on("/pay/aliPayCreateOrder/0/0", r -> topUp(r, false));
        b.on("/pay/alipayTransfer", this::alipayWithdraw);
        b.on("/pay/wechatTransfer", r -> {
            amount(r, r.user().cash);
            throw new Backend.Refusal(-1, "请先授权绑定微信", 200); // no WeChat account is bound to a user here
        });
        b.on("/userOrder/getMyOrders", this::myOrders);
        b.on("/userOrder/fansOrder", this::fansOrders);
        b.on("/address/add", r -> saveAddress(r, new Address()));
        b.on("/address/update", r -> saveAddress(r, address(r)));
        b.on("/address/delete/{id}", r -> {
            Address a = address(r);
            s.addresses.remove(a);
            return new Backend.Reply(null, "删除成功");
        });
        b.on("/markerManager/markerManagerOrder", this::nodeOrders);
        b.on("/advertisement/list", this::adverts);
    }

    private User other(Req r) {
        User u = s.user(r.num("id", 0));
        if (u == null) throw Backend.refuse("用户不存在");
        return u;
    }

    // ---- profile and settings

    /** Changes the fields that are sent: nickName (not blank), sign, school, company, address, birthday, gender 1-3. */
    private Object updateInfo(Req r) {
        User u = r.user();
        if (r.params.containsKey("nickName")) {
            if (r.str("nickName").isEmpty()) throw Backend.refuse("昵称不能为空");
            u.nickName = r.str("nickName");
        }
        if (r.params.containsKey("sign")) u.sign = r.str("sign");
        if (r.params.containsKey("school")) u.school = r.str("school");
        if (r.params.containsKey("company")) u.company = r.str("company");
        if (r.params.containsKey("address")) u.address = u.area = r.str("address");
        if (r.params.containsKey("birthday")) {
            String birthday = r.str("birthday");
            if (!birthday.matches("\\d{4}-\\d{2}-\\d{2}") || birthday.compareTo(Store.now()) > 0) throw Backend.refuse("生日格式不正确");
            u.birthday = birthday;
            int age = Integer.parseInt(Store.now().substring(0, 4)) - Integer.parseInt(birthday.substring(0, 4));
            u.age = Store.now().substring(5, 10).compareTo(birthday.substring(5)) < 0 ? age - 1 : age;
        }
        if (r.params.containsKey("gender")) {
            int gender = r.num("gender", 0);
            if (gender < 1 || gender > 3) throw Backend.refuse("性别不正确");
            u.gender = gender;
        }
        return new Backend.Reply(null, "修改成功");
    }

    /** A new avatar or home background from the uploaded picture (field file). */
    private Object upload(Req r, boolean background) {
        User u = r.user();
        Req.Upload f = r.files.isEmpty() ? null : r.files.get(0);
        if (f == null || !f.type.startsWith("image/") && !f.name.matches("(?i).*\\.(png|jpe?g|webp|gif)$")) throw Backend.refuse("请选择图片");
        String url = s.keep(f);
        if (background) u.backgroundImage = url;
        else u.avatar = url;
        return new Backend.Reply(url, "上传成功");
    }

    /** The default avatars as paths under prefix, 10 a page. */
    private Object defaultAvatars(Req r) {
        List<String> paths = new ArrayList<>();
        for (JsonElement e : s.seedArray("defaultAvatars")) paths.add(e.getAsString());
        List<Map<String, Object>> rows = new ArrayList<>();
        for (String p : Store.slice(paths, r.page(), r.pageSize(10))) rows.add(Store.map("avatar", p));
        return Store.map("prefix", s.baseUrl, "rows", rows, "total", paths.size());
    }

    private Object defaultAvatar(Req r) {
        User u = r.user();
        String avatar = r.need("avatar", "请选择头像");
        boolean known = false;
        for (JsonElement e : s.seedArray("defaultAvatars")) known |= e.getAsString().equals(avatar);
        if (!known) throw Backend.refuse("头像不存在");
        u.avatar = s.baseUrl + avatar;
        return new Backend.Reply(u.avatar, "修改成功");
    }

    private Object feedback(Req r) {
        User u = r.user();
        String text = r.need("content", "请输入反馈内容");
        s.feedbacks.add(new Mark(u.id, r.num("clientType", 0), 0, text));
        return new Backend.Reply(null, "感谢您的反馈");
    }

    // ---- home page

    /** The labels that listeners put on a user's voices, with how often each was put. */
    private Object userLabels(Req r) {
        User u = other(r);
        Map<Integer, Integer> counts = new LinkedHashMap<>();
        for (Mark m : s.contentLabels) {
            Voice v = s.voice(m.targetId);
            if (v != null && v.createBy == u.id) counts.merge(m.type, 1, Integer::sum);
        }
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map.Entry<Integer, Integer> e : counts.entrySet()) {
            rows.add(Store.map("label", s.seedById("contentLabels", e.getKey()).get("dictValue").getAsString(), "labelAmount", e.getValue()));
        }
        return rows;
    }

    /** The author of a list: createBy, else the caller. */
    private int author(Req r) {
        int createBy = r.num("createBy", 0);
        return createBy != 0 ? createBy : r.user().id;
    }

    /** One page of rows, newest first. */
    private static List<Map<String, Object>> newest(List<Map<String, Object>> rows, int page, int size) {
        rows.sort(Comparator.comparing((Map<String, Object> m) -> (String) m.get("createTime")).reversed());
        return Store.slice(rows, page, size);
    }

    /** A user's published voices (drafts stay the author's). */
    private Object releasedVoices(Req r) {
        int author = author(r);
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Voice v : s.voices) if (v.createBy == author && v.isDeploy == 1) rows.add(content.voiceRow(v, r.userOrNull()));
        return newest(rows, r.page(), r.pageSize(10));
    }

    // ---- follows

    /**
     * Whom a user follows (or the user's fans), by nickname, 10 a page. type: on the caller's own follow list 1 where
     * the other follows back; elsewhere 1 where the caller follows the row's user.
     */
    private Object follows(Req r, User target, boolean following) {
        User viewer = r.user();
        List<Map<String, Object>> rows = new ArrayList<>();
        for (User u : s.users) {
            if ((following ? !s.follows(target, u.id) : !s.follows(u, target.id)) || !u.nickName.contains(r.str("nickName"))) continue;
            boolean type = following && target == viewer ? s.follows(u, viewer.id) : s.follows(viewer, u.id);
            int manageType = 0;
            for (Store.Marker m : s.markers) {
                Store.Manager g = s.manager(m, u.id);
                if (g != null) manageType = Math.max(manageType, g.manageType);
            }
            Store.Live live = s.liveBy(u.id);
            rows.add(Store.map("userId", u.id, "nickName", u.nickName, "avatar", u.avatar, "userSign", u.sign,
                    "type", type ? 1 : 0, "manageType", manageType, "isLive", live != null && live.on ? 1 : 0));
        }
        return Store.page(rows, r.page(), r.pageSize(10));
    }

    // ---- wallet

    /** A user's wallet records, newest first, 10 a page: all (kind -1, paidAmount) or top-ups 0 / withdrawals 1 (amount). */
    private Object records(Req r, int kind) {
        User u = r.user();
        List<Map<String, Object>> rows = new ArrayList<>();
        for (WalletRecord w : s.walletRecords) {
            if (w.userId != u.id || kind >= 0 && w.type != kind) continue;
            rows.add(Store.map("id", w.id, "createTime", w.createTime, "type", w.type, "title", w.title,
                    kind < 0 ? "paidAmount" : "amount", AccountApi.money(w.amount)));
        }
        rows.sort(Comparator.comparing((Map<String, Object> m) -> (String) m.get("createTime")).thenComparing(m -> (Integer) m.get("id")).reversed());
        return Store.page(rows, Math.max(1, r.num("page", 1)), 10);
    }

    /** An amount in yuan: more than 0, two decimals at most, and no more than the limit. */
    private static double amount(Req r, double limit) {
        String text = r.need("amount", "请输入金额");
        if (!text.matches("\\d+(\\.\\d{1,2})?") || Double.parseDouble(text) <= 0) throw Backend.refuse("金额不正确");
        double amount = Double.parseDouble(text);
        if (amount > limit + 1e-9) throw Backend.refuse("可提现余额不足");
        return amount;
    }

    /** The order of a top-up for the pay service, which pays it (or not) and tells the server (Store.confirmTopUp). */
    private Object topUp(Req r, boolean weChat) {
        User u = r.user();
        TopUp t = new TopUp();
        t.userId = u.id;
        t.amount = amount(r, Double.MAX_VALUE);
        t.orderNo = "TU" + System.currentTimeMillis() + u.id;
        s.topUps.add(t);
        return CommunityApi.payOrder(weChat, t.orderNo, t.amount);
    }

    /** A withdrawal to an Alipay account: the server pays it out of the wallet at once. */
    private Object alipayWithdraw(Req r) {
        User u = r.user();
        String account = r.need("account", "请输入支付宝账号");
        if (!account.matches("1\\d{10}|[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw Backend.refuse("支付宝账号不正确");
        double amount = amount(r, u.cash);
        s.spend(u, amount, 1, "提现到支付宝 " + account);
        return new Backend.Reply(null, "提现成功");
    }

    // ---- orders

    /** Orders, newest first, as one page of rows. */
    private Map<String, Object> orderPage(List<Order> list, int page) {
        list.sort(Comparator.comparing((Order o) -> o.createTime).thenComparingInt(o -> o.id).reversed());
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Order o : list) rows.add(orders.orderRow(o));
        return Store.page(rows, page, 10);
    }

    /** The caller's orders: all, or those of a payStatus (0 unpaid, 1 paid). */
    private Object myOrders(Req r) {
        User u = r.user();
        String payStatus = r.str("payStatus");
        List<Order> list = new ArrayList<>();
        for (Order o : s.orders) if (o.userId == u.id && (payStatus.isEmpty() || o.payStatus == r.num("payStatus", 0))) list.add(o);
        return orderPage(list, r.page());
    }

    /** A fan's orders in the caller's store (page from 0). */
    private Object fansOrders(Req r) {
        User u = r.user();
        int fan = r.num("userId", 0);
        List<Order> list = new ArrayList<>();
        for (Order o : s.orders) {
            Merchant m = s.merchant(o.merchantId);
            if (o.userId == fan && m != null && m.userId == u.id) list.add(o);
        }
        return orderPage(list, r.num("page", 0) + 1);
    }

    // ---- addresses

    private Address address(Req r) {
        User u = r.user();
        for (Address a : s.addresses) if (a.id == r.num("id", 0) && a.userId == u.id) return a;
        throw Backend.refuse("地址不存在");
    }

    /** Adds or changes an address: name, a mobile number, the area and the street are needed; one default at most. */
    private Object saveAddress(Req r, Address a) {
        User u = r.user();
        String name = r.need("name", "请输入收货人姓名");
        String telephone = r.need("telephone", "请输入手机号");
        if (!telephone.matches("1\\d{10}")) throw Backend.refuse("手机号格式不正确");
        String area = r.need("area", "请选择所在地区");
        String street = r.need("detailedAddress", "请输入详细地址");
        a.name = name;
        a.telephone = telephone;
        a.area = area;
        a.detailedAddress = street;
        a.isDefault = r.num("isDefault", 0) == 1 ? 1 : 0;
        if (a.isDefault == 1) for (Address x : s.addresses) if (x.userId == u.id && x != a) x.isDefault = 0;
        if (a.id == 0) {
            a.id = s.nextId("address", s.addresses);
            a.userId = u.id;
            s.addresses.add(a);
            return new Backend.Reply(null, "添加成功");
        }
        return new Backend.Reply(null, "修改成功");
    }

    // ---- node and advert values

    private Object nodeOrders(Req r) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Application a : s.nodeOrders(r.user())) {
            User payer = s.user(a.userId);
            rows.add(Store.map("nickName", payer == null ? "" : payer.nickName, "createTime", a.createDate,
                    "amount", AccountApi.money(a.amount)));
        }
        return newest(rows, r.page(), 10);
    }

    private Object adverts(Req r) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Advert a : s.advertsOf(r.user())) rows.add(Store.map("name", a.name, "price", AccountApi.money(a.price), "createTime", a.createTime));
        return newest(rows, r.page(), 10);
    }

    /** The sums that the profile shows (node and advert values). */
    static double[] values(Store s, User u) {
        double node = 0, advert = 0;
        for (Application a : s.nodeOrders(u)) node += a.amount;
        for (Advert a : s.advertsOf(u)) advert += a.price;
        return new double[]{node, advert};
    }
}
