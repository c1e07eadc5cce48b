/*
 * Robolectric tests drive the content screens of the app against a local backend and check its
 * Store after each action. Helpers open a picture post or the audio player the way the app would:
 * through intent extras, a push broadcast, or rows fetched from the backend's detail endpoint.
 * Tests then wait with until() for network results, tap views, and compare view text with Store
 * records. Every test logs in before opening a screen. The paid-voice tests advance the clock with
 * AppLauncher.pass to cross the trial limit, and one test swaps WXPay for a shadow whose pay call
 * reports success.
 */
package com.telvenix.shuoshuosousou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.telvenix.shuoshuosousou.activity.play.CommentDetailsActivity;
import com.telvenix.shuoshuosousou.activity.play.CommentRecordActivity;
import com.telvenix.shuoshuosousou.activity.play.PlayAudioActivity;
import com.telvenix.shuoshuosousou.activity.play.PlayTeletextActivity;
import com.telvenix.shuoshuosousou.activity.search.PaymentaActivity;
import com.telvenix.shuoshuosousou.bean.MyPublishInfo;
import com.telvenix.shuoshuosousou.popupwindow.ReportDialog;
import com.velratix.ryim.utils.Base64Encrypt;
import com.xgr.easypay.callback.IPayCallback;
import com.xgr.easypay.wxpay.WXPay;
import com.xgr.easypay.wxpay.WXPayInfoImpli;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import backend.Store;

/** Playing contents (content survey jobs 1-14): picture posts, voices and their paid trial, comments. */
public class PlayContentTest extends AppTest {
    /**
     * Store rows created through the first login's account are matched against this id, for
     * example its likes, browses, comments and reports.
     */
    private static final int ME = 1; // 小明; 小红 is 2, 老王 3

    /** WeChat Pay that pays: only this test class sets the billing stand-in to paid. */
    @Implements(WXPay.class)
    public static class PaidWeChat {
        @Implementation
        protected void pay(Activity activity, WXPayInfoImpli payInfo, IPayCallback callback) {
            callback.success();
        }
    }

    /** A picture post as its list rows open it (teletextId from the extras bundle). */
    private static PlayTeletextActivity post(int id, boolean isMy) {
        // The position extra is echoed back in the delete result, and
        // ownPostIsDeletedAndAnotherOneIsRefused expects that same 4.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), PlayTeletextActivity.class)
                .putExtra("teletextId", id).putExtra("isMy", isMy).putExtra("position", 4);
        PlayTeletextActivity a = start(PlayTeletextActivity.class, i);
        // The comment row is visible only once the post is shown, so the helper returns after the
        // post's views are filled.
        until("the post", () -> a.findViewById(R.id.activity_playTeletext_comment_Rl).getVisibility() == View.VISIBLE);
        return a;
    }

    /** The player as the push of a voice opens it: MyReceiver fetches the voice, then starts the player. */
    private static PlayAudioActivity pushedVoice(int voiceId) {
        // getNextStartedActivity removes one intent per call, so the empty loop drains the queue.
        // The intent read after the broadcast is then the one the push opened.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // the screens that the login started
        }
        // The explicit package keeps the broadcast within the app. The payload's msgType and id
        // select which content the receiver fetches.
        RuntimeEnvironment.getApplication().sendBroadcast(AppLauncher.push("NOTIFICATION_OPENED", "{\"msgType\":\"1\",\"id\":\"" + voiceId + "\"}")
                .setPackage(RuntimeEnvironment.getApplication().getPackageName()));
        Intent[] next = new Intent[1];
        // The one-element array lets the lambda keep the intent it found, because a lambda can
        // only capture effectively final locals.
        until("the player", () -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return player(next[0]);
    }

    private static PlayAudioActivity player(Intent intent) {
        PlayAudioActivity a = start(PlayAudioActivity.class, intent);
        AppLauncher.animationsOff();
        AppLauncher.pass(200); // the voice prepares in 100 ms
        // Every caller gets a player that is already playing, so the tests start from that state.
        assertTrue(player(a).isPlaying());
        return a;
    }

    private static MediaPlayer player(PlayAudioActivity a) {
        // Reads the activity's private MediaPlayer by field name, so renaming that field breaks
        // every playback check in this class.
        return ReflectionHelpers.getField(a, "mMediaPlayer");
    }

    /** A voice as the lists hand it to the player (the server's row of it). */
    private static MyPublishInfo voiceRow(int id) throws IOException {
        // Fetches the voice straight from the backend, so the list handed to the player carries
        // exactly the server's row.
        okhttp3.Request get = new okhttp3.Request.Builder().url(backend.url() + "/contentVoice/detail/" + id).build();
        try (okhttp3.Response r = new okhttp3.OkHttpClient().newCall(get).execute()) {
            // The body is decrypted with Base64Encrypt, and the row sits under the "data" key of
            // the JSON envelope, which Gson maps to MyPublishInfo.
            String json = Base64Encrypt.decrypt(r.body().string());
            return new Gson().fromJson(JsonParser.parseString(json).getAsJsonObject().get("data"), MyPublishInfo.class);
        }
    }

    private static void confirmDelete() {
        // The delete confirmation reuses the clear-cache dialog layout, so its confirm button
        // carries that layout's id.
        tap(dialog(AlertDialog.class).findViewById(R.id.dialog_clearCache_confirm));
    }

    // ---- job 1: a picture post

    @Test
    public void picturePostShowsItsAuthorTextImagesAndComments() {
        logIn("13800000001", "123456");
        // Opened with isMy false, so the follow label shows and the delete button stays hidden.
        PlayTeletextActivity a = post(1, false);
        assertEquals("老王", text(a, R.id.playTeletext_name_tv));
        assertEquals("雪后的故宫，红墙白雪，一步一景。", text(a, R.id.playTeletext_data_tv));
        assertEquals(2, ((ViewGroup) a.findViewById(R.id.playTeletext_nineGrid)).getChildCount());
        assertEquals("故宫博物院", text(a, R.id.tv_coordinate));
        assertEquals("关注", text(a, R.id.Attention_tv));
        // The expected count comes from the Store rather than a fixed number. It counts every row
        // on the post, while the list below shows only the one top-level comment text.
        long comments = store().comments.stream().filter(c -> c.contentType == 3 && c.contentId == 1).count();
        assertEquals("评论(" + comments + ")", text(a, R.id.tv_num)); // comments and replies
        assertEquals(List.of("红墙白雪真好看"), texts(a.findViewById(R.id.playTeletext_rv), R.id.tv_content));
        assertEquals(View.GONE, a.findViewById(R.id.detele_tv).getVisibility());
        // The browse row is written through a network call, so the test polls instead of checking
        // once.
        until("the browse record", () -> store().browses.stream().anyMatch(m -> m.userId == ME && m.type == 3 && m.targetId == 1));
    }

    // ---- job 3: a playlist of voices

    @Test
    public void playlistPlaysPausesAndWrapsAroundBothWays() throws IOException {
        logIn("13800000001", "123456");
        // Starting at position 0 plays voice 1. Next from voice 3 wraps to voice 1, and previous
        // from voice 1 wraps to voice 3.
        ArrayList<MyPublishInfo> list = new ArrayList<>(List.of(voiceRow(1), voiceRow(3)));
        // Counted beforehand so listens already in the Store don't affect the final check.
        long before = listens();
        PlayAudioActivity a = player(new Intent(RuntimeEnvironment.getApplication(), PlayAudioActivity.class)
                .putParcelableArrayListExtra("audio", list).putExtra("position", 0));
        assertEquals("太和殿的屋脊兽", text(a, R.id.titleName_tv));
        assertEquals("01:30", text(a, R.id.music_time));
        assertEquals(View.INVISIBLE, a.findViewById(R.id.payHint_tv).getVisibility()); // free
        // Passing 3000 ms shows the clock drives the elapsed label: 3 s is shown as 00:03.
        AppLauncher.pass(3000);
        assertEquals("00:03", text(a, R.id.music_firsttime));
        tap(a.findViewById(R.id.iv_play));
        assertFalse(player(a).isPlaying());
        tap(a.findViewById(R.id.iv_play));
        assertTrue(player(a).isPlaying());

        // The data-source check below confirms the player switched files, not just the title.
        tap(a.findViewById(R.id.iv_music_nextbtn));
        assertEquals("王府井小吃指南", text(a, R.id.titleName_tv));
        // DataSource.toDataSource builds the same value the shadow records from setDataSource, so
        // equal URLs compare equal.
        assertEquals(DataSource.toDataSource(backend.url() + "/files/seed/voice3.mp3"), shadowOf(player(a)).getDataSource());
        assertEquals(View.INVISIBLE, a.findViewById(R.id.Attention_tv).getVisibility()); // my own voice
        tap(a.findViewById(R.id.iv_music_nextbtn));
        assertEquals("太和殿的屋脊兽", text(a, R.id.titleName_tv));
        tap(a.findViewById(R.id.iv_music_prevbtn));
        assertEquals("王府井小吃指南", text(a, R.id.titleName_tv));
        // Trace: voice 1 starts (1), next to 3 (2), next wraps to 1 (3), previous wraps to 3 (4),
        // hence before + 4.
        until("the listens", () -> listens() == before + 4);
    }

    private static long listens() {
        // Type 1 rows in browses are the voice listens this user made.
        return store().browses.stream().filter(m -> m.userId == ME && m.type == 1).count();
    }

    // ---- job 4: the paid trial

    @Test
    public void paidVoiceStopsAfterFifteenSecondsAndStaysLockedWhilePaymentFails() {
        logIn("13800000001", "123456");
        // Voice 2 is priced at 0.5, which the payment intent later carries as a string.
        PlayAudioActivity a = pushedVoice(2); // 老王's voice, 0.5
        assertEquals(View.VISIBLE, a.findViewById(R.id.payHint_tv).getVisibility());
        // At 14 s, inside the 15-second trial, the voice is still playing and no dialog is up.
        AppLauncher.pass(14000);
        assertTrue(player(a).isPlaying());
        assertNull(dialog(AlertDialog.class));
        // Two more seconds take it to 16 s, past the trial: playback has stopped and the pay
        // dialog shows the txt_265 message.
        AppLauncher.pass(2000);
        assertFalse(player(a).isPlaying());
        assertEquals(a.getString(R.string.txt_265), ((TextView) dialog(AlertDialog.class).findViewById(android.R.id.message)).getText().toString());

        // The positive button starts the payment screen with price "0.5", tradeType 3 and the
        // voice id 2 as orderId.
        tap(dialog(AlertDialog.class).getButton(DialogInterface.BUTTON_POSITIVE));
        Intent pay = started(a);
        assertOpened(PaymentaActivity.class, pay);
        assertEquals("0.5", pay.getStringExtra("price"));
        assertEquals(3, pay.getIntExtra("tradeType", 0));
        assertEquals(2, pay.getIntExtra("orderId", 0));
        PaymentaActivity payment = start(PaymentaActivity.class, pay);
        tap(payment.findViewById(R.id.login_ll)); // WeChat Pay, which the stand-in never pays
        until("the answer", () -> "支付失败".equals(toast()));
        // Choosing the balance option and paying again is refused for paid voices, and the payment
        // screen stays open.
        tap(payment.findViewById(R.id.balance_rl));
        tap(payment.findViewById(R.id.login_ll)); // the wallet does not buy voices either
        until("the refusal", () -> "付费语音请使用微信或支付宝支付".equals(toast()));
        assertFalse(payment.isFinishing());

        // Without a payment, playing again stops within a second and raises the dialog again. Its
        // negative button closes the player.
        tap(a.findViewById(R.id.iv_play)); // back on the player, still locked: it stops and asks again
        AppLauncher.pass(1000);
        assertFalse(player(a).isPlaying());
        assertNotNull(dialog(AlertDialog.class));
        tap(dialog(AlertDialog.class).getButton(DialogInterface.BUTTON_NEGATIVE));
        assertTrue(a.isFinishing());
    }

    @Test
    @Config(shadows = PaidWeChat.class)
    public void paidVoicePlaysOnOncePaid() {
        logIn("13800000001", "123456");
        PlayAudioActivity a = pushedVoice(2);
        // 16 s puts the voice past the trial, so the pay dialog is already showing.
        AppLauncher.pass(16000);
        tap(dialog(AlertDialog.class).getButton(DialogInterface.BUTTON_POSITIVE));
        Intent pay = started(a);
        PaymentaActivity payment = start(PaymentaActivity.class, pay);
        tap(payment.findViewById(R.id.login_ll));
        assertTrue(payment.isFinishing());
        // With the shadow, the payment screen finishes with result code 300. The test hands that
        // result to the player with receiveResult, because the two activities were started
        // separately.
        assertEquals(300, shadowOf(payment).getResultCode());
        shadowOf(a).receiveResult(pay, 300, null);
        assertEquals(a.getString(R.string.txt_19), toast());
        tap(a.findViewById(R.id.iv_play));
        AppLauncher.pass(5000);
        assertTrue(player(a).isPlaying());
        // After 5 more seconds the position is past 20000 ms, so playback resumed from the trial
        // point and ran beyond the 15 s limit.
        assertTrue(player(a).getCurrentPosition() > 20000);
    }

    // ---- jobs 5, 6: like, follow

    private static boolean liked() {
        // A type 3 like on target 1 is this user's like on picture post 1.
        return store().likes.stream().anyMatch(m -> m.userId == ME && m.type == 3 && m.targetId == 1);
    }

    @Test
    public void likeAndUnlikeAPicturePost() {
        logIn("13800000001", "123456");
        PlayTeletextActivity a = post(1, false);
        assertEquals("点赞", text(a, R.id.like_tv));
        tap(a.findViewById(R.id.activity_playTeletext_like_ll));
        // After liking, the label shows the like count; the test polls because the like goes
        // through the backend.
        until("the like", () -> "已赞1".equals(text(a, R.id.like_tv)));
        assertTrue(liked());
        tap(a.findViewById(R.id.activity_playTeletext_like_ll));
        until("the unlike", () -> "点赞".equals(text(a, R.id.like_tv)));
        assertFalse(liked());
    }

    @Test
    public void followAndUnfollowTheAuthorOfAVoice() {
        logIn("13800000001", "123456");
        PlayAudioActivity a = pushedVoice(1); // by 小红
        TextView follow = a.findViewById(R.id.Attention_tv);
        assertEquals("关注", follow.getText().toString());
        tap(follow);
        until("the follow", () -> "已关注".equals(follow.getText().toString()));
        // follows maps a follower id to the set of ids they follow; getOrDefault covers a user who
        // follows no one. Id 2 is the voice's author.
        assertTrue(store().follows.getOrDefault(ME, java.util.Set.of()).contains(2));
        tap(follow);
        until("the unfollow", () -> "关注".equals(follow.getText().toString()));
        assertFalse(store().follows.getOrDefault(ME, java.util.Set.of()).contains(2));
    }

    // ---- jobs 7, 8: share, report

    @Test
    public void shareGoesToTheShareBoard() {
        logIn("13800000001", "123456");
        PlayTeletextActivity a = post(1, false);
        tap(a.findViewById(R.id.share_ll));
        // The share board's cancel toast is what the test waits for as proof that tapping share
        // reached the board.
        until("the board's answer", () -> a.getString(R.string.share_cancel).equals(toast()));
    }

    @Test
    public void reportAVoice() {
        logIn("13800000001", "123456");
        PlayAudioActivity a = pushedVoice(1);
        tap(a.findViewById(R.id.iv_report));
        ReportDialog report = dialog(ReportDialog.class);
        // The reasons load asynchronously, and six rows are expected before one is picked.
        until("the reasons", () -> texts(report.getWindow().getDecorView(), R.id.tv_reason).size() == 6);
        tap(AppLauncher.shown(report.getWindow().getDecorView(), R.id.tv_reason).get(4)); // 侵犯隐私
        tap(report.findViewById(R.id.tv_sure));
        until("the report", () -> !report.isShowing());
        // The newest report is last in the list. It must hold this user, type 1 for a voice,
        // target voice 1 and the picked reason text.
        Store.Mark m = store().reports.get(store().reports.size() - 1);
        assertEquals(List.of(ME, 1, 1, "侵犯隐私"), List.of(m.userId, m.type, m.targetId, m.text));
    }

    // ---- job 9: delete one's own post

    @Test
    public void ownPostIsDeletedAndAnotherOneIsRefused() {
        logIn("13800000001", "123456");
        // Post 2 belongs to this user, and with isMy true the follow label is hidden.
        PlayTeletextActivity mine = post(2, true);
        assertEquals(View.INVISIBLE, mine.findViewById(R.id.Attention_tv).getVisibility());
        tap(mine.findViewById(R.id.detele_tv));
        confirmDelete();
        until("the delete", () -> mine.isFinishing());
        assertNull(store().graphic(2));
        // Result code 310, with the position extra carrying the 4 that post() passed in.
        assertEquals(310, shadowOf(mine).getResultCode());
        assertEquals(4, shadowOf(mine).getResultIntent().getIntExtra("position", -1));

        PlayTeletextActivity other = post(3, true); // 小红's post, shown with delete by a caller's slip
        tap(other.findViewById(R.id.detele_tv));
        confirmDelete();
        // The server refuses, so the screen stays open and post 3 remains in the Store.
        until("the refusal", () -> other.getString(R.string.txt_90).equals(toast()));
        assertFalse(other.isFinishing());
        assertNotNull(store().graphic(3));
    }

    // ---- jobs 10, 11: comments

    @Test
    public void commentOnAVoiceInItsCommentList() {
        logIn("13800000001", "123456");
        PlayAudioActivity a = pushedVoice(1);
        tap(a.findViewById(R.id.playRecord_comment_iv));
        // The ids travel as strings and the content type as an int. Voice 1's author is user 2.
        Intent list = started(a);
        assertEquals(List.of("1", "2", 1), List.of(list.getStringExtra("contentId"), list.getStringExtra("authorId"), list.getIntExtra("contentType", 0)));
        CommentRecordActivity c = start(CommentRecordActivity.class, list);
        TextView send = c.findViewById(R.id.tv_send);
        // Whitespace-only input leaves send disabled.
        type(c, R.id.ed_comment, "  ");
        assertFalse(send.isEnabled());
        type(c, R.id.ed_comment, "好听");
        tap(send);
        until("the comment", () -> texts(c.findViewById(R.id.commentRecord_rv), R.id.tv_content).contains("好听"));
        // After the comment, some shown dialog contains tv_gold_amount; the test does not check
        // which dialog it is.
        assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.findViewById(R.id.tv_gold_amount) != null));
        assertTrue(store().comments.stream().anyMatch(x -> x.contentType == 1 && x.contentId == 1 && x.createBy == ME && "好听".equals(x.content)));
    }

    @Test
    public void commentInlineUnderAPicturePost() {
        logIn("13800000001", "123456");
        PlayTeletextActivity a = post(3, false);
        tap(a.findViewById(R.id.playTeletext_comment_LL));
        assertEquals(View.VISIBLE, a.findViewById(R.id.playTeletext_commentInput_LL).getVisibility());
        type(a, R.id.playTeletext_comment_et, "真亮");
        tap(a.findViewById(R.id.tv_send));
        until("the comment", () -> texts(a.findViewById(R.id.playTeletext_rv), R.id.tv_content).contains("真亮"));
        // Post 3 had no comments before, so the count becomes 1, and the input is cleared after
        // sending.
        assertEquals("评论(1)", text(a, R.id.tv_num));
        assertEquals("", text(a, R.id.playTeletext_comment_et));
    }

    @Test
    public void onlyOwnCommentsCanBeDeleted() {
        // The same intent opens the list for two different users: voice 2, authored by user 3,
        // with one comment by user 2.
        Intent list = new Intent(RuntimeEnvironment.getApplication(), CommentRecordActivity.class)
                .putExtra("contentId", "2").putExtra("authorId", "3").putExtra("contentType", 1);
        logIn("13800000001", "123456");
        CommentRecordActivity other = start(CommentRecordActivity.class, list);
        until("the comments", () -> !texts(other.findViewById(R.id.commentRecord_rv), R.id.tv_content).isEmpty());
        // For user 1, who wrote none of the comments, no row shows a delete control.
        assertTrue(AppLauncher.shown(other.findViewById(R.id.commentRecord_rv), R.id.tv_delete).isEmpty());

        logIn("13800000002", "123456"); // 小红 wrote it
        CommentRecordActivity c = start(CommentRecordActivity.class, list);
        until("the comments", () -> !texts(c.findViewById(R.id.commentRecord_rv), R.id.tv_content).isEmpty());
        tap(AppLauncher.shown(c.findViewById(R.id.commentRecord_rv), R.id.tv_delete).get(0));
        confirmDelete();
        until("the delete", () -> texts(c.findViewById(R.id.commentRecord_rv), R.id.tv_content).isEmpty());
        // Comment 5 is the one user 2 deleted, and it is gone from the Store.
        assertNull(store().comment(5));
    }

    // ---- job 12: a comment thread

    @Test
    public void threadShowsRepliesAndTakesAReplyToAReplyFromTheCommentsWriter() {
        logIn("13800000001", "123456");
        PlayTeletextActivity post = post(1, false);
        // Tapping the first comment opens its thread with the post's author 3, content 1 and
        // content type 3.
        tap(AppLauncher.shown(post.findViewById(R.id.playTeletext_rv), R.id.tv_content).get(0));
        Intent thread = started(post);
        assertEquals(List.of("3", "1", 3), List.of(thread.getStringExtra("authorId"), thread.getStringExtra("contentId"), thread.getIntExtra("contentType", 0)));
        CommentDetailsActivity reader = start(CommentDetailsActivity.class, thread);
        until("the replies", () -> texts(reader.findViewById(R.id.activity_commentDetails_rv), R.id.tv_reply_con).size() == 1);
        assertEquals(View.GONE, reader.findViewById(R.id.ll_comment).getVisibility()); // neither author nor writer

        logIn("13800000002", "123456");
        // User 2 reopens the same thread intent and, as the comment's writer, gets the reply box.
        CommentDetailsActivity c = start(CommentDetailsActivity.class, thread);
        RecyclerView rv = c.findViewById(R.id.activity_commentDetails_rv);
        until("the replies", () -> texts(rv, R.id.tv_reply_con).size() == 1);
        assertEquals("红墙白雪真好看", texts(rv, R.id.tv_comment_conent).get(0));
        assertEquals("回复 小红 : 早上七点去人最少", texts(rv, R.id.tv_reply_con).get(0));
        // Tapping a reply addresses the new reply to that reply's writer, and the hint shows it.
        tap(AppLauncher.shown(rv, R.id.tv_reply_con).get(0));
        assertEquals("回复:老王", ((TextView) c.findViewById(R.id.ed_subcomment)).getHint().toString());
        type(c, R.id.ed_subcomment, "谢谢提醒");
        tap(c.findViewById(R.id.tv_send));
        until("the reply", () -> texts(rv, R.id.tv_reply_con).contains("回复 老王 : 谢谢提醒"));
        Store.Comment reply = store().comments.get(store().comments.size() - 1);
        // The new reply hangs under comment 3, is written by user 2, and is addressed to user 3.
        assertEquals(List.of(3, 2, 3), List.of(reply.parentId, reply.createBy, reply.fromUser));
    }

    // ---- job 14: a label on a voice

    @Test
    public void labelAVoiceOnceWithEachLabel() {
        logIn("13800000001", "123456");
        PlayAudioActivity a = pushedVoice(1);
        tap(a.findViewById(R.id.label_iv));
        // The label popup is read from the activity's private field, since it is not part of the
        // view tree.
        PopupWindow popup = ReflectionHelpers.getField(a, "mPopupWindow");
        ViewGroup grid = popup.getContentView().findViewById(R.id.selectLabel_gv);
        // Four labels load into the grid, and index 2 is picked.
        until("the labels", () -> grid.getChildCount() == 4);
        tap(grid.getChildAt(2).findViewById(R.id.item_SelectLabel_tv)); // 治愈
        tap(popup.getContentView().findViewById(R.id.confirm_ll));
        until("the label", () -> a.getString(R.string.txt_267).equals(toast()));
        assertTrue(store().contentLabels.stream().anyMatch(m -> m.userId == ME && m.type == 3 && m.targetId == 1));
        // Reopening the popup and confirming again is refused with the txt_268 toast instead of
        // storing a second label.
        tap(a.findViewById(R.id.label_iv));
        tap(popup.getContentView().findViewById(R.id.confirm_ll));
        until("the refusal", () -> a.getString(R.string.txt_268).equals(toast()));
    }
}
