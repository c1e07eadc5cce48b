package com.telvenix.shuoshuosousou.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telvenix.shuoshuosousou.R;
import com.telvenix.shuoshuosousou.bean.VersionListBean;
import com.velratix.ryim.ui.dialog.HintDialog;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;

/**
 * App-wide helpers: number display, the reward hint after a publish or comment, the update prompt
 * and a few size helpers.
 */
public class AppTools {

    /**
     * Counts and amounts as shown to the user. Below 10000 the value keeps at most two decimals
     * ("12.50" → "12.5"); from 10000 on it is given in 万 with at most two decimals
     * (12345 → "1.23万"). Null, empty or non-numeric input gives "0".
     */
    public static String formatNumber(Object number) {
        BigDecimal value = toDecimal(number);
        if (value == null) {
            return "0";
        }
        if (value.abs().compareTo(BigDecimal.valueOf(10000)) >= 0) {
            return plain(value.divide(BigDecimal.valueOf(10000), 2, RoundingMode.DOWN)) + "万";
        }
        return plain(value.setScale(2, RoundingMode.HALF_UP));
    }

    /**
     * A price with thousands separators and two decimals: 1234567.5 → "1,234,567.50". Null, empty
     * or non-numeric input gives "0.00".
     */
    public static String addComma(Object price) {
        BigDecimal value = toDecimal(price);
        if (value == null) {
            value = BigDecimal.ZERO;
        }
        return new DecimalFormat("#,##0.00").format(value);
    }

    private static BigDecimal toDecimal(Object number) {
        if (number == null) return null;
        String text = String.valueOf(number).trim();
        if (TextUtils.isEmpty(text)) return null;
        try {
            return new BigDecimal(text);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static String plain(BigDecimal value) {
        String text = value.stripTrailingZeros().toPlainString();
        return "-0".equals(text) ? "0" : text;
    }

    /**
     * The reward hint after a publish (type 0) or a comment (type 1): a small centred dialog that
     * names the amount credited. Tapping it closes it. An amount of 0 or less shows nothing.
     */
    public static void showGoldHint(Context context, int type, double amount) {
        if (amount <= 0) {
            return;
        }
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_gold_hint, null, false);
        TextView tvTitle = view.findViewById(R.id.tv_gold_title);
        TextView tvAmount = view.findViewById(R.id.tv_gold_amount);
        tvTitle.setText(type == 0 ? R.string.gold_hint_publish : R.string.gold_hint_comment);
        tvAmount.setText(context.getString(R.string.gold_hint_amount, formatNumber(amount)));
        Dialog dialog = new Dialog(context, R.style.BaseDialog);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        view.setOnClickListener(v -> dialog.dismiss());
        dialog.show();
    }

    /**
     * Tells that a newer version exists and, on confirm, opens its download address (versionPath)
     * in the browser.
     */
    public static void showUpdateDialog(Activity activity, VersionListBean.DataBean data) {
        String content = activity.getString(R.string.update_hint, data.getVersionImp());
        new HintDialog(activity, content, (dialog, confirm) -> {
            if (confirm) {
                dialog.dismiss();
                String path = data.getVersionPath();
                if (!TextUtils.isEmpty(path)) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(path));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    if (intent.resolveActivity(activity.getPackageManager()) != null) {
                        activity.startActivity(intent);
                    }
                }
            }
        }).setTitle(activity.getString(R.string.update_title))
                .setPositiveButton(activity.getString(R.string.update_now))
                .setNegativeButton(activity.getString(R.string.update_later))
                .show();
    }

    public static int dp2px(Context context, int dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    /**
     * Sets the view's height in pixels, keeping its other layout params.
     */
    public static void setHeight(View view, int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        } else {
            params.height = height;
        }
        view.setLayoutParams(params);
    }
}
