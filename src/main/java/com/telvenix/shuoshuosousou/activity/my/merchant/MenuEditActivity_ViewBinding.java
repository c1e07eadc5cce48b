/*
 * Binds MenuEditActivity's view fields: the constructor looks up each id under a root view and
 * stores the typed view in the matching field, and unbind nulls them again. The target reference
 * doubles as a state flag, so unbinding twice throws.
 */
package com.telvenix.shuoshuosousou.activity.my.merchant;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvenix.shuoshuosousou.R;

public class MenuEditActivity_ViewBinding implements Unbinder {
    /**
     * Non-null while bound; unbind clears it first.
     */
    private MenuEditActivity target;

    @UiThread
    public MenuEditActivity_ViewBinding(MenuEditActivity target) {
        // Without an explicit root, the window's decor view is searched, which covers the whole
        // content view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MenuEditActivity_ViewBinding(MenuEditActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType fails with the quoted field description if the id is absent or
        // the view has another type.
        target.et_prodct_name = Utils.findRequiredViewAsType(source, R.id.et_prodct_name, "field 'et_prodct_name'", EditText.class);
        target.et_prodct_price = Utils.findRequiredViewAsType(source, R.id.et_prodct_price, "field 'et_prodct_price'", EditText.class);
        target.et_prodct_stock = Utils.findRequiredViewAsType(source, R.id.et_prodct_stock, "field 'et_prodct_stock'", EditText.class);
        target.tv_column_affiliation = Utils.findRequiredViewAsType(source, R.id.tv_column_affiliation, "field 'tv_column_affiliation'", TextView.class);
        target.menuEdit_ClassID_rl = Utils.findRequiredViewAsType(source, R.id.menuEdit_ClassID_rl, "field 'menuEdit_ClassID_rl'", RelativeLayout.class);
        target.menu_explain_et = Utils.findRequiredViewAsType(source, R.id.menu_explain_et, "field 'menu_explain_et'", EditText.class);
        target.pictureEdit_iv = Utils.findRequiredViewAsType(source, R.id.pictureEdit_iv, "field 'pictureEdit_iv'", ImageView.class);
        target.saveEdit_rl = Utils.findRequiredViewAsType(source, R.id.saveEdit_rl, "field 'saveEdit_rl'", RelativeLayout.class);
        target.title_tv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'title_tv'", TextView.class);
        target.back_iv = Utils.findRequiredViewAsType(source, R.id.back_iv, "field 'back_iv'", ImageView.class);
        target.deleteMenu_tv = Utils.findRequiredViewAsType(source, R.id.deleteMenu_tv, "field 'deleteMenu_tv'", TextView.class);
        // The field tv_num is bound to id menuEdit_hint_tv, the description counter.
        target.tv_num = Utils.findRequiredViewAsType(source, R.id.menuEdit_hint_tv, "field 'tv_num'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MenuEditActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before the fields makes a second unbind call hit the check above.
        this.target = null;

        target.et_prodct_name = null;
        target.et_prodct_price = null;
        target.et_prodct_stock = null;
        target.tv_column_affiliation = null;
        target.menuEdit_ClassID_rl = null;
        target.menu_explain_et = null;
        target.pictureEdit_iv = null;
        target.saveEdit_rl = null;
        target.title_tv = null;
        target.back_iv = null;
        target.deleteMenu_tv = null;
        target.tv_num = null;
    }
}
