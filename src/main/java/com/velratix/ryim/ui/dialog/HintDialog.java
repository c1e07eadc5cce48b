/*
 * Shows a confirm-style prompt with an optional title, a message and up to two buttons. These are
 * configured through constructors and chained setters before the dialog is shown. onCreate
 * inflates dialog_hint, and initView copies the stored text, labels and visibility flags into the
 * views once, so setter calls made after the first show are not applied. Button presses go to
 * onClick, which reports the choice to the OnCloseListener: true for confirm, false for cancel.
 */
package com.velratix.ryim.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.velratix.ryim.R;

public class HintDialog extends Dialog implements View.OnClickListener{

    private TextView titleTxt,contentTxt,submitTxt,cancelTxt;
    private View lineView;
    private String content;
    private OnCloseListener listener;
    private String positiveName;
    private String negativeName;
    private String title;
    private Context mContext;
    /**
     * A non-empty spanned message takes precedence over the plain content string.
     */
    private Spanned spanned;
    /**
     * When true, each flag hides its element: isShowP hides the confirm button, isShowN the cancel
     * button and isShowT the title.
     */
    private boolean isShowP=false,isShowN=false,isShowT=false; //是否隐藏确定、取消、标题
    private boolean isDis=false; //点击确定按钮后是否dismiss

    public HintDialog(@NonNull Context context) {
        super(context);
        this.mContext=context;
    }

    public HintDialog(@NonNull Context context, int themeResId, String content) {
        super(context, themeResId);
        this.mContext=context;
        this.content=content;
    }

    public HintDialog(@NonNull Context mContext,int themeResId, Spanned spanned, OnCloseListener listener) {
        super(mContext, themeResId);
        this.mContext=mContext;
        this.spanned=spanned;
        this.listener=listener;
    }

    public HintDialog(@NonNull Context mContext,int themeResId, String content, OnCloseListener listener) {
        super(mContext, themeResId);
        this.mContext=mContext;
        this.content=content;
        this.listener=listener;
    }

    public HintDialog(@NonNull Context mContext,String content) {
        // Uses the BaseDialog style as the theme.
        super(mContext, R.style.BaseDialog);
        this.mContext=mContext;
        this.content=content;
    }

    public HintDialog(@NonNull Context mContext,String content, OnCloseListener listener) {
        super(mContext, R.style.BaseDialog);
        this.mContext=mContext;
        this.content=content;
        this.listener=listener;
    }

    /**
     * onCreate later calls setCancelable(false), so once created the dialog is not cancelable,
     * whatever value is passed here.
     */
    protected HintDialog(@NonNull Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.mContext=context;
    }

    /**
     * 设置标题
     * @param title
     * @return
     */
    public HintDialog setTitle(String title){
        this.title=title;
        return this;
    }

    /**
     * 设置确定按钮
     * @param positiveName
     * @return
     */
    public HintDialog setPositiveButton(String positiveName){
        this.positiveName=positiveName;
        return this;
    }

    /**
     * 设置取消按钮
     * @param negativeName
     * @return
     */
    public HintDialog setNegativeButton(String negativeName){
        this.negativeName=negativeName;
        return this;
    }

    /**
     * 显示取消不显示确定
     * @return
     */
    public HintDialog goneP(){
        this.isShowP=true;
        return this;
    }

    /**
     * 显示确定不显示取消
     * @return
     */
    public HintDialog goneN(){
        this.isShowN=true;
        return this;
    }

    /**
     * 不显示标题
     * @return
     */
    public HintDialog goneT(){
        this.isShowT=true;
        return this;
    }

    /**
     * 点击确定时消失
     * @return
     */
    public HintDialog disSure(){
        this.isDis=true;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_hint);
        // Back presses and outside touches cannot close the dialog, so the buttons are the user's
        // only way out and each goes through onClick.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        initView();
    }

    private void initView() {
        lineView=findViewById(R.id.hint_view);
        contentTxt=findViewById(R.id.hint_content);
        titleTxt=findViewById(R.id.hint_title);
        submitTxt=findViewById(R.id.hint_sure);
        submitTxt.setOnClickListener(this);
        cancelTxt=findViewById(R.id.hint_cancel);
        cancelTxt.setOnClickListener(this);
        // A spanned message of length 0 falls back to the content string.
        if(spanned!=null&&spanned.length()>0){
            contentTxt.setText(spanned);
        }else{
            contentTxt.setText(content);
        }
        // An empty or null label or title keeps the text defined in the layout.
        if(!TextUtils.isEmpty(positiveName)){
            submitTxt.setText(positiveName);
        }
        if(!TextUtils.isEmpty(negativeName)){
            cancelTxt.setText(negativeName);
        }
        if(!TextUtils.isEmpty(title)){
            titleTxt.setText(title);
        }
        // Hiding either button also hides the divider view between them.
        if(isShowN){
            lineView.setVisibility(View.GONE);
            cancelTxt.setVisibility(View.GONE);
        }
        if(isShowP){
            lineView.setVisibility(View.GONE);
            submitTxt.setVisibility(View.GONE);
        }
        if(isShowT){
            titleTxt.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        // Cancel always closes the dialog after notifying the listener.
        if(view.getId()==R.id.hint_cancel){
            if(listener!=null){
                listener.onClick(this,false);
            }
            this.dismiss();
        }else if(view.getId()==R.id.hint_sure){
            if(listener!=null){
                listener.onClick(this,true);
            }
            // Confirm closes the dialog only when disSure was called. Otherwise the listener must
            // dismiss the dialog it receives, or the dialog stays open.
            if(isDis){
                this.dismiss();
            }
        }
    }

    public interface OnCloseListener{
        void onClick(Dialog dialog,boolean confirm);
    }
}
