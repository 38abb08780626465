package com.obdarel.looparabia.model;

/**
 * An Ask the Expert question: read from the question lists, and sent whole as the body of a new
 * question. ask_privately is boxed so that Gson leaves it out when unset.
 */
public class MyAskExpertQuestion {

    private String uid;
    /**
     * "ask_the_expert".
     */
    private String type;
    /**
     * 1 to ask privately, 0 otherwise.
     */
    private Integer ask_privately;
    private String question;
    /**
     * HTML.
     */
    private String answer;

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setAsk_privately(Integer ask_privately) {
        this.ask_privately = ask_privately;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getAnswer() {
        return answer;
    }
}
