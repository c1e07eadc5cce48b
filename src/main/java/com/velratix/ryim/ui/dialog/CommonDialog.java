/*
 * Builds a dialog around either a view passed in or an inflated layout. When the layout is
 * dialog_common, it fills that layout with a scrollable list of strings. Constructors choose the
 * content view, the theme and the list. The chained isBottom, isFull and isColor setters change
 * flags that onCreate and initView read once, when the dialog is first created, so call them
 * before show. Picking a list row passes its position to the OnItemClickListener and then closes
 * the dialog.
 */
package com.velratix.ryim.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velratix.ryim.R;
import com.velratix.ryim.utils.SizeUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

public class CommonDialog extends Dialog {
    private Context context;
    private View view;
    /**
     * Rows for the built-in list layout. It stays null for the view-based constructors, and
     * initView replaces it with an empty list if it is still null.
     */
    private List<String> mLists;
    private CommonDialog.OnItemClickListener itemClickListener;
    private boolean isBottom=true;
    private boolean isColor=false;
    private boolean isFull=true;
    /**
     * Zero for constructors that receive a ready view, so the dialog_common check in initView
     * fails and no list wiring happens.
     */
    protected int layoutId;

    public CommonDialog(Context context, View view) {
        super(context, R.style.BottomDialog);
        this.view = view;
        this.layoutId = 0;
        this.context=context;
    }

    public CommonDialog(Context context, int layoutId) {
        super(context,R.style.BottomDialog);
        this.context=context;
        this.layoutId=layoutId;
        this.view= LayoutInflater.from(context).inflate(layoutId, null, false);
    }

    public CommonDialog(Context context, int layoutId, String[] strings, CommonDialog.OnItemClickListener itemClickListener) {
        super(context, R.style.BottomDialog);
        mLists=Arrays.asList(strings);
        this.context=context;
        this.layoutId = layoutId;
        this.itemClickListener=itemClickListener;
        this.view= LayoutInflater.from(context).inflate(layoutId, null, false);
    }

    public CommonDialog(Context context, List<String> list, CommonDialog.OnItemClickListener itemClickListener) {
        super(context,R.style.BottomDialog);
        mLists=list;
        this.context=context;
        this.layoutId= R.layout.dialog_common;
        this.itemClickListener=itemClickListener;
        this.view= LayoutInflater.from(context).inflate(layoutId, null, false);
    }

    public CommonDialog(Context context, String[] strings, CommonDialog.OnItemClickListener itemClickListener) {
        super(context,R.style.BottomDialog);
        mLists=Arrays.asList(strings);
        this.context=context;
        this.layoutId= R.layout.dialog_common;
        this.itemClickListener=itemClickListener;
        this.view= LayoutInflater.from(context).inflate(layoutId, null, false);
    }

    public CommonDialog(Context context, int layoutId, View view) {
        // Here the second argument goes to Dialog as the theme, and the view is used as given.
        super(context,layoutId);
        this.view=view;
        this.layoutId=0;
        this.context=context;
    }

    public CommonDialog(Context context, int layoutId, int layoutId2) {
        // The second argument goes to Dialog as the theme, and the third is the layout inflated as
        // content.
        super(context,layoutId);
        this.context=context;
        this.layoutId=layoutId2;
        this.view= LayoutInflater.from(context).inflate(layoutId2, null, false);
    }

    public CommonDialog isBottom(boolean isBottom){
        this.isBottom=isBottom;
        return this;
    }

    /**
     * When false the content keeps its own width instead of stretching to the window width.
     */
    public CommonDialog isFull(boolean isFull){
        this.isFull=isFull;
        return this;
    }

    public CommonDialog isColor(boolean isColor){
        this.isColor=isColor;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A minimum width far above any screen width makes the content stretch to the widest size
        // the window allows. This is skipped when isFull(false) was set.
        if(isFull) view.setMinimumWidth(10000);
        // Window features must be requested before setContentView, otherwise Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(view);

        if(isBottom){
            // Anchors the window to the bottom edge at full screen width, with its height
            // following the content.
            Objects.requireNonNull(getWindow()).setGravity(Gravity.BOTTOM);
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        initView(view);
    }

    protected void initView(View view){
        if(layoutId==R.layout.dialog_common){
            TextView textView=view.findViewById(R.id.dialog_dis);
            RecyclerView recyclerView=view.findViewById(R.id.dialog_recycler);
            if(mLists==null){
                mLists=new ArrayList<>();
            }

            ViewGroup.LayoutParams params= recyclerView.getLayoutParams();
            // Each row takes 49dp and the list is capped at six rows. For example, 3 items give
            // 147dp, 10 items give 294dp, and an empty list gives 0.
            if(mLists.size()>6){
                params.height = SizeUtils.dp2px(294);
            }else{
                params.height = SizeUtils.dp2px(mLists.size()*49);
            }
            recyclerView.setLayoutParams(params);

            CommonDialogAdapter dialogAdapter=new CommonDialogAdapter(mLists,0,isColor);
            recyclerView.setAdapter(dialogAdapter);
            // Calls the caller's listener with the row position, then closes the dialog.
            dialogAdapter.setOnItemClickLitener(position -> {
                itemClickListener.onItemClick(position);
                dismiss();
            });

            // The dialog_dis view closes the dialog without reporting a selection.
            textView.setOnClickListener(v -> {
                dismiss();
            });
        }
    }

    @Override
    public void dismiss() {
        // Guarding on isShowing turns repeated dismiss calls, such as one from a row click and
        // another from elsewhere, into no-ops.
        if(isShowing()){
            super.dismiss();
        }
    }

    public interface OnItemClickListener{
        void onItemClick(int position);
    }
}
