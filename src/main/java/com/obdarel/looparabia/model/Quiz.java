/*
 * Models a quiz as Gson reads it from JSON. The top-level Quiz carries the quiz's id, name, dates,
 * a nested QuizDetails object and a list of questions. QuizListing holds the summary fields of one
 * entry in a quiz list, and QuizDetails holds rule and message settings as raw strings. Every
 * class is Serializable, so an instance can be passed whole through Java serialization. Annotated
 * fields take their JSON key from @SerializedName, and the rest match their own field name.
 */
package com.obdarel.looparabia.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class Quiz implements Serializable {

    @SerializedName("result_id")
    private String resultId;
    private String type;
    /**
     * open_date and close_date are boxed Longs, so they stay null when the JSON omits them instead
     * of defaulting to zero.
     */
    private Long open_date;
    private Long close_date;
    /**
     * Package-private, unlike most fields here, so same-package code can read it directly; its
     * JSON key is quiz_name.
     */
    @SerializedName("quiz_name")
    String quizeName;

    /**
     * The quiz_id key lands in nid, which has a setter so callers can assign it by hand.
     */
    @SerializedName("quiz_id")
    String nid;

    @SerializedName("quiz_detail")
    private QuizDetails quizDetails;
    @SerializedName("quiz_question")
    private ArrayList<QuizQuestion> quizQuestion;

    private String content;
    private String created;
    private String changed;

    private QuizListing quizListing;

    /**
     * A nested Quiz read from a data key, so a response that wraps the quiz one level down can be
     * unwrapped with getData(); null when that key is absent.
     */
    private Quiz data = null;

    public String getResultId() {
        return resultId;
    }

    public Quiz getData() {
        return data;
    }

    public String getQuizeName() {
        return quizeName;
    }

    /**
     * Unboxes the Long, so open_date must be present: a null field throws NullPointerException
     * here.
     */
    public long getOpen_date() {
        return open_date;
    }

    /**
     * The same unboxing rule applies to close_date.
     */
    public long getClose_date() {
        return close_date;
    }

    public String getType() {
        return type;
    }

    public String getNid() {
        return nid;
    }

    public void setNid(String nid) {
        this.nid = nid;
    }

    public QuizDetails getQuizDetails() {
        return quizDetails;
    }

    public ArrayList<QuizQuestion> getQuizQuestion() {
        return quizQuestion;
    }

    public QuizListing getQuizListing() {
        return quizListing;
    }

    public void setQuizListing(QuizListing quizListing) {
        this.quizListing = quizListing;
    }

    /**
     * Summary of one quiz as it appears in a listing; WeData.getQuiz_list yields these. It has a
     * public no-arg constructor and a setter for every field except resultId, so code can build or
     * adjust entries by hand.
     */
    public static class QuizListing implements Serializable{

        private Long open_date;
        private Long close_date;
        private String quiz_thumbnail;
        private String takes;
        private String display_result;
        private String type;
        private String competition_venue;
        private String competition_date;
        /**
         * quiz_always, status and attempted are primitive ints, so an absent key reads as 0 rather
         * than null.
         */
        private int quiz_always;
        String nid;
        String title;
        private int status;
        private int attempted;
        @SerializedName("result_id")
        private String resultId;



        public String getResultId() {
            return resultId;
        }



        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public QuizListing() {
        }

        /**
         * Unboxes open_date, which is null until it is parsed or set, so calling this first throws
         * NullPointerException; setOpen_date boxes its long argument back into the field.
         */
        public long getOpen_date() {
            return open_date;
        }

        public void setOpen_date(long open_date) {
            this.open_date = open_date;
        }

        public long getClose_date() {
            return close_date;
        }

        public void setClose_date(long close_date) {
            this.close_date = close_date;
        }

        public String getQuiz_thumbnail() {
            return quiz_thumbnail;
        }

        public void setQuiz_thumbnail(String quiz_thumbnail) {
            this.quiz_thumbnail = quiz_thumbnail;
        }

        public String getTakes() {
            return takes;
        }

        public void setTakes(String takes) {
            this.takes = takes;
        }

        public String getDisplay_result() {
            return display_result;
        }

        public void setDisplay_result(String display_result) {
            this.display_result = display_result;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getCompetition_venue() {
            return competition_venue;
        }

        public void setCompetition_venue(String competition_venue) {
            this.competition_venue = competition_venue;
        }

        public String getCompetition_date() {
            return competition_date;
        }

        public void setCompetition_date(String competition_date) {
            this.competition_date = competition_date;
        }

        public int getQuiz_always() {
            return quiz_always;
        }

        public void setQuiz_always(int quiz_always) {
            this.quiz_always = quiz_always;
        }

        public String getNid() {
            return nid;
        }

        public void setNid(String nid) {
            this.nid = nid;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getAttempted() {
            return attempted;
        }

        public void setAttempted(int attempted) {
            this.attempted = attempted;
        }
    }

    /**
     * Quiz rules and messages exactly as sent, all stored as strings; only getPassPercent converts
     * its value, and quizOpen and quizClose stay text while Quiz keeps its dates as Longs.
     */
    public static class QuizDetails implements Serializable {

        @SerializedName("type")
        private String type;
        @SerializedName("time_start")
        private String timeStart;
        @SerializedName("time_limit")
        private String timeLimit;
        @SerializedName("quiz_open")
        private String quizOpen;
        @SerializedName("quiz_close")
        private String quizClose;
        /**
         * Here quiz_always is a String, while QuizListing stores the same key as an int.
         */
        @SerializedName("quiz_always")
        private String quizAlways;
        @SerializedName("pass_percentage")
        private String passPercent;
        @SerializedName("pass_message")
        private String passMessage;
        @SerializedName("fail_message")
        private String failMessage;
        @SerializedName("competition_venue")
        private String competitionVenue;
        @SerializedName("competition_date")
        private String competitionDate;

        public String getQuizOpen() {
            return quizOpen;
        }

        public String getQuizClose() {
            return quizClose;
        }


        public String getQuizAlways() {
            return quizAlways;
        }

        public String getTimeLimit() {
            return timeLimit;
        }

        /**
         * Parses the stored text on every call, so "75" returns 75; a null, blank or non-integer
         * value such as "75.5" throws NumberFormatException, so pass_percentage must be a whole
         * number.
         */
        public int getPassPercent() {
            return Integer.parseInt(passPercent);
        }

        public String getPassMessage() {
            return passMessage;
        }

        public String getFailMessage() {
            return failMessage;
        }

        public String getCompetitionVenue() {
            return competitionVenue;
        }

        public String getCompetitionDate() {
            return competitionDate;
        }

        public String getTimeStart() {
            return timeStart;
        }

        public String getType() {
            return type;
        }
    }
}
