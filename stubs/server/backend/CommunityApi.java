/*
 * Serves in-memory answers for mood, community, nearby-people, game and store-menu requests.
 * register binds each path to a handler; each handler reads the request through Req, reads or
 * changes the lists held in the shared Store, and returns data, a Backend.Reply with a message, or
 * throws Backend.refuse with a message. Community lists go through byDistance and markerRow; a row
 * carries a distance only when a latitude or longitude other than zero is sent, and a community's
 * colour is its most used mood tag, else its own colour. Applications to manage a community are
 * stored unpaid and answered with a pay order, while userMarkers, applications and correct look
 * only at applications marked paid. A manager trial adds a shared manager for seven days and is
 * refused once the user has had one in any community.
 */
package backend;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import backend.Store.Greeting;
import backend.Store.Manager;
import backend.Store.Mark;
import backend.Store.Marker;
import backend.Store.User;

/**
 * Moods and communities ("markers"): nearby lists, details, managers, tags, visits, search, chat room entry, people nearby,
 * games, store menus; applications to create or manage a community, and manager trials.
 */
final class CommunityApi {
    /** communities farther than this from the caller are not "near" */
    private static final double NEAR_METRES = 50_000;
    private final Store s;

    CommunityApi(Store s) {
        this.s = s;
    }

    void register(Backend b) {
        b.on("/emotion/getEmotion", r -> s.seedArray("moods"));
        b.on("/emotionRecord/add", this::addMood);
        b.on("/emotionRecord/statistics", this::moodStatistics);
        b.on("/marker/nearMarkerList", this::nearMarkerList);
        b.on("/marker/getMarkerList", this::markerList);
        b.on("/marker/markerDetail/{id}", this::markerDetail);
        b.on("/marker/markerInfo/{id}", this::markerInfo);
        b.on("/marker/markerAdminList/{id}", this::managerList);
        b.on("/marker/checkPermission/{id}", this::checkPermission);
        b.on("/markEmotion/getEmotion", this::markerTags);
        b.on("/markEmotion/add", this::addMarkerTag);
        b.on("/markBrowse/add", this::addMarkerBrowse);
        b.on("/markBrowse/hotMarker", this::hotMarkers);
        b.on("/marker/search", this::search);
        b.on("/marker/userMarkerList", this::userMarkers);
        b.on("/marker/userMarkerList/{userId}", this::userMarkers);
        b.on("/marker/getMarkerTypeNameList", r -> s.seedArray("sceneTypes"));
        b.on("/marker/getMarkerAmount/{manageType}", this::markerAmount);
        b.on("/marker/enterChatRoom", this::enterChatRoom);
        b.on("/marker/updateMarkerContent", this::updateContent);
        b.on("/pay/aliOrWeChatPay", r -> apply(r, false));
        b.on("/pay/aliOrWeChatPayUpgrade", r -> apply(r, true));
        b.on("/marker/contentMark", this::nearMarkers);
        b.on("/markerManager/upgradeExperience/{markerId}", this::experience);
        b.on("/markerManageApply/getUserMarkerApplyList", this::applications);
        b.on("/markerManageApply/getMarkerInfoById/{id}", r -> applicationInfo(application(r, "id")));
        b.on("/markerManageApply/updateMarkerAndApplyInfo", this::correct);
        b.on("/user/nearUser", this::nearUsers);
        b.on("/say/add", this::sayHello);
        b.on("/say/see/{id}", this::seeGreeting);
        b.on("/markerGame/getMarkerGame", this::games);
        b.on("/merchant/detail/{id}", this::merchantDetail);
        b.on("/menu/userMenu/{id}", this::userMenu);
        b.on("/menu/getMenuList/{markerId}", this::goodsList);
    }

    // ---- moods

    private JsonObject mood(int colorId) {
        return s.seedById("moods", colorId);
    }

    private Object addMood(Req r) {
        User u = r.user();
        int colorId = r.num("colorId", 0);
        if (mood(colorId) == null) throw Backend.refuse("情绪不存在");
        s.moodRecords.add(new Mark(u.id, 0, colorId, null));
        return new Backend.Reply(null, "记录成功");
    }

    /** The caller's mood picks of today / this week / month / year (type 1–4): per mood, counts by day. */
    private Object moodStatistics(Req r) {
        User u = r.user();
        int type = r.num("type", 1);
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        if (type == 2) c.set(Calendar.DAY_OF_WEEK, c.getFirstDayOfWeek());
        if (type == 3) c.set(Calendar.DAY_OF_MONTH, 1);
        if (type == 4) c.set(Calendar.DAY_OF_YEAR, 1);
        String from = Store.format(c.getTime());
        List<Map<String, Object>> sections = new ArrayList<>();
        for (JsonElement e : s.seedArray("moods")) {
            JsonObject mood = e.getAsJsonObject();
            int colorId = mood.get("id").getAsInt();
            Map<String, Integer> byDay = new TreeMap<>();
            int total = 0;
            for (Mark m : s.moodRecords) {
                if (m.userId == u.id && m.targetId == colorId && m.time.compareTo(from) >= 0) {
                    byDay.merge(m.time.substring(0, 10), 1, Integer::sum);
                    total++;
                }
            }
            List<Map<String, Object>> details = new ArrayList<>();
            byDay.forEach((day, n) -> details.add(Store.map("date", day, "count", n, "colorId", colorId)));
            sections.add(Store.map("colorId", colorId, "emotion", mood.get("emotion").getAsString(), "count", total, "detailList", details));
        }
        return sections;
    }

    // ---- communities

    private void noteLocation(Req r) {
        User u = r.userOrNull();
        double lat = r.dbl("latitude", 0), lng = r.dbl("longitude", 0);
        if (u != null && lat != 0 && lng != 0) {
            u.latitude = lat;
            u.longitude = lng;
        }
    }

    /** A community's colour: its most used tag, else its own. */
    private int color(Marker m) {
        Map<Integer, Integer> n = new HashMap<>();
        for (Mark t : s.markerTags) if (t.targetId == m.id) n.merge(t.type, 1, Integer::sum);
        int best = m.color, max = 0;
        for (Map.Entry<Integer, Integer> e : n.entrySet()) {
            if (e.getValue() > max) {
                best = e.getKey();
                max = e.getValue();
            }
        }
        return best;
    }

    /** Communities by distance from (latitude, longitude); all of them when no location is sent. */
    private List<Marker> byDistance(Req r, boolean nearOnly) {
        double lat = r.dbl("latitude", 0), lng = r.dbl("longitude", 0);
        List<Marker> list = new ArrayList<>(s.markers);
        if (lat == 0 && lng == 0) return list;
        if (nearOnly) list.removeIf(m -> Store.distance(lat, lng, m.latitude, m.longitude) > NEAR_METRES);
        list.sort(Comparator.comparingDouble(m -> Store.distance(lat, lng, m.latitude, m.longitude)));
        return list;
    }

    /** Ids of the communities near the caller; those of the picked mood (colorId) first. */
    private Object nearMarkerList(Req r) {
        noteLocation(r);
        int colorId = r.num("colorId", 0);
        List<Marker> near = byDistance(r, true);
        List<Integer> ids = new ArrayList<>();
        for (Marker m : near) if (color(m) == colorId) ids.add(m.id);
        for (Marker m : near) if (!ids.contains(m.id)) ids.add(m.id);
        return ids;
    }

    private Object markerList(Req r) {
        noteLocation(r);
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Marker m : Store.slice(byDistance(r, false), r.page(), r.pageSize(20))) rows.add(markerRow(m, r));
        return rows;
    }

    private Map<String, Object> markerRow(Marker m, Req r) {
        Map<String, Object> row = Store.map("id", m.id, "markId", m.id, "name", m.name, "markName", m.name,
                "cover", m.cover, "color", color(m), "manageType", m.manageType, "typeId", m.typeId,
                "latitude", String.valueOf(m.latitude), "longitude", String.valueOf(m.longitude), "address", m.address);
        double lat = r.dbl("latitude", 0), lng = r.dbl("longitude", 0);
        if (lat != 0 || lng != 0) row.put("distance", Math.round(Store.distance(lat, lng, m.latitude, m.longitude)));
        return row;
    }

    private Marker marker(Req r, String var) {
        Marker m = s.marker(r.num(var, 0));
        if (m == null) throw Backend.refuse("社群不存在");
        return m;
    }

    /** CommunityDetailsBean; isManager tells whether the caller manages it. */
    private Object markerDetail(Req r) {
        Marker m = marker(r, "id");
        User u = r.userOrNull();
        Map<String, Object> row = markerRow(m, r);
        row.putAll(Store.map("content", m.content, "userPhone", m.userPhone, "merchantId", m.merchantId,
                "createBy", m.createBy, "createTime", m.createTime, "pictureList", m.pictureList,
                "isManager", u != null && s.manager(m, u.id) != null ? 1 : 0,
                "browseCount", visits(m), "videoCount", (int) s.videos.stream().filter(v -> v.markerId == m.id).count()));
        return row;
    }

    /** MarkerInfo: the phone, whether the caller manages it (isSuper 1), its SVIP (o) and VIP (v) managers, its voices' count. */
    private Object markerInfo(Req r) {
        Marker m = marker(r, "id");
        User u = r.userOrNull();
        List<Integer> o = new ArrayList<>(), v = new ArrayList<>();
        for (Manager g : m.managers) (g.manageType == 2 ? o : v).add(g.userId);
        return Store.map("phone", m.userPhone, "isSuper", u != null && s.manager(m, u.id) != null ? 1 : 0, "o", o, "v", v,
                "count", s.voices.stream().filter(x -> x.markerId == m.id && x.isDeploy != 2).count());
    }

    private int visits(Marker m) {
        int n = 0;
        for (Mark b : s.markerBrowses) if (b.targetId == m.id) n++;
        return n;
    }

    /** CommunityManagerBean rows. */
    private Object managerList(Req r) {
        Marker m = marker(r, "id");
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Manager g : m.managers) {
            User u = s.user(g.userId);
            if (u == null) continue;
            rows.add(Store.map("userId", u.id, "nickName", u.nickName, "avatar", u.avatar,
                    "fansCount", String.valueOf(s.fansCount(u.id)), "manageType", m.manageType, "userManageType", g.manageType,
                    "isExperience", g.isExperience, "startTime", g.startTime, "endTime", g.endTime));
        }
        return rows;
    }

    /** The caller's manage type in the community (0 = none). */
    private Object checkPermission(Req r) {
        Marker m = marker(r, "id");
        User u = r.userOrNull();
        Manager g = u == null ? null : s.manager(m, u.id);
        return g == null ? 0 : g.manageType;
    }

    /** The mood tags of a community: per mood its count and whether the caller has attached it (isClick 1). */
    private Object markerTags(Req r) {
        Marker m = marker(r, "markId");
        User u = r.userOrNull();
        List<Map<String, Object>> rows = new ArrayList<>();
        for (JsonElement e : s.seedArray("moods")) {
            int colorId = e.getAsJsonObject().get("id").getAsInt();
            int count = 0, mine = 0;
            for (Mark t : s.markerTags) {
                if (t.targetId == m.id && t.type == colorId) {
                    count++;
                    if (u != null && t.userId == u.id) mine = 1;
                }
            }
            rows.add(Store.map("colorId", colorId, "color", colorId, "emotion", e.getAsJsonObject().get("emotion").getAsString(),
                    "count", count, "isClick", mine));
        }
        return rows;
    }

    private Object addMarkerTag(Req r) {
        User u = r.user();
        Marker m = marker(r, "markId");
        int colorId = r.num("colorId", 0);
        if (mood(colorId) == null) throw Backend.refuse("情绪标签不存在");
        for (Mark t : s.markerTags) {
            if (t.targetId == m.id && t.type == colorId && t.userId == u.id) throw Backend.refuse("您已贴过该标签");
        }
        s.markerTags.add(new Mark(u.id, colorId, m.id, null));
        return new Backend.Reply(null, "标签已添加");
    }

    private Object addMarkerBrowse(Req r) {
        Marker m = marker(r, "markId");
        User u = r.userOrNull();
        s.markerBrowses.add(new Mark(u == null ? 0 : u.id, 0, m.id, null));
        return null;
    }

    /** The ten most visited communities. */
    private Object hotMarkers(Req r) {
        List<Marker> list = new ArrayList<>(s.markers);
        list.sort(Comparator.comparingInt((Marker m) -> visits(m)).reversed().thenComparingInt(m -> m.id));
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Marker m : list.subList(0, Math.min(10, list.size()))) {
            Map<String, Object> row = markerRow(m, r);
            row.put("browseCount", visits(m));
            rows.add(row);
        }
        return rows;
    }

    private Object search(Req r) {
        String name = r.str("name");
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Marker m : byDistance(r, false)) if (m.name.contains(name)) rows.add(markerRow(m, r));
        return Store.page(rows, r.page(), r.pageSize(20));
    }

    /**
     * MyCommunityBean rows: the communities the caller manages (result 2, with the dates), then those that a paid
     * application of the caller waits for review to manage (result 0, no dates); filtered by name and manageType.
     */
    private Object userMarkers(Req r) {
        User u = r.str("userId").isEmpty() ? r.user() : s.user(r.num("userId", 0)); // the caller's, or a home page's
        if (u == null) throw Backend.refuse("用户不存在");
        String name = r.str("name");
        int type = r.num("manageType", 0);
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Marker m : s.markers) {
            Manager g = s.manager(m, u.id);
            if (g == null || !m.name.contains(name) || (type != 0 && g.manageType != type)) continue;
            Map<String, Object> row = markerRow(m, r);
            row.putAll(Store.map("merchantId", m.merchantId, "merchant", merchantName(m.merchantId),
                    "userManageType", g.manageType, "isManager", 1, "result", 2,
                    "startDate", g.startTime, "endDate", g.endTime));
            rows.add(row);
        }
        for (Store.Application a : s.applications) {
            Marker m = s.marker(a.markerId);
            if (a.userId != u.id || !a.paid || a.result != 0 || m == null || !m.name.contains(name)
                    || (type != 0 && a.manageType != type)) continue;
            Map<String, Object> row = markerRow(m, r);
            row.putAll(Store.map("merchantId", 0, "merchant", "", "userManageType", a.manageType, "isManager", 0, "result", 0));
            rows.add(row);
        }
        return Store.page(rows, r.page(), r.pageSize(10));
    }

    /** The price of a manage type ("1", "2"), or null. */
    private JsonElement price(String manageType) {
        return s.seed.getAsJsonObject("markerAmounts").get(manageType);
    }

    private Object markerAmount(Req r) {
        JsonElement price = price(r.str("manageType"));
        if (price == null) throw Backend.refuse("管理类型不正确");
        return price.getAsDouble();
    }

    /** Enters a community's chat room (only communities that have a manager have one). */
    private Object enterChatRoom(Req r) {
        User u = r.user();
        Marker m = r.num("id", 0) == 0 ? around(r, u) : marker(r, "id");
        if (m.manageType == 0) throw Backend.refuse("该社群暂未开通聊天室");
        return Store.map("roomId", String.valueOf(m.id), "userId", String.valueOf(u.id), "roomName", m.name + "聊天室");
    }

    /** The community the caller is in (no id sent): the nearest to the location sent, else to the caller's last one. */
    private Marker around(Req r, User u) {
        double lat = r.dbl("latitude", u.latitude), lng = r.dbl("longitude", u.longitude);
        Marker best = null;
        for (Marker m : s.markers) {
            if (best == null || Store.distance(lat, lng, m.latitude, m.longitude) < Store.distance(lat, lng, best.latitude, best.longitude)) best = m;
        }
        if (best == null || (lat == 0 && lng == 0) || Store.distance(lat, lng, best.latitude, best.longitude) > NEAR_METRES) {
            throw Backend.refuse("社群不存在");
        }
        return best;
    }

    /** A manager edits the introduction: text (≤1000), kept pictures (ids "1,2") plus uploaded files (≤9 in all). */
    private Object updateContent(Req r) {
        User u = r.user();
        Marker m = marker(r, "id");
        if (s.manager(m, u.id) == null) throw Backend.refuse("只有社群管理员可以编辑介绍");
        String content = r.str("content");
        if (content.length() > 1000) throw Backend.refuse("介绍不能超过1000字");
        List<String> keep = List.of(r.str("ids").split(","));
        List<Store.Picture> pictures = new ArrayList<>();
        for (Store.Picture p : m.pictureList) if (keep.contains(String.valueOf(p.id))) pictures.add(p);
        if (pictures.size() + r.files.size() > 9) throw Backend.refuse("最多上传9张图片");
        List<Store.Picture> all = new ArrayList<>();
        for (Marker x : s.markers) all.addAll(x.pictureList);
        for (Req.Upload f : r.files) {
            Store.Picture p = new Store.Picture();
            p.id = s.nextId("picture", all);
            p.pictureUrl = s.keep(f);
            pictures.add(p);
        }
        m.pictureList = pictures;
        m.content = content;
        return new Backend.Reply(null, "保存成功");
    }

    /**
     * An application to create a community (or, upgrade, to manage community {@code id}), kept
     * unpaid, answered with the order the app hands to WeChat Pay (payStatus 2) or Alipay (1).
     */
    private Object apply(Req r, boolean upgrade) {
        User u = r.user();
        int manageType = r.num("manageType", 0);
        JsonElement price = price(String.valueOf(manageType));
        if (price == null) throw Backend.refuse("请选择群主类型");
        if (Math.abs(r.dbl("amount", -1) - price.getAsDouble()) > 0.001) throw Backend.refuse("支付金额不正确");
        int payStatus = r.num("payStatus", 0);
        if (payStatus != 1 && payStatus != 2) throw Backend.refuse("请选择支付方式");
        Store.Application a = new Store.Application();
        a.manageType = manageType;
        if (upgrade) {
            Marker m = marker(r, "id");
            mayManage(m, u);
            a.markerId = m.id;
            a.name = m.name;
            a.colorId = color(m);
            a.typeId = m.typeId;
            a.latitude = m.latitude;
            a.longitude = m.longitude;
        } else {
            a.name = r.need("name", "请输入社群名称");
            a.colorId = r.num("colorId", 0);
            a.typeId = r.num("typeId", 0);
            a.latitude = r.dbl("latitude", 0);
            a.longitude = r.dbl("longitude", 0);
            if (a.latitude == 0 && a.longitude == 0) throw Backend.refuse("请选择社群位置");
        }
        contact(r, a);
        a.id = s.nextId("application", s.applications);
        a.userId = u.id;
        a.payStatus = payStatus;
        a.amount = price.getAsDouble();
        a.orderNo = "SS" + System.currentTimeMillis() + a.id;
        s.applications.add(a);
        return payOrder(payStatus != 1, a.orderNo, a.amount);
    }

    /** An application's contact fields and pictures: a picture sent as a file replaces the one it has. */
    private void contact(Req r, Store.Application a) {
        a.phone = r.need("phone", "请输入手机号");
        a.email = r.str("email");
        a.reallyAddress = r.str("reallyAddress");
        a.creativeField = r.str("creativeField");
        for (Req.Upload f : r.files) {
            if (f.field.equals("idCardPositiveFile")) a.idCardPositive = s.keep(f);
            if (f.field.equals("idCardNegativeFile")) a.idCardNegative = s.keep(f);
            if (f.field.equals("businessLicenseFile")) a.businessLicense = s.keep(f);
        }
        if (a.idCardPositive == null || a.idCardNegative == null) throw Backend.refuse("请上传身份证正反面照片");
        if (a.manageType == 2 && a.businessLicense == null) throw Backend.refuse("请上传营业执照");
    }

    /** A community the user may apply to manage: not one of theirs, and not held by an exclusive manager. */
    private void mayManage(Marker m, User u) {
        if (s.manager(m, u.id) != null) throw Backend.refuse("您已是该社群的群主");
        if (m.manageType == 2) throw Backend.refuse("该社群已有独享群主");
    }

    /** Communities near the caller to pick from (id as text, name), nearest first. */
    private Object nearMarkers(Req r) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Marker m : Store.slice(byDistance(r, true), r.page(), r.pageSize(50))) {
            rows.add(Store.map("id", String.valueOf(m.id), "name", m.name));
        }
        return rows;
    }

    /** Days of the manager trial ("experience"), which a user has once. */
    private static final int EXPERIENCE_DAYS = 7;

    /** A free trial as the shared manager of a community, from today; answers its days. */
    private Object experience(Req r) {
        User u = r.user();
        Marker m = marker(r, "markerId");
        mayManage(m, u);
        for (Marker x : s.markers) {
            for (Manager g : x.managers) if (g.userId == u.id && g.isExperience == 1) throw Backend.refuse("您已体验过群主");
        }
        Manager g = new Manager();
        g.userId = u.id;
        g.manageType = 1;
        g.isExperience = 1;
        Calendar c = Calendar.getInstance();
        g.startTime = Store.format(c.getTime()).substring(0, 10);
        c.add(Calendar.DAY_OF_YEAR, EXPERIENCE_DAYS);
        g.endTime = Store.format(c.getTime()).substring(0, 10);
        m.managers.add(g);
        if (m.manageType == 0) m.manageType = 1;
        return new Backend.Reply(EXPERIENCE_DAYS, "体验成功");
    }

    /** ApplyRecordBean rows: the caller's paid applications, newest first, filtered by markName and manageType. */
    private Object applications(Req r) {
        User u = r.user();
        String name = r.str("markName");
        int type = r.num("manageType", 0);
        List<Map<String, Object>> rows = new ArrayList<>();
        for (int i = s.applications.size() - 1; i >= 0; i--) {
            Store.Application a = s.applications.get(i);
            if (a.userId != u.id || !a.paid || !a.name.contains(name) || (type != 0 && a.manageType != type)) continue;
            Marker m = s.marker(a.markerId);
            rows.add(Store.map("id", a.id, "markName", a.name, "cover", m == null ? "" : m.cover, "createDate", a.createDate,
                    "color", a.colorId, "manageType", a.manageType, "result", a.result));
        }
        return Store.page(rows, r.page(), r.pageSize(10));
    }

    /** One of the caller's paid applications. */
    private Store.Application application(Req r, String var) {
        User u = r.user();
        for (Store.Application a : s.applications) if (a.id == r.num(var, 0) && a.userId == u.id && a.paid) return a;
        throw Backend.refuse("申请不存在");
    }

    /** UpdateCreateCommunityBean: an application's fields, with its scene's name and its pictures' URLs. */
    private Object applicationInfo(Store.Application a) {
        JsonObject scene = s.seedById("sceneTypes", a.typeId);
        return Store.map("id", a.id, "markerId", a.markerId, "markName", a.name, "latitude", String.valueOf(a.latitude),
                "longitude", String.valueOf(a.longitude), "typeId", a.typeId, "typeName", scene == null ? "" : scene.get("typeName").getAsString(),
                "colorId", a.colorId, "manageType", a.manageType, "phone", a.phone, "email", a.email, "creativeField", a.creativeField,
                "reallyAddress", a.reallyAddress, "idCardPositive", a.idCardPositive, "idCardNegative", a.idCardNegative,
                "businessLicense", a.businessLicense);
    }

    /** The applicant corrects a refused application (a new community's name, place, scene and tag too); it goes back to review. */
    private Object correct(Req r) {
        Store.Application a = application(r, "applyId");
        if (a.result != 2) throw Backend.refuse("该申请当前不可修改");
        if (a.markerId == 0) {
            a.name = r.need("name", "请输入社群名称");
            a.latitude = r.dbl("latitude", a.latitude);
            a.longitude = r.dbl("longitude", a.longitude);
            a.colorId = r.num("colorId", a.colorId);
            a.typeId = r.num("typeId", a.typeId);
        }
        contact(r, a);
        a.result = 0;
        return new Backend.Reply(null, "提交成功");
    }

    /** What the app hands to the pay service for a new order: WeChat Pay's request fields, or Alipay's order string. */
    static Object payOrder(boolean weChat, String orderNo, double amount) {
        if (!weChat) return "app_id=shuoshuo-local&out_trade_no=" + orderNo + "&total_amount=" + AccountApi.money(amount);
        return Store.map("appid", "shuoshuo-local", "partnerId", "0000000000", "prepayId", "wx" + orderNo,
                "package", "Sign=WXPay", "nonceStr", Long.toHexString(Double.doubleToLongBits(Math.random())),
                "timeStamp", String.valueOf(System.currentTimeMillis() / 1000), "sign", Integer.toHexString(orderNo.hashCode()));
    }

    // ---- people nearby

    private Object nearUsers(Req r) {
        User me = r.user();
        noteLocation(r);
        double lat = r.dbl("latitude", 0), lng = r.dbl("longitude", 0);
        Marker m = s.marker(r.num("markerId", 0));
        List<User> list = new ArrayList<>();
        for (User u : s.users) if (u != me && u.latitude != 0 && u.longitude != 0) list.add(u);
        list.sort(Comparator.comparingDouble(u -> Store.distance(lat, lng, u.latitude, u.longitude)));
        List<Map<String, Object>> rows = new ArrayList<>();
        for (User u : list) {
            long metres = Math.round(Store.distance(lat, lng, u.latitude, u.longitude));
            if (metres > NEAR_METRES) continue;
            Manager g = m == null ? null : s.manager(m, u.id);
            rows.add(Store.map("userId", u.id, "nickName", u.nickName, "avatar", u.avatar, "sign", u.sign,
                    "gender", u.gender, "manageType", g == null ? 0 : g.manageType,
                    "distance", metres < 1000 ? metres + "m" : String.format("%.1fkm", metres / 1000.0),
                    "isSay", sayState(me, u)));
        }
        return Store.page(rows, r.page(), r.pageSize(20));
    }

    /** 0 not greeted, 1 greeted, 2 greeted back. */
    private int sayState(User me, User other) {
        boolean sent = false, back = false;
        for (Greeting g : s.greetings) {
            if (g.fromUser == me.id && g.toUser == other.id) sent = true;
            if (g.fromUser == other.id && g.toUser == me.id) back = true;
        }
        return !sent ? 0 : back ? 2 : 1;
    }

    private Object sayHello(Req r) {
        User me = r.user();
        User to = s.user(r.num("userId", 0));
        if (to == null) throw Backend.refuse("用户不存在");
        if (to == me) throw Backend.refuse("不能和自己打招呼");
        if (sayState(me, to) != 0) throw Backend.refuse("已经打过招呼了");
        Greeting g = new Greeting();
        g.id = s.nextId("greeting", s.greetings);
        g.fromUser = me.id;
        g.toUser = to.id;
        g.markerId = r.num("markerId", 0);
        s.greetings.add(g);
        return new Backend.Reply(null, "打招呼成功");
    }

    private Object seeGreeting(Req r) {
        User me = r.user();
        for (Greeting g : s.greetings) {
            if (g.id == r.num("id", 0) && g.toUser == me.id) {
                g.seen = true;
                return null;
            }
        }
        throw Backend.refuse("招呼不存在");
    }

    // ---- games

    /** A community's web games (seed "games": gameName, gameUrl). */
    private Object games(Req r) {
        int markerId = marker(r, "markId").id;
        List<JsonElement> rows = new ArrayList<>();
        for (JsonElement g : s.seedArray("games")) if (g.getAsJsonObject().get("markerId").getAsInt() == markerId) rows.add(g);
        return Store.page(rows, r.page(), r.pageSize(10));
    }

    // ---- merchants and menus

    private String merchantName(int id) {
        Store.Merchant m = s.merchant(id);
        return m == null ? "" : m.merchantName;
    }

    private Object merchantDetail(Req r) {
        Store.Merchant m = s.merchant(r.num("id", 0));
        if (m == null) throw Backend.refuse("商户不存在");
        return m;
    }

    /** The items on sale of a merchant's menu, column by column. */
    private List<Store.Menu> onSale(int merchantId) {
        return menu(s, merchantId, true);
    }

    /** A merchant's menu items (only those on sale, or all), column by column. */
    static List<Store.Menu> menu(Store s, int merchantId, boolean onSaleOnly) {
        List<Store.Menu> list = new ArrayList<>();
        for (Store.Column c : s.columns) {
            if (c.merchantId != merchantId) continue;
            for (Store.Menu m : s.menus) if (m.columnId == c.id && (m.status == 0 || !onSaleOnly)) list.add(m);
        }
        return list;
    }

    /** The store menu as kunminx grouped items: a header per column, then its items on sale (info.group = header). */
    private Object userMenu(Req r) {
        int merchantId = r.num("id", 0);
        if (s.merchant(merchantId) == null) throw Backend.refuse("商户不存在");
        return grouped(s, onSale(merchantId));
    }

    /** Menu items, column by column, as kunminx grouped items: a header per column, then its items (info.group = header). */
    static List<Map<String, Object>> grouped(Store s, List<Store.Menu> menu) {
        List<Map<String, Object>> items = new ArrayList<>();
        int column = 0;
        for (Store.Menu m : menu) {
            String group = "";
            for (Store.Column c : s.columns) if (c.id == m.columnId) group = c.columnName;
            if (m.columnId != column) items.add(Store.map("isHeader", true, "header", group));
            column = m.columnId;
            items.add(Store.map("isHeader", false, "info", Store.map("id", m.id, "columnId", m.columnId, "title", m.menuName,
                    "group", group, "content", m.remark, "price", m.price, "imgUrl", m.cover, "cost", m.cost, "stock", m.stock,
                    "monthSales", m.monthSales, "isNew", m.isNew, "status", m.status, "orderNum", 0)));
        }
        return items;
    }

    /** GoodsBean rows of the community's store, for a live show. */
    private Object goodsList(Req r) {
        Marker m = marker(r, "markerId");
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Store.Menu i : onSale(m.merchantId)) rows.add(Store.map("id", i.id, "menuName", i.menuName, "price", i.price, "cover", i.cover));
        return rows;
    }
}
