// Stand-in for AndroidAutoSize AutoSizeConfig (me.jessyan.autosize): settings of the density adaptation, the design width read from the manifest.
package me.jessyan.autosize;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.util.DisplayMetrics;

public class AutoSizeConfig {

    private static final AutoSizeConfig INSTANCE = new AutoSizeConfig();

    private boolean customFragment;
    /** Manifest meta-data "design_width_in_dp"; -1 while unread, 0 when absent. */
    private int designWidthInDp = -1;
    private float initDensity;
    private float initScaledDensity;
    private int initScreenWidth;

    public static AutoSizeConfig getInstance() {
        return INSTANCE;
    }

    /**
     * Only stores the flag, and nothing in this stub reads it; in AndroidAutoSize it turns on size
     * adaptation for fragments that declare their own design size.
     */
    public AutoSizeConfig setCustomFragment(boolean customFragment) {
        this.customFragment = customFragment;
        return this;
    }

    public boolean isCustomFragment() {
        return customFragment;
    }

    /** Reads the design width once, from the application's meta-data, and the system metrics. */
    int getDesignWidthInDp() {
        // Reads the system metrics and the meta-data lazily, on the first call, and never again;
        // if no application is found, the width stays 0 and no adaptation happens, whereas
        // AndroidAutoSize reads them when it is initialised with the application.
        if (designWidthInDp < 0) {
            designWidthInDp = 0;
            DisplayMetrics system = Resources.getSystem().getDisplayMetrics();
            initDensity = system.density;
            initScaledDensity = system.scaledDensity;
            initScreenWidth = system.widthPixels;
            try {
                Application app = (Application) Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication").invoke(null);
                if (app != null) {
                    ApplicationInfo info = app.getPackageManager()
                            .getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA);
                    if (info.metaData != null) designWidthInDp = info.metaData.getInt("design_width_in_dp", 0);
                }
            } catch (Exception ignored) {
                // no application yet: no adaptation
            }
        }
        return designWidthInDp;
    }

    float getInitDensity() {
        return initDensity;
    }

    float getInitScaledDensity() {
        return initScaledDensity;
    }

    int getInitScreenWidth() {
        return initScreenWidth;
    }
}
