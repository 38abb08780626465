/*
 * Gson-mapped quiz outcome. The top level carries a message, a success flag and the quiz name, and
 * it can nest another Answer under data. Per-question Result rows hold scores as strings.
 * getPercentage parses those strings and sums them to give one overall score.
 */
package com.obdarel.looparabia.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class Answer implements Serializable {

    private String message;

    private boolean success;

    @SerializedName("quiz_name")
    private String quizName;

    @SerializedName("result")
    private ArrayList<Result> results;

    /**
     * A nested instance of the same class, so a response can keep its envelope fields at the top
     * level and the results one level down.
     */
    private Answer data;

    public Answer getData() {
        return data;
    }

    public ArrayList<Result> getResults() {
        return results;
    }

    /**
     * Returns -1 when results is null or empty. Otherwise it sums every max_score and score and
     * rounds score/max to a whole percent. Example: scores "3" and "2" out of "5" and "5" give
     * 5/10*100 = 50. A null score string throws NullPointerException and a non-numeric one throws
     * NumberFormatException. If every max is 0 and every score is 0, the 0/0 NaN rounds to 0.
     */
    public int getPercentage() {
        double percentage = -1;
        if (results != null && !results.isEmpty()) {
            double max = 0, result = 0;
            for (Result res : results) {
                max = max + Double.parseDouble(res.getMaxScore());
                result = result + Double.parseDouble(res.getScore());
            }
            percentage = Math.round((result / max) * 100);
        }
        return (int) percentage;
    }

    public String getMessage() {
        return message;
    }

    public boolean isSuccess() {
        return success;
    }

    /**
     * The outcome of one question. Numeric and yes/no values such as score, max_score and
     * is_correct are kept as strings, and each answer comes both as an array and as a _str text
     * form.
     */
    public static class Result implements Serializable {
        private String question;

        @SerializedName("question_type")
        private String questionType;

        @SerializedName("weight")
        private String weight;

        @SerializedName("max_score")
        private String maxScore;

        @SerializedName("correct_answer_str")
        private String correctAnswerStr;

        @SerializedName("your_answer_str")
        private String yourAnswerStr;

        @SerializedName("is_correct")
        private String isCorrect;

        @SerializedName("score")
        private String score;

        @SerializedName("is_evaluated")
        private String isEvaluated;

        @SerializedName("correct_answer")
        private String[] correctAnswer;


        @SerializedName("your_answer")
        private String[] yourAnswer;

        @SerializedName("question_nid")
        private String nid;

        public String getQuestion() {
            return question;
        }

        public void setQuestion(String question) {
            this.question = question;
        }

        public String getQuestionType() {
            return questionType;
        }

        public void setQuestionType(String questionType) {
            this.questionType = questionType;
        }

        public String getMaxScore() {
            return maxScore;
        }

        public void setMaxScore(String maxScore) {
            this.maxScore = maxScore;
        }

        public String getWeight() {
            return weight;
        }

        public void setWeight(String weight) {
            this.weight = weight;
        }

        public String getCorrectAnswerStr() {
            return correctAnswerStr;
        }

        public void setCorrectAnswerStr(String correctAnswerStr) {
            this.correctAnswerStr = correctAnswerStr;
        }

        public String getYourAnswerStr() {
            return yourAnswerStr;
        }

        public void setYourAnswerStr(String yourAnswerStr) {
            this.yourAnswerStr = yourAnswerStr;
        }

        public String getIsCorrect() {
            return isCorrect;
        }

        public void setIsCorrect(String isCorrect) {
            this.isCorrect = isCorrect;
        }

        public String getScore() {
            return score;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public String getIsEvaluated() {
            return isEvaluated;
        }

        public void setIsEvaluated(String isEvaluated) {
            this.isEvaluated = isEvaluated;
        }

        public String[] getCorrectAnswer() {
            return correctAnswer;
        }

        public void setCorrectAnswer(String[] correctAnswer) {
            this.correctAnswer = correctAnswer;
        }

        public String[] getYourAnswer() {
            return yourAnswer;
        }

        public void setYourAnswer(String[] yourAnswer) {
            this.yourAnswer = yourAnswer;
        }

        public String getNid() {
            return nid;
        }

        public void setNid(String nid) {
            this.nid = nid;
        }
    }

}
