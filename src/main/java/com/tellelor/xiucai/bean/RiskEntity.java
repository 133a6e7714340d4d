/*
 * Holds one question with its list of AnswerResultBean choices, each pairing answer text with a
 * score.
 */
package com.tellelor.xiucai.bean;

import java.util.List;

public class RiskEntity {
    private String question;
    private List<AnswerResultBean> answerResult;

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public List<AnswerResultBean> getAnswerResult() {
        return answerResult;
    }

    public void setAnswerResult(List<AnswerResultBean> answerResult) {
        this.answerResult = answerResult;
    }

    public static class AnswerResultBean {
        private String answer;
        /**
         * score is a String, so adding scores means parsing each one, and parsing throws
         * NumberFormatException on non-numeric text.
         */
        private String score;

        public String getAnswer() {
            return answer;
        }

        public void setAnswer(String answer) {
            this.answer = answer;
        }

        public String getScore() {
            return score;
        }

        public void setScore(String score) {
            this.score = score;
        }
    }
}
