package com.obdarel.looparabia.network.models;

import com.google.gson.annotations.SerializedName;
import com.obdarel.looparabia.model.Article;
import com.obdarel.looparabia.model.Article_News;
import com.obdarel.looparabia.model.Category;
import com.obdarel.looparabia.model.Comments;
import com.obdarel.looparabia.model.Contribution;
import com.obdarel.looparabia.model.Event;
import com.obdarel.looparabia.model.LoopGroupData;
import com.obdarel.looparabia.model.MyAskExpertQuestion;
import com.obdarel.looparabia.model.PhotoGallery;
import com.obdarel.looparabia.model.Quiz;
import com.obdarel.looparabia.model.SubCategory;
import com.obdarel.looparabia.model.TodayPoll;
import com.obdarel.looparabia.model.User;
import com.obdarel.looparabia.model.VideoGallery;

import java.util.ArrayList;
import java.util.List;

/**
 * A single Gson target for many kinds of API response: session login data, article counts and
 * flags, poll options, and lists of articles, categories, comments, quizzes, events, questions and
 * groups sit side by side. Each response fills only the keys it contains. A field whose key is
 * missing stays null, or 0 for int fields, so callers must test the field they expect before using
 * it. Most counts arrive as strings and are returned unparsed, while the bookmark and like flags
 * and the rating are converted in their getters.
 */
public class WeData {

    /**
     * id is a boxed Long, so it stays null when absent, unlike the int fields below.
     */
    private Long id;
    /**
     * Unannotated fields such as session_name and sessid are read from JSON keys spelled exactly
     * like the field.
     */
    private String session_name;
    private String sessid;
    /**
     * Package-private and stored as the raw string; getUserRatting turns it into a float.
     */
    @SerializedName("user_rating")
    String userRatting;
    private String token;
    private User user;
    private String errorMessage;
    /**
     * total_record, totalCommentsCount, view_count and like_count are strings that no getter
     * converts, so any arithmetic needs parsing by the caller.
     */
    private String total_record;
    @SerializedName("total_comments")
    private String totalCommentsCount;
    /**
     * An int, unlike the other counts, so an absent total_votes reads as 0.
     */
    private int total_votes;
    /**
     * isBookmarked and isLiked hold the server's int flag, and their getters count only a value of
     * exactly 1 as true.
     */
    @SerializedName("is_bookmarked")
    int isBookmarked;
    @SerializedName("is_liked")
    int isLiked;
    @SerializedName("article_url")
    private String shareUrl;
    private String view_count;
    private String like_count;
    /**
     * Poll options come from the singular option key.
     */
    @SerializedName("option")
    private ArrayList<TodayPoll.Option> pollOptions;

    /**
     * Returns true only when the flag equals 1; 0, an absent key (default 0) or any other number
     * such as 2 gives false. setIsBookmarked takes the raw int, so a caller stores 1 or 0 back.
     */
    public boolean getIsBookmarked() {
        return isBookmarked == 1;
    }

    public void setIsBookmarked(int isBookmarked) {
        this.isBookmarked = isBookmarked;
    }

    public int getTotal_votes() {
        return total_votes;
    }

    public void setTotal_votes(int total_votes) {
        this.total_votes = total_votes;
    }

    /**
     * Follows the same rule as getIsBookmarked, true only for 1; isLiked has no setter.
     */
    public boolean getIsLiked() {
        return isLiked == 1;
    }

    /**
     * Each list stays null, not empty, when its key is absent, so callers check for null before
     * iterating.
     */
    private List<Article_News> article_list;
    private List<Category> category_list;
    private List<SubCategory> sub_category_list;
    private List<Comments> comment_list;
    /**
     * Quiz entries arrive as Quiz.QuizListing summaries, not full Quiz objects, and this field has
     * only a getter.
     */
    private List<Quiz.QuizListing> quiz_list;
    private List<Contribution> contribution_list;
    private List<MyAskExpertQuestion> other_questions;
    private List<MyAskExpertQuestion> my_questions;
    /**
     * upcoming_events is typed List while the other event lists are ArrayList, so its getter and
     * setter use List.
     */
    private List<Event> upcoming_events;
    private ArrayList<Event> current_events;
    private ArrayList<Event> main_events;
    private ArrayList<Event> my_events;
    private ArrayList<Event> past_events;
    private ArrayList<Event> event;
    /**
     * Both stay null unless the response carries a videoGallery or photoGallery object.
     */
    private VideoGallery videoGallery = null;
    private PhotoGallery photoGallery = null;
    /**
     * related_articles holds full Article objects, while article_list holds Article_News items.
     */
    @SerializedName("related_articles")
    private ArrayList<Article> relatedArticle;
    /**
     * The groups key fills this list, which has a getter but no setter.
     */
    @SerializedName("groups")
    private ArrayList<LoopGroupData> loopGroupData;



    public VideoGallery getVideoGallery() {
        return videoGallery;
    }

    public PhotoGallery getPhotoGallery() {
        return photoGallery;
    }

    public ArrayList<Event> getCurrent_events() {
        return current_events;
    }

    public ArrayList<Event> getMain_events() {
        return main_events;
    }

    public ArrayList<Event> getPast_events() {
        return past_events;
    }

    public void setPast_events(ArrayList<Event> past_events) {
        this.past_events = past_events;
    }

    public void setMain_events(ArrayList<Event> main_events) {
        this.main_events = main_events;
    }

    public void setCurrent_events(ArrayList<Event> current_events) {
        this.current_events = current_events;
    }

    public String getToken() {
        return token;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public List<Category> getCategory_list() {
        return category_list;
    }

    public void setCategory_list(List<Category> category_list) {
        this.category_list = category_list;
    }

    public List<SubCategory> getSub_category_list() {
        return sub_category_list;
    }

    public void setSub_category_list(List<SubCategory> sub_category_list) {
        this.sub_category_list = sub_category_list;
    }

    public List<Article_News> getArticle_list() {
        return article_list;
    }

    public void setArticle_list(List<Article_News> article_list) {
        this.article_list = article_list;
    }

    public void setPhotoGallery(PhotoGallery photoGallery) {
        this.photoGallery = photoGallery;
    }

    public void setVideoGallery(VideoGallery videoGallery) {
        this.videoGallery = videoGallery;
    }

    public void setToken(String token) {
        this.token=token;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public ArrayList<Event> getEvent() {
        return event;
    }

    public void setEvent(ArrayList<Event> event) {
        this.event = event;
    }

    public List<Comments> getComment_list() {
        return comment_list;
    }

    public void setComment_list(List<Comments> comment_list) {
        this.comment_list = comment_list;
    }

    public List<Quiz.QuizListing> getQuiz_list() {
        return quiz_list;
    }

    public String getTotal_record() {
        return total_record;
    }

    public void setTotal_record(String total_record) {
        this.total_record = total_record;
    }

    public ArrayList<Article> getRelatedArticle() {
        return relatedArticle;
    }

    public void setRelatedArticle(ArrayList<Article> relatedArticle) {
        this.relatedArticle = relatedArticle;
    }

    public String getTotalCommentsCount() {
        return totalCommentsCount;
    }

    public void setTotalCommentsCount(String totalCommentsCount) {
        this.totalCommentsCount = totalCommentsCount;
    }

    public String getSession_name() {
        return session_name;
    }

    public void setSession_name(String session_name) {
        this.session_name = session_name;
    }

    public String getSessid() {
        return sessid;
    }

    public void setSessid(String sessid) {
        this.sessid = sessid;
    }

    /**
     * Parses the stored rating on every call: null or "" gives 0, and "4.5" gives 4.5f. Text that
     * is not a number, including whitespace-only such as " ", throws NumberFormatException.
     */
    public float getUserRatting() {
        if(userRatting != null && !userRatting.isEmpty()) {
            return Float.parseFloat(userRatting);
        }
        return 0;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public ArrayList<LoopGroupData> getLoopGroupData() {
        return loopGroupData;
    }

    public List<Event> getUpcoming_events() {
        return upcoming_events;
    }

    public void setUpcoming_events(List<Event> upcoming_events) {
        this.upcoming_events = upcoming_events;
    }

    public List<MyAskExpertQuestion> getOther_questions() {
        return other_questions;
    }

    public void setOther_questions(List<MyAskExpertQuestion> other_questions) {
        this.other_questions = other_questions;
    }

    public List<MyAskExpertQuestion> getMy_questions() {
        return my_questions;
    }

    public void setMy_questions(List<MyAskExpertQuestion> my_questions) {
        this.my_questions = my_questions;
    }

    public List<Contribution> getContribution_list() {
        return contribution_list;
    }

    public void setContribution_list(List<Contribution> contribution_list) {
        this.contribution_list = contribution_list;
    }

    public ArrayList<Event> getMy_events() {
        return my_events;
    }

    public void setMy_events(ArrayList<Event> my_events) {
        this.my_events = my_events;
    }

    public String getView_count() {
        return view_count;
    }

    public void setView_count(String view_count) {
        this.view_count = view_count;
    }

    public String getLike_count() {
        return like_count;
    }

    public void setLike_count(String like_count) {
        this.like_count = like_count;
    }


    /**
     * The setter stores the given list reference itself, so later changes to that list show
     * through this object.
     */
    public ArrayList<TodayPoll.Option> getPollOptions() {
        return pollOptions;
    }

    public void setPollOptions(ArrayList<TodayPoll.Option> pollOptions) {
        this.pollOptions = pollOptions;
    }
}
