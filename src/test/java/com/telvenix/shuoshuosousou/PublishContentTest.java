package com.telvenix.shuoshuosousou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import androidx.fragment.app.Fragment;
import androidx.test.platform.app.InstrumentationRegistry;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.SPUtils;
import com.telvenix.shuoshuosousou.activity.say.InformantActivity;
import com.telvenix.shuoshuosousou.activity.say.NewRecordActivity;
import com.telvenix.shuoshuosousou.activity.say.NewVoiceActivity;
import com.telvenix.shuoshuosousou.activity.say.SelectLabelActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.util.List;

import backend.Store;

/** Recording and publishing (content survey jobs 19-26, core 24): voices and their drafts, picture posts, videos. */
public class PublishContentTest extends AppTest {
    private static final int ME = 1; // 小明, who manages 故宫博物院 (1); 老王 (3) follows him

    private static Store store() {
        return backend.store();
    }

    /** Logs in where the location is known, as the communities screen stores it. */
    private static void logInHere() {
        logIn("13800000001", "123456");
        SPUtils.getInstance().put("getLatitude", "39.9087");
        SPUtils.getInstance().put("getLongitude", "116.3975");
    }

    /** The record screen as a community's content screen opens it. */
    private static NewRecordActivity recordScreen() {
        return start(NewRecordActivity.class, new Intent(RuntimeEnvironment.getApplication(), NewRecordActivity.class)
                .putExtra("markerId", 1).putExtra("markerName", "故宫博物院"));
    }

    /** A view of the record page of a tab (0 official price, 1 own price). */
    private static View page(NewRecordActivity a, int tab, int id) {
        ViewPager pager = a.findViewById(R.id.fragment_mainShuo_vp);
        AppLauncher.swipeTo(pager, tab);
        settle();
        Fragment f = (Fragment) pager.getAdapter().instantiateItem(pager, tab);
        return f.getView().findViewById(id);
    }

    private static void tap(View v) {
        AppLauncher.tap(v);
        settle();
    }

    // ---- job 19: record

    @Test
    public void recordAnOfficialVoicePauseItAndConfirmOnceLongEnough() {
        logInHere();
        NewRecordActivity a = recordScreen();
        View record = page(a, 0, R.id.newRecord_record_iv);
        tap(record);
        assertEquals(View.VISIBLE, page(a, 0, R.id.newRecord_confirm_iv).getVisibility());
        AppLauncher.pass(30000);
        tap(page(a, 0, R.id.newRecord_confirm_iv)); // too short: it pauses
        assertEquals(a.getString(R.string.txt_93) + "60" + a.getString(R.string.txt_93_1), toast());
        tap(record); // goes on
        AppLauncher.pass(31000);
        tap(page(a, 0, R.id.newRecord_confirm_iv));
        Intent next = started(a);
        assertEquals(NewVoiceActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(61, next.getLongExtra("length", 0));
        assertEquals(0, next.getIntExtra("isOffical", -1));
        assertTrue(new File(next.getStringExtra("path")).exists());
    }

    // ---- jobs 20, 22, 23: describe and publish

    /** The describe screen as the record screen opens it after an official take of 61 s. */
    private static NewVoiceActivity describeScreen() throws IOException {
        File take = new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), "audio/voice_take.aac");
        take.getParentFile().mkdirs();
        take.createNewFile();
        return start(NewVoiceActivity.class, new Intent(RuntimeEnvironment.getApplication(), NewVoiceActivity.class)
                .putExtra("path", take.getPath()).putExtra("isOffical", 0).putExtra("length", 61L)
                .putExtra("minprice", 0.0).putExtra("maxprice", 0.0).putExtra("OfficialPrice", 0.1)
                .putExtra("markerName", "故宫博物院").putExtra("markerId", 1));
    }

    /** Picks the tag "美食" and types the language in the tag screen. */
    private static void pickTag(Activity form, String language) {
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
        click(a, R.id.login_ll);
        assertEquals(a.getString(R.string.txt_31), toast()); // no title
        type(a, R.id.et_title, "午门的早晨");
        pickTag(a, "北京话");
        assertEquals("美食", text(a, R.id.tv_tag));
        pickPhoto(a, R.id.iv_cover);
        click(a, R.id.setting_signature_rl);
        answer(a, InformantActivity.class, n -> {
            tapFirstRow(n, R.id.cb_fans); // 老王
            assertEquals("已选择1人", text(n, R.id.select_num));
            click(n, R.id.tv_comment);
        });
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(a); // back on the form
        assertEquals("已选择1人", text(a, R.id.notifierCount_tv));
        click(a, R.id.login_ll);
        until("the publication", a::isFinishing);
        Store.Voice v = store().voices.get(store().voices.size() - 1);
        assertEquals("午门的早晨", v.title);
        assertEquals(List.of(1, 2, "美食", "北京话", "0.1", 61, 1), List.of(v.markerId, v.tagId, v.tagName, v.language, v.price, v.duration, v.isDeploy));
        assertEquals(List.of(3), v.notified);
        assertFalse(v.cover.isEmpty());
    }
}
