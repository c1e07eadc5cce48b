/*
 * Runs a four-page community-creation wizard inside one content frame, with a three-step progress
 * header above it. initView builds the four page fragments once and shows page 0. From then on,
 * showFragment(step) recolours the whole header and swaps the matching fragment into
 * frame_content. Pages 1 and 2 both light up header step 2, so four pages map onto three visible
 * steps. One CreateCommunityBean lives in the activity behind a public getter and setter, so any
 * code holding the activity reads and writes the same object across pages.
 */
package com.telvenix.shuoshuosousou.activity.community;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telvenix.shuoshuosousou.R;
import com.telvenix.shuoshuosousou.base.BaseTitleActivity;
import com.telvenix.shuoshuosousou.bean.CreateCommunityBean;
import com.telvenix.shuoshuosousou.fragment.community.Step1Fragment;
import com.telvenix.shuoshuosousou.fragment.community.Step2Fragment;
import com.telvenix.shuoshuosousou.fragment.community.Step2Fragment2;
import com.telvenix.shuoshuosousou.fragment.community.Step3Fragment;

public class CreateCommunityActivity extends BaseTitleActivity {

    /**
     * Header views: three step labels, three step badges and the two connector lines between them;
     * showFragment sets all of them on every call.
     */
    @BindView(R.id.frame_content)
    FrameLayout frameLayout;
    @BindView(R.id.tv_step_1)
    TextView tv_step_1;
    @BindView(R.id.tv_step_2)
    TextView tv_step_2;
    @BindView(R.id.tv_step_3)
    TextView tv_step_3;
    @BindView(R.id.tv_iv_step_1)
    TextView tv_iv_step_1;
    @BindView(R.id.tv_iv_step_2)
    TextView tv_iv_step_2;
    @BindView(R.id.tv_iv_step_3)
    TextView tv_iv_step_3;
    @BindView(R.id.view_line_1)
    View view_line_1;
    @BindView(R.id.view_line_2)
    View view_line_2;
    /**
     * Each page fragment is created once in initView and reused by every showFragment call, so
     * returning to a page re-attaches the same instance.
     */
    Step1Fragment fragment1;
    Step2Fragment fragment2;
    Step2Fragment2 fragment3;
    Step3Fragment fragment4;
    /**
     * Starts as an empty bean in initView. If the setter replaces it, a reference taken earlier
     * from the getter no longer sees later changes.
     */
    private CreateCommunityBean createCommunityBean;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_community);
        // Binding has to follow setContentView because it looks the views up in the inflated
        // layout. Before it, the @BindView fields are null and showFragment would throw.
        ButterKnife.bind(this);
        setTitleName(CreateCommunityActivity.this, getString(R.string.create_group));
        // Must run after binding, since showFragment(0) inside it recolours the bound header
        // views.
        initView();
    }

    private void initView() {
        fragment1 = Step1Fragment.newInstance();
        fragment2 = Step2Fragment.newInstance();
        fragment3 = Step2Fragment2.newInstance();
        fragment4 = Step3Fragment.newInstance();
        // commit() only schedules the transaction, so page one is attached after initView returns,
        // by which time the bean below already exists.
        showFragment(0);
        createCommunityBean = new CreateCommunityBean();
    }

    /**
     * Every case sets every header view, so the result does not depend on the previous step. A
     * step outside 0..3 matches no case and changes nothing.
     */
    public void showFragment(int step) {
        switch (step) {
            case 0:
                tv_step_1.setTextColor(getResources().getColor(R.color.base_title_textcolor));
                tv_step_2.setTextColor(getResources().getColor(R.color.base_title_textcolor_gray));
                tv_step_3.setTextColor(getResources().getColor(R.color.base_title_textcolor_gray));
                tv_iv_step_1.setTextColor(getResources().getColor(R.color.white));
                tv_iv_step_1.setBackgroundResource(R.drawable.shape_step_complete);
                tv_iv_step_2.setTextColor(getResources().getColor(R.color.base_title_textcolor_gray));
                tv_iv_step_2.setBackgroundResource(R.drawable.shape_step_no_complete);
                tv_iv_step_3.setTextColor(getResources().getColor(R.color.base_title_textcolor_gray));
                tv_iv_step_3.setBackgroundResource(R.drawable.shape_step_no_complete);
                view_line_1.setBackgroundColor(getResources().getColor(R.color.line_gray));
                view_line_2.setBackgroundColor(getResources().getColor(R.color.line_gray));
                // replace swaps out whatever page is in the frame. The transaction is not added to
                // the back stack, so the back key leaves the activity rather than returning to the
                // previous page.
                getSupportFragmentManager().beginTransaction().replace(R.id.frame_content, fragment1).commit();
                break;
            case 1:
                tv_step_1.setTextColor(getResources().getColor(R.color.base_title_textcolor));
                tv_step_2.setTextColor(getResources().getColor(R.color.base_title_textcolor));
                tv_step_3.setTextColor(getResources().getColor(R.color.base_title_textcolor_gray));
                tv_iv_step_1.setTextColor(getResources().getColor(R.color.white));
                tv_iv_step_1.setBackgroundResource(R.drawable.shape_step_complete);
                tv_iv_step_2.setTextColor(getResources().getColor(R.color.white));
                tv_iv_step_2.setBackgroundResource(R.drawable.shape_step_complete);
                tv_iv_step_3.setTextColor(getResources().getColor(R.color.base_title_textcolor_gray));
                tv_iv_step_3.setBackgroundResource(R.drawable.shape_step_no_complete);
                view_line_1.setBackgroundColor(getResources().getColor(R.color.line_orange));
                view_line_2.setBackgroundColor(getResources().getColor(R.color.line_gray));
                getSupportFragmentManager().beginTransaction().replace(R.id.frame_content, fragment2).commit();
                break;
            // The header here is identical to case 1 (steps 1 and 2 active, first line orange,
            // second gray); only the page differs, fragment3 instead of fragment2.
            case 2:
                tv_step_1.setTextColor(getResources().getColor(R.color.base_title_textcolor));
                tv_step_2.setTextColor(getResources().getColor(R.color.base_title_textcolor));
                tv_step_3.setTextColor(getResources().getColor(R.color.base_title_textcolor_gray));
                tv_iv_step_1.setTextColor(getResources().getColor(R.color.white));
                tv_iv_step_1.setBackgroundResource(R.drawable.shape_step_complete);
                tv_iv_step_2.setTextColor(getResources().getColor(R.color.white));
                tv_iv_step_2.setBackgroundResource(R.drawable.shape_step_complete);
                tv_iv_step_3.setTextColor(getResources().getColor(R.color.base_title_textcolor_gray));
                tv_iv_step_3.setBackgroundResource(R.drawable.shape_step_no_complete);
                view_line_1.setBackgroundColor(getResources().getColor(R.color.line_orange));
                view_line_2.setBackgroundColor(getResources().getColor(R.color.line_gray));
                getSupportFragmentManager().beginTransaction().replace(R.id.frame_content, fragment3).commit();
                break;
            // The final state: all three labels use the title colour, all badges use the complete
            // shape, and both lines are orange.
            case 3:
                tv_step_1.setTextColor(getResources().getColor(R.color.base_title_textcolor));
                tv_step_2.setTextColor(getResources().getColor(R.color.base_title_textcolor));
                tv_step_3.setTextColor(getResources().getColor(R.color.base_title_textcolor));
                tv_iv_step_1.setTextColor(getResources().getColor(R.color.white));
                tv_iv_step_1.setBackgroundResource(R.drawable.shape_step_complete);
                tv_iv_step_2.setTextColor(getResources().getColor(R.color.white));
                tv_iv_step_2.setBackgroundResource(R.drawable.shape_step_complete);
                tv_iv_step_3.setTextColor(getResources().getColor(R.color.white));
                tv_iv_step_3.setBackgroundResource(R.drawable.shape_step_complete);
                view_line_1.setBackgroundColor(getResources().getColor(R.color.line_orange));
                view_line_2.setBackgroundColor(getResources().getColor(R.color.line_orange));
                getSupportFragmentManager().beginTransaction().replace(R.id.frame_content, fragment4).commit();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Returns whatever the setter last stored, or the bean made in initView.
     */
    public CreateCommunityBean getCreateCommunityBean() {
        return createCommunityBean;
    }

    public void setCreateCommunityBean(CreateCommunityBean createCommunityBean) {
        this.createCommunityBean = createCommunityBean;
    }
}
