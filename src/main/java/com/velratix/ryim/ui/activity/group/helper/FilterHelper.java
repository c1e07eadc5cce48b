/*
 * Prepares a member list in place for the picker screens. It drops null entries, stores each
 * member's pinyin from the display name, and removes or pre-selects members according to the title
 * string. It then sorts the list with PinYinComparator. For "设置管理员", existing admins are
 * pre-checked and their uids are appended to ids.
 */
package com.velratix.ryim.ui.activity.group.helper;

import com.github.promeg.pinyinhelper.Pinyin;
import com.velratix.ryim.bean.UserBean;
import com.velratix.ryim.utils.PinYinComparator;
import com.velratix.ryim.utils.SPUtil;
import com.velratix.ryim.utils.StringUtils;
import com.velratix.ryim.utils.UserUtils;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class FilterHelper {


    public static void filterData(List<UserBean> data, String name, List<String> ids) {
        // When the list is empty, the method returns early and the list is not sorted.
        if (StringUtils.isEmpty(data)) {
            return;
        }
        Iterator<UserBean> it = data.iterator();
        while (it.hasNext()) {
            UserBean bean = it.next();
            if (bean == null) {
                it.remove();
                continue;
            }
            bean.pinyin = Pinyin.toPinyin(bean.showName(), "");
            switch (name) {
                //删除群主和自己
                case "设置管理员":
                    if (bean.isAdmin == 2 || UserUtils.getUid().equals(bean.uid)) {
                        it.remove();
                        // This break exits only the switch and not the while loop, so the next
                        // member is still processed.
                        break;
                    }
                    if (bean.isAdmin == 1) {
                        bean.isChecked = true;
                        ids.add(bean.uid);
                    }
                    break;
                //按当前角色移除不可删除的成员
                case "删除成员":
                    // For the caller's stored role, roles 0 and 1 drop admins, the owner and the
                    // caller from the list. Role 2 drops only the caller, and any other value
                    // drops nobody.
                    int role = SPUtil.getInt("role");
                    if (role == 0 || role == 1) {
                        if (bean.isAdmin == 1 || bean.isAdmin == 2 || UserUtils.getUid().equals(bean.uid)) {
                            it.remove();
                        }
                    } else if (role == 2) {
                        if (UserUtils.getUid().equals(bean.uid)) {
                            it.remove();
                        }
                    }
                    break;
                //isGroup 为 0 时默认选中
                case "选择联系人":
                    if (bean.isGroup == 0) {
                        bean.isChecked = true;
                    }
                    break;
                case "选择新群主":
                    if (bean.isAdmin == 2 || UserUtils.getUid().equals(bean.uid)) {
                        it.remove();
                    }
                    break;
            }
        }
        Collections.sort(data, new PinYinComparator());
    }


}
