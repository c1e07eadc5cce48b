package backend;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import backend.Store.Comment;
import backend.Store.Graphic;
import backend.Store.Mark;
import backend.Store.Marker;
import backend.Store.User;
import backend.Store.Video;
import backend.Store.Voice;

/**
 * Short videos, voice and picture posts, and what users do with contents: lists, search, browse
 * records, likes, follows, comments, labels, reports, the purchase of a paid voice.
 */
final class ContentApi {
    static final int VOICE = 1, VIDEO = 2, GRAPHIC = 3;
    private final Store s;

    ContentApi(Store s) {
        this.s = s;
    }

    void register(Backend b) {
        b.on("/contentVideo/videoList", this::videoList);
        b.on("/contentVideo/searchVideo", this::searchVideo);
        b.on("/contentVideo/searchMyVideo", this::searchMyVideo);
        b.on("/contentVideo/delete/{id}", r -> delete(r, VIDEO));
        b.on("/contentVoice/delete/{id}", r -> delete(r, VOICE));
        b.on("/contentVoice/detail/{id}", r -> voiceRow(voice(r), r.userOrNull()));
        b.on("/contentGraphic/detail/{id}", r -> graphicRow(graphic(r), r.userOrNull()));
        b.on("/contentGraphic/delete/{id}", r -> delete(r, GRAPHIC));
        b.on("/contentLabel/getLabels", r -> s.seedArray("contentLabels"));
        b.on("/contentLabel/add", this::addLabel);
        b.on("/pay/weChatPay/3/{id}", r -> buyVoice(r, true));
        b.on("/pay/aliPayCreateOrder/3/{id}", r -> buyVoice(r, false));
        b.on("/pay/extraPayCreateOrder/3/{id}", r -> {
            throw Backend.refuse("付费语音请使用微信或支付宝支付");
        });
        b.on("/browseRecord/add", this::addBrowse);
        b.on("/browseRecord/contentVideoList", r -> browsed(r, VIDEO));
        b.on("/browseRecord/contentVoice", r -> browsed(r, VOICE));
        b.on("/browseRecord/contentGraphic", r -> browsed(r, GRAPHIC));
        b.on("/browseRecord/contentVideo", r -> browsed(r, VIDEO));
        b.on("/contentVoice/search", r -> Store.slice(markerRows(r, VOICE, r.num("coordinateId", 0)), r.page(), r.pageSize(10)));
        b.on("/contentGraphic/search", r -> Store.slice(markerRows(r, GRAPHIC, r.num("markerId", 0)), r.page(), r.pageSize(10)));
        b.on("/contentVideo/search", r -> Store.slice(markerRows(r, VIDEO, r.num("markerId", 0)), r.page(), r.pageSize(10)));
        b.on("/content/setTop/{id}/{type}/{isTop}", this::setTop);
        b.on("/fabulous/add", r -> like(r, true));
        b.on("/fabulous/cancel", r -> like(r, false));
        b.on("/fansFollow/followUser/{id}", this::follow);
        b.on("/fansFollow/cancelFollow/{id}", this::unfollow);
        b.on("/comment/getParentComment", this::parentComments);
        b.on("/comment/getSubComment", this::subComments);
        b.on("/comment/add", this::addComment);
        b.on("/comment/delete/{id}", this::deleteComment);
        b.on("/report/getReportText", r -> s.seedArray("reportReasons"));
        b.on("/report/add", this::report);
        b.on("/contentTag/list", r -> s.seedArray("contentTags"));
        b.on("/backgroundMusic/getBackgroundMusic", r -> s.seedArray("backgroundMusic"));
        b.on("/contentVoice/add", this::saveVoice);
        b.on("/contentVoice/saveVoiceInfo/{id}", this::voiceInfo);
        b.on("/contentVoice/searchMyRelease", this::myVoices);
        b.on("/contentGraphic/searchMyRelease", r -> Store.slice(released(r, GRAPHIC), r.page(), r.pageSize(10)));
        b.on("/contentVideo/searchMyRelease", r -> Store.slice(released(r, VIDEO), r.page(), r.pageSize(10)));
        b.on("/contentGraphic/add", this::addGraphic);
        b.on("/contentVideo/add", this::addVideo);
    }

    // ---- videos

    /** A VideoListBean row: the video, its author, its community and the viewer's like/follow state. */
    Map<String, Object> videoRow(Video v, User viewer) {
        User author = s.user(v.createBy);
        Marker m = s.marker(v.markerId);
        int likes = s.likeCount(VIDEO, v.id), browses = browseCount(VIDEO, v.id);
        return Store.map("id", v.id, "markerId", v.markerId, "url", v.url, "title", v.title,
                "videoCover", v.cover, "createTime", v.createTime, "createBy", v.createBy,
                "nickName", author == null ? "" : author.nickName, "avatar", author == null ? "" : author.avatar,
                "markName", m == null ? "" : m.name, "cover", m == null ? v.cover : m.cover,
                "color", m == null ? 0 : m.color, "address", m == null ? "" : m.address,
                "isManager", m != null && s.manager(m, v.createBy) != null ? 1 : 0,
                "fabulousCount", likes, "commentCount", s.commentCount(VIDEO, v.id),
                "shareCount", v.shareCount, "browseCount", browses, "browseTimes", browses, "likeCount", likes, "isTop", v.isTop,
                "isFabulous", s.liked(viewer, VIDEO, v.id) ? 1 : 0, "isFollow", s.follows(viewer, v.createBy) ? 1 : 0);
    }

    private int browseCount(int type, int contentId) {
        int n = 0;
        for (Mark m : s.browses) if (m.type == type && m.targetId == contentId) n++;
        return n;
    }

    private List<Map<String, Object>> rows(List<Video> videos, User viewer) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Video v : videos) rows.add(videoRow(v, viewer));
        return rows;
    }

    /** A community's videos, newest first. */
    private Object videoList(Req r) {
        int markerId = r.num("markerId", 0);
        if (s.marker(markerId) == null) throw Backend.refuse("社群不存在");
        List<Video> list = new ArrayList<>();
        for (Video v : s.videos) if (v.markerId == markerId) list.add(v);
        list.sort(Comparator.comparing((Video v) -> v.createTime).thenComparingInt(v -> v.id).reversed());
        return Store.page(rows(list, r.userOrNull()), r.page(), r.pageSize(10));
    }

    /** Orders by jsonParam {sortField, sortMethod} (createTime, fabulousCount, commentCount, browseCount; asc/desc). */
    private List<Map<String, Object>> sorted(List<Map<String, Object>> rows, Req r, String defField) {
        JsonObject p = r.json("jsonParam");
        String field = p.has("sortField") && !p.get("sortField").getAsString().isEmpty() ? p.get("sortField").getAsString() : defField;
        boolean asc = p.has("sortMethod") && p.get("sortMethod").getAsString().equalsIgnoreCase("asc");
        Comparator<Map<String, Object>> c = (a, b) -> {
            Object x = a.containsKey(field) ? a.get(field) : a.get("createTime");
            Object y = b.containsKey(field) ? b.get(field) : b.get("createTime");
            return x instanceof Number && y instanceof Number ? Double.compare(((Number) x).doubleValue(), ((Number) y).doubleValue())
                    : String.valueOf(x).compareTo(String.valueOf(y));
        };
        c = c.thenComparing(row -> (Integer) row.get("id"));
        rows.sort(asc ? c : c.reversed());
        return rows;
    }

    private Object searchVideo(Req r) {
        return Store.page(markerRows(r, VIDEO, r.num("markerId", 0)), r.page(), r.pageSize(10));
    }

    /**
     * The published contents of a kind in a community (any community for videos of markerId 0) whose text holds
     * searchValue: the pinned ones first, each part in the order of jsonParam.
     */
    private List<Map<String, Object>> markerRows(Req r, int type, int markerId) {
        String key = r.str("searchValue");
        User viewer = r.userOrNull();
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Voice v : type == VOICE ? s.voices : List.<Voice>of()) {
            if (v.isDeploy != 2 && v.markerId == markerId && (v.title.contains(key) || v.tagName.contains(key))) rows.add(voiceRow(v, viewer));
        }
        for (Graphic g : type == GRAPHIC ? s.graphics : List.<Graphic>of()) {
            if (g.markerId == markerId && g.content.contains(key)) rows.add(graphicRow(g, viewer));
        }
        for (Video v : type == VIDEO ? s.videos : List.<Video>of()) {
            if ((markerId == 0 || v.markerId == markerId) && v.title.contains(key)) rows.add(videoRow(v, viewer));
        }
        sorted(rows, r, "createTime");
        rows.sort(Comparator.comparing(row -> -(Integer) row.get("isTop")));
        return rows;
    }

    /** A community's manager pins a content (1 voice, 2 video, 3 picture post), or unpins it when it is pinned (isTop 1). */
    private Object setTop(Req r) {
        User u = r.user();
        int type = r.num("type", 0), id = r.num("id", 0);
        int[] owner = owner(type, id);
        if (owner == null) throw Backend.refuse("内容不存在或已删除");
        Marker m = s.marker(owner[1]);
        if (m == null || s.manager(m, u.id) == null) throw Backend.refuse("只有社群管理员可以置顶");
        int top = r.num("isTop", 0) == 1 ? 0 : 1;
        if (type == VOICE) s.voice(id).isTop = top;
        if (type == VIDEO) s.video(id).isTop = top;
        if (type == GRAPHIC) s.graphic(id).isTop = top;
        return new Backend.Reply(top, top == 1 ? "置顶成功" : "已取消置顶");
    }

    /** A user's videos (createBy, else the caller), optionally between startTime and endTime. */
    private Object searchMyVideo(Req r) {
        return Store.page(released(r, VIDEO), r.page(), r.pageSize(10));
    }

    /**
     * A user's (createBy, else the caller's) picture posts or videos whose text holds searchValue, optionally between
     * startTime and endTime, newest first unless jsonParam sorts them otherwise.
     */
    private List<Map<String, Object>> released(Req r, int type) {
        int createBy = r.num("createBy", 0);
        if (createBy == 0) createBy = r.user().id;
        String from = time(r.str("startTime")), to = time(r.str("endTime"));
        String key = r.str("searchValue");
        User viewer = r.userOrNull();
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Graphic g : type == GRAPHIC ? s.graphics : List.<Graphic>of()) {
            if (g.createBy == createBy && g.content.contains(key) && within(g.createTime, from, to)) rows.add(graphicRow(g, viewer));
        }
        for (Video v : type == VIDEO ? s.videos : List.<Video>of()) {
            if (v.createBy == createBy && v.title.contains(key) && within(v.createTime, from, to)) rows.add(videoRow(v, viewer));
        }
        return sorted(rows, r, "createTime");
    }

    /** A time param as "yyyy-MM-dd HH:mm:ss": milliseconds, seconds or a date string. */
    static String time(String t) {
        if (t.isEmpty()) return "";
        if (t.matches("\\d{10,13}")) {
            long n = Long.parseLong(t);
            return Store.format(new java.util.Date(t.length() == 10 ? n * 1000 : n));
        }
        for (String f : new String[]{"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"}) {
            try {
                return Store.format(new SimpleDateFormat(f).parse(t));
            } catch (ParseException ignored) {
                // next format
            }
        }
        return "";
    }

    /** Whether a time lies between from and to as {@link #time} gives them (an empty one leaves that side open). */
    static boolean within(String t, String from, String to) {
        return (from.isEmpty() || t.compareTo(from) >= 0) && (to.isEmpty() || t.compareTo(to) <= 0);
    }

    /** Only the author may delete a content; its comments and likes go with it. */
    private Object delete(Req r, int type) {
        User u = r.user();
        int id = r.num("id", 0);
        int[] owner = owner(type, id);
        if (owner == null) throw Backend.refuse("内容不存在或已删除");
        if (owner[0] != u.id) throw Backend.refuse("只能删除自己发布的内容");
        s.voices.removeIf(v -> type == VOICE && v.id == id);
        s.videos.removeIf(v -> type == VIDEO && v.id == id);
        s.graphics.removeIf(g -> type == GRAPHIC && g.id == id);
        s.comments.removeIf(c -> c.contentType == type && c.contentId == id);
        s.likes.removeIf(m -> m.type == type && m.targetId == id);
        return new Backend.Reply(null, "删除成功");
    }

    private Object addBrowse(Req r) {
        User u = r.user();
        int type = r.num("contentType", VIDEO), id = r.num("contentId", 0);
        if (owner(type, id) == null) throw Backend.refuse("内容不存在");
        s.browses.add(new Mark(u.id, type, id, null));
        return null;
    }

    /**
     * The caller's browse history of a kind: each content once, with its latest visit as createTime, most recent first
     * unless jsonParam sorts it otherwise; voices only free (isFree 0) or paid (1) when isFree is sent.
     */
    private Object browsed(Req r, int type) {
        User u = r.user();
        Map<Integer, String> visits = new LinkedHashMap<>();
        for (int i = s.browses.size() - 1; i >= 0; i--) {
            Mark m = s.browses.get(i);
            if (m.userId == u.id && m.type == type) visits.putIfAbsent(m.targetId, m.time);
        }
        String isFree = r.str("isFree");
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map.Entry<Integer, String> e : visits.entrySet()) {
            Voice a = type == VOICE ? s.voice(e.getKey()) : null;
            Graphic g = type == GRAPHIC ? s.graphic(e.getKey()) : null;
            Video v = type == VIDEO ? s.video(e.getKey()) : null;
            Map<String, Object> row = a != null ? voiceRow(a, u) : g != null ? graphicRow(g, u) : v != null ? videoRow(v, u) : null;
            if (row == null || (a != null && !isFree.isEmpty() && !isFree.equals(row.get("isFree")))) continue;
            row.put("createTime", e.getValue());
            rows.add(row);
        }
        return Store.page(sorted(rows, r, "createTime"), r.page(), r.pageSize(10));
    }

    // ---- likes, follows

    private Object like(Req r, boolean add) {
        User u = r.user();
        int type = r.num("contentType", VIDEO), id = r.num("contentId", 0);
        if (id == 0) throw Backend.refuse("内容不存在");
        boolean liked = s.liked(u, type, id);
        if (add) {
            if (liked) throw Backend.refuse("已经点过赞了");
            s.likes.add(new Mark(u.id, type, id, null));
            return new Backend.Reply(s.likeCount(type, id), "点赞成功");
        }
        if (!liked) throw Backend.refuse("还没有点赞");
        s.likes.removeIf(m -> m.userId == u.id && m.type == type && m.targetId == id);
        return new Backend.Reply(s.likeCount(type, id), "已取消点赞");
    }

    private Object follow(Req r) {
        User u = r.user();
        int id = r.num("id", 0);
        if (s.user(id) == null) throw Backend.refuse("用户不存在");
        if (id == u.id) throw Backend.refuse("不能关注自己");
        Set<Integer> mine = s.follows.computeIfAbsent(u.id, k -> new HashSet<>());
        if (!mine.add(id)) throw Backend.refuse("已关注该用户");
        return new Backend.Reply(null, "关注成功");
    }

    private Object unfollow(Req r) {
        User u = r.user();
        if (!s.follows.getOrDefault(u.id, new HashSet<>()).remove(r.num("id", 0))) throw Backend.refuse("未关注该用户");
        return new Backend.Reply(null, "已取消关注");
    }

    // ---- comments

    /**
     * A comment row. The app names the writer "to" (toName/toAvatar) and the user answered "from"
     * (fromUser/fromName/fromAvatar, the fromUser param of /comment/add).
     */
    private Map<String, Object> commentRow(Comment c, int authorId) {
        User writer = s.user(c.createBy), target = s.user(c.fromUser);
        int subCount = 0;
        for (Comment x : s.comments) if (x.parentId == c.id) subCount++;
        int[] owner = owner(c.contentType, c.contentId);
        Marker m = owner == null ? null : s.marker(owner[1]);
        Store.Manager g = m == null ? null : s.manager(m, c.createBy);
        return Store.map("id", c.id, "parentId", c.parentId, "contentId", c.contentId, "contentType", c.contentType,
                "content", c.content, "createBy", c.createBy, "createTime", c.createTime, "updateTime", c.createTime,
                "commentDate", c.createTime, "subCount", subCount,
                "toName", writer == null ? "" : writer.nickName, "toAvatar", writer == null ? "" : writer.avatar,
                "fromUser", c.fromUser, "fromName", target == null ? "" : target.nickName,
                "fromAvatar", target == null ? "" : target.avatar,
                "isAuthor", c.createBy == authorId ? 1 : 0, "manageType", g == null ? 0 : g.manageType);
    }

    private int authorOf(int type, int contentId) {
        int[] owner = owner(type, contentId);
        return owner == null ? 0 : owner[0];
    }

    /** {author, community} of a content (1 voice, 2 video, 3 picture post), or null when there is none. */
    private int[] owner(int type, int id) {
        Video v = type == VIDEO ? s.video(id) : null;
        if (v != null) return new int[]{v.createBy, v.markerId};
        Voice a = type == VOICE ? s.voice(id) : null;
        if (a != null) return new int[]{a.createBy, a.markerId};
        Graphic g = type == GRAPHIC ? s.graphic(id) : null;
        return g == null ? null : new int[]{g.createBy, g.markerId};
    }

    /** Top-level comments of a content, newest first, 10 a page. */
    private Object parentComments(Req r) {
        int type = r.num("contentType", VIDEO), id = r.num("contentId", 0);
        List<Comment> list = new ArrayList<>();
        for (Comment c : s.comments) if (c.parentId == 0 && c.contentType == type && c.contentId == id) list.add(c);
        list.sort(Comparator.comparing((Comment c) -> c.createTime).thenComparingInt(c -> c.id).reversed());
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Comment c : Store.slice(list, r.page(), r.pageSize(10))) rows.add(commentRow(c, authorOf(type, id)));
        return rows;
    }

    /** Replies to a comment, oldest first, 10 a page. */
    private Object subComments(Req r) {
        Comment parent = s.comment(r.num("parentId", 0));
        if (parent == null) throw Backend.refuse("评论不存在");
        List<Comment> list = new ArrayList<>();
        for (Comment c : s.comments) if (c.parentId == parent.id) list.add(c);
        list.sort(Comparator.comparing((Comment c) -> c.createTime).thenComparingInt(c -> c.id));
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Comment c : Store.slice(list, r.page(), r.pageSize(10))) rows.add(commentRow(c, authorOf(parent.contentType, parent.contentId)));
        return rows;
    }

    /** Adds a comment or a reply; data is the coins earned (1 for a user's first comment on a content). */
    private Object addComment(Req r) {
        User u = r.user();
        String content = r.need("content", "评论内容不能为空");
        int type = r.num("contentType", VIDEO), id = r.num("contentId", 0);
        if (owner(type, id) == null) throw Backend.refuse("内容不存在或已删除");
        int parentId = r.num("parentId", 0);
        Comment parent = parentId == 0 ? null : s.comment(parentId);
        if (parentId != 0 && parent == null) throw Backend.refuse("回复的评论不存在");
        if (parent != null && parent.parentId != 0) parent = s.comment(parent.parentId);
        boolean first = true;
        for (Comment c : s.comments) if (c.createBy == u.id && c.contentType == type && c.contentId == id) first = false;
        Comment c = new Comment();
        c.id = s.nextId("comment", s.comments);
        c.contentType = type;
        c.contentId = id;
        c.parentId = parent == null ? 0 : parent.id;
        c.createBy = u.id;
        c.fromUser = parent == null ? 0 : r.num("fromUser", parent.createBy);
        c.content = content;
        c.createTime = Store.now();
        s.comments.add(c);
        double reward = first ? 1.0 : 0.0;
        u.coin += reward;
        return new Backend.Reply(reward, "评论成功");
    }

    /** Only the writer may delete a comment; its replies go with it. */
    private Object deleteComment(Req r) {
        User u = r.user();
        Comment c = s.comment(r.num("id", 0));
        if (c == null) throw Backend.refuse("评论不存在或已删除");
        if (c.createBy != u.id) throw Backend.refuse("只能删除自己的评论");
        s.comments.removeIf(x -> x == c || x.parentId == c.id);
        return new Backend.Reply(null, "删除成功");
    }

    private Object report(Req r) {
        User u = r.user();
        int type = r.num("contentType", 0), id = r.num("contentId", 0);
        String reason = r.need("reason", "请选择举报内容");
        if (type < 1 || type > 3 || id == 0) throw Backend.refuse("举报的内容不存在");
        for (Mark m : s.reports) {
            if (m.userId == u.id && m.type == type && m.targetId == id) throw Backend.refuse("您已举报过该内容，请等待处理");
        }
        s.reports.add(new Mark(u.id, type, id, reason));
        return new Backend.Reply(null, "举报成功，我们会尽快处理");
    }

    // ---- voices and picture posts

    private Voice voice(Req r) {
        Voice v = s.voice(r.num("id", 0));
        if (v == null) throw Backend.refuse("语音不存在或已删除");
        return v;
    }

    private Graphic graphic(Req r) {
        Graphic g = s.graphic(r.num("id", 0));
        if (g == null) throw Backend.refuse("图文不存在或已删除");
        return g;
    }

    /** The author, the community and the viewer's like and follow state of a content, as every row has them. */
    private Map<String, Object> contentRow(int type, int id, int createBy, int markerId, User viewer) {
        User author = s.user(createBy);
        Marker m = s.marker(markerId);
        Store.Manager g = m == null ? null : s.manager(m, createBy);
        return Store.map("id", id, "contentId", id, "createBy", createBy, "userId", createBy,
                "nickName", author == null ? "" : author.nickName, "avatar", author == null ? "" : author.avatar,
                "address", m == null ? "" : m.name, "manageType", g == null ? 0 : g.manageType,
                "fabulousCount", s.likeCount(type, id), "commentCount", s.commentCount(type, id),
                "isFabulous", s.liked(viewer, type, id) ? 1 : 0, "isFollow", s.follows(viewer, createBy) ? 1 : 0);
    }

    /** A voice as the lists and the player read it (MyPublishInfo, AudioDetailsInfo): isFree "1" is paid, isOffical "0" the official price. */
    Map<String, Object> voiceRow(Voice v, User viewer) {
        Map<String, Object> row = contentRow(VOICE, v.id, v.createBy, v.markerId, viewer);
        JsonObject tag = null;
        for (JsonElement e : s.seedArray("contentTags")) {
            if (e.getAsJsonObject().get("tagId").getAsInt() == v.tagId) tag = e.getAsJsonObject();
        }
        row.putAll(Store.map("voiceId", v.id, "title", v.title, "url", v.url, "cover", v.cover, "tagId", v.tagId,
                "tagName", v.tagName, "color", tag == null ? "" : tag.get("color").getAsString(), "language", v.language,
                "price", v.price, "isFree", Double.parseDouble(v.price) > 0 ? "1" : "0", "pricingType", v.pricingType,
                "isOffical", v.pricingType == 1 ? "0" : "1", "publicWelfare", v.publicWelfare, "isTop", v.isTop, "status", v.status,
                "time", String.format("%02d:%02d", v.duration / 60, v.duration % 60), "listenTimes", browseCount(VOICE, v.id),
                "coordinateId", v.markerId, "createTime", v.createTime, "releaseTime", v.createTime));
        return row;
    }

    /** A picture post as the lists and the post screen read it (TeletextListInfo, TeletextDataInfo). */
    Map<String, Object> graphicRow(Graphic g, User viewer) {
        Map<String, Object> row = contentRow(GRAPHIC, g.id, g.createBy, g.markerId, viewer);
        List<Map<String, Object>> images = new ArrayList<>();
        for (String url : g.images) images.add(Store.map("url", url));
        row.putAll(Store.map("content", g.content, "images", images, "url", g.images.isEmpty() ? "" : g.images.get(0),
                "isTop", g.isTop, "browseTimes", browseCount(GRAPHIC, g.id), "createTime", g.createTime, "createDate", g.createTime));
        return row;
    }

    /** A label on a content: each label once per user and content. */
    private Object addLabel(Req r) {
        User u = r.user();
        int labelId = r.num("labelId", 0), id = r.num("contentId", 0);
        if (s.seedById("contentLabels", labelId) == null) throw Backend.refuse("标签不存在");
        if (owner(r.num("contentType", VOICE), id) == null) throw Backend.refuse("内容不存在或已删除");
        for (Mark m : s.contentLabels) {
            if (m.userId == u.id && m.type == labelId && m.targetId == id) throw Backend.refuse("已经贴过这个标签了");
        }
        s.contentLabels.add(new Mark(u.id, labelId, id, null));
        return null;
    }

    /**
     * The order of a paid voice for WeChat Pay or Alipay: the payment itself is the pay service's,
     * which here never pays, so nothing is marked bought.
     */
    private Object buyVoice(Req r, boolean weChat) {
        User u = r.user();
        Voice v = voice(r);
        double price = Double.parseDouble(v.price);
        if (price <= 0) throw Backend.refuse("该语音免费，无需购买");
        if (v.createBy == u.id) throw Backend.refuse("不能购买自己的语音");
        return CommunityApi.payOrder(weChat, "SV" + System.currentTimeMillis() + v.id, price);
    }

    // ---- publishing

    /** Coins that publishing a content earns (a welfare voice earns none). */
    private static final double PUBLISH_REWARD = 2.0;

    /** The uploaded file of a field, or null. */
    static Req.Upload upload(Req r, String field) {
        for (Req.Upload f : r.files) if (f.field.equals(field)) return f;
        return null;
    }

    /** A community that a content is published in: it must exist. */
    private int publishedIn(Req r, String param) {
        int markerId = r.num(param, 0);
        if (s.marker(markerId) == null) throw Backend.refuse("请选择坐标");
        return markerId;
    }

    /** The reward of a publication, added to the user's coins. */
    private Backend.Reply reward(User u) {
        u.coin += PUBLISH_REWARD;
        return new Backend.Reply(PUBLISH_REWARD, "发布成功");
    }

    /**
     * A new voice (audioFile) or a change of the caller's own (id). A draft (isDeploy 2) keeps what it is given;
     * publishing needs a title, a cover and, unless the voice is a welfare one (price 0), its community. data: the
     * coins that publishing a voice earns once, welfare voices none.
     */
    private Object saveVoice(Req r) {
        User u = r.user();
        Voice v = r.str("id").isEmpty() ? null : voice(r);
        Req.Upload audio = upload(r, "audioFile"), cover = upload(r, "coverFile");
        if (v != null && v.createBy != u.id) throw Backend.refuse("只能编辑自己的语音");
        if (v == null && audio == null) throw Backend.refuse("请先录制语音");
        String title = r.str("title").isEmpty() && v != null ? v.title : r.str("title");
        int welfare = r.num("publicWelfare", 1);
        boolean publish = r.num("isDeploy", 1) != 2;
        if (publish && title.isEmpty()) throw Backend.refuse("请输入标题");
        if (publish && cover == null && (v == null || v.cover.isEmpty())) throw Backend.refuse("请选择封面");
        int markerId = welfare == 0 || r.str("coordinateId").isEmpty() ? 0 : r.num("coordinateId", 0);
        if (publish && welfare != 0) markerId = publishedIn(r, "coordinateId");
        if (v == null) {
            v = new Voice();
            v.id = s.nextId("voice", s.voices);
            v.createBy = u.id;
            v.url = s.keep(audio);
            v.duration = r.num("duration", 0);
            v.isDeploy = 2;
            v.createTime = Store.now();
            s.voices.add(v);
        }
        boolean firstRelease = publish && v.isDeploy == 2;
        v.title = title;
        if (!r.str("tagId").isEmpty()) {
            v.tagId = r.num("tagId", 0);
            v.tagName = r.str("tagName");
        }
        v.language = r.str("language");
        v.publicWelfare = welfare;
        v.markerId = markerId;
        v.pricingType = r.num("pricingType", v.pricingType);
        v.price = welfare == 0 ? "0" : String.valueOf(r.dbl("price", Double.parseDouble(v.price)));
        if (cover != null) v.cover = s.keep(cover);
        v.notified.clear();
        for (String id : r.str("userIds").split(",")) if (!id.trim().isEmpty()) v.notified.add(Integer.parseInt(id.trim()));
        if (!publish) return new Backend.Reply(null, "保存成功");
        v.isDeploy = 1;
        if (!firstRelease) return new Backend.Reply(null, "发布成功");
        v.createTime = Store.now();
        return welfare == 0 ? new Backend.Reply(null, "发布成功") : reward(u);
    }

    /** The caller's own voice as the edit screen fills its form (VoiceDetailsInfo). */
    private Object voiceInfo(Req r) {
        User u = r.user();
        Voice v = voice(r);
        if (v.createBy != u.id) throw Backend.refuse("只能编辑自己的语音");
        Marker m = s.marker(v.markerId);
        return Store.map("title", v.title, "cover", v.cover, "language", v.language, "price", v.price,
                "pricingType", v.pricingType, "publicWelfare", v.publicWelfare, "tagId", v.tagId, "tagName", v.tagName,
                "coordinateId", v.markerId, "address", m == null ? "" : m.name, "isManager", m != null && s.manager(m, u.id) != null ? 1 : 0);
    }

    /** The caller's voices, published (isDeploy 1, the default) or drafts (2), by title and time, newest first. */
    private Object myVoices(Req r) {
        User u = r.user();
        int isDeploy = r.num("isDeploy", 1);
        String from = time(r.str("startTime")), to = time(r.str("endTime"));
        List<Voice> list = new ArrayList<>();
        for (Voice v : s.voices) {
            if (v.createBy == u.id && v.isDeploy == isDeploy && v.title.contains(r.str("searchValue")) && within(v.createTime, from, to)) list.add(v);
        }
        list.sort(Comparator.comparing((Voice v) -> v.createTime).thenComparingInt(v -> v.id).reversed());
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Voice v : Store.slice(list, r.page(), r.pageSize(10))) rows.add(voiceRow(v, u));
        return rows;
    }

    /** A picture post: its text and one to nine images, in a community. */
    private Object addGraphic(Req r) {
        User u = r.user();
        Graphic g = new Graphic();
        g.content = r.need("content", "请输入内容");
        g.markerId = publishedIn(r, "markerId");
        for (Req.Upload f : r.files) if (f.field.equals("files")) g.images.add(s.keep(f));
        if (g.images.isEmpty()) throw Backend.refuse("请至少选择一张图片");
        if (g.images.size() > 9) throw Backend.refuse("最多上传9张图片");
        g.id = s.nextId("graphic", s.graphics);
        g.createBy = u.id;
        g.createTime = Store.now();
        s.graphics.add(g);
        return reward(u);
    }

    /** A short video with its title, in a community. */
    private Object addVideo(Req r) {
        User u = r.user();
        Video v = new Video();
        v.title = r.need("title", "请输入视频标题");
        v.markerId = publishedIn(r, "markerId");
        Req.Upload file = upload(r, "file");
        if (file == null) throw Backend.refuse("请选择视频");
        v.url = s.keep(file);
        v.id = s.nextId("video", s.videos);
        v.createBy = u.id;
        v.createTime = Store.now();
        s.videos.add(v);
        return reward(u);
    }
}
