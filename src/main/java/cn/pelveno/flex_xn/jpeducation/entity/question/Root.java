/*
 * Question data. Each Question holds its text, its options and the index of the correct option,
 * which QuestionActivity compares with the tapped row.
 */
package cn.pelveno.flex_xn.jpeducation.entity.question;

import java.util.List;

/**
 * 按章节获取题目的应答
 */
public class Root {
    private List<Question> data;

    public List<Question> getData() {
        return data;
    }

    public static class Question {
        public String question;
        public List<String> options;
        /**
         * 正确选项的下标
         */
        public int answer;
    }
}
