/*
 * Robolectric tests drive the community screens against a shared backend store. Each test
 * optionally logs in, opens a screen with Intent extras, and waits with until() for asynchronous
 * loads. It then checks views, toasts, started intents and the store's lists. The private helpers
 * bridge to the UI: row() lays out a RecyclerView so holders exist, tab() switches the details
 * pager and finds the tab's fragment, and page()/videos()/shown() reach the video pager inside the
 * lazy fragment of a video list screen. Writes to the store and scans of it lock on store(), so
 * they don't race other list changes made under that lock.
 */
package com.telvenix.shuoshuosousou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.telvenix.shuoshuosousou.activity.community.CommunityDetailsActivity;
import com.telvenix.shuoshuosousou.activity.community.CommunitySearchActivity;
import com.telvenix.shuoshuosousou.activity.community.EditCommunityIntroduceActivity;
import com.telvenix.shuoshuosousou.activity.community.MapLocationActivity;
import com.telvenix.shuoshuosousou.activity.community.VideoListActivity;
import com.telvenix.shuoshuosousou.activity.community.VideoListRealeaseActivity;
import com.telvenix.shuoshuosousou.activity.community.VideoListRecordActivity;
import com.telvenix.shuoshuosousou.adapter.EmotionManageAdapter;
import com.telvenix.shuoshuosousou.base.BaseLazyFragment;
import com.telvenix.shuoshuosousou.bean.EmotionManageBean;
import com.telvenix.shuoshuosousou.activity.StartLiveActivity;
import com.telvenix.shuoshuosousou.activity.community.CreateCommunityActivity;
import com.telvenix.shuoshuosousou.activity.community.PeopleNearbyActivity;
import com.telvenix.shuoshuosousou.activity.community.SayHelloActivity;
import com.telvenix.shuoshuosousou.activity.emotion.EmotionManageActivity;
import com.telvenix.shuoshuosousou.activity.game.GameActivity;
import com.telvenix.shuoshuosousou.activity.game.GameWebActivity;
import com.telvenix.shuoshuosousou.activity.play.LivePlayActivity;
import com.telvenix.shuoshuosousou.activity.search.CoordinateDetailsActivity;
import com.telvenix.shuoshuosousou.activity.search.SubmitOrderActivity;
import com.telvenix.shuoshuosousou.activity.vip.VipDetailsActivity;
import com.telvenix.shuoshuosousou.base.MyApplication;
import com.telvenix.shuoshuosousou.bean.OrderingDaoBean;
import com.telvenix.shuoshuosousou.fragment.community.CommunityChatRoomFragment;
import com.telvenix.shuoshuosousou.fragment.community.CommunityMallFragment;
import com.telvenix.shuoshuosousou.fragment.community.CommunityMoreFragment;
import com.telvenix.shuoshuosousou.gen.OrderingDaoBeanDao;
import com.velratix.ryim.ui.activity.chatroom.ChatRoomActivity;
import com.velratix.ryim.utils.UserUtils;
import com.telvenix.shuoshuosousou.holder.RecyclerItemNormalHolder;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;
import com.telvenix.shuoshuosousou.utils.Utils;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

import backend.Store;

/** Communities: their details and tabs (intro, chat room, store, more), search, video lists, people nearby, games, mood statistics. */
public class CommunityTest extends AppTest {

    /** The item view at a position of a list, laid out. */
    private static View row(RecyclerView list, int position) {
        // Measuring and laying out here makes the list bind holders for the positions that fit in
        // the 720-wide, at most 2000-high box. A position below that height, or past the item
        // count, has no holder.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, list.getMeasuredWidth(), list.getMeasuredHeight());
        // findViewHolderForAdapterPosition gives null for an unbound position, so row() returns
        // null rather than a view.
        RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(position);
        return h == null ? null : h.itemView;
    }

    /** The fragment of the details screen's tab page. */
    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T tab(FragmentActivity a, Class<T> cls) {
        ((ViewPager2) a.findViewById(R.id.vp_container)).setCurrentItem(tabIndex(cls), false);
        // Lets the page switch and the fragment's creation run before the fragment manager is
        // searched.
        settle();
        // Returns the first attached fragment of the requested class, or null when the page has
        // not produced one.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) if (cls.isInstance(f)) return (T) f;
        return null;
    }

    /**
     * Maps a fragment class by its simple name to its page: introduction 0, chat room 1, store 2,
     * more 3. Any other class gives -1.
     */
    private static int tabIndex(Class<?> cls) {
        // The order must match the details pager's page order, because tab() passes this index
        // straight to setCurrentItem.
        String[] order = {"CommunityIntroduceFragment", "CommunityChatRoomFragment", "CommunityMallFragment", "CommunityMoreFragment"};
        return java.util.Arrays.asList(order).indexOf(cls.getSimpleName());
    }

    /**
     * True when the store holds a tag by this user, of this color, on this marker. For example,
     * hasTag(2, 3, 1) turns true once user 2 saves color 3 on marker 1.
     */
    private static boolean hasTag(int userId, int colorId, int markerId) {
        // Same lock the tests use when adding marks, so the scan never sees a list mid-change from
        // those writers.
        synchronized (store()) {
            for (Store.Mark t : store().markerTags) if (t.userId == userId && t.type == colorId && t.targetId == markerId) return true;
            return false;
        }
    }

    // ---- J8: community details

    @Test
    public void detailsShowTheCommunityAndItsManagersAndLeavingTagsIt() {
        // User 2 does not manage marker 1, which is why the edit icon stays hidden below.
        logInAs("86-13800000002", "123456"); // 小红 (user 2)
        synchronized (store()) {
            // Pre-seeds color 1 on marker 1 for user 2. The emotion label shows it, and the
            // dialog's first row is later refused as a duplicate.
            store().markerTags.add(new Store.Mark(2, 1, 1, null)); // she tagged it 开心 before
        }
        // Counted before opening, so the plus-one check proves opening recorded exactly one visit.
        int visits = store().markerBrowses.size();
        CommunityDetailsActivity a = open(CommunityDetailsActivity.class, "marker_id", 1);
        // Details arrive asynchronously; polling on the name avoids asserting on empty views.
        until("the details", () -> text(a, R.id.tv_name).equals("故宫博物院"));
        assertEquals("开心", text(a, R.id.tv_emotion));
        assertEquals("独享社区", text(a, R.id.tv_manage_type));
        assertEquals(View.GONE, a.findViewById(R.id.iv_edit).getVisibility()); // she does not manage it
        assertEquals(visits + 1, store().markerBrowses.size());
        assertEquals(store().marker(1).content, text(a, R.id.tv_content)); // the introduction tab
        // The picture grid shows exactly the stored pictures, with no extra add cell on this
        // read-only tab.
        assertEquals(store().marker(1).pictureList.size(), ((RecyclerView) a.findViewById(R.id.rv_publishPicture)).getAdapter().getItemCount());

        // The manager panel starts hidden and is only shown by the toggle.
        View managers = a.findViewById(R.id.layout_community_manager);
        assertEquals(View.GONE, managers.getVisibility());
        click(a, R.id.ll_community_manager);
        assertEquals(View.VISIBLE, managers.getVisibility());
        // Row 0 of the manager list is the community's one manager, user 1.
        View manager = row(a.findViewById(R.id.rv_community_manager), 0);
        assertEquals("小明", ((TextView) manager.findViewById(R.id.tv_name)).getText().toString());
        tap(manager);
        // Tapping a manager opens a profile screen with that user's id under "user_Id".
        assertEquals(1, started(a).getIntExtra("user_Id", 0));

        // Back does not finish at once: it first shows the mood-tag dialog.
        a.onBackPressed(); // leaving asks for a mood tag
        settle();
        Dialog tags = dialog();
        assertTrue(tags.isShowing());
        // Confirming with nothing selected only toasts and leaves the dialog open.
        tap(tags.findViewById(R.id.tv_ensure));
        assertEquals("请选择一个心情标签", toast());
        RecyclerView list = tags.findViewById(R.id.recycle_view);
        // Row 0 stands for color 1, which the seeded tag already holds, so it is refused.
        tap(row(list, 0)); // 开心: attached already
        assertEquals("你已经贴过这个标签了", toast());
        // Row 2 stands for color 3 (position plus one), matching the hasTag(2, 3, 1) wait below.
        tap(row(list, 2)); // 难过
        tap(tags.findViewById(R.id.tv_ensure));
        // Saving the tag is asynchronous. Only after it lands does the screen finish.
        until("the tag", () -> hasTag(2, 3, 1));
        assertTrue(a.isFinishing());
    }

    @Test
    public void aCommunityWithoutIntroductionSaysSo() {
        // Marker 2 is seeded with no introduction and no manager.
        CommunityDetailsActivity a = open(CommunityDetailsActivity.class, "marker_id", 2);
        until("the details", () -> text(a, R.id.tv_name).equals("天安门广场"));
        assertEquals(View.VISIBLE, a.findViewById(R.id.layout_no_introduce).getVisibility());
        // With no managers, the toggle only toasts and the panel stays gone.
        click(a, R.id.ll_community_manager);
        assertEquals("社群暂无群主", toast());
        assertEquals(View.GONE, a.findViewById(R.id.layout_community_manager).getVisibility());
    }

    @Test
    public void aCommunityWhoseDetailsDidNotComeOpensNeitherMapNorDialer() {
        // Id 99 is absent from the store, so the backend refuses and the screen shows the refusal
        // toast.
        CommunityDetailsActivity a = open(CommunityDetailsActivity.class, "marker_id", 99); // gone meanwhile
        until("the refusal", () -> "社群不存在".equals(toast()));
        // Without loaded details, neither the name (map) nor the phone (dialer) starts anything.
        click(a, R.id.tv_name);
        click(a, R.id.tv_phone);
        assertNull(started(a));
    }

    // ---- J7: search communities

    @Test
    public void searchMarksTheWordKeepsItInTheHistoryAndOpensACommunity() {
        // One history word exists before the screen opens, so the history list starts with one
        // row.
        Utils.saveSearchHistory("公园");
        synchronized (store()) {
            // A hundred visits to marker 3 put it first in the hot list, which the last tap of
            // this test checks by opening marker 3.
            for (int i = 0; i < 100; i++) store().markerBrowses.add(new Store.Mark(0, 0, 3, null)); // 王府井步行街 is visited most
        }
        CommunitySearchActivity a = start(CommunitySearchActivity.class, null);
        RecyclerView history = a.findViewById(R.id.recycler_search_history), hot = a.findViewById(R.id.recycler_hot);
        // The hot list holds five communities once loaded.
        until("the hot list", () -> hot.getAdapter().getItemCount() == 5);
        assertEquals(1, history.getAdapter().getItemCount());

        // Typing alone does not search. The editor's search action on the next line starts it.
        type(a, R.id.et_search, "门");
        ((TextView) a.findViewById(R.id.et_search)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView results = a.findViewById(R.id.recycler_search_result);
        // Two communities contain the searched character.
        until("the results", () -> results.getAdapter().getItemCount() == 2);
        assertEquals(View.GONE, a.findViewById(R.id.layout_default).getVisibility());
        TextView name = row(results, 0).findViewById(R.id.tv_name);
        assertEquals("天安门广场", name.getText().toString());
        // The name carries one color span over the match. In the first result the character sits
        // at index 2 (third character), so the span starts there.
        Spanned marked = (Spanned) name.getText();
        ForegroundColorSpan[] spans = marked.getSpans(0, marked.length(), ForegroundColorSpan.class);
        assertEquals(1, spans.length);
        assertEquals(2, marked.getSpanStart(spans[0])); // the 门
        // The new word goes to the front of the history, ahead of the older one.
        assertEquals(Arrays.asList("门", "公园"), Utils.getSearchHistory());

        // The second result opens marker 5.
        tap(row(results, 1));
        assertEquals(5, started(a).getIntExtra("marker_id", 0)); // 前门大街

        // Clearing the text brings back the default layout with history and hot list.
        type(a, R.id.et_search, ""); // back to the history and the hot list
        assertEquals(View.VISIBLE, a.findViewById(R.id.layout_default).getVisibility());
        // History row 1 is the older word; its delete icon removes it, leaving only the new word.
        tap(row(history, 1).findViewById(R.id.iv_delete));
        assertEquals(Arrays.asList("门"), Utils.getSearchHistory());
        tap(row(hot, 0));
        assertEquals(3, started(a).getIntExtra("marker_id", 0));
    }

    // ---- J4, J5, J6: the video lists of a search, of a user's videos, of the browse history

    /** The view of the list's one page (its fragment). */
    private static View page(FragmentActivity a) {
        // A video list screen hosts one lazy fragment. This returns the view of the first such
        // fragment that has created its view, or null before that.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) if (f instanceof BaseLazyFragment && f.getView() != null) return f.getView();
        return null;
    }

    /**
     * The vertical pager of videos inside that fragment, or null while the fragment has no view.
     */
    private static ViewPager2 videos(FragmentActivity a) {
        View page = page(a);
        return page == null ? null : page.findViewById(R.id.page2);
    }

    /** The page on screen of a video list, once it is there. */
    private static RecyclerItemNormalHolder shown(FragmentActivity a) {
        // A ViewPager2 keeps its pages in the RecyclerView that is its child 0. The wait ends once
        // the current page has a bound holder.
        until("the video page", () -> {
            ViewPager2 p = videos(a);
            return p != null && ((RecyclerView) p.getChildAt(0)).findViewHolderForAdapterPosition(p.getCurrentItem()) != null;
        });
        // Looked up again after the wait, since the lambda keeps nothing.
        ViewPager2 p = videos(a);
        return (RecyclerItemNormalHolder) ((RecyclerView) p.getChildAt(0)).findViewHolderForAdapterPosition(p.getCurrentItem());
    }

    /**
     * True when the store has a browse mark by this user on this video, scanned under the store
     * lock.
     */
    private static boolean browsed(int userId, int videoId) {
        synchronized (store()) {
            for (Store.Mark m : store().browses) if (m.userId == userId && m.targetId == videoId) return true;
            return false;
        }
    }

    @Test
    public void theVideosOfASearchOpenAtTheOneTappedAndItsPlayIsTraced() {
        // Logged in so the play trace is recorded for user 2.
        logInAs("86-13800000002", "123456");
        // Position 1 of marker 1's videos, newest first by createTime, with no search word.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), VideoListActivity.class).putExtra("markerId", 1)
                .putExtra("position", 1).putExtra("searchValue", "").putExtra("sortField", "createTime").putExtra("sortMethod", "desc");
        // Kept as a controller so the lifecycle can be driven to pause and stop at the end.
        ActivityController<VideoListActivity> c = Robolectric.buildActivity(VideoListActivity.class, i).setup();
        VideoListActivity a = c.get();
        RecyclerItemNormalHolder page = shown(a);
        assertEquals("角楼日落", page.tvInfo.getText().toString()); // 故宫's videos, newest first: 御花园散步, 角楼日落, 故宫的雪
        // The page shown is video 2, and playing it records a browse for user 2.
        until("the play's trace", () -> browsed(2, 2));
        // Advances the main looper 100 ms so the play started after layout gets to run.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); // it plays once the page is laid out
        assertEquals(GSYBaseVideoPlayer.CURRENT_STATE_PLAYING, page.getPlayer().getCurrentState());

        // With three videos, index 3 is the trailing page.
        videos(a).setCurrentItem(3, false); // the trailing "take a video" page, which has no player
        assertNotNull(shown(a).btnTakeVideo);
        // Pauses and stops while the player-less page is current; an exception here would fail the
        // test.
        c.pause().stop(); // leaving it pauses no player
    }

    @Test
    public void aUsersVideosOpenAtTheOneTappedAndPullingUpBringsTheNextPage() {
        // User 3 has 4 seeded videos; adding 8 makes 12, so a page of 10 leaves 2 for the second
        // page.
        synchronized (store()) { // 老王 (user 3) has 4 videos; 8 more make two pages of 10
            for (int n = 0; n < 8; n++) {
                // Ids run 200 to 207, and the day is n plus one with a fixed leading 0, so n must
                // stay below 9 for the time to keep its format. Video n=0 is the oldest.
                store().videos.add(new Gson().fromJson("{id: " + (200 + n) + ", markerId: 5, createBy: 3, title: '前门" + n
                        + "', url: '" + backend.url() + "/files/seed/w" + n + ".mp4', createTime: '2023-01-0" + (n + 1) + " 10:00:00'}", Store.Video.class));
            }
        }
        // Opens user 3's videos at position 2, with filter type 0 and no search word.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), VideoListRealeaseActivity.class).putExtra("createBy", 3)
                .putExtra("position", 2).putExtra("mFiltrationType", 0).putExtra("searchValue", "");
        VideoListRealeaseActivity a = start(VideoListRealeaseActivity.class, i);
        assertEquals("广场夜景", shown(a).tvInfo.getText().toString()); // newest first: 老字号烤鸭, 万春亭俯瞰, 广场夜景
        ((SmartRefreshLayout) page(a).findViewById(R.id.refreshlayout)).autoLoadMore();
        // 12 videos plus the trailing "take a video" page make 13 items.
        until("the second page", () -> videos(a).getAdapter().getItemCount() == 13); // 12 and "take a video"
        // Index 11 is the last and oldest video.
        videos(a).setCurrentItem(11, false);
        assertEquals("前门0", shown(a).tvInfo.getText().toString()); // the oldest
    }

    @Test
    public void aUsersVideosOpenedPastTheirEndStopAtTheLastAndItsTrailingPageOpensNoCommunity() {
        // Position 9 lies past user 2's four videos; the list shows the last one instead, as the
        // next check proves.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), VideoListRealeaseActivity.class).putExtra("createBy", 2)
                .putExtra("position", 9).putExtra("mFiltrationType", 0).putExtra("searchValue", ""); // 小红 has 4 videos
        VideoListRealeaseActivity a = start(VideoListRealeaseActivity.class, i);
        assertEquals("角楼日落", shown(a).tvInfo.getText().toString()); // the oldest
        // Index 4 follows the four videos, so it is the trailing page.
        videos(a).setCurrentItem(4, false); // the trailing "take a video" page
        assertNotNull(shown(a).btnTakeVideo);
        // The first tap slides the enter button out and the second would open a community. The
        // trailing page has none, so nothing starts.
        View enter = page(a).findViewById(R.id.tv_enter_community);
        tap(enter); // slides out
        tap(enter);
        assertNull(started(a));
    }

    @Test
    public void theBrowseHistoryOpensAVideosCommunity() {
        logInAs("86-13800000002", "123456");
        synchronized (store()) {
            // Browse marks by user 2 on videos 4 then 6. The record list shows video 4 at position
            // 1, after the later browse.
            store().browses.add(new Store.Mark(2, 2, 4, null)); // 升旗仪式 (天安门广场)
            store().browses.add(new Store.Mark(2, 2, 6, null)); // then 小吃一条街
        }
        // Empty sort extras for the browse history list.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), VideoListRecordActivity.class).putExtra("position", 1)
                .putExtra("sortField", "").putExtra("sortMethod", "");
        VideoListRecordActivity a = start(VideoListRecordActivity.class, i);
        assertEquals("升旗仪式", shown(a).tvInfo.getText().toString());
        View enter = page(a).findViewById(R.id.tv_enter_community);
        tap(enter); // slides out
        tap(enter);
        // The second tap opens marker 2, the community of video 4.
        assertEquals(2, started(a).getIntExtra("marker_id", 0));
    }

    // ---- J9: the place on the map and the ways to go there

    @Test
    public void thePlaceIsMarkedOnTheMapAndAnInstalledMapAppTakesTheWay() {
        // The details screen's name tap produces the map screen's intent, which the test starts
        // directly.
        CommunityDetailsActivity details = open(CommunityDetailsActivity.class, "marker_id", 1);
        until("the details", () -> text(details, R.id.tv_name).equals("故宫博物院"));
        click(details, R.id.tv_name);
        MapLocationActivity a = start(MapLocationActivity.class, started(details));
        BaiduMap map = ((MapView) a.findViewById(R.id.map_view)).getMap();
        // One overlay marks the place, and the map centers on its latitude within 1e-6.
        assertEquals(1, map.getOverlays().size());
        assertEquals(39.9163, map.getMapStatus().target.latitude, 1e-6);

        // "Go there" opens a popup of map apps to choose from.
        click(a, R.id.btn_go_there);
        View choices = popupWindow();
        // No app for this choice is installed in the test package manager, so only a toast
        // appears.
        tap(choices.findViewById(R.id.tv_gaode));
        assertEquals("未安装高德地图", toast());
        // Registers the Baidu map package so the next choice finds it installed.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(installed("com.baidu.BaiduMap"));
        tap(choices.findViewById(R.id.tv_baidu));
        // The route URI carries the marker's latitude, longitude and name, with driving mode.
        assertEquals("baidumap://map/direction?destination=latlng:39.9163,116.3972|name:故宫博物院&mode=driving",
                started(a).getData().toString());
    }

    /**
     * Only the package name is set, which is what installPackage is given here.
     */
    private static PackageInfo installed(String name) {
        PackageInfo p = new PackageInfo();
        p.packageName = name;
        return p;
    }

    // ---- J10: a manager edits the introduction

    @Test
    public void aManagerEditsTheIntroductionKeepingAPictureAndAddingOne() throws Exception {
        // User 1 manages marker 1, so the edit icon shows.
        logInAs("86-13800000001", "123456"); // 小明 manages 故宫博物院
        CommunityDetailsActivity details = open(CommunityDetailsActivity.class, "marker_id", 1);
        until("the edit icon", () -> details.findViewById(R.id.iv_edit).getVisibility() == View.VISIBLE);
        click(details, R.id.iv_edit);
        Intent edit = started(details);
        EditCommunityIntroduceActivity a = start(EditCommunityIntroduceActivity.class, edit);
        // Counter is current length over the 1000 limit: the seeded introduction has 16
        // characters.
        assertEquals("16/1000", text(a, R.id.tv_num));
        RecyclerView pictures = a.findViewById(R.id.activity_publishPicture_rv);
        // With one existing picture at 0, position 1 is the add cell.
        tap(row(pictures, 1).findViewById(R.id.fiv)); // the add cell after the one picture
        Intent picker = started(a);
        // A small temp file stands for the picked picture so the upload has real bytes to send.
        File photo = File.createTempFile("photo", ".png");
        Files.write(photo.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        // Path and compressed path name the same file, so whichever one the screen reads exists.
        LocalMedia picked = new LocalMedia();
        picked.setPath(photo.getPath());
        picked.setCompressPath(photo.getPath());
        picked.setCompressed(true);
        picked.setMimeType("image/png");
        // Returns the picked media through PictureSelector's result extras, as the picker would.
        shadowOf(a).receiveResult(picker, Activity.RESULT_OK, PictureSelector.putIntentResult(new ArrayList<>(Arrays.asList(picked))));
        assertEquals(3, pictures.getAdapter().getItemCount()); // two pictures and the add cell

        // Saving empty text is refused with a toast.
        type(a, R.id.activity_publishPicture_et, "");
        click(a, R.id.btn_save);
        assertEquals("请输入内容", toast());
        type(a, R.id.activity_publishPicture_et, "新的介绍");
        click(a, R.id.btn_save);
        // The save is asynchronous and finishes the screen when done.
        until("the save", a::isFinishing);
        Store.Marker m = store().marker(1);
        assertEquals("新的介绍", m.content);
        assertEquals(2, m.pictureList.size());
        // The kept picture keeps id 1 and the new one follows it.
        assertEquals(1, m.pictureList.get(0).id);

        // Passing the edit screen's result code back to details makes it reload, which the text
        // wait confirms.
        shadowOf(details).receiveResult(edit, shadowOf(a).getResultCode(), null);
        until("the new text", () -> text(details, R.id.tv_content).equals("新的介绍"));
    }

    // ---- J11: the chat-room tab

    @Test
    public void theChatRoomTabEntersTheCommunitysRoomWhereThereIsOne() {
        logInAs("86-13800000002", "123456");
        CommunityDetailsActivity a = open(CommunityDetailsActivity.class, "marker_id", 1);
        until("the details", () -> text(a, R.id.tv_name).equals("故宫博物院"));
        // Switches to page 1, the chat-room tab.
        View room = tab(a, CommunityChatRoomFragment.class).getView();
        TextView join = room.findViewById(R.id.tv_join);
        assertEquals("进入聊天室", join.getText().toString());
        tap(join);
        Intent chat = started(a);
        assertOpened(ChatRoomActivity.class, chat);
        // The room id and display name come from marker 1's room, and the chat library's user is
        // the logged-in user 2.
        assertEquals("1", chat.getStringExtra("chatId"));
        assertEquals("故宫博物院聊天室", chat.getStringExtra("showName"));
        assertEquals("2", UserUtils.getUser().userId);

        // Marker 2 has no manager and no room, so its join label says so and tapping it starts
        // nothing.
        CommunityDetailsActivity none = open(CommunityDetailsActivity.class, "marker_id", 2); // no manager, no room
        until("the details", () -> text(none, R.id.tv_name).equals("天安门广场"));
        TextView noRoom = tab(none, CommunityChatRoomFragment.class).getView().findViewById(R.id.tv_join);
        assertEquals("暂未开通聊天室", noRoom.getText().toString());
        tap(noRoom);
        assertNull(started(none));
    }

    // ---- J12: the store tab

    private static View goods(View store, int row, int id) {
        // Row n of the goods item views visible in the store tab, then one child of that row.
        return AppLauncher.shown(store, R.id.iv_goods_item).get(row).findViewById(id);
    }

    @Test
    public void theStoreCartStaysWithinStockGoesToTheOrderAndIsClearedOnceOrdered() {
        logInAs("86-13800000002", "123456");
        // The cart is persisted in the app's database session, so the entry inserted here shows
        // when the tab loads.
        OrderingDaoBeanDao cart = MyApplication.getApplication().getDaoSession().getOrderingDaoBeanDao();
        // The whole stock of the first goods, 50 units, is already in the cart.
        cart.insertOrReplace(new OrderingDaoBean("宫廷糕点礼盒", "40", "", "八种口味", 68.0, 1, 50, 50, 1)); // its whole stock, from before
        // Built with a controller so the screen can be stopped and restarted around the order.
        ActivityController<CommunityDetailsActivity> c = Robolectric.buildActivity(CommunityDetailsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CommunityDetailsActivity.class).putExtra("marker_id", 1)).setup();
        CommunityDetailsActivity a = c.get();
        until("the details", () -> text(a, R.id.tv_name).equals("故宫博物院"));
        View store = tab(a, CommunityMallFragment.class).getView();
        // The store menu has three goods.
        until("the menu", () -> AppLauncher.shown(store, R.id.iv_goods_item).size() == 3);
        TextView count = (TextView) goods(store, 0, R.id.tv_goods_num), price = store.findViewById(R.id.tv_price);
        assertEquals("50", count.getText().toString());
        // 50 units at 68.0 make 3400.0.
        assertEquals("3400.0", price.getText().toString());

        // Adding past stock only toasts and leaves 50.
        tap(goods(store, 0, R.id.iv_goods_add));
        assertEquals("库存不足", toast());
        tap(goods(store, 0, R.id.iv_goods_subtract));
        // Removing one of the first (49 × 68 = 3332) and adding one at 12 gives 3344.0.
        tap(goods(store, 2, R.id.iv_goods_add)); // 桂花酸梅汤, 12
        assertEquals("49", ((TextView) goods(store, 0, R.id.tv_goods_num)).getText().toString());
        assertEquals("3344.0", price.getText().toString());
        // The cart badge counts units, 49 + 1 = 50.
        assertEquals("50", text(a, R.id.tv_shop_cart_num));

        click(a, R.id.ordering_shoppingTrolley_rl);
        View sheet = popupWindow();
        assertEquals(2, ((RecyclerView) sheet.findViewById(R.id.popupWindow_shoppingTrolley_rv)).getAdapter().getItemCount());
        // The sheet lists both goods in the cart and shows a fee of 1.0.
        assertEquals("1.0", ((TextView) sheet.findViewById(R.id.tv_meals_fee)).getText().toString());
        tap(sheet.findViewById(R.id.view_commit));
        Intent order = started(a);
        assertOpened(SubmitOrderActivity.class, order);
        assertEquals(1, order.getIntExtra("merchantId", 0));
        assertEquals("故宫博物院", order.getStringExtra("name"));
        assertEquals("50", order.getStringExtra("cartNumber"));

        // Stopping stands for leaving to the order screen. Result code 309 marks the order placed,
        // and on restart the cart is emptied and the total reads 0.
        c.pause().stop(); // the order is placed there
        shadowOf(a).receiveResult(order, 309, null);
        c.restart().resume();
        assertEquals(0, cart.queryBuilder().list().size());
        assertEquals("0", price.getText().toString());
    }

    // ---- J13: the "more" tab

    @Test
    public void eachTileOfTheMoreTabOpensItsScreen() {
        CommunityDetailsActivity a = open(CommunityDetailsActivity.class, "marker_id", 1);
        until("the details", () -> text(a, R.id.tv_name).equals("故宫博物院"));
        RecyclerView tiles = tab(a, CommunityMoreFragment.class).getView().findViewById(R.id.recyclerview);
        // Expected screen for each tile, by tile index 0 to 8.
        Class<?>[] screens = {CoordinateDetailsActivity.class, CoordinateDetailsActivity.class, CoordinateDetailsActivity.class,
                LivePlayActivity.class, StartLiveActivity.class, GameActivity.class, VipDetailsActivity.class,
                CreateCommunityActivity.class, PeopleNearbyActivity.class};
        // Tiles 0 to 2 open the same place screen, at tabs 0, 2 and 1 in that order.
        int[] contentTabs = {0, 2, 1}; // audio, video, picture posts: the tabs of the place's screen
        for (int i = 0; i < screens.length; i++) {
            tap(row(tiles, i));
            Intent next = started(a);
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            // Every tile but 7 (create community) carries marker id 1.
            if (i != 7) assertEquals(1, next.getIntExtra("markerId", 0));
            if (i < 3) assertEquals(contentTabs[i], next.getIntExtra("item", -1));
            if (i < 3) assertEquals("故宫博物院", next.getStringExtra("name"));
            // Tiles 3 and 5 also carry merchant id 1.
            if (i == 3 || i == 5) assertEquals(1, next.getIntExtra("merchantId", 0));
        }
    }

    // ---- J14: the community's games

    @Test
    public void aGameOpensInTheWebViewWithTheUsersToken() {
        logInAs("86-13800000002", "123456");
        GameActivity a = start(GameActivity.class, new Intent(RuntimeEnvironment.getApplication(), GameActivity.class)
                .putExtra("markerId", 1).putExtra("merchantId", 1)); // as the "more" tab opens it
        RecyclerView games = a.findViewById(R.id.rcv_game);
        // Marker 1 offers two games.
        until("the games", () -> games.getAdapter().getItemCount() == 2);
        tap(row(games, 0));
        GameWebActivity web = start(GameWebActivity.class, started(a));
        // The game URL is the backend's game page plus the login token saved in preferences and
        // merchant id 1.
        String url = backend.url() + "/games/treasure/index.html?token=" + SPUtils.getInstance().getString("token") + "&merchantId=1";
        WebView view = web.findViewById(R.id.gameWebView_wv);
        assertEquals(url, shadowOf(view).getLastLoadedUrl());
        assertTrue(view.getSettings().getJavaScriptEnabled());
        assertEquals("故宫寻宝", text(web, R.id.base_activity_title_tv));
    }

    // ---- J15: people nearby and saying hello

    @Test
    public void peopleNearbyShowTheirStateAndAGreetingWaitsForItsReply() {
        // Logs in with the location the communities screen found, so distances are measured from
        // there.
        logInHere("86-13800000002", "123456"); // where the communities screen found her
        PeopleNearbyActivity a = open(PeopleNearbyActivity.class, "markerId", 1);
        RecyclerView people = a.findViewById(R.id.recycle_view);
        until("the people", () -> people.getAdapter().getItemCount() == 2);
        View first = row(people, 0), second = row(people, 1);
        assertEquals("小明", ((TextView) first.findViewById(R.id.tv_name)).getText().toString());
        // The distance label reads 712 m from that location.
        assertEquals("距你712m", ((TextView) first.findViewById(R.id.tv_distance)).getText().toString());
        assertEquals(View.VISIBLE, first.findViewById(R.id.manageType_iv).getVisibility()); // he manages 故宫博物院
        // Only the selected row shows the hello button, and none is selected yet.
        assertEquals(View.GONE, second.findViewById(R.id.btn_say_hello).getVisibility()); // one row offers it at a time

        tap(second); // 老王
        // Fetched again after the tap, since selection rebinds the row.
        TextView hello = row(people, 1).findViewById(R.id.btn_say_hello);
        assertEquals("打招呼", hello.getText().toString());
        tap(hello);
        // The label turns to "waiting" once the backend stored the greeting.
        until("the greeting", () -> "等待回复".equals(((TextView) row(people, 1).findViewById(R.id.btn_say_hello)).getText().toString()));
        // The newest greeting is from user 2 to user 3 in marker 1.
        Store.Greeting g = store().greetings.get(store().greetings.size() - 1);
        assertEquals(2, g.fromUser);
        assertEquals(3, g.toUser);
        assertEquals(1, g.markerId);

        // The avatar opens user 3's profile.
        tap(row(people, 1).findViewById(R.id.iv_pic));
        assertEquals(3, started(a).getIntExtra("user_Id", 0));
    }

    // ---- J16: a greeting received

    @Test
    public void aGreetingPushedToTheUserOpensAndLooksAtItsCommunity() throws Exception {
        // Seed greeting 1 is from user 3 to user 2 in marker 1.
        logInAs("86-13800000002", "123456"); // 老王 greeted 小红 in 故宫博物院 (seed greeting 1)
        // The greeting's extra holds an empty avatar and marker 1.
        String greeting = new JSONObject().put("avatar", "").put("markerId", 1).toString();
        // A received-notification push of message type 6 for greeting 1, with its alert text.
        RuntimeEnvironment.getApplication().sendBroadcast(AppLauncher.push("NOTIFICATION_RECEIVED",
                new JSONObject().put("msgType", "6").put("id", 1).put("extra", greeting).toString()).putExtra("cn.jpush.android.ALERT", "老王向你打了个招呼"));
        settle();
        // The receiver starts the greeting screen from the application, so it is taken from the
        // application's started activities.
        Intent shown = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertOpened(SayHelloActivity.class, shown);
        SayHelloActivity a = start(SayHelloActivity.class, shown);
        assertEquals("老王向你打了个招呼", text(a, R.id.tv_content));
        // "Look" opens marker 1, finishes the screen, and marks the greeting seen in the store.
        click(a, R.id.tv_look);
        assertEquals(1, started(a).getIntExtra("marker_id", 0));
        assertTrue(a.isFinishing());
        until("the greeting seen", () -> store().greetings.get(0).seen);
    }

    // ---- J20: mood statistics

    private static int height(List<EmotionManageBean> sections, int colorId) {
        // Colors are numbered from 1, so color n is section n - 1.
        return sections.get(colorId - 1).getHeight();
    }

    @Test
    public void moodStatisticsSizeEachMoodByItsShareOfThePeriodAndShare() {
        logInAs("86-13800000002", "123456");
        synchronized (store()) {
            // Today's records: color 1 twice and color 3 once, with none of color 2.
            store().moodRecords.add(new Store.Mark(2, 0, 1, null)); // today: 开心 twice, 难过 once
            store().moodRecords.add(new Store.Mark(2, 0, 1, null));
            store().moodRecords.add(new Store.Mark(2, 0, 3, null));
            Store.Mark newYear = new Store.Mark(2, 0, 5, null); // 焦虑 on new year's day
            // Color 5 is dated the first day of the current year, so it counts only once the
            // period is the whole year.
            newYear.time = Calendar.getInstance().get(Calendar.YEAR) + "-01-01 00:00:00";
            store().moodRecords.add(newYear);
        }
        EmotionManageActivity a = start(EmotionManageActivity.class, null);
        List<EmotionManageBean> sections = ((EmotionManageAdapter) ((RecyclerView) a.findViewById(R.id.recycle_view)).getAdapter()).getData();
        // Two records of color 1 make its bar taller than the one of color 3, and color 2 gets
        // height 0.
        until("the statistics", () -> height(sections, 1) > 0);
        assertTrue(height(sections, 1) > height(sections, 3));
        assertTrue(height(sections, 3) > 0);
        assertEquals(0, height(sections, 2));

        // Picking the year period relabels the selector, and the new-year record gives color 5
        // height.
        click(a, R.id.tv_select_type);
        tap(popupWindow().findViewById(R.id.tv_year));
        assertEquals("本年", text(a, R.id.tv_select_type));
        until("the year", () -> height(sections, 5) > 0);

        // No share app is installed in the test, so sharing ends in the failure toast.
        click(a, R.id.tv_share);
        tap(dialog().findViewById(R.id.tv_qq));
        until("the share's outcome", () -> "分享失败".equals(toast())); // no share app here
    }
}
