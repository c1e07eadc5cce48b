package backend;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.imageio.ImageIO;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/** The server's state in memory, seeded from backend/seed.json. Handlers lock it while they run. */
public final class Store {
    public static final class User {
        public int id;
        public String phone, password, nickName, avatar = "", sign = "", birthday = "", school = "", company = "",
                address = "", area = "", backgroundImage = "", qqUnionId, registrationId;
        public int gender, age, isPrivate, autoPay, playBgm, merchantId;
        public double cash, freezeCash, coin;
        /** last location the user's app sent (0 = unknown) */
        public double latitude, longitude;
    }

    public static final class Manager {
        public int userId, manageType, isExperience;
        public String startTime, endTime;
    }

    public static final class Picture {
        public int id;
        public String pictureUrl;
    }

    public static final class Marker {
        public int id, color, typeId, manageType, merchantId, createBy, roomId;
        public double latitude, longitude;
        public String name, cover = "", content = "", userPhone = "", address = "", createTime;
        public List<Picture> pictureList = new ArrayList<>();
        public List<Manager> managers = new ArrayList<>();
    }

    public static final class Video {
        public int id, markerId, createBy, shareCount, isTop;
        public String url, cover = "", title = "", createTime;
    }

    public static final class Comment {
        public int id, contentType, contentId, parentId, createBy, fromUser;
        public String content, createTime;
    }

    /** A record of a user and a content or marker at a time: likes, browses, moods, tags, reports. */
    public static final class Mark {
        public int userId, type, targetId;
        public String text, time;

        public Mark(int userId, int type, int targetId, String text) {
            this.userId = userId;
            this.type = type;
            this.targetId = targetId;
            this.text = text;
            this.time = now();
        }
    }

    /** A greeting ("say hello") from one user to another in a community; seen once opened. */
    public static final class Greeting {
        public int id, fromUser, toUser, markerId;
        public boolean seen;
        public String time = now();
    }

    /**
     * An application to create a community or to manage one; it waits for a payment that only the pay service confirms,
     * then for the platform's review (result 0 under review, 1 passed, 2 refused).
     */
    public static final class Application {
        public int id, userId, markerId, colorId, typeId, manageType, payStatus, result;
        public double amount, latitude, longitude;
        public String name, phone, email, reallyAddress, creativeField, idCardPositive, idCardNegative, businessLicense;
        public String orderNo, createDate = now();
        public boolean paid;
    }

    /** An IM group chat. */
    public static final class Group {
        public int id, ownerId;
        public String groupName, portrait = "", createTime = now();
        public final Set<Integer> members = new java.util.LinkedHashSet<>();
        public final Set<Integer> admins = new java.util.LinkedHashSet<>();
        /** member id → nickname in this group */
        public final Map<Integer, String> aliases = new HashMap<>();
    }

    /** Two IM friends; the single chat between them has this record's id as its chat id. */
    public static final class Friend {
        public int id, a, b;
        /** a's remark for b, b's remark for a */
        public String remarkA = "", remarkB = "";

        public int other(int me) {
            return me == a ? b : a;
        }
    }

    /** A friend request (state 2 pending, 0 added, 1 refused) or a request to join a group (gid; state 0 pending, 1 added, 2 refused). */
    public static final class Apply {
        public int id, applyId, acceptId, gid, state;
        public String describe = "", applyName = "", portrait = "";
    }

    /** A chat room created in the IM module (community rooms are the markers'). */
    public static final class ChatRoom {
        public String id, roomName, portrait = "";
    }

    static final class StoredFile {
        final String type;
        final byte[] bytes;

        StoredFile(String type, byte[] bytes) {
            this.type = type;
            this.bytes = bytes;
        }
    }

    /** A live show of a community, in its room sosolive{markerId}: the host, the menu items in its shop window, on or ended. */
    public static final class Live {
        public int id, markerId, userId;
        public boolean on;
        public String startTime = now();
        public List<Integer> menuIds = new ArrayList<>();
    }

    /**
     * A voice post: price "0" is free, pricingType 1 the official price, publicWelfare 0 a welfare post, status its review,
     * isDeploy 1 published and 2 a draft that only its owner sees; notified: the followers told of it.
     */
    public static final class Voice {
        public int id, createBy, markerId, tagId, pricingType = 1, publicWelfare = 1, duration, isTop, status, isDeploy = 1;
        public String title = "", url, cover = "", tagName = "", language = "", price = "0", createTime;
        public List<Integer> notified = new ArrayList<>();
    }

    /** A picture-text post with its image addresses. */
    public static final class Graphic {
        public int id, createBy, markerId, isTop;
        public String content = "", createTime;
        public List<String> images = new ArrayList<>();
    }

    /** A community's merchant: the store's name and the tableware fee that an order adds once. */
    public static final class Merchant {
        public int id, userId, markerId;
        public String merchantName = "";
        public double tablewarePrice;
    }

    /** A column (group) of a merchant's menu, shown in its order. */
    public static final class Column {
        public int id, merchantId;
        public String columnName;
    }

    /** A menu item, on sale while status is 0: a paid order takes its count off the stock and adds it to monthSales. */
    public static final class Menu {
        public int id, merchantId, columnId, stock, monthSales, isNew, status;
        public double price;
        public String menuName, remark = "", cost = "", cover = "";
    }

    /** A line of an order: the menu item as it was ordered (name, cover, price) and how many. */
    public static final class OrderLine {
        public int menuId, count;
        public double price;
        public String menuName, menuCover;
    }

    /**
     * An order of a merchant's menu (the store's or a live show's): the items and the tableware fee (totalPrice), less
     * the coupon (realPrice); payStatus 1 once paid, payType 0 WeChat Pay, 1 Alipay, 2 the wallet.
     */
    public static final class Order {
        public int id, userId, merchantId, peopleCount, isSend, addressId, userCouponId, payStatus, payType = -1;
        public double tablewarePrice, totalPrice, realPrice;
        public String orderNo, tableNumber = "", remark = "", createTime = now(), payTime;
        public List<OrderLine> items = new ArrayList<>();
    }

    /**
     * A merchant's coupon: type 1 takes couponValue off a total of fullValue or more, type 2 a discount in tenths of the food;
     * scenes 1 is given to the followers the merchant picks, 2 won in games (a discount between discountMin and discountMax);
     * couponCount of them are issued at most.
     */
    public static final class Coupon {
        public int id, merchantId, type, scenes, couponCount;
        public double fullValue, couponValue, discountValue, discountMin, discountMax, discountAverage;
        public String startDate, endDate;
    }

    /** A coupon that a user holds; an order uses it up. */
    public static final class UserCoupon {
        public int id, userId, couponId;
        public boolean used;
    }

    /** A user's delivery address. */
    public static final class Address {
        public int id, userId, isDefault;
        public String name, telephone, area = "", detailedAddress;
    }

    /** A change of a user's wallet: type 0 top-up, 1 withdrawal, 2 an order, 3 a paid voice, 4 a membership. */
    public static final class WalletRecord {
        public int id, userId, type;
        public double amount;
        public String title, createTime = now();
    }

    final String baseUrl;
    final JsonObject seed;
    public final List<User> users = new ArrayList<>();
    public final List<Marker> markers = new ArrayList<>();
    public final List<Video> videos = new ArrayList<>();
    public final List<Comment> comments = new ArrayList<>();
    public final List<Greeting> greetings = new ArrayList<>();
    public final List<Group> groups = new ArrayList<>();
    public final List<Application> applications = new ArrayList<>();
    /** follower id → followed ids */
    public final Map<Integer, Set<Integer>> follows = new HashMap<>();
    public final List<Mark> likes = new ArrayList<>();
    public final List<Mark> browses = new ArrayList<>();
    public final List<Mark> reports = new ArrayList<>();
    /** mood picks: type 0, targetId = colorId */
    public final List<Mark> moodRecords = new ArrayList<>();
    /** community tags: type = colorId, targetId = markerId */
    public final List<Mark> markerTags = new ArrayList<>();
    /** community visits: targetId = markerId */
    public final List<Mark> markerBrowses = new ArrayList<>();
    /** "phone|usage" → code */
    public final Map<String, String> phoneCodes = new HashMap<>();
    final Map<String, Integer> tokens = new HashMap<>();
    private final Map<String, StoredFile> files = new HashMap<>();
    private final Map<String, Integer> lastIds = new HashMap<>();

    private Store(String baseUrl, JsonObject seed) {
        this.baseUrl = baseUrl;
        this.seed = seed;
    }

    static Store load(String baseUrl) {
        try (InputStream in = Store.class.getResourceAsStream("/backend/seed.json")) {
            if (in == null) throw new IllegalStateException("backend/seed.json is not on the class path");
            String text = new String(in.readAllBytes(), StandardCharsets.UTF_8).replace("{server}", baseUrl);
            JsonObject seed = JsonParser.parseString(text).getAsJsonObject();
            Store s = new Store(baseUrl, seed);
            s.users.addAll(list(seed, "users", User[].class));
            s.markers.addAll(list(seed, "markers", Marker[].class));
            s.videos.addAll(list(seed, "videos", Video[].class));
            s.comments.addAll(list(seed, "comments", Comment[].class));
            s.lives.addAll(list(seed, "lives", Live[].class));
            s.applications.addAll(list(seed, "applications", Application[].class));
            s.voices.addAll(list(seed, "voices", Voice[].class));
            s.graphics.addAll(list(seed, "graphics", Graphic[].class));
            s.greetings.addAll(list(seed, "greetings", Greeting[].class));
            JsonObject follows = seed.has("follows") ? seed.getAsJsonObject("follows") : new JsonObject();
            for (String follower : follows.keySet()) {
                for (JsonElement id : follows.getAsJsonArray(follower)) {
                    s.follows.computeIfAbsent(Integer.parseInt(follower), k -> new java.util.HashSet<>()).add(id.getAsInt());
                }
            }
            s.merchants.addAll(list(seed, "merchants", Merchant[].class));
            s.columns.addAll(list(seed, "columns", Column[].class));
            s.menus.addAll(list(seed, "menus", Menu[].class));
            s.coupons.addAll(list(seed, "coupons", Coupon[].class));
            s.userCoupons.addAll(list(seed, "userCoupons", UserCoupon[].class));
            s.orders.addAll(list(seed, "orders", Order[].class));
            s.addresses.addAll(list(seed, "addresses", Address[].class));
            s.adverts.addAll(list(seed, "adverts", Advert[].class));
            s.walletRecords.addAll(list(seed, "walletRecords", WalletRecord[].class));
            for (Marker m : s.markers) if (m.createTime == null) m.createTime = now();
            for (Voice v : s.voices) if (v.createTime == null) v.createTime = now();
            for (Graphic g : s.graphics) if (g.createTime == null) g.createTime = now();
            for (Video v : s.videos) if (v.createTime == null) v.createTime = now();
            for (Comment c : s.comments) if (c.createTime == null) c.createTime = now();
            s.friends.addAll(list(seed, "imFriends", Friend[].class));
            s.groups.addAll(list(seed, "imGroups", Group[].class));
            s.applies.addAll(list(seed, "imApplies", Apply[].class));
            return s;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static <T> List<T> list(JsonObject seed, String key, Class<T[]> type) {
        JsonElement e = seed.get(key);
        return e == null ? new ArrayList<>() : new ArrayList<>(List.of(Backend.GSON.fromJson(e, type)));
    }

    JsonArray seedArray(String key) {
        JsonElement e = seed.get(key);
        return e == null ? new JsonArray() : e.getAsJsonArray();
    }

    /** The entry of a seed array whose "id" is {@code id}, or null. */
    JsonObject seedById(String key, int id) {
        for (JsonElement e : seedArray(key)) if (e.getAsJsonObject().get("id").getAsInt() == id) return e.getAsJsonObject();
        return null;
    }

    static String now() {
        return format(new Date());
    }

    /** A time as the server writes it: "yyyy-MM-dd HH:mm:ss". */
    static String format(Date d) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(d);
    }

    /** A new id of a kind, above every seeded one. */
    int nextId(String kind, List<?> existing) {
        int max = lastIds.getOrDefault(kind, 0);
        for (Object o : existing) max = Math.max(max, idOf(o));
        lastIds.put(kind, max + 1);
        return max + 1;
    }

    private static int idOf(Object o) {
        if (o instanceof User) return ((User) o).id;
        if (o instanceof Marker) return ((Marker) o).id;
        if (o instanceof Video) return ((Video) o).id;
        if (o instanceof Comment) return ((Comment) o).id;
        if (o instanceof Greeting) return ((Greeting) o).id;
        if (o instanceof Picture) return ((Picture) o).id;
        if (o instanceof Application) return ((Application) o).id;
        if (o instanceof Group) return ((Group) o).id;
        if (o instanceof Live) return ((Live) o).id;
        if (o instanceof Voice) return ((Voice) o).id;
        if (o instanceof Graphic) return ((Graphic) o).id;
        if (o instanceof Friend) return ((Friend) o).id;
        if (o instanceof Apply) return ((Apply) o).id;
        if (o instanceof Merchant) return ((Merchant) o).id;
        if (o instanceof Column) return ((Column) o).id;
        if (o instanceof Menu) return ((Menu) o).id;
        if (o instanceof Order) return ((Order) o).id;
        if (o instanceof Coupon) return ((Coupon) o).id;
        if (o instanceof UserCoupon) return ((UserCoupon) o).id;
        if (o instanceof Address) return ((Address) o).id;
        if (o instanceof WalletRecord) return ((WalletRecord) o).id;
        if (o instanceof Advert) return ((Advert) o).id;
        return 0;
    }

    // ---- users and sessions

    public User user(int id) {
        for (User u : users) if (u.id == id) return u;
        return null;
    }

    /** The user whose phone is {@code phone} ("86-138…"), or whose number is it without the dial code. */
    public User userByPhone(String phone) {
        if (phone == null || phone.isEmpty()) return null;
        for (User u : users) if (phone.equals(u.phone)) return u;
        String number = phone.substring(phone.lastIndexOf('-') + 1).replaceFirst("^\\+", "");
        for (User u : users) if (u.phone != null && u.phone.substring(u.phone.lastIndexOf('-') + 1).equals(number)) return u;
        return null;
    }

    User userByToken(String token) {
        Integer id = token == null ? null : tokens.get(token);
        return id == null ? null : user(id);
    }

    String newToken(User u) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, u.id);
        return token;
    }

    void dropTokens(User u) {
        tokens.values().removeIf(id -> id == u.id);
    }

    // ---- markers, contents

    public Marker marker(int id) {
        for (Marker m : markers) if (m.id == id) return m;
        return null;
    }

    public Video video(int id) {
        for (Video v : videos) if (v.id == id) return v;
        return null;
    }

    public Comment comment(int id) {
        for (Comment c : comments) if (c.id == id) return c;
        return null;
    }

    boolean follows(User follower, int followedId) {
        return follower != null && follows.getOrDefault(follower.id, Set.of()).contains(followedId);
    }

    int fansCount(int userId) {
        int n = 0;
        for (Set<Integer> s : follows.values()) if (s.contains(userId)) n++;
        return n;
    }

    int likeCount(int type, int contentId) {
        int n = 0;
        for (Mark m : likes) if (m.type == type && m.targetId == contentId) n++;
        return n;
    }

    boolean liked(User u, int type, int contentId) {
        if (u == null) return false;
        for (Mark m : likes) if (m.userId == u.id && m.type == type && m.targetId == contentId) return true;
        return false;
    }

    int commentCount(int type, int contentId) {
        int n = 0;
        for (Comment c : comments) if (c.contentType == type && c.contentId == contentId) n++;
        return n;
    }

    /** The manager entry of a user in a community, or null. */
    Manager manager(Marker m, int userId) {
        for (Manager g : m.managers) if (g.userId == userId) return g;
        return null;
    }

    /** Distance in metres between two points (haversine). */
    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double r = 6371000, dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * r * Math.asin(Math.sqrt(a));
    }

    // ---- live rooms

    public final List<Live> lives = new ArrayList<>();

    /** The latest live show of a community, or null. */
    public Live liveOf(int markerId) {
        Live last = null;
        for (Live l : lives) if (l.markerId == markerId) last = l;
        return last;
    }

    /** The latest live show that a user hosted, or null. */
    public Live liveBy(int userId) {
        Live last = null;
        for (Live l : lives) if (l.userId == userId) last = l;
        return last;
    }

    /** A merchant's menu item, or null. */
    public Menu menuItem(int merchantId, int menuId) {
        for (Menu m : menus) if (m.merchantId == merchantId && m.id == menuId) return m;
        return null;
    }

    // ---- community applications

    /**
     * What the pay service tells the server once an order is paid (no payment here does: only a test, as the pay
     * service, calls this). The application then waits for review.
     */
    public Application confirmPayment(String orderNo) {
        for (Application a : applications) {
            if (a.orderNo.equals(orderNo) && !a.paid) {
                a.paid = true;
                a.result = 0;
                return a;
            }
        }
        return null;
    }

    // ---- content: voices and picture posts

    public final List<Voice> voices = new ArrayList<>();
    public final List<Graphic> graphics = new ArrayList<>();
    /** labels put on contents: type = label id, targetId = content id */
    public final List<Mark> contentLabels = new ArrayList<>();

    public Voice voice(int id) {
        for (Voice v : voices) if (v.id == id) return v;
        return null;
    }

    public Graphic graphic(int id) {
        for (Graphic g : graphics) if (g.id == id) return g;
        return null;
    }

    // ---- IM
    public final List<Friend> friends = new ArrayList<>();
    public final List<Apply> applies = new ArrayList<>();
    public final List<ChatRoom> chatRooms = new ArrayList<>();
    /** "userId|session id" → pinned; "userId|session id" → count of messages when the user deleted the session */
    public final Set<String> pinned = new java.util.HashSet<>();
    public final Map<String, Integer> sessionsDeleted = new HashMap<>();

    // ---- commerce: merchants, menus, orders, coupons, addresses, wallet

    public final List<Merchant> merchants = new ArrayList<>();
    public final List<Column> columns = new ArrayList<>();
    public final List<Menu> menus = new ArrayList<>();
    public final List<Order> orders = new ArrayList<>();
    public final List<Coupon> coupons = new ArrayList<>();
    public final List<UserCoupon> userCoupons = new ArrayList<>();
    public final List<Address> addresses = new ArrayList<>();
    public final List<WalletRecord> walletRecords = new ArrayList<>();

    public Merchant merchant(int id) {
        for (Merchant m : merchants) if (m.id == id) return m;
        return null;
    }

    public Order order(int id) {
        for (Order o : orders) if (o.id == id) return o;
        return null;
    }

    public Coupon coupon(int id) {
        for (Coupon c : coupons) if (c.id == id) return c;
        return null;
    }

    /** An order is paid: the stock of its items goes down and their month's sales up. */
    void paid(Order o, int payType) {
        o.payStatus = 1;
        o.payType = payType;
        o.payTime = now();
        for (OrderLine l : o.items) {
            Menu m = menuItem(o.merchantId, l.menuId);
            if (m == null) continue;
            m.stock = Math.max(0, m.stock - l.count);
            m.monthSales += l.count;
        }
    }

    /**
     * What the pay service tells the server once it has paid an order (no payment here does: only a test, as the pay
     * service, calls this).
     */
    public Order confirmOrderPayment(String orderNo, int payType) {
        for (Order o : orders) {
            if (o.orderNo.equals(orderNo) && o.payStatus == 0) {
                paid(o, payType);
                return o;
            }
        }
        return null;
    }

    /** An amount rounded to the cent. */
    static double cents(double v) {
        return Math.round(v * 100) / 100.0;
    }

    /** Takes an amount from a user's wallet and records it, or answers false when the balance does not suffice. */
    boolean spend(User u, double amount, int type, String title) {
        if (u.cash + 1e-9 < amount) return false;
        u.cash = cents(u.cash - amount);
        record(u, type, amount, title);
        return true;
    }

    // ---- my: the user's side (profile, wallet, feedback, adverts, app versions)

    /** A top-up of a user's wallet: it waits for the pay service, which tells the server (confirmTopUp). */
    public static final class TopUp {
        public int userId;
        public double amount;
        public String orderNo;
        public boolean paid;
    }

    /** An advert that an advertiser paid for in a community: its price is the advert value of the community's managers. */
    public static final class Advert {
        public int id, markerId;
        public double price;
        public String name, createTime;
    }

    public final List<TopUp> topUps = new ArrayList<>();
    public final List<Advert> adverts = new ArrayList<>();
    /** feedback: userId, type = clientType, text = content */
    public final List<Mark> feedbacks = new ArrayList<>();

    /** A wallet record of a user's, with its time. */
    void record(User u, int type, double amount, String title) {
        WalletRecord w = new WalletRecord();
        w.id = nextId("walletRecord", walletRecords);
        w.userId = u.id;
        w.type = type;
        w.amount = amount;
        w.title = title;
        walletRecords.add(w);
    }

    /**
     * What the pay service tells the server once it has paid a top-up (no payment here does: only a test, as the pay
     * service, calls this): the amount goes into the wallet.
     */
    public TopUp confirmTopUp(String orderNo) {
        for (TopUp t : topUps) {
            if (t.orderNo.equals(orderNo) && !t.paid) {
                t.paid = true;
                User u = user(t.userId);
                u.cash = cents(u.cash + t.amount);
                record(u, 0, t.amount, "充值");
                return t;
            }
        }
        return null;
    }

    /** The paid manager applications of the communities that a user created: the user's node value. */
    List<Application> nodeOrders(User u) {
        List<Application> list = new ArrayList<>();
        for (Application a : applications) {
            Marker m = marker(a.markerId);
            if (a.paid && m != null && m.createBy == u.id) list.add(a);
        }
        return list;
    }

    /** The adverts in the communities that a user manages: the user's advert value. */
    List<Advert> advertsOf(User u) {
        List<Advert> list = new ArrayList<>();
        for (Advert a : adverts) {
            Marker m = marker(a.markerId);
            if (m != null && manager(m, u.id) != null) list.add(a);
        }
        return list;
    }

    // ---- files

    /** Keeps an upload and returns the URL it is served back at. */
    String keep(Req.Upload f) {
        String name = UUID.randomUUID().toString().substring(0, 8) + "_" + f.name.replaceAll("[^A-Za-z0-9._-]", "_");
        files.put("/files/" + name, new StoredFile(f.type, f.bytes));
        return baseUrl + "/files/" + name;
    }

    /** A kept upload; seed pictures (/files/seed/*.png|jpg) are small solid placeholder images. */
    StoredFile file(String path) {
        StoredFile f = files.get(path);
        if (f == null && path.startsWith("/files/seed/") && path.matches(".*\\.(png|jpg)$")) {
            f = new StoredFile("image/png", placeholder(path.hashCode()));
            files.put(path, f);
        }
        return f;
    }

    private static byte[] placeholder(int seed) {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((seed & 0xff) / 255f, 0.5f, 0.9f);
        for (int x = 0; x < 64; x++) for (int y = 0; y < 64; y++) img.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /** Ordered map helper for JSON objects: map("a", 1, "b", "x"). */
    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    /** One page (1-based) of a list, as the {rows, total, pageNum, pageSize} object the app reads. */
    static Map<String, Object> page(List<?> all, int page, int size) {
        return map("rows", slice(all, page, size), "total", all.size(), "pageNum", page, "pageSize", size);
    }

    static <T> List<T> slice(List<T> all, int page, int size) {
        int from = Math.min(all.size(), (page - 1) * size);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }
}
