package com.obdarel.looparabia.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * One question of a quiz. Equality and hashCode use nid alone, like QuizAnswers, so a question
 * holding only a nid finds the same question in a map.
 */
public class QuizQuestion implements Serializable {

    private String nid;
    private String question;
    /**
     * "truefalse", "multichoice" or "long_answer".
     */
    @SerializedName("question_type")
    private String questionType;
    /**
     * "1" when several choices may be picked. Present only on multichoice questions.
     */
    @SerializedName("choice_multi")
    private String choiceMulti;
    @SerializedName("result_answer_id")
    private String answerId;
    /**
     * Present only on multichoice questions.
     */
    @SerializedName("multichoice")
    private List<Multichoice> multichoices;

    public String getNid() {
        return nid;
    }

    public void setNid(String nid) {
        this.nid = nid;
    }

    public String getQuestion() {
        return question;
    }

    public String getQuestionType() {
        return questionType;
    }

    public String getChoiceMulti() {
        return choiceMulti;
    }

    public String getAnswerId() {
        return answerId;
    }

    public List<Multichoice> getMultichoices() {
        return multichoices;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        QuizQuestion that = (QuizQuestion) o;

        return nid != null ? nid.equals(that.nid) : that.nid == null;
    }

    @Override
    public int hashCode() {
        return nid != null ? nid.hashCode() : 0;
    }

    /**
     * One choice of a multichoice question. id is numeric text. setChecked and rightAnswer are
     * screen state, kept when the question is serialized into a fragment's arguments.
     */
    public static class Multichoice implements Serializable {

        private String id;
        private String answers;
        private String weight;
        private boolean setChecked;
        private boolean rightAnswer;

        public String getId() {
            return id;
        }

        public String getAnswers() {
            return answers;
        }

        public boolean isSetChecked() {
            return setChecked;
        }

        public void setSetChecked(boolean setChecked) {
            this.setChecked = setChecked;
        }

        public void setRightAnswer(boolean rightAnswer) {
            this.rightAnswer = rightAnswer;
        }
    }
}
