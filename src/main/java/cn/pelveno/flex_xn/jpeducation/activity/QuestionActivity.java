/*
 * Practice screen for questions stored on the device. It opens the SQLite database named by the
 * fileName extra, loads the current user's saved questions and shows them one at a time. Tapping
 * an option reports whether it matches the stored answer index and names the correct option. The
 * next button moves forward until the last question. mIndex is the cursor shared by showQuestion,
 * onItemClick and the next button.
 */
package cn.pelveno.flex_xn.jpeducation.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.pelveno.flex_xn.jpeducation.R;
import cn.pelveno.flex_xn.jpeducation.entity.question.Root;
import cn.pelveno.flex_xn.jpeducation.util.DBHelper;
import cn.pelveno.flex_xn.jpeducation.util.UserInfo;
import cn.pelveno.flex_xn.jpeducation.view.MyTitleBar;

import java.util.List;
import java.util.Locale;

/**
 * 练习 fileName 章节中已保存的题目
 */
public class QuestionActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    @BindView(R.id.titleBar)
    MyTitleBar titleBar;
    @BindView(R.id.tv_index)
    TextView mTvIndex;
    @BindView(R.id.tv_question)
    TextView mTvQuestion;
    @BindView(R.id.lv_options)
    ListView mLvOptions;
    @BindView(R.id.tv_result)
    TextView mTvResult;

    /**
     * Loaded once in onCreated. If onCreated gets past its empty check, the list is non-empty, so
     * index 0 is valid.
     */
    private List<Root.Question> mQuestions;
    /**
     * Zero-based position in mQuestions, shown one-based: index 0 of 12 questions reads "1/12".
     */
    private int mIndex = 0;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_question;
    }

    @Override
    protected void onCreated(@Nullable Bundle savedInstanceState) {
        initTitleBar(titleBar, "章节练习", Color.WHITE, R.drawable.ic_back_white_24dp, v -> finish(), null);
        // The database file is chosen per chapter by the extra. Version 1 matches the only schema
        // DBHelper creates.
        DBHelper dbHelper = new DBHelper(this, getIntent().getStringExtra("fileName"), null, 1);
        mQuestions = dbHelper.ReadCurSubject(UserInfo.getInstance().userName);
        // Null means there is no row for this user name. Either null or an empty list closes the
        // screen.
        if (mQuestions == null || mQuestions.isEmpty()) {
            showTips("本章节暂无题目");
            finish();
            // finish does not end this method, so the return is what stops showQuestion from
            // indexing an empty list.
            return;
        }
        mLvOptions.setOnItemClickListener(this);
        showQuestion();
    }

    private void showQuestion() {
        Root.Question question = mQuestions.get(mIndex);
        mTvIndex.setText(String.format(Locale.getDefault(), "%d/%d", mIndex + 1, mQuestions.size()));
        mTvQuestion.setText(question.question);
        // A new adapter per question replaces the previous options. A row's list position equals
        // the option index that onItemClick compares with answer.
        mLvOptions.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, question.options));
        mTvResult.setText("");
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Root.Question question = mQuestions.get(mIndex);
        // Every tap is graded, and the user may tap again. For example, with answer 2 and a tap at
        // position 0, the screen shows a wrong result followed by the text of option 2.
        mTvResult.setText((position == question.answer ? "回答正确" : "回答错误") + "，正确答案：" + question.options.get(question.answer));
    }

    @OnClick(R.id.btn_next)
    public void onViewClicked() {
        // The index stays on the last question instead of wrapping. With 3 questions, index 2 is
        // the end.
        if (mIndex + 1 < mQuestions.size()) {
            mIndex++;
            showQuestion();
        } else {
            showTips("已经是最后一题");
        }
    }
}
