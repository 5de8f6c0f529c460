/*
 * Practice tab that inflates a shared layout. When its chapter entry is tapped, it opens
 * ChapterActivity with the subject code in the "subject" extra. Subclasses override only
 * getSubject.
 */
package cn.pelveno.flex_xn.jpeducation.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.pelveno.flex_xn.jpeducation.R;
import cn.pelveno.flex_xn.jpeducation.activity.ChapterActivity;

/**
 * 科目一练习
 */
public class SubOneFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sub, container, false);
        // Binding to the inflated view wires the @OnClick handler below. Without it, taps on
        // tv_chapter would do nothing.
        ButterKnife.bind(this, view);
        return view;
    }

    protected String getSubject() {
        return "1";
    }

    @OnClick(R.id.tv_chapter)
    public void onViewClicked() {
        startActivity(new Intent(getContext(), ChapterActivity.class).putExtra("subject", getSubject()));
    }
}
