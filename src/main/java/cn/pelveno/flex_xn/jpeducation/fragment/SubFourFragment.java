/*
 * Practice tab for subject "4"; the parent passes this code to the chapter screen.
 */
package cn.pelveno.flex_xn.jpeducation.fragment;

/**
 * 科目四练习
 */
public class SubFourFragment extends SubOneFragment {

    @Override
    protected String getSubject() {
        return "4";
    }
}
