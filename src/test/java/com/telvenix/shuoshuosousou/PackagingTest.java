package com.telvenix.shuoshuosousou;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app's resources are packaged by aapt and reach the running app. */
@RunWith(RobolectricTestRunner.class)
public class PackagingTest {
    @Test
    public void appResourcesLoad() {
        assertEquals("说说搜搜", RuntimeEnvironment.getApplication().getString(R.string.app_name));
    }
}
