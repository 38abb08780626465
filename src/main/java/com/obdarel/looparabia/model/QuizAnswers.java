package com.obdarel.looparabia.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Holds one quiz answer, pairing the Gson-mapped answer fields (text answer, file id, chosen
 * option ids) with isAnswered and result, which are set through setters. Identity rests on nid
 * alone: equals and hashCode read only nid, so a Set or map keeps at most one answer per nid.
 */
public class QuizAnswers implements Serializable {

    @SerializedName("question_type")
    private String questionType;
    private String nid;
    @SerializedName("result_answer_id")
    private String resultAnswerId;
    @SerializedName("answer")
    private String answerString;
    private int fid;
    /**
     * Gson fills this int array from a JSON array under multichoice_answer_id; the getter and
     * setter hand out and store the same array reference, not a copy.
     */
    @SerializedName("multichoice_answer_id")
    private int multichoiceAnswerId[];

    @SerializedName("quiz_id")
    private String quizId;

    @SerializedName("result_id")
    private String resultId;

    private boolean isAnswered;
    private Answer.Result result;

    public String getQuizId() {
        return quizId;
    }

    public void setQuizId(String quizId) {
        this.quizId = quizId;
    }

    public String getResultId() {
        return resultId;
    }

    public void setResultId(String resultId) {
        this.resultId = resultId;
    }

    public String getQuestionType() {
        return questionType;
    }

    public void setQuestionType(String questionType) {
        this.questionType = questionType;
    }

    public String getNid() {
        return nid;
    }

    public void setNid(String nid) {
        this.nid = nid;
    }

    public String getResultAnswerId() {
        return resultAnswerId;
    }

    public void setResultAnswerId(String resultAnswerId) {
        this.resultAnswerId = resultAnswerId;
    }

    public String getAnswerString() {
        return answerString;
    }

    public void setAnswerString(String answerString) {
        this.answerString = answerString;
    }

    public int getFid() {
        return fid;
    }

    public void setFid(int fid) {
        this.fid = fid;
    }

    public int[] getMultichoiceAnswerId() {
        return multichoiceAnswerId;
    }

    public void setMultichoiceAnswerId(int[] multichoiceAnswerId) {
        this.multichoiceAnswerId = multichoiceAnswerId;
    }

    public boolean isAnswered() {
        return isAnswered;
    }

    public void setAnswered(boolean answered) {
        isAnswered = answered;
    }

    public Answer.Result getResult() {
        return result;
    }

    /**
     * Returns this, so a caller can set the result and keep using the same instance in one
     * expression.
     */
    public QuizAnswers setResult(Answer.Result result) {
        this.result = result;
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        QuizAnswers answers = (QuizAnswers) o;

        // Two answers with the same nid are equal even if their answer text or options differ, and
        // two answers with null nid are also equal to each other.
        return nid != null ? nid.equals(answers.nid) : answers.nid == null;

    }

    @Override
    public int hashCode() {
        // Matches equals: a null nid hashes to 0 and any other nid uses its string hash, so equal
        // objects always share a hash.
        return nid != null ? nid.hashCode() : 0;
    }
}
