package backend;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import backend.Store.Live;
import backend.Store.Marker;
import backend.Store.User;

/**
 * Live rooms: a community's manager starts a show with goods from the community's menu; viewers
 * read the room's addresses, its host and its shop window. The room's socket is in {@link Sockets}.
 */
final class LiveApi {
    private final Store s;
    private final Sockets sockets;

    LiveApi(Store s, Sockets sockets) {
        this.s = s;
        this.sockets = sockets;
    }

    void register(Backend b) {
        b.on("/live/start/{markerId}", this::start);
        b.on("/live/liveDetail", this::detail);
        b.on("/live/liveInfo", this::info);
        b.on("/liveWindow/getLiveWindow/{liveId}", this::window);
    }

    private Marker marker(Req r) {
        Marker m = s.marker(r.num("markerId", 0));
        if (m == null) throw Backend.refuse("社群不存在");
        return m;
    }

    /** A room's stream address: the push and rtmp pull address, or the HLS one. */
    private String stream(int markerId, boolean hls) {
        String room = s.baseUrl.replaceFirst("^http", hls ? "http" : "rtmp") + "/live/sosolive" + markerId;
        return hls ? room + ".m3u8" : room;
    }

    /** StartLiveInfo: allowLive -1 with the reason when the caller may not go live here, else 1 and the push address. */
    private Object start(Req r) {
        User u = r.user();
        Marker m = marker(r);
        Live now = s.liveOf(m.id);
        if (s.manager(m, u.id) == null) return refusal("只有社区的管理者才能开直播");
        if (now != null && now.on && now.userId != u.id) return refusal("该社区正在直播中");
        List<Integer> menuIds = new ArrayList<>();
        for (String id : r.str("menuIds").split(",")) {
            if (id.trim().isEmpty()) continue;
            int menuId = Integer.parseInt(id.trim());
            if (s.menuItem(m.merchantId, menuId) == null) throw Backend.refuse("商品不存在");
            menuIds.add(menuId);
        }
        if (now != null) now.on = false;
        Live live = new Live();
        live.id = s.nextId("live", s.lives);
        live.markerId = m.id;
        live.userId = u.id;
        live.on = true;
        live.menuIds.addAll(menuIds);
        s.lives.add(live);
        sockets.liveSend(m.id, u.id, "start", "开始直播了");
        return Store.map("allowLive", 1, "pushUrl", stream(m.id, false));
    }

    private static Backend.Reply refusal(String msg) {
        return new Backend.Reply(Store.map("allowLive", -1, "pushUrl", ""), msg);
    }

    /** LiveDetailsBean of a community's room: its pull addresses, its latest show and whether that one sells goods now. */
    private Object detail(Req r) {
        Marker m = marker(r);
        Live l = s.liveOf(m.id);
        return Store.map("liveId", l == null ? 0 : l.id, "merchantId", m.merchantId,
                "isMenu", l != null && l.on && !l.menuIds.isEmpty() ? 1 : 0,
                "pullUrlRtmp", stream(m.id, false), "pullUrlM3u8", stream(m.id, true));
    }

    /** The host of the show that is on (AnchorInfoBean's data), or status 0 when the room is not live. */
    private Object info(Req r) {
        Live l = s.liveOf(marker(r).id);
        if (l == null || !l.on) return Store.map("status", 0);
        User host = s.user(l.userId);
        return Store.map("status", 1, "userId", host.id, "nickName", host.nickName, "avatar", host.avatar,
                "fansCount", s.fansCount(host.id), "isFollow", s.follows(r.userOrNull(), host.id) ? 1 : 0);
    }

    /** LiveGoodsBean rows of a show's window: the menu items it started with, with price and stock. */
    private Object window(Req r) {
        int liveId = r.num("liveId", 0);
        Live live = null;
        for (Live l : s.lives) if (l.id == liveId) live = l;
        if (live == null) throw Backend.refuse("直播不存在");
        int merchantId = s.marker(live.markerId).merchantId;
        List<Map<String, Object>> rows = new ArrayList<>();
        for (int menuId : live.menuIds) {
            Store.Menu item = s.menuItem(merchantId, menuId);
            rows.add(Store.map("id", menuId, "menuId", menuId, "menuName", item.menuName,
                    "cover", item.cover, "price", item.price, "stock", item.stock, "count", 0));
        }
        return rows;
    }
}
