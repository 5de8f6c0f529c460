/*
 * Shows a tabbed practice screen with one page for subject one and one for subject four. onCreated
 * builds matching lists of fragments and titles and hands both to EvaluationAdapter for the
 * ViewPager. It then links the TabLayout to the pager so tabs are created from the adapter. The
 * indicator line is hidden and a vertical divider is drawn between tabs instead. The back label
 * finishes the activity.
 */
package cn.pelveno.flex_xn.jpeducation.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.pelveno.flex_xn.jpeducation.R;
import cn.pelveno.flex_xn.jpeducation.adapter.EvaluationAdapter;
import cn.pelveno.flex_xn.jpeducation.fragment.SubFourFragment;
import cn.pelveno.flex_xn.jpeducation.fragment.SubOneFragment;
import cn.pelveno.flex_xn.jpeducation.util.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

public class EvaluationActivity extends BaseActivity implements TabLayout.BaseOnTabSelectedListener {

    @BindView(R.id.tv_back)
    TextView mTvBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tl_tabs)
    TabLayout mTlTabs;
    @BindView(R.id.vp_content)
    ViewPager mVpContent;

    /**
     * Index order must match mTitles: position 0 is subject one and position 1 is subject four.
     */
    private List<Fragment> mFragments;
    private List<String> mTitles;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_evaluation;
    }

    @Override
    protected void onCreated(@Nullable Bundle savedInstanceState) {

        StatusBarUtil.setColor(EvaluationActivity.this,getResources().getColor(R.color.title),0);
        mTvTitle.setText("科目练习");
        mFragments = new ArrayList<>();
        mFragments.add(new SubOneFragment());
        mFragments.add(new SubFourFragment());
        mTitles = new ArrayList<>();
        mTitles.add("科目一");
        mTitles.add("科目四");
        EvaluationAdapter evaluationAdapter = new EvaluationAdapter(getSupportFragmentManager(), mFragments, mTitles);
        mVpContent.setAdapter(evaluationAdapter);
        // Tabs are rebuilt from the adapter's pages, so the tab count and labels follow the two
        // lists.
        mTlTabs.setupWithViewPager(mVpContent);
        mTlTabs.setSelectedTabIndicatorHeight(0);//去掉下划线

        // The first child of TabLayout is the strip that holds the tab views; dividers are set on
        // that strip, and SHOW_DIVIDER_MIDDLE puts one between each pair of neighbouring tabs
        // only.
        LinearLayout linearLayout = (LinearLayout) mTlTabs.getChildAt(0);
        linearLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        linearLayout.setDividerDrawable(ContextCompat.getDrawable(this, R.drawable.layout_divider_vertical));
    }

    /**
     * Bound by Butter Knife to the back label; finishing returns to the previous screen.
     */
    @OnClick(R.id.tv_back)
    public void onViewClicked() {
        finish();
    }

    /**
     * The tab callbacks do nothing; switching tabs is handled by the TabLayout and ViewPager link.
     */
    @Override
    public void onTabSelected(TabLayout.Tab tab) {



    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }
}
