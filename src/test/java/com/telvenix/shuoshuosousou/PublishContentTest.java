/*
 * Robolectric tests walk the publishing flows: recording a voice, describing and publishing it,
 * saving and editing a draft, and posting pictures and videos for a community. Each screen is
 * started with the extras its caller would send. The tests read the started intent to open the
 * next screen, or use answer() to run a block on the child screen a click opened. After each flow,
 * the newest Store entry is compared field by field with what was entered. logInHere clears
 * Constant.userIds first, because the notify picks are kept in that static list from one test to
 * the next.
 */
package com.telvenix.shuoshuosousou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;


import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.test.platform.app.InstrumentationRegistry;
import androidx.viewpager.widget.ViewPager;

import com.telvenix.shuoshuosousou.activity.my.user.MyRecordActivity;
import com.telvenix.shuoshuosousou.activity.search.CoordinateDetailsActivity;
import com.telvenix.shuoshuosousou.activity.say.InformantActivity;
import com.telvenix.shuoshuosousou.activity.say.NewRecordActivity;
import com.telvenix.shuoshuosousou.activity.say.NewVoiceActivity;
import com.telvenix.shuoshuosousou.activity.say.PublishPictureActivity;
import com.telvenix.shuoshuosousou.activity.say.PublishVideoActivity;
import com.telvenix.shuoshuosousou.activity.say.SelectLabelActivity;
import com.telvenix.shuoshuosousou.activity.say.VoiceEditActivity;
import com.telvenix.shuoshuosousou.constants.Constant;
import com.telvenix.shuoshuosousou.popupwindow.StationDialog;
import com.wode369.videocroplibrary.features.trim.VideoTrimmerActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.List;

import backend.Store;

/** Recording and publishing (content survey jobs 19-26, core 24): voices and their drafts, picture posts, videos. */
public class PublishContentTest extends AppTest {
    private static final int ME = 1; // 小明, who manages 故宫博物院 (1); 老王 (3) follows him

    /** Logs in where the location is known, as the communities screen stores it. */
    private static void logInHere() {
        logInHere("13800000001", "123456");
        Constant.userIds.clear(); // the picks to notify live as long as the app's process
    }

    /** The record screen as a community's content screen opens it. */
    private static NewRecordActivity recordScreen() {
        // Community 1 with its name, which the describe screen later shows as the place.
        return start(NewRecordActivity.class, new Intent(RuntimeEnvironment.getApplication(), NewRecordActivity.class)
                .putExtra("markerId", 1).putExtra("markerName", "故宫博物院"));
    }

    /** A view of the record page of a tab (0 official price, 1 own price). */
    private static View page(NewRecordActivity a, int tab, int id) {
        // Swiping and then settling lets the tab's fragment create its view. instantiateItem hands
        // back that fragment, so the view found belongs to the page on screen.
        ViewPager pager = a.findViewById(R.id.fragment_mainShuo_vp);
        AppLauncher.swipeTo(pager, tab);
        settle();
        Fragment f = (Fragment) pager.getAdapter().instantiateItem(pager, tab);
        return f.getView().findViewById(id);
    }

    // ---- job 19: record

    @Test
    public void recordAnOfficialVoicePauseItAndConfirmOnceLongEnough() {
        logInHere();
        NewRecordActivity a = recordScreen();
        // The record button sits on tab 0, the official-price page, which yields isOffical 0.
        View record = page(a, 0, R.id.newRecord_record_iv);
        tap(record);
        assertEquals(View.VISIBLE, page(a, 0, R.id.newRecord_confirm_iv).getVisibility());
        // 30 s is below the 60 s minimum quoted in the toast, so confirming only pauses. Another
        // 31 s makes 61 s, the length passed on.
        AppLauncher.pass(30000);
        tap(page(a, 0, R.id.newRecord_confirm_iv)); // too short: it pauses
        assertEquals(a.getString(R.string.txt_93) + "60" + a.getString(R.string.txt_93_1), toast());
        tap(record); // goes on
        AppLauncher.pass(31000);
        tap(page(a, 0, R.id.newRecord_confirm_iv));
        Intent next = started(a);
        assertOpened(NewVoiceActivity.class, next);
        assertEquals(61, next.getLongExtra("length", 0));
        assertEquals(0, next.getIntExtra("isOffical", -1));
        // The path extra must name a file that exists, showing the take was written to disk.
        assertTrue(new File(next.getStringExtra("path")).exists());
    }

    @Test
    public void redoAnOwnPricedTakeThenItsPriceMustStayInTheRange() {
        logInHere();
        NewRecordActivity a = recordScreen();
        tap(page(a, 1, R.id.newRecord_record_iv));
        AppLauncher.pass(5000);
        // Cancel drops the take: the timer resets, confirm hides, and nothing is started.
        tap(page(a, 1, R.id.newRecord_cancel_iv)); // redo: the take is dropped
        assertEquals("00:00:00", ((TextView) page(a, 1, R.id.tv_time)).getText().toString());
        assertEquals(View.GONE, page(a, 1, R.id.newRecord_confirm_iv).getVisibility());
        assertNull(started(a));
        tap(page(a, 1, R.id.newRecord_record_iv));
        // 16 s on the own-price tab gives length 16, isOffical 1 and the 0.0 to 2.0 price range.
        AppLauncher.pass(16000);
        tap(page(a, 1, R.id.newRecord_confirm_iv));
        Intent next = started(a);
        assertEquals(List.of(16L, 1, 0.0, 2.0), List.of(next.getLongExtra("length", 0), next.getIntExtra("isOffical", -1),
                next.getDoubleExtra("minprice", -1), next.getDoubleExtra("maxprice", -1)));
        NewVoiceActivity v = start(NewVoiceActivity.class, next);
        // 3 is above the 2.0 maximum, so the form refuses and quotes the range in a toast.
        type(v, R.id.ed_money, "3");
        click(v, R.id.login_ll);
        assertEquals("价格范围为0.0元至2.0元", toast());
    }

    // ---- jobs 20, 22, 23: describe and publish

    /** The describe screen as the record screen opens it after an official take of 61 s in 故宫博物院. */
    private static NewVoiceActivity describeScreen() throws IOException {
        return describeScreen(1, "故宫博物院");
    }

    /** The same in the community given (0 and null: the More menu's record screen, which knows none). */
    private static NewVoiceActivity describeScreen(int markerId, String markerName) throws IOException {
        // An empty file is enough here; it only makes the path extra point at an existing file.
        File take = new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), "audio/voice_take.aac");
        take.getParentFile().mkdirs();
        take.createNewFile();
        // The form shows OfficialPrice 0.1 in ed_money, and the stored voice's duration must equal
        // this length of 61.
        return start(NewVoiceActivity.class, new Intent(RuntimeEnvironment.getApplication(), NewVoiceActivity.class)
                .putExtra("path", take.getPath()).putExtra("isOffical", 0).putExtra("length", 61L)
                .putExtra("minprice", 0.0).putExtra("maxprice", 0.0).putExtra("OfficialPrice", 0.1)
                .putExtra("markerName", markerName).putExtra("markerId", markerId));
    }

    /** Picks the tag "美食" and types the language in the tag screen. */
    private static void pickTag(Activity form, String language) {
        // The tag screen lists three tags. Index 1 is picked, the language is typed, and rl_save
        // returns to the form.
        click(form, R.id.newVoice_label_rl);
        answer(form, SelectLabelActivity.class, t -> {
            until("the tags", () -> ((GridView) t.findViewById(R.id.selectLabel_gv)).getChildCount() == 3);
            tap(((GridView) t.findViewById(R.id.selectLabel_gv)).getChildAt(1).findViewById(R.id.item_SelectLabel_tv));
            type(t, R.id.selectLabel_et, language);
            click(t, R.id.rl_save);
        });
    }

    @Test
    public void publishAVoiceWithTagCoverAndAFollowerToNotify() throws IOException {
        logInHere();
        NewVoiceActivity a = describeScreen();
        assertEquals("故宫博物院", text(a, R.id.coordinate_tv));
        assertEquals("0.1", text(a, R.id.ed_money));
        // Publishing without a title is refused first.
        click(a, R.id.login_ll);
        assertEquals(a.getString(R.string.txt_31), toast()); // no title
        type(a, R.id.et_title, "午门的早晨");
        pickTag(a, "北京话");
        assertEquals("美食", text(a, R.id.tv_tag));
        pickPhoto(a, R.id.iv_cover);
        click(a, R.id.setting_signature_rl);
        // The notify screen lists followers, and its first row is the one follower picked here.
        answer(a, InformantActivity.class, n -> {
            tapFirstRow(n, R.id.cb_fans); // 老王
            assertEquals("已选择1人", text(n, R.id.select_num));
            click(n, R.id.tv_comment);
        });
        // Calling onResume by hand makes the form re-read the picks into notifierCount_tv.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(a); // back on the form
        assertEquals("已选择1人", text(a, R.id.notifierCount_tv));
        click(a, R.id.login_ll);
        until("the publication", a::isFinishing);
        Store.Voice v = store().voices.get(store().voices.size() - 1);
        assertEquals("午门的早晨", v.title);
        // Marker 1, tag id 2, price as the string "0.1", duration 61, and isDeploy 1 for published
        // (a draft stores 2).
        assertEquals(List.of(1, 2, "美食", "北京话", "0.1", 61, 1), List.of(v.markerId, v.tagId, v.tagName, v.language, v.price, v.duration, v.isDeploy));
        // notified holds the picked follower's id, 3.
        assertEquals(List.of(3), v.notified);
        assertFalse(v.cover.isEmpty());
    }

    @Test
    public void backOnTheNotifyScreenKeepsTheEarlierPicks() throws IOException {
        logInHere();
        NewVoiceActivity a = describeScreen();
        click(a, R.id.setting_signature_rl);
        answer(a, InformantActivity.class, n -> {
            tapFirstRow(n, R.id.cb_fans);
            assertEquals("已选择1人", text(n, R.id.select_num));
            // Leaving with back instead of tv_comment; afterwards the form's count label reads the
            // txt_27 text.
            n.onBackPressed();
        });
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(a);
        assertEquals(a.getString(R.string.txt_27), text(a, R.id.notifierCount_tv));
    }

    @Test
    public void saveADraftWithoutCoverOrPlaceAndItsDefaultLanguage() throws IOException {
        logInHere();
        NewVoiceActivity a = describeScreen();
        type(a, R.id.et_title, "还没想好");
        // An empty language stores the default shown below. The draft has isDeploy 2 and an empty
        // cover, since no photo was picked.
        pickTag(a, "");
        click(a, R.id.save_tv);
        until("the draft", a::isFinishing);
        assertEquals(a.getString(R.string.txt_39), toast());
        Store.Voice v = store().voices.get(store().voices.size() - 1);
        assertEquals(List.of("还没想好", "普通话", 2, ""), List.of(v.title, v.language, v.isDeploy, v.cover));
    }

    @Test
    public void aWelfareVoiceIsFreeHasNoPlaceAndEarnsNothing() throws IOException {
        logInHere();
        double coins = store().user(ME).coin;
        NewVoiceActivity a = describeScreen();
        // The welfare check sets the price to 0 and the place label to txt_28. The stored voice
        // has markerId 0, and the user's coins are unchanged.
        click(a, R.id.newVoice_check_LL);
        assertEquals("0", text(a, R.id.ed_money));
        assertEquals(a.getString(R.string.txt_28), text(a, R.id.coordinate_tv));
        type(a, R.id.et_title, "护城河边");
        pickTag(a, "普通话");
        pickPhoto(a, R.id.iv_cover);
        click(a, R.id.login_ll);
        until("the publication", a::isFinishing);
        assertEquals(a.getString(R.string.txt_41), toast());
        Store.Voice v = store().voices.get(store().voices.size() - 1);
        assertEquals(List.of(0, "0", 0, 1), List.of(v.publicWelfare, v.price, v.markerId, v.isDeploy));
        assertEquals(coins, store().user(ME).coin, 0);
    }

    @Test
    public void aVoiceWithoutAPlaceIsRefusedByTheServer() throws IOException {
        logInHere();
        int voices = store().voices.size();
        // Marker 0 with no name: the server answers with a refusal, the form stays open, and the
        // voice count is unchanged.
        NewVoiceActivity a = describeScreen(0, null);
        type(a, R.id.et_title, "哪儿都行");
        pickTag(a, "普通话");
        pickPhoto(a, R.id.iv_cover);
        click(a, R.id.login_ll);
        until("the refusal", () -> "请选择坐标".equals(toast()));
        assertFalse(a.isFinishing());
        assertEquals(voices, store().voices.size());
    }

    // ---- job 21: edit a saved voice

    @Test
    public void editADraftFromMyVoicesAndPublishIt() {
        logInHere();
        // My voices lists this user's one draft, seeded as voice 4.
        MyRecordActivity list = start(MyRecordActivity.class, null);
        until("the drafts", () -> AppLauncher.shown(list.getWindow().getDecorView(), R.id.item_myRecord_title).size() == 1);
        assertEquals("胡同里的鸽哨", text(list, R.id.item_myRecord_title));
        tapFirstRow(list, R.id.item_myRecord_title);
        answer(list, VoiceEditActivity.class, e -> {
            until("the voice", () -> "胡同里的鸽哨".equals(text(e, R.id.et_title)));
            // The draft carries a tag and a price of 1.0, but no place, so publishing is refused
            // until one is chosen.
            assertEquals(List.of("生活", "1.0", ""), List.of(text(e, R.id.tv_tag), text(e, R.id.ed_money), text(e, R.id.coordinate_tv)));
            click(e, R.id.login_ll);
            assertEquals(e.getString(R.string.txt_33), toast()); // no place yet
            type(e, R.id.et_title, "胡同里的鸽哨声");
            click(e, R.id.select_coordinate_rl);
            // The place popup is read from a private field. It lists five places, and the first is
            // the nearest one, community 2.
            PopupWindow places = ReflectionHelpers.getField(e, "mPopupWindow");
            until("the places", () -> AppLauncher.shown(places.getContentView(), R.id.tvCoordinate).size() == 5);
            tap(AppLauncher.shown(places.getContentView(), R.id.tvCoordinate).get(0)); // the nearest: 天安门广场
            click(e, R.id.login_ll);
        });
        // Once published, the draft leaves the list, and voice 4 is stored with the new title,
        // marker 2, isDeploy 1 and its price.
        until("the list without it", () -> AppLauncher.shown(list.getWindow().getDecorView(), R.id.item_myRecord_title).isEmpty());
        Store.Voice v = store().voice(4);
        assertEquals(List.of("胡同里的鸽哨声", 2, 1, "1.0"), List.of(v.title, v.markerId, v.isDeploy, v.price));
    }

    // ---- jobs 25, 26: a picture post, a video

    /** A community's content screen on its pictures (item 1) or videos (item 2), as the community's More page opens it. */
    private static CoordinateDetailsActivity contentScreen(int item) {
        // item selects the pictures or videos tab, and the More page's extend button starts
        // publishing for that tab.
        return start(CoordinateDetailsActivity.class, new Intent(RuntimeEnvironment.getApplication(), CoordinateDetailsActivity.class)
                .putExtra("markerId", 1).putExtra("name", "故宫博物院").putExtra("item", item));
    }

    @Test
    public void publishAPicturePostInAnotherCommunity() {
        logInHere();
        CoordinateDetailsActivity c = contentScreen(1);
        // On the pictures tab, picking a photo starts the publish screen with the photo already
        // chosen.
        pickPhoto(c, R.id.activity_coordinateDetails_extend_iv);
        Intent next = started(c);
        PublishPictureActivity a = start(PublishPictureActivity.class, next);
        assertEquals("故宫博物院", text(a, R.id.tv_marker));
        click(a, R.id.activity_publishPicture_complete_tv);
        assertEquals(a.getString(R.string.txt_45), toast()); // no text
        type(a, R.id.activity_publishPicture_et, "角楼的雪");
        click(a, R.id.rl_marker);
        StationDialog places = dialog(StationDialog.class);
        // StationDialog lists five places. Index 2 changes the post's community to id 3.
        until("the places", () -> AppLauncher.shown(places.getWindow().getDecorView(), R.id.tv_marker).size() == 5);
        tap(AppLauncher.shown(places.getWindow().getDecorView(), R.id.tv_marker).get(2)); // 王府井步行街
        assertEquals("王府井步行街", text(a, R.id.tv_marker));
        click(a, R.id.activity_publishPicture_complete_tv);
        until("the post", a::isFinishing);
        Store.Graphic g = store().graphics.get(store().graphics.size() - 1);
        // The stored post has this author, marker 3, the typed text and the one picked image.
        assertEquals(List.of(ME, 3, "角楼的雪", 1), List.of(g.createBy, g.markerId, g.content, g.images.size()));
    }

    @Test
    public void publishAVideo() {
        logInHere();
        CoordinateDetailsActivity c = contentScreen(2);
        // On the videos tab, the extend button opens the publish screen directly, without a
        // picker.
        click(c, R.id.activity_coordinateDetails_extend_iv);
        PublishVideoActivity a = start(PublishVideoActivity.class, started(c));
        assertEquals("故宫博物院", text(a, R.id.tv_marker));
        pickPhoto(a, R.id.fiv); // the add cell; the video picker lists the clip
        assertEquals(View.VISIBLE, a.findViewById(R.id.videoPlayer).getVisibility());
        click(a, R.id.activity_publishVideo_complete_tv);
        assertEquals(a.getString(R.string.txt_48), toast()); // no title
        type(a, R.id.activity_publishVideo_title_tv, "午门开门");
        click(a, R.id.activity_publishVideo_complete_tv);
        until("the video", a::isFinishing);
        Store.Video v = store().videos.get(store().videos.size() - 1);
        assertEquals(List.of(ME, 1, "午门开门"), List.of(v.createBy, v.markerId, v.title));
    }

    @Test
    public void aVideoOverFiftyMegabytesGoesToTheTrimmerFirst() throws IOException {
        // The clip grows to 51 MiB, just over 50 MiB, so picking it opens the trimmer and the
        // player stays hidden.
        try (RandomAccessFile clip = new RandomAccessFile(DeviceGallery.video(), "rw")) {
            clip.setLength(51L * 1024 * 1024);
        }
        logInHere();
        PublishVideoActivity a = start(PublishVideoActivity.class, new Intent(RuntimeEnvironment.getApplication(), PublishVideoActivity.class)
                .putExtra("markerId", 1).putExtra("markerName", "故宫博物院"));
        pickPhoto(a, R.id.fiv);
        assertEquals(View.GONE, a.findViewById(R.id.videoPlayer).getVisibility());
        VideoTrimmerActivity t = answer(a, VideoTrimmerActivity.class, trimmer -> {
            ViewGroup buttons = (ViewGroup) trimmer.findViewById(android.R.id.content);
            // The done button is the third child of the trimmer's first content child.
            tap(((ViewGroup) buttons.getChildAt(0)).getChildAt(2)); // 完成
        });
        // The trimmer receives the clip's media content URI, and once done, the video player on
        // the form is shown.
        assertEquals("content://media/external/video/media/2", t.getIntent().getStringExtra("video-file-path"));
        assertEquals(View.VISIBLE, a.findViewById(R.id.videoPlayer).getVisibility());
    }}
