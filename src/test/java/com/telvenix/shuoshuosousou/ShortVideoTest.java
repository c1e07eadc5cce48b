/*
 * Exercises, under Robolectric, the short-video pages inside a community screen. Each test logs in
 * as user ME, starts CommunityActivity for a mood and drives the video holders of its resumed
 * CommunityFragment. It then checks the UI and the records the backend Store keeps: paging, browse
 * traces, likes, follows, comments and replies, share, report, delete, seek, fullscreen and the
 * author link. The helpers resolve activity → resumed fragment → fragment view's ViewPager2 → its
 * RecyclerView → holder, each returning null until that layer exists, so until can poll them.
 * Every read or write of store() is done while holding its lock.
 */
package com.telvenix.shuoshuosousou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.telvenix.shuoshuosousou.activity.community.CommunityActivity;
import com.telvenix.shuoshuosousou.activity.community.CommunityDetailsActivity;
import com.telvenix.shuoshuosousou.activity.my.user.MyHomeActivity;
import com.telvenix.shuoshuosousou.activity.say.PublishVideoActivity;
import com.telvenix.shuoshuosousou.adapter.ShortVideoAdapter;
import com.telvenix.shuoshuosousou.fragment.community.CommunityFragment;
import com.telvenix.shuoshuosousou.holder.RecyclerItemNormalHolder;
import com.telvenix.shuoshuosousou.popupwindow.ReportDialog;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

import backend.Store;

/** A community's short videos (CommunityActivity → CommunityFragment → ShortVideoAdapter/RecyclerItemNormalHolder). */
public class ShortVideoTest extends AppTest {
    /**
     * The id the assertions compare against Store marks' userId, comments' createBy and replies'
     * fromUser; it must stay the id of the account logIn signs into.
     */
    private static final int ME = 1; // seed user 86-13800000001

    /** The tests go on from the community screen. */
    @Before
    public void logIn() {
        // Runs before every test, so each like, follow, comment, browse and report the server
        // stores below is attributed to ME.
        logInAs("86-13800000001", "123456");
    }

    /** CommunityActivity as EmotionSelectActivity opens it; waits for the first community's videos. */
    private CommunityActivity community(int emotionId) {
        Intent i = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), CommunityActivity.class)
                .putExtra("emotionId", emotionId);
        CommunityActivity a = start(CommunityActivity.class, i);
        until("the videos", () -> holder(a, 0) != null);
        return a;
    }

    /**
     * Only a resumed CommunityFragment counts, so a fragment that is added but not yet resumed is
     * skipped; the result is null until one is resumed, which callers and until tolerate.
     */
    private static CommunityFragment fragment(Activity a) {
        for (Fragment f : ((CommunityActivity) a).getSupportFragmentManager().getFragments()) {
            if (f instanceof CommunityFragment && f.isResumed()) return (CommunityFragment) f;
        }
        return null;
    }

    private static ViewPager2 videos(Activity a) {
        CommunityFragment f = fragment(a);
        // Searches the fragment's own view for R.id.page2, so the result is the video pager inside
        // the community page; null while there is no fragment or view.
        return f == null || f.getView() == null ? null : f.getView().findViewById(R.id.page2);
    }

    private static RecyclerItemNormalHolder holder(Activity a, int position) {
        ViewPager2 p = videos(a);
        if (p == null) return null;
        // A ViewPager2's first child is the RecyclerView it pages;
        // findViewHolderForAdapterPosition gives null while that position is not laid out, and the
        // cast passes the null through.
        return (RecyclerItemNormalHolder) ((RecyclerView) p.getChildAt(0)).findViewHolderForAdapterPosition(position);
    }

    /** Swipes the video pager to a position and returns that page's holder. */
    private static RecyclerItemNormalHolder swipeTo(Activity a, int position) {
        // Jumping without smooth scroll, then settling and waiting, ensures the page is bound
        // before its holder is returned.
        videos(a).setCurrentItem(position, false);
        settle();
        until("page " + position, () -> holder(a, position) != null);
        return holder(a, position);
    }

    private static <T extends View> T inDialog(int id) {
        return dialog().findViewById(id);
    }

    // ---- J3: the video pages of a community

    @Test
    public void pagesOfVideosLoadAndEachPlayIsTraced() {
        // The ten added rows get ids 100 to 109, creator 2 and marker 4, so they show in that
        // marker's community beside the videos it already has.
        synchronized (store()) { // a community with 12 videos: two pages of 10
            for (int n = 0; n < 10; n++) {
                Store.Video v = new Store.Video();
                v.id = 100 + n;
                v.markerId = 4;
                v.createBy = 2;
                v.title = "景山" + n;
                v.url = backend.url() + "/files/seed/v" + n + ".mp4";
                // The day is n % 9 + 1, so n = 8 gets day 9, the latest, and n = 9 wraps to day 1;
                // that is why 景山8 comes first and the first trace awaited is for id 100 + 8 = 108.
                v.createTime = "2025-01-0" + (n % 9 + 1) + " 10:00:" + (10 + n);
                store().videos.add(v);
            }
        }
        CommunityActivity a = community(2); // mood 2 → 景山公园 (marker 4) first
        RecyclerItemNormalHolder first = holder(a, 0);
        assertEquals("景山8", first.tvInfo.getText().toString()); // newest first
        assertEquals("景山公园", first.tvLocation.getText().toString());
        assertEquals(GSYBaseVideoPlayer.CURRENT_STATE_PLAYING, first.getPlayer().getCurrentState());
        ShortVideoAdapter adapter = (ShortVideoAdapter) ((RecyclerView) videos(a).getChildAt(0)).getAdapter();
        assertEquals(10, adapter.getItemCount());
        // Showing a page is enough to record the browse; the test waits for the store rather than
        // for the UI.
        until("the trace of the first video", () -> hasBrowse(108));

        // pull up for the next page: the last 2 rows and the trailing "take a video" page
        ((SmartRefreshLayout) fragment(a).getView().findViewById(R.id.refreshlayout)).autoLoadMore();
        // 10 rows plus the 2 left plus the trailing page make 13; isLoadFinish then holds because
        // the second page was shorter than 10.
        until("page 2", () -> adapter.getItemCount() == 13);
        assertTrue(adapter.isLoadFinish());
        // Position 11 is the twelfth video, whose id is 8, a video the marker already had, not one
        // added above.
        swipeTo(a, 11);
        until("the trace of the 12th video", () -> hasBrowse(8));
        // Position 12 is the trailing page, whose holder carries btnTakeVideo; its intent must
        // name marker 4, the community being shown.
        RecyclerItemNormalHolder last = swipeTo(a, 12);
        tap(last.btnTakeVideo);
        Intent next = started(a);
        assertOpened(PublishVideoActivity.class, next);
        assertEquals(4, next.getIntExtra("markerId", 0));

        // pull down: back to the first page, paging open again
        ((SmartRefreshLayout) fragment(a).getView().findViewById(R.id.refreshlayout)).autoRefresh();
        // A refresh replaces the 13 items with the first 10 and clears the load-finish flag, so
        // paging works again.
        until("the first page again", () -> adapter.getItemCount() == 10 && !adapter.isLoadFinish());
    }

    /**
     * Looks for a browse mark of ME with type 2, the type these tests use for video targets, on
     * the given video; false lets until keep polling.
     */
    private static boolean hasBrowse(int videoId) {
        synchronized (store()) {
            for (Store.Mark m : store().browses) if (m.userId == ME && m.type == 2 && m.targetId == videoId) return true;
            return false;
        }
    }

    /**
     * Three taps: the first slides the button out showing 进入社区; after 3.6 s, past the 3 s timer,
     * it is back with an empty label, so the next tap only slides it out again, and the third
     * opens the details for marker 1.
     */
    @Test
    public void enterCommunitySlidesOutThenOpensTheCommunityWithinThreeSeconds() {
        CommunityActivity a = community(1); // 故宫博物院 (marker 1)
        TextView enter = fragment(a).getView().findViewById(R.id.tv_enter_community);
        tap(enter);
        assertEquals("进入社区", enter.getText().toString());
        assertNull(started(a));
        // after 3 s it slides back and the label goes: a tap now only slides it out again
        ShadowLooper.idleMainLooper(3600, TimeUnit.MILLISECONDS);
        assertEquals("", enter.getText().toString());
        tap(enter);
        assertNull(started(a));
        tap(enter);
        Intent next = started(a);
        assertOpened(CommunityDetailsActivity.class, next);
        assertEquals(1, next.getIntExtra("marker_id", 0));
    }

    // ---- core 25: like

    @Test
    public void likeAndUnlikeChangeTheCountOnlyAsTheServerAgrees() {
        CommunityActivity a = community(1);
        RecyclerItemNormalHolder h = holder(a, 0); // 御花园散步 (video 3) by 老王
        assertEquals("御花园散步", h.tvInfo.getText().toString());
        // R.string.txt_106 is the label while the video has no likes; after each tap the test
        // waits for the server's answer before checking the label.
        assertEquals(a.getString(R.string.txt_106), h.tvLike.getText().toString());
        tap(h.ivLike);
        until("the like", () -> "1".equals(h.tvLike.getText().toString()));
        synchronized (store()) {
            assertTrue(store().likes.stream().anyMatch(m -> m.userId == ME && m.type == 2 && m.targetId == 3));
        }
        tap(h.ivLike);
        until("the unlike", () -> a.getString(R.string.txt_106).equals(h.tvLike.getText().toString()));
        synchronized (store()) {
            assertFalse(store().likes.stream().anyMatch(m -> m.userId == ME && m.targetId == 3));
            // liked meanwhile from another phone: the server refuses a second like, the count stays
            store().likes.add(likeOf(3));
        }
        tap(h.ivLike);
        until("the refusal", () -> "已经点过赞了".equals(toast()));
        assertEquals(a.getString(R.string.txt_106), h.tvLike.getText().toString());
    }

    /**
     * Builds a Store.Mark through its declared (int, int, int, String) constructor with
     * setAccessible, as ME's type-2 mark on the video with no text; any reflection failure becomes
     * an IllegalStateException so the test errors.
     */
    private static Store.Mark likeOf(int videoId) {
        try {
            java.lang.reflect.Constructor<Store.Mark> c = Store.Mark.class.getDeclaredConstructor(int.class, int.class, int.class, String.class);
            c.setAccessible(true);
            return c.newInstance(ME, 2, videoId, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- core 27: follow

    @Test
    public void followTheAuthorHidesTheButtonAndARefusalShowsTheServerMessage() {
        CommunityActivity a = community(1);
        RecyclerItemNormalHolder h = holder(a, 0); // by 老王 (user 3)
        assertEquals(View.VISIBLE, h.ivFollow.getVisibility());
        tap(h.ivFollow);
        until("the follow", () -> h.ivFollow.getVisibility() == View.GONE);
        synchronized (store()) {
            // follows maps a user id to the ids that user follows; adding 2 by hand makes the
            // follow from the second page a duplicate, which the server answers with 已关注该用户.
            assertTrue(store().follows.get(ME).contains(3));
            store().follows.get(ME).add(2); // followed 小红 meanwhile elsewhere
        }
        RecyclerItemNormalHolder h2 = swipeTo(a, 1); // 角楼日落 by 小红
        assertEquals(View.VISIBLE, h2.ivFollow.getVisibility());
        tap(h2.ivFollow);
        until("the refusal", () -> "已关注该用户".equals(toast()));
        assertEquals(View.VISIBLE, h2.ivFollow.getVisibility());
        // own video: no follow button
        assertEquals(View.GONE, swipeTo(a, 2).ivFollow.getVisibility());
    }

    // ---- core 26: comments

    @Test
    public void commentOnAVideoShowsTheGoldHintAndCanBeDeleted() {
        CommunityActivity a = community(1);
        RecyclerItemNormalHolder h = holder(a, 0); // video 3, no comments yet
        tap(h.tvComment);
        View sheet = popupWindow();
        assertNotNull(sheet);
        assertEquals("0条评论", ((TextView) sheet.findViewById(R.id.tv_comment_num)).getText().toString());
        tap(sheet.findViewById(R.id.tv_comment));
        TextView send = inDialog(R.id.tv_send);
        ((TextView) inDialog(R.id.et_con)).setText("   ");
        // Three spaces count as blank, so send stays disabled until real text is entered.
        assertFalse(send.isEnabled()); // blank text cannot be sent
        ((TextView) inDialog(R.id.et_con)).setText("好看");
        assertTrue(send.isEnabled());
        tap(send);
        until("the gold hint", () -> goldHint() != null);
        assertEquals("+1 金币", goldHint().getText().toString());
        assertEquals("1", h.tvComment.getText().toString());
        Store.Comment mine;
        synchronized (store()) {
            mine = store().comments.stream().filter(c -> c.contentId == 3 && c.createBy == ME).findFirst().orElse(null);
        }
        assertNotNull(mine);
        assertEquals("好看", mine.content);
        // parentId 0 marks a top-level comment; replies below carry the id of the comment they sit
        // under.
        assertEquals(0, mine.parentId);

        // the sheet opened again with the new comment, own, so with a delete icon
        until("the reloaded sheet", () -> texts(popupWindow(), R.id.tv_content).contains("好看"));
        View again = popupWindow();
        assertEquals("1条评论", ((TextView) again.findViewById(R.id.tv_comment_num)).getText().toString());
        // After the send, the sheet reloads; the delete icon is shown only on ME's own comment,
        // and confirming removes it from the list, the count and the store.
        tap(findShown(again, R.id.iv_delete));
        tap(inDialog(R.id.dialog_clearCache_confirm));
        until("the delete", () -> texts(again, R.id.tv_content).isEmpty());
        assertEquals("0条评论", ((TextView) again.findViewById(R.id.tv_comment_num)).getText().toString());
        synchronized (store()) {
            assertFalse(store().comments.contains(mine));
        }
    }

    /**
     * Scans every dialog shown so far and returns the amount text of one still showing, or null so
     * until can poll.
     */
    private static TextView goldHint() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            TextView t = d.findViewById(R.id.tv_gold_amount);
            if (t != null && d.isShowing()) return t;
        }
        return null;
    }

    @Test
    public void repliesOpenUnderTheCommentAndAReplyGoesToItsWriter() {
        CommunityActivity a = community(1);
        RecyclerItemNormalHolder h = swipeTo(a, 2); // 故宫的雪 (video 1, mine): 太美了！ by 小红, one reply
        tap(h.tvComment);
        until("the comments", () -> texts(popupWindow(), R.id.tv_content).contains("太美了！"));
        View sheet = popupWindow();
        assertEquals(List.of("展开1条回复"), texts(sheet, R.id.tv_open));
        tap(findShown(sheet, R.id.layout_open));
        until("the replies", () -> texts(sheet, R.id.tv_content).contains("谢谢喜欢"));
        // The reply thread holds ME's own reply 谢谢喜欢, so at least one author tag is shown.
        assertTrue(texts(sheet, R.id.tv_author_tag).size() >= 1); // my reply carries the author tag

        // a reply row: the answer goes to that reply's writer, in the same thread
        tap(AppLauncher.shown(sheet, R.id.tv_content).stream().filter(t -> "谢谢喜欢".equals(text(t))).findFirst().get());
        // Tapping a reply row addresses the writer of that reply (小明, ME) yet keeps the new reply
        // in the thread of comment 1, as parentId shows.
        assertEquals("回复:小明", ((TextView) inDialog(R.id.et_con)).getHint().toString());
        ((TextView) inDialog(R.id.et_con)).setText("再补一句");
        tap(inDialog(R.id.tv_send));
        until("the reply to the reply", () -> reply("再补一句") != null);
        assertEquals(1, reply("再补一句").parentId);
        assertEquals(ME, reply("再补一句").fromUser);
        // my own reply can be deleted from the thread
        tap(findShown(sheet, R.id.iv_delete));
        tap(inDialog(R.id.dialog_clearCache_confirm));
        until("the reply's delete", () -> !texts(sheet, R.id.tv_content).contains("谢谢喜欢"));
        assertNull(reply("谢谢喜欢"));

        // The first shown content row is the top comment by 小红, so fromUser becomes 2 while
        // createBy stays ME.
        tap(findShown(sheet, R.id.tv_content)); // the comment row: reply to 小红
        assertEquals("回复:小红", ((TextView) inDialog(R.id.et_con)).getHint().toString());
        ((TextView) inDialog(R.id.et_con)).setText("欢迎再来");
        tap(inDialog(R.id.tv_send));
        until("the reply", () -> reply("欢迎再来") != null);
        assertEquals(1, reply("欢迎再来").parentId);
        assertEquals(2, reply("欢迎再来").fromUser);
        assertEquals(ME, reply("欢迎再来").createBy);
        until("the count", () -> "3".equals(h.tvComment.getText().toString()));
    }

    /**
     * Returns the first stored comment with exactly this text, or null, which lets until poll for
     * a reply to arrive or check that it is gone.
     */
    private static Store.Comment reply(String content) {
        synchronized (store()) {
            return store().comments.stream().filter(c -> content.equals(c.content)).findFirst().orElse(null);
        }
    }

    // ---- core 28: share, report, delete

    @Test
    public void shareReportsTheShareAppsAnswerAndReportNeedsAReason() {
        CommunityActivity a = community(1);
        RecyclerItemNormalHolder h = holder(a, 0); // 老王's video: report, not delete
        tap(h.tvShare);
        assertEquals(View.VISIBLE, ((View) inDialog(R.id.tv_report)).getVisibility());
        assertEquals(View.GONE, ((View) inDialog(R.id.tv_delete)).getVisibility());
        tap(inDialog(R.id.tv_wx));
        // The share app answers with failure under the test, yet the share is still counted, so
        // the count reaches 1.
        until("the share answer", () -> a.getString(R.string.share_failed).equals(toast()));
        until("the share count", () -> "1".equals(holder(a, 0).tvShare.getText().toString()));

        tap(holder(a, 0).tvShare);
        tap(inDialog(R.id.tv_report));
        Dialog report = ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof ReportDialog).findFirst().get();
        until("the reasons", () -> texts(report.getWindow().getDecorView(), R.id.tv_reason).size() == 6);
        tap(report.findViewById(R.id.tv_sure));
        assertEquals("请选择举报内容", toast());
        // Confirming with no reason only toasts; the fourth of the six reasons, 垃圾广告, is then
        // picked and stored as the report's text on video 3 with type 2.
        tap(AppLauncher.shown(report.getWindow().getDecorView(), R.id.tv_reason).get(3)); // 垃圾广告
        tap(report.findViewById(R.id.tv_sure));
        until("the report", () -> !report.isShowing());
        assertEquals("举报成功，我们会尽快处理", toast());
        synchronized (store()) {
            Store.Mark m = store().reports.get(store().reports.size() - 1);
            assertEquals(3, m.targetId);
            assertEquals(2, m.type);
            assertEquals("垃圾广告", m.text);
        }
    }

    @Test
    public void ownVideoIsDeletedFromTheServerAndThePager() {
        // Marker 3's community opens on ME's video 7, so the share sheet offers delete instead of
        // report.
        CommunityActivity a = community(3); // 王府井步行街 (marker 3): 买买买 (video 7) is mine
        RecyclerItemNormalHolder h = holder(a, 0);
        assertEquals("买买买", h.tvInfo.getText().toString());
        tap(h.tvShare);
        assertEquals(View.GONE, ((View) inDialog(R.id.tv_report)).getVisibility());
        tap(inDialog(R.id.tv_delete));
        tap(inDialog(R.id.dialog_clearCache_confirm));
        until("the delete", () -> {
            synchronized (store()) {
                return store().video(7) == null;
            }
        });
        until("the row leaves", () -> holder(a, 0) != null && "小吃一条街".equals(holder(a, 0).tvInfo.getText().toString()));
        // After the delete, the activity's result is code 311 with the removed row's position, 0,
        // and the next video moves into position 0.
        assertEquals(311, shadowOf(a).getResultCode());
        assertEquals(0, shadowOf(a).getResultIntent().getIntExtra("position", -1));
    }

    // ---- core 29: seek, fullscreen, author

    @Test
    public void seekBarFullscreenAndTheAuthorsPage() {
        CommunityActivity a = community(1);
        RecyclerItemNormalHolder h = holder(a, 0);
        // The listener is taken from the shadow and called by hand with fromUser true, as a drag
        // would do; during the drag the time row replaces the content row.
        SeekBar.OnSeekBarChangeListener l = shadowOf(h.seekbar).getOnSeekBarChangeListener();
        l.onStartTrackingTouch(h.seekbar);
        assertEquals(View.VISIBLE, h.ll_time.getVisibility());
        assertEquals(View.GONE, h.ll_content.getVisibility());
        h.seekbar.setProgress(40);
        l.onProgressChanged(h.seekbar, 40, true);
        l.onStopTrackingTouch(h.seekbar);
        assertEquals(View.GONE, h.ll_time.getVisibility());
        assertEquals(View.VISIBLE, h.ll_content.getVisibility());
        // Stopping the drag seeks to progress percent of the duration; for a 2000 ms video, 40
        // gives 800 ms.
        assertEquals(h.getPlayer().getDuration() * 40 / 100, h.getPlayer().getCurrentPositionWhenPlaying());

        tap(h.getPlayer().getFullscreenButton());
        assertTrue(h.getPlayer().isIfCurrentIsFullscreen());
        // Leaving fullscreen through the current player restores the list page before the next
        // taps.
        h.getPlayer().getCurrentPlayer().backToNormal();
        settle();

        // The avatar leads to the author's home page unless the author manages the community; on
        // ME's video the nickname opens the community details instead.
        tap(h.ivHead); // 老王 is no manager: his home page
        Intent home = started(a);
        assertOpened(MyHomeActivity.class, home);
        assertEquals(3, home.getIntExtra("user_Id", 0));
        RecyclerItemNormalHolder mine = swipeTo(a, 2); // 小明 manages 故宫博物院: the community
        tap(mine.tvNickname);
        Intent details = started(a);
        assertOpened(CommunityDetailsActivity.class, details);
        assertEquals(1, details.getIntExtra("marker_id", 0));
    }
}
