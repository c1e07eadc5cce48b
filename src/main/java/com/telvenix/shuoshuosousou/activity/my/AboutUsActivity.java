/*
 * Shows the about screen with its title and a version line made of the version string resource
 * followed by the package's versionName.
 */
package com.telvenix.shuoshuosousou.activity.my;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.telvenix.shuoshuosousou.R;
import com.telvenix.shuoshuosousou.base.BaseTitleActivity;

/**
 * 关于我们: the app's logo, name and installed version. Started from the settings screen with no
 * extras.
 */
public class AboutUsActivity extends BaseTitleActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        setTitleName(this, "关于我们");
        TextView tv_version = findViewById(R.id.tv_version);
        tv_version.setText(getResources().getString(R.string.version) + getVerName());
    }

    /**
     * Reads the versionName of the app's own package through PackageManager. If the lookup throws
     * NameNotFoundException, it prints the trace and returns the empty string, so the line shows
     * only the label.
     */
    public String getVerName() {
        String verName = "";
        try {
            verName = getPackageManager().
                    getPackageInfo(this.getPackageName(), 0).versionName;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return verName;
    }
}
