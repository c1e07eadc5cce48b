package com.telvenix.shuoshuosousou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import com.blankj.utilcode.util.SPUtils;
import com.telvenix.shuoshuosousou.activity.community.CommunityActivity;
import com.telvenix.shuoshuosousou.activity.community.CommunitySearchActivity;
import com.telvenix.shuoshuosousou.activity.emotion.EmotionSelectActivity;
import com.telvenix.shuoshuosousou.activity.login.LoginActivity;
import com.telvenix.shuoshuosousou.activity.main.MineActivity;
import com.telvenix.shuoshuosousou.activity.splash.GuideActivity;
import com.telvenix.shuoshuosousou.fragment.community.CommunityFragment;
import com.telvenix.shuoshuosousou.fragment.community.CreateCommunityFragment;
import com.velratix.ryim.utils.UserUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

import backend.Store;

/** From the program's start: the guide, today's mood, and the pager of nearby communities with the guest trial gate. */
public class StartPathTest extends AppTest {

    /** core 1: both exits of the guide (skip on the first page, start on the last) open the mood pick. */
    @Test
    public void guideLeadsToMoodPick() {
        GuideActivity guide = start(GuideActivity.class, null);
        ViewPager pages = guide.findViewById(R.id.vp_launch);
        assertEquals(2, pages.getAdapter().getCount());
        assertEquals("发现身边的社区", ((TextView) pages.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
        click(guide, R.id.tv_skip);
        assertOpened(EmotionSelectActivity.class, started(guide));
        assertTrue(guide.isFinishing());

        guide = start(GuideActivity.class, null);
        pages = guide.findViewById(R.id.vp_launch);
        View first = pages.getChildAt(0), last = pages.getChildAt(1);
        assertEquals(View.INVISIBLE, first.findViewById(R.id.item_guide_btn_start).getVisibility());
        AppLauncher.swipeTo(pages, 1);
        settle();
        assertEquals("分享此刻的心情", ((TextView) last.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(View.GONE, guide.findViewById(R.id.tv_skip).getVisibility());
        AppLauncher.tap(last.findViewById(R.id.item_guide_btn_start));
        settle();
        assertOpened(EmotionSelectActivity.class, started(guide));
        assertTrue(guide.isFinishing());
    }

    /** J1 as a guest: moods from the server, the counting hint, a pick plays its sound, then the communities of that mood. */
    @Test
    public void guestPicksMood() {
        EmotionSelectActivity pick = start(EmotionSelectActivity.class, null);
        RecyclerView moods = pick.findViewById(R.id.recyclerview);
        until("moods", () -> moods.getAdapter().getItemCount() == 7);
        assertEquals("平静", ((TextView) row(moods, 1).findViewById(R.id.tv_emotion)).getText().toString());
        Dialog hint = ShadowDialog.getLatestDialog();
        TextView info = hint.findViewById(R.id.tv_dialog_info);
        String before = info.getText().toString();
        pass(1000);
        assertTrue(hint.isShowing());
        assertFalse(before.equals(info.getText().toString()));
        AppLauncher.tap(hint.findViewById(R.id.tv_ensure));
        assertFalse(hint.isShowing());

        List<DataSource> played = new ArrayList<>();
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source);
            return new ShadowMediaPlayer.MediaInfo(2000, 100);
        });
        int records = backend.store().moodRecords.size();
        AppLauncher.tap(row(moods, 1));
        pass(2300); // the sound (2 s) ends before the 3 s fallback
        Intent next = started(pick);
        assertOpened(CommunityActivity.class, next);
        assertEquals(2, next.getIntExtra("emotionId", 0));
        assertEquals(DataSource.toDataSource(backend.url() + "/files/seed/mood2.mp3"), played.get(0));
        assertEquals(1, played.size());
        settle();
        assertEquals(records, backend.store().moodRecords.size()); // a guest's pick is not recorded
    }

    /**
     * J1 signed in on the login screen (where the trial gate leads): the profile is fetched, the
     * hint closes by itself, the pick is recorded on the server; in the communities no gate.
     */
    @Test
    public void signedInPickIsRecordedAndNotGated() {
        LoginActivity login = logIn("13800000002", "123456");
        assertOpened(EmotionSelectActivity.class, started(login));

        EmotionSelectActivity pick = start(EmotionSelectActivity.class, null);
        until("profile", () -> "86-13800000002".equals(SPUtils.getInstance().getString("phone_info")));
        assertEquals("小红", UserUtils.getUser().nickName);
        Dialog hint = ShadowDialog.getLatestDialog();
        pass(3100);
        assertFalse(hint.isShowing());
        RecyclerView moods = pick.findViewById(R.id.recyclerview);
        int records = backend.store().moodRecords.size();
        AppLauncher.tap(row(moods, 2));
        pass(2300);
        Intent next = started(pick);
        assertEquals(3, next.getIntExtra("emotionId", 0));
        until("mood record", () -> backend.store().moodRecords.size() == records + 1);
        Store.Mark record = backend.store().moodRecords.get(records);
        assertEquals(2, record.userId);
        assertEquals(3, record.targetId);

        CommunityActivity home = start(CommunityActivity.class, next);
        ViewPager2 videos = videoPager(home, 0);
        for (int i = 1; i <= 4; i++) swipe(videos, i % 2);
        assertNull(started(home));
    }

    /** J2: the pager of communities near the location, the picked mood's first, each page a community, the last the create page. */
    @Test
    public void communitiesNearTheLocation() {
        CommunityActivity home = start(CommunityActivity.class, mood(2));
        ViewPager2 pager = home.findViewById(R.id.page2);
        until("communities", () -> pager.getAdapter() != null);
        assertEquals("39.9087", SPUtils.getInstance().getString("getLatitude"));
        assertEquals(backend.store().markers.size() + 1, pager.getAdapter().getItemCount()); // all seeded ones are near
        assertTrue(page(home, 0) instanceof CommunityFragment);
        ViewPager2 videos = videoPager(home, 0);
        TextView place = row((RecyclerView) videos.getChildAt(0), 0).findViewById(R.id.tv_location);
        assertEquals("景山公园", place.getText().toString()); // the community tagged 平静

        swipe(pager, pager.getAdapter().getItemCount() - 1);
        assertTrue(page(home, pager.getAdapter().getItemCount() - 1) instanceof CreateCommunityFragment);
        assertEquals(R.drawable.icon_back_gray, shadowOf(((ImageView) home.findViewById(R.id.iv_back)).getDrawable()).getCreatedFromResId());
    }

    /** J2 far from every community: only the create page. */
    @Test
    public void farFromEveryCommunityOnlyTheCreatePage() {
        System.setProperty("app.location", "31.2304,121.4737");
        try {
            CommunityActivity home = start(CommunityActivity.class, mood(1));
            ViewPager2 pager = home.findViewById(R.id.page2);
            until("communities", () -> pager.getAdapter() != null);
            assertEquals(1, pager.getAdapter().getItemCount());
            assertTrue(page(home, 0) instanceof CreateCommunityFragment);
        } finally {
            System.setProperty("app.location", "39.9087,116.3975");
        }
    }

    /** J2's guest trial gate: every video shown counts; the fourth opens the login screen, and counting starts again. */
    @Test
    public void guestGateOpensLoginAtFourthVideo() {
        CommunityActivity home = start(CommunityActivity.class, mood(1));
        ViewPager2 videos = videoPager(home, 0); // the first video shown counts once
        swipe(videos, 1);
        swipe(videos, 2);
        assertNull(started(home));
        swipe(videos, 1);
        assertOpened(LoginActivity.class, started(home));
        swipe(videos, 0);
        swipe(videos, 1);
        swipe(videos, 2);
        assertNull(started(home));
        swipe(videos, 1);
        assertOpened(LoginActivity.class, started(home));
    }

    /** J2's top buttons: search, profile, back. */
    @Test
    public void topButtons() {
        CommunityActivity home = start(CommunityActivity.class, mood(1));
        click(home, R.id.iv_search);
        assertOpened(CommunitySearchActivity.class, started(home));
        click(home, R.id.iv_person);
        assertOpened(MineActivity.class, started(home));
        click(home, R.id.iv_back);
        assertTrue(home.isFinishing());
    }

    // ---- helpers

    private static Intent mood(int id) {
        return new Intent(RuntimeEnvironment.getApplication(), CommunityActivity.class).putExtra("emotionId", id);
    }

    private static View row(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static Fragment page(CommunityActivity home, int position) {
        return home.getSupportFragmentManager().findFragmentByTag("f" + position);
    }

    /** The video pager of community page n, once its videos are in. */
    private static ViewPager2 videoPager(CommunityActivity home, int n) {
        until("community page", () -> page(home, n) != null && page(home, n).getView() != null);
        ViewPager2 videos = page(home, n).getView().findViewById(R.id.page2);
        until("videos", () -> videos.getAdapter().getItemCount() > 1);
        return videos;
    }

    private static void swipe(View pager, int to) {
        AppLauncher.swipeTo(pager, to);
        settle();
    }

    /** The app's clock moves on by ms, in steps, while the network answers. */
    private static void pass(long ms) {
        AppLauncher.pass(ms);
        settle();
    }
}
