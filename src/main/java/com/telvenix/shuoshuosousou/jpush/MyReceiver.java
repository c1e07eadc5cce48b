/*
 * Handles JPush broadcast intents, logging each intent's extras through printBundle before the
 * action string picks a branch. Registration, rich-push and connection actions are only logged. A
 * custom message must parse as JSON before it is handed to processCustomMessage. On a received or
 * opened notification, the msgType field of the EXTRA JSON chooses a screen to launch; type 1 on
 * open first fetches voice detail over the network and starts the player from the async callback.
 * Launch intents carry the original bundle and are held in the shared mIntent1 field.
 */
package com.telvenix.shuoshuosousou.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.telvenix.shuoshuosousou.MainActivity;
import com.telvenix.shuoshuosousou.activity.community.SayHelloActivity;
import com.telvenix.shuoshuosousou.activity.emotion.EmotionManageActivity;
import com.telvenix.shuoshuosousou.activity.main.MySayActivity;
import com.telvenix.shuoshuosousou.activity.my.merchant.MerchantPublishActivity;
import com.telvenix.shuoshuosousou.activity.my.user.CouponActivity;
import com.telvenix.shuoshuosousou.activity.play.PlayAudioActivity;
import com.telvenix.shuoshuosousou.base.BaseResponseModel;
import com.telvenix.shuoshuosousou.bean.MyPublishInfo;
import com.velratix.ryim.utils.Base64Encrypt;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义接收器
 */
public class MyReceiver extends  BroadcastReceiver{
    private static final String TAG = "JIGUANG-Example";
    /**
     * Last launch intent built, shared by the onReceive branches and the requestDetails callback;
     * each path assigns it before using it.
     */
    private Intent mIntent1;

    /**
     * Dispatches on the intent action, and each branch reads only the bundle keys that its action
     * carries.
     */
    @Override
    public void onReceive(Context context, Intent intent) {

        // Any exception here, such as a missing bundle or a malformed JSON payload, ends handling
        // with a logged error and nothing is started.
        try {
            Bundle bundle = intent.getExtras();
            String printBundle = printBundle(bundle);
            Log.d(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle);
            // The registration id is only logged; nothing here stores it.
            if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
                String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
                Log.d(TAG, "[MyReceiver] 接收Registration Id : " + regId);

            } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
                final String string1 = bundle.getString("cn.jpush.android.MESSAGE");
                final JSONObject infoJson = new JSONObject(string1);
                // These two reads throw JSONException when message or userName is missing, which
                // sends control to the catch before the message is logged or processed.
                infoJson.getString("message");
                infoJson.getString("userName");
                Log.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + string1);
                processCustomMessage(context, bundle);
            } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
                Log.d(TAG, "[MyReceiver] 接收到推送下来的通知");
                // getInt returns 0 when the key is absent.
                int notifactionId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
                Log.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);
                JSONObject jsonObject = new JSONObject( bundle.getString( "cn.jpush.android.EXTRA" ) );
                // optString gives an empty string rather than null for a missing msgType, so the
                // string switch cannot throw; only "6" acts here, opening the greeting screen as
                // soon as the notification arrives, and every other type does nothing.
                String type = jsonObject.optString("msgType");
                switch (type) {
                    // 打招呼
                    case "6":
                        mIntent1 = new Intent(context, SayHelloActivity.class);
                        mIntent1.putExtras(bundle);
                        // NEW_TASK is required because a receiver context is not an activity;
                        // CLEAR_TOP drops any activities above an existing instance of the target.
                        mIntent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(mIntent1);
                        break;
                }

            } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
                Log.d(TAG, "[MyReceiver] 用户点击打开了通知"+intent);
                //打开自定义的Activity
                JSONObject json = new JSONObject( bundle.getString( "cn.jpush.android.EXTRA" ) );
                // Example: EXTRA {"msgType":"3"} opens CouponActivity, while a missing or unlisted
                // msgType falls to default and opens MainActivity.
                String type = json.optString("msgType");
                String id = json.optString("id");
                switch (type) {
                    // 进入语音详情
                    case "1":
                        requestDetails(bundle, context, id);
                        // Returns instead of breaking so the shared launch code below is skipped;
                        // the player starts later from the network callback, and only if the
                        // detail loads.
                        return;
                    case "2":
                        mIntent1 = new Intent(context, MerchantPublishActivity.class);
                        break;
                    case "3":
                        mIntent1 = new Intent(context, CouponActivity.class);
                        break;
                    case "4":
                        mIntent1 = new Intent(context, MySayActivity.class);
                        break;
                    case "6":
                        mIntent1 = new Intent(context, SayHelloActivity.class);
                        break;
                    case "7":
                        mIntent1 = new Intent(context, EmotionManageActivity.class);
                        break;
                    default:
                        mIntent1 = new Intent(context,MainActivity.class);
                        break;
                }
                // The whole push bundle is forwarded so the target screen can read the same EXTRA
                // and notification fields.
                mIntent1.putExtras(bundle);
                mIntent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(mIntent1);
            } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
                Log.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));

            } else if("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
                // Defaults to false when the extra is absent.
                boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
                Log.w(TAG, "[MyReceiver]" + intent.getAction() +" connected state change to "+connected);
            } else {
                Log.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
            }
        } catch (Exception e){
            Log.e(TAG, "[MyReceiver] onReceive failed", e);
        }

    }

    // 获取语音详情
    private void requestDetails(final Bundle bundle, final Context context, String id) {
        // The request is asynchronous, so this method returns at once and the launch happens in
        // the callback, using the captured context and bundle.
        OkGo.<String>get("https://www.voiceapp.example/contentVoice/detail/" + id)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // Non-200 responses are dropped without the toast that onError shows.
                        if (response.code() != 200) return;
                        Log.e ("voiceDetail", Base64Encrypt.decrypt(response.body()));
                        Type type = new TypeToken<BaseResponseModel<MyPublishInfo>>(){}.getType();
                        // The body goes through Base64Encrypt.decrypt before Gson maps it to a
                        // response wrapper holding one MyPublishInfo.
                        BaseResponseModel<MyPublishInfo> model = new Gson().fromJson(Base64Encrypt.decrypt(response.body()), type);
                        // A nonzero code ends silently; only code 0 with non-null data reaches the
                        // player.
                        if (model.getCode() == 0){
                         MyPublishInfo publishList = model.getData();
                         if (publishList == null) {
                             ToastUtils.showShort("无法搜索到语音");
                             return;
                         }
                         // The player takes a list and a start index, so the single item is
                         // wrapped in a one-element list and opened at position 0.
                         ArrayList<MyPublishInfo> list = new ArrayList<>();
                         list.add(publishList);
                            mIntent1 = new Intent(context, PlayAudioActivity.class);
                            mIntent1.putParcelableArrayListExtra("audio", list);
                            mIntent1.putExtra("position", 0);
                            mIntent1.putExtras(bundle);
                            mIntent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            context.startActivity(mIntent1);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // Request failures show the same toast as a response with no data.
                        ToastUtils.showShort("无法搜索到语音");
                    }
                });
    }

    // 打印所有的 intent extra 数据
    private static String printBundle(Bundle bundle) {
        // Builds one log line per bundle key, using typed getters for the int notification id and
        // the boolean connection flag, and expanding the EXTRA JSON one field per line.
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            }else if(key.equals("cn.jpush.android.CONNECTION_CHANGE")){
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals("cn.jpush.android.EXTRA")) {
                // An empty or absent EXTRA adds nothing to the output, only an info log.
                if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
                    Log.i(TAG, "This message has no Extra data");
                    continue;
                }

                try {
                    JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                    Iterator<String> it =  json.keys();

                    // Example: EXTRA {"msgType":"6","id":"9"} adds two lines under key
                    // cn.jpush.android.EXTRA, such as value: [msgType - 6] and value: [id - 9].
                    while (it.hasNext()) {
                        String myKey = it.next();
                        sb.append("\nkey:" + key + ", value: [" +
                                myKey + " - " +json.optString(myKey) + "]");
                    }
                } catch (JSONException e) {
                    // Invalid JSON is logged and skipped, so the remaining keys are still printed.
                    Log.e(TAG, "Get message extra JSON error!");
                }

            } else {
                // Other keys use the untyped get, so any value type prints through string
                // concatenation.
                sb.append("\nkey:" + key + ", value:" + bundle.get(key));
            }
        }
        return sb.toString();
    }

    private void processCustomMessage(Context context, Bundle bundle) {
    }
}
