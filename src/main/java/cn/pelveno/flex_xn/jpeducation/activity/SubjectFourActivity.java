/*
 * Video study screen for subject "4"; the parent uses this code both in its request and to pick
 * the title.
 */
package cn.pelveno.flex_xn.jpeducation.activity;

/**
 * 科目四视频学习
 */
public class SubjectFourActivity extends SubjectOneActivity {

    @Override
    protected String getSubject() {
        return "4";
    }
}
