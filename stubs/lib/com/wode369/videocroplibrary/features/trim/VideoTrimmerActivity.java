// Stand-in for videocroplibrary VideoTrimmerActivity (com.wode369.videocroplibrary.features.trim): shows the clip's path and hands the same file back untrimmed (no decoding or cutting).
package com.wode369.videocroplibrary.features.trim;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class VideoTrimmerActivity extends Activity {

    /** Extra holding the path of the clip to trim. */
    private static final String VIDEO_PATH_KEY = "video-file-path";
    /** Result code with which a finished trim is returned, the trimmed file under "path". */
    private static final int RESULT_TRIMMED = 23;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final String path = getIntent().getStringExtra(VIDEO_PATH_KEY);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);

        TextView pathView = new TextView(this);
        pathView.setText(path);
        root.addView(pathView);

        Button cancel = new Button(this);
        cancel.setText("取消");
        cancel.setOnClickListener(v -> {
            setResult(RESULT_CANCELED);
            finish();
        });
        root.addView(cancel);

        Button done = new Button(this);
        done.setText("完成");
        done.setOnClickListener(v -> {
            setResult(RESULT_TRIMMED, new Intent().putExtra("path", path));
            finish();
        });
        root.addView(done);

        setContentView(root);
    }
}
