// Stand-in for AndroidAutoSize AutoSizeCompat (me.jessyan.autosize): scales the density so the screen is the design width in dp wide.
package me.jessyan.autosize;

import android.content.res.Resources;
import android.util.DisplayMetrics;

public class AutoSizeCompat {

    /** Leaves the metrics as they are when the manifest gives no design width. */
    public static void autoConvertDensityOfGlobal(Resources resources) {
        AutoSizeConfig config = AutoSizeConfig.getInstance();
        int designWidth = config.getDesignWidthInDp();
        if (designWidth <= 0 || config.getInitDensity() <= 0) return;
        float density = config.getInitScreenWidth() * 1.0f / designWidth;
        DisplayMetrics metrics = resources.getDisplayMetrics();
        metrics.density = density;
        metrics.scaledDensity = density * (config.getInitScaledDensity() / config.getInitDensity());
        metrics.densityDpi = (int) (density * 160);
    }
}
