/*
 * Shows a sorted user list for picking, with a letter header above the first row of each section
 * and a checkbox on every row. The constructor's name chooses the mode: "选择新群主" means single
 * choice, and every other title means multiple choice. Each checkbox click writes isChecked back
 * into the shared UserBean, rebuilds the selection from the whole data list, and reports it to the
 * listener, which must be set before any click.
 */
package com.velratix.ryim.ui.activity.group.adapter;

import android.widget.CheckBox;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.velratix.ryim.R;
import com.velratix.ryim.base.IBaseViewHolder;
import com.velratix.ryim.bean.UserBean;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Describe 选择人
 */
public class SelectUserAdapter extends BaseQuickAdapter<UserBean, IBaseViewHolder> {


    private List<UserBean> data;
    private boolean isSingle;
    /**
     * Position of the row chosen in single mode, or -1 when no row is chosen.
     */
    private int mLastIndex = -1;
    private String name;
    /**
     * Both lists are cleared and rebuilt on every click, so they always mirror the isChecked flags
     * in data.
     */
    private List<String> ids = new ArrayList<>();
    private List<UserBean> users = new ArrayList<>();
    private onSelectUserListener mOnAddUserListener;

    public SelectUserAdapter(@Nullable List<UserBean> data, String name) {
        super(R.layout.item_select_man, data);
        this.name = name;
        this.data = data;
        // A title that is not listed leaves isSingle false, so that title behaves as multiple
        // choice.
        switch (name) {
            case "设置管理员":
                isSingle = false;
                break;
            case "创建群聊":
                isSingle = false;
                break;
            case "选择联系人":
                isSingle = false;
                break;
            case "删除成员":
                isSingle = false;
                break;
            case "选择新群主":
                isSingle = true;
                break;
        }
    }

    @Override
    protected void convert(@NotNull IBaseViewHolder helper, UserBean bean) {
        helper.setImg(R.id.iv_head, bean.portrait);
        helper.setText(R.id.tv_name, bean.showName());
        // A row shows its header only when it is the first row whose section starts with the same
        // character; for example, only the first of several 'Z' rows gets the header.
        int position = getPositionForSection(bean.getSection().charAt(0));
        helper.setGone(R.id.tv_title, helper.getLayoutPosition() != position);
        helper.setText(R.id.tv_title, "" + bean.getSection().charAt(0));
        if (isSingle) {
            single(helper, bean);
        } else {
            more(helper, bean);
        }
    }

    private void more(IBaseViewHolder helper, UserBean bean) {
        final CheckBox box = (CheckBox) helper.getView(R.id.box_select);
        final RelativeLayout relative = (RelativeLayout) helper.getView(R.id.relative_item);
        if ("选择联系人".equals(name)) {
            // When picking contacts, users with isGroup 0 are disabled. FilterHelper pre-checks
            // them, and the click handler leaves them out of the reported lists.
            relative.setEnabled(bean.isGroup != 0);
            box.setEnabled(bean.isGroup != 0);
        }
        box.setOnClickListener(v -> {
            bean.isChecked = box.isChecked();
            ids.clear();
            users.clear();
            for (UserBean item : data) {
                if ("选择联系人".equals(name)) {
                    if (item.isChecked && item.isGroup != 0) {
                        ids.add(item.uid);
                        users.add(item);
                    }
                } else {
                    if (item.isChecked) {
                        ids.add(item.uid);
                        users.add(item);
                    }
                }
            }
            mOnAddUserListener.onMoreSelect(users, ids);

        });
        // This runs after the listener is attached, but setChecked does not fire a click listener,
        // so rebinding a row does not report a selection.
        box.setChecked(bean.isChecked);
    }

    private void single(IBaseViewHolder helper, UserBean bean) {
        final int position = helper.getLayoutPosition();
        final CheckBox box = (CheckBox) helper.getView(R.id.box_select);
        box.setOnClickListener(v -> {
            bean.isChecked = box.isChecked();
            // changeStatus overrides the value just read from the box, so tapping the chosen row a
            // second time clears it.
            changeStatus(position, bean);
            users.clear();
            for (UserBean item : data) {
                if (item.isChecked) {
                    users.add(item);
                }
            }
            mOnAddUserListener.onSingleSelect(users);
        });
        box.setChecked(bean.isChecked);
    }


    /**
     * This is a linear scan over all rows, so each bound row costs one pass through the list.
     */
    public int getPositionForSection(int section) {
        for (int i = 0; i < getItemCount(); i++) {
            String sortStr = data.get(i).getSection();
            char firstChar = sortStr.charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }


    private void changeStatus(int position, UserBean bean) {
        // Example: tapping row 2 and then row 5 leaves row 2 unchecked, row 5 checked and
        // mLastIndex at 5. Tapping row 5 again resets it to -1. The full refresh at the end
        // redraws the previously chosen row.
        if (mLastIndex == -1) {
            bean.isChecked = true;
            mLastIndex = position;
        } else {
            if (mLastIndex == position) {
                bean.isChecked = false;
                mLastIndex = -1;
            } else {
                bean.isChecked = true;
                data.get(mLastIndex).isChecked = false;
                mLastIndex = position;
            }
        }
        notifyDataSetChanged();
    }

    public void setOnSelectUserListener(onSelectUserListener onAddUserListener) {
        mOnAddUserListener = onAddUserListener;
    }

    public interface onSelectUserListener {
        void onSingleSelect(List<UserBean> user);

        void onMoreSelect(List<UserBean> user, List<String> ids);
    }
}
