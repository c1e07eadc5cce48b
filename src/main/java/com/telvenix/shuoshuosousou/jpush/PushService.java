/*
 * Subclasses JCommonService without overrides, so inherited JPush service behavior runs unchanged.
 */
package com.telvenix.shuoshuosousou.jpush;

import cn.jpush.android.service.JCommonService;

public class PushService extends JCommonService {
}
