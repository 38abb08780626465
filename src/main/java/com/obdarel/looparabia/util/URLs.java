/*
 * Holds the server addresses the app talks to as string constants, plus three fixed JSON quiz
 * documents. Most constants are relative paths with no scheme or host, so they only make a full
 * address once joined to a base such as BASE; the rest are absolute. Many end in '=', '/' or '&',
 * so callers must append an id, page number, search term or query pair to finish them. Every
 * member is static and there is no instance state, but two path fields are not final and so act as
 * shared mutable state that every reader sees after any reassignment.
 */
package com.obdarel.looparabia.util;

/**
 * Suppresses unused-member warnings for the whole class, so a constant that nothing reads raises
 * no warning and can only be found by searching.
 */
@SuppressWarnings("unused")
public class URLs {

    public static final String SIGN_IN = "user/login.json?mobile=1";
    /**
     * Ends in a slash, so the path expects a further segment after it; unlike the login path
     * above, it carries no mobile=1 flag.
     */
    public static final String SIGN_UP = "app_user/";
    public static final String SOCIAL_SIGN_UP = "hybridauth/app_login.json?mobile=1";
    public static final String POST_QUESTION = "ask_the_expert.json";
    /**
     * Absolute, and its host and path already equal BASE, so joining it to BASE would repeat the
     * prefix. The user id is appended straight after uid=, e.g. uid=42 for user 42.
     */
    public static final String MY_QUESTIONS = "https://www.portal.example/loop/api/my-questions-mobile-api.json?uid=";
    public static final String OTHER_QUESTIONS = "https://www.portal.example/loop/api/other-questions-mobile-api.json?uid=";

    // Quiz
    public static final String API_GET_QUIZ = "quiz_listing.json?quiz_type=quiz_result&mobile=1";
    /**
     * The three quiz listing paths, API_GET_QUIZ included, share one endpoint and differ only in
     * quiz_type; the values quiz_result, aptitude_test and competition are the same strings that
     * appear in the type field of DUMMY_QUIZ_LIST entries.
     */
    public static final String API_GET_APTITUDE = "quiz_listing.json?quiz_type=aptitude_test&mobile=1";
    public static final String API_GET_COMPETITION = "quiz_listing.json?quiz_type=competition&mobile=1";
    /**
     * Ends in a slash, so the quiz id goes after it, e.g. quiz/1446 for the quiz in
     * DUMMY_QUIZ_DETAIL; any extension or query must be added by the caller.
     */
    public static final String API_GET_SINGLE_QUIZ = "quiz/";
    public static final String API_POST_SUBMIT_QUIZ = "submit_quiz.json?mobile=1";
    /**
     * Paging path: the page number goes after page=, so page 2 gives
     * currently_looping_api.json?page=2.
     */
    public static final String ARTICLE_LOOPING_LIST = "currently_looping_api.json?page=";
    public static final String SUB_CATEGORY_LIST = "get_sub_categories.json";
    /**
     * Shares its endpoint with API_GET_MORE_CATEGORIES, which adds mobile=1; the two are separate
     * strings, so changing one does not change the other.
     */
    public static final String CATEGORY_LIST = "category.json";
    public static final String SEARCH_ARTICLE_LIST = "search_articles_api.json";
    /**
     * The search term is appended after search= as is; nothing here encodes it, so a term holding
     * spaces, '&' or '#' must be URL-encoded first or it would split or cut the query.
     */
    public static final String API_GET_SEARCH_ARTICLES = "search_node.json?mobile=1&search=";
    public static final String ARTICLE_BY_SUB_CATEGORY = "get_article_by_sub_category.json";
    public static final String CHANGE_PASSWORD = "change_password.json";
    /**
     * Not final, unlike most members: any code may reassign it, and because it is static the new
     * value is seen by every later reader for the rest of the process.
     */
    public static String API_PUT_UPDATE_PROFILE = "mobile_user/";
    public static final String API_PUT_TODAY_POLL = "today_poll/";
    public static final String API_GET_USER_PROFILE = "user/";
    public static final String UPLOAD_FILE = "file/create_raw.json";
    /**
     * Marked deprecated, so each use compiles with a deprecation warning; the term id is appended
     * after tid=.
     */
    @Deprecated
    public static final String API_GET_SUBCATEGORY_ARTICLES = "subcategory_promoted_article_api.json?tid=";
    /**
     * Also static and not final, so it is shared mutable state; its value ends in uid=, so the
     * user id must follow.
     */
    public static String API_GET_SAVED_ARTICLES = "saved_article_api.json?mobile=1&uid=";
    public static final String ARTICLE_GET_SAVED_ARTICLE = "get_saved_articles.json";
    public static final String API_POST_LIKE_ARTICLE = "flag/flag.json";
    public static final String API_POST_ARTICLE_RATING = "fivestar_rating.json";
    /**
     * The query already holds mobile=1, so the user id simply goes at the end, e.g. uid=42.
     */
    public static final String API_GET_MY_EVENT = "my-events-mobile-api.json?mobile=1&uid=";
    public static final String API_UPDATE_EVENT = "event/";
    public static final String CREATE_CONTRIBUTION = "propose_article.json";
    public static final String MY_CONTRIBUTION = "https://www.portal.example/loop/api/user_proposed_article_mobile.json";

    /**
     * Ends in 'articles-' with no query, so whatever follows is glued straight onto the last path
     * segment rather than passed as a query parameter.
     */
    public static final String HTML_ARTICLE_DETAILS = "https://www.portal.example/Loop-Arabia-Mobile/articles/articles-";
    /**
     * These detail and album pages take a node id after nid=, e.g. nid=1446 completes the address.
     */
    public static final String HTML_EVENT_DETAILS = "https://www.portal.example/event_detail_mobile.html?nid=";
    public static final String HTML_QUIZ_DETAILS = "https://www.portal.example/quiz-detail-mobile.html?nid=";
    public static final String HTML_APTITUDE_DETAILS = "https://www.portal.example/aptitude-detail-mobile.html?nid=";
    public static final String HTML_COMPETITION_DETAILS = "https://www.portal.example/competition-detail-mobile.html?nid=";
    public static final String HTML_PHOTO_ALBUM = "https://www.portal.example/photo.html?nid=";
    public static final String HTML_VIDEO_ALBUM = "https://www.portal.example/video.html?nid=";
    /**
     * Fixed pages under dynamic_html that need no suffix; each is already a complete address.
     */
    public static final String HTML_ABOUT_US = "https://www.portal.example/dynamic_html/about-us.html";
    public static final String HTML_ADV_WITH_US = "https://www.portal.example/dynamic_html/advertise-with-us.html";
    public static final String HTML_CONTACT_US = "https://www.portal.example/dynamic_html/contact-us.html";
    public static final String HTML_CONTRIBUTION = "https://www.portal.example/dynamic_html/contribute.html";
    public static final String HTML_MEET_THE_TEAM = "https://www.portal.example/dynamic_html/meet-the-team.html";
    /**
     * Prefix for files under sites/default/files/: a relative file path appended here gives its
     * full address. The thumbnails in DUMMY_QUIZ_LIST are absolute instead and point at a
     * different host.
     */
    public static final String SERVER_FILES_PRIFIX = "https://www.portal.example/loop/sites/default/files/";
    /**
     * Site root; BASE is this same string followed by loop/api/, so the two must be changed
     * together to stay consistent.
     */
    public static final String SERVER_URL = "https://www.portal.example/";

    /**
     * Base for the relative API paths. It ends with a slash, so a relative path joined to it must
     * not start with one or the address would contain '//'.
     */
    public static final String BASE = "https://www.portal.example/loop/api/";
    /**
     * API_GET_COMMENTS, API_PUT_AVTAR, API_GET_DISCUSSION_DETAILS, API_GET_SINGLE_LOOP_GROUP,
     * ARTICLE_LIST and ARTICLE_DETAILS all end in a slash and need a path segment added after
     * them.
     */
    public static final String API_GET_COMMENTS = "app_comment/";
    public static final String API_POST_COMMENT = "comment.json";
    public static final String API_GET_COUNTRIES = "country_list.json?mobile=1";
    /**
     * Needs a country id appended after country_id=, which follows the mobile=1 flag.
     */
    public static final String API_GET_EMIRATES = "state_list.json?mobile=1&country_id=";
    public static final String API_GET_AVTAR = "user_avators.json";
    public static final String API_PUT_AVTAR = "change_avatar/";
    public static final String API_GET_CATEGORY_ARTICLES = "app_category_article_listing_api.json?tid=";
    public static final String API_GET_SUBCATEGORIES = "sub_category.json?tid=";
    public static final String API_GET_LOOP_GROUPS = "fetch_admin_group.json";
    public static final String API_POST_CREATE_GROUP = "create_group.json";
    public static final String API_POST_SET_GROUP_ADMIN = "set_group_admin.json";
    public static final String API_POST_DELETE_GROUP = "delete_group.json";
    public static final String API_GET_DISCUSSION_DETAILS = "fetch_topics/";
    public static final String API_POST_CREATE_DISCUSSION = "create_topic.json";
    public static final String API_POST_COMMENT_ON_DISCUSSION = "create_comment.json";
    public static final String API_POST_FORGOT_PASSWORD = "user/request_new_password.json?mobile=1";
    public static final String API_POST_MY_GROUPS = "fetch_my_group.json";
    public static final String API_POST_UPDATE_DEVICE = "updateDevice.json";
    public static final String API_GET_SINGLE_LOOP_GROUP = "fetch_group/";
    public static final String ARTICLE_LIST = "app_homepage_articles/";
    public static final String ARTICLE_DETAILS = "app_related_articles/";
    public static final String CREATE_EVENT = "event.json";
    public static final String CURRENT_EVENTS = "events-mobile-api.json";
    public static final String UPCOMING_EVENT = "upcoming-events-api.json";
    public static final String PAST_EVENTS = "past-events-mobile-api.json";
    public static final String CALENDAR_EVENT_LIST = "month-event-mobile-api.json";
    /**
     * Relative API path, unlike HTML_EVENT_DETAILS which is an absolute page address; both take
     * the node id after nid=.
     */
    public static final String EVENT_DETAILS = "event-detail-api.json?nid=";
    /**
     * A sort key must be appended after sort_by=.
     */
    public static final String API_GET_MOST_POPULAR_ARTICLES = "most-popular-articles-api.json?sort_by=";
    /**
     * Ends in '&' with no key, so the caller must append a whole key=value pair such as uid=42; a
     * bare id would give a malformed query.
     */
    public static final String API_GET_AUTHOR_ARTICLES = "user-articles-api.json?mobile=1&";
    public static final String API_GET_PHOTO_GALLERY = "app_photo_gallery.json";
    public static final String API_GET_VIDEO_GALLERY = "app_video_gallery.json";
    /**
     * Both more-media paths end in term_node_tid_depth=, so a term id must be appended.
     */
    public static final String API_GET_MORE_PHOTO = "photo_gallery_listing_api.json?term_node_tid_depth=";
    public static final String API_GET_MORE_VIDEO = "video_gallery_listing_mobile_api.json?term_node_tid_depth=";
    public static final String API_GET_PUSH_ARTICLES = "push_notification_articles.json?nid=";
    public static final String API_GET_MORE_CATEGORIES = "category.json?mobile=1";


/**
 * Fixed JSON document shaped as a quiz submission result: data.result holds four graded questions
 * in the same order as DUMMY_QUIZ_DETAIL. The truefalse and long_answer entries use
 * correct_answer_str and your_answer_str, while multichoice uses arrays even when choice_multi is
 * 0. max_score is a quoted string but weight and score are numbers, so a parser must accept both.
 * Worked case: the second question expects [3, 4] and got [1, 2], so is_correct is false and score
 * is 0 of max_score 4. The long answer's your_answer_str is null, which any reader must handle.
 */
public static final String DUMMY_QUIZ_ANSWER = "" +
        "{ " +
        "\"success\": true, " +
        "\"data\": { " +
            "\"message\": \"Quiz submitted successfully.\", " +
            "\"quiz_name\": \"NUCLEYA Raja Baja\", " +
            "\"result\": [ " +
                "{ " +
                    "\"question\": \" True/false question ?\", " +
                    "\"question_type\": \"truefalse\", " +
                    "\"max_score\": \"1\", " +
                    "\"weight\": 1, " +
                    "\"correct_answer_str\": \"1\", " +
                    "\"your_answer_str\": \"1\", " +
                    "\"is_correct\": true, " +
                    "\"score\": 1, " +
                    "\"is_evaluated\": true " +
                "}, " +
                "{ " +
                    "\"question\": \"Multiple choice question ? With Multiple Answer's\", " +
                    "\"question_type\": \"multichoice\", " +
                    "\"max_score\": \"4\", " +
                    "\"weight\": 2, " +
                    "\"choice_multi\": \"1\", " +
                    "\"correct_answer\": [ " +
                        "\"3\", " +
                        "\"4\" " +
                    "], " +
                    "\"your_answer\": [ " +
                        "\"1\", " +
                        "\"2\" " +
                    "], " +
                    "\"is_correct\": false, " +
                    "\"score\": 0, " +
                    "\"is_evaluated\": true " +
                "}, " +
                "{ " +
                    "\"question\": \"Long Answer Question ? 1\", " +
                    "\"question_type\": \"long_answer\", " +
                    "\"max_score\": \"1\", " +
                    "\"weight\": 3, " +
                    "\"correct_answer_str\": \"<p>Answer of the question</p>\\r\\n\", " +
                    "\"your_answer_str\": null, " +
                    "\"is_correct\": false, " +
                    "\"score\": 0, " +
                    "\"is_evaluated\": true " +
                "}, " +
                "{ " +
                    "\"question\": \"Multiple choice question (Single)\", " +
                    "\"question_type\": \"multichoice\", " +
                    "\"max_score\": \"1\", " +
                    "\"weight\": 4, " +
                    "\"choice_multi\": \"0\", " +
                    "\"correct_answer\": [ " +
                        "\"2 correct\" " +
                    "], " +
                    "\"your_answer\": [ " +
                        "\"2 correct\" " +
                    "], " +
                    "\"is_correct\": true, " +
                    "\"score\": 1, " +
                    "\"is_evaluated\": true " +
                "} " +
            "] " +
        "} " +
    "}";

    /**
     * Fixed JSON document shaped as one quiz with its questions; quiz_name and the four questions
     * match DUMMY_QUIZ_ANSWER, each with its own nid and a result_answer_id from 107 to 110. Every
     * numeric value, ids and times included, is a quoted string and must be converted. Multichoice
     * questions list options with id, answer text and weight 0 to 3; in the single-choice one,
     * option 52 has the text '2 correct', which DUMMY_QUIZ_ANSWER reports as the correct answer.
     * competition_venue and competition_date are null. The \\r\\n in the source becomes a JSON
     * escape, so parsing yields a real line break in the question text.
     */
    public static final String DUMMY_QUIZ_DETAIL = "" +
            "{ \"success\": true, " +
            "\"data\": { " +
                "\"quiz_name\": \"NUCLEYA Raja Baja\", " +
                "\"quiz_id\": \"1446\", " +
                "\"type\": \"quiz\", " +
                "\"created\": \"1517322144\", " +
                "\"changed\": \"1517322144\", " +
                "\"content\": \"Far far away, behind the word mountains\", " +
                "\"quiz_detail\": { " +
                    "\"quiz_open\": \"1517322000\", " +
                    "\"quiz_close\": \"1519914000\", " +
                    "\"quiz_always\": \"1\", " +
                    "\"time_limit\": \"120\", " +
                    "\"pass_percentage\": \"50\", " +
                    "\"pass_message\": \"PASS\", " +
                    "\"fail_message\": \"FAIL\", " +
                    "\"competition_venue\": null, " +
                    "\"competition_date\": null, " +
                    "\"time_start\": \"1517322264\", " +
                    "\"type\": \"quiz_result\" " +
                "}, " +
                "\"result_id\": \"9\", " +
                "\"quiz_question\": [ " +
                    "{ " +
                        "\"question\": \" True/false question ?\", " +
                        "\"nid\": \"1393\", " +
                        "\"result_answer_id\": \"107\", " +
                        "\"created\": \"1517214266\", " +
                        "\"changed\": \"1517322177\", " +
                        "\"question_type\": \"truefalse\" " +
                    "}, " +
                    "{ " +
                        "\"question\": \"Multiple choice question ? \\r\\nWith Multiple Answer's\", " +
                        "\"nid\": \"1388\", " +
                        "\"result_answer_id\": \"108\", " +
                        "\"created\": \"1517213993\", " +
                        "\"changed\": \"1517322177\", " +
                        "\"question_type\": \"multichoice\", " +
                        "\"choice_multi\": \"1\", " +
                        "\"multichoice\": [ " +
                            "{ " +
                                "\"id\": \"26\", " +
                                "\"answers\": \"1\", " +
                                "\"weight\": \"0\" " +
                            "}, " +
                            "{ " +
                                "\"id\": \"27\", " +
                                "\"answers\": \"2\", " +
                                "\"weight\": \"1\" " +
                            "}, " +
                            "{ " +
                                "\"id\": \"28\", " +
                                "\"answers\": \"3\", " +
                                "\"weight\": \"2\" " +
                            "}, " +
                            "{ " +
                                "\"id\": \"29\", " +
                                "\"answers\": \"4\", " +
                                "\"weight\": \"3\" " +
                            "} " +
                        "] " +
                    "}, " +
                    "{ " +
                        "\"question\": \"Long Answer Question ? 1\", " +
                        "\"nid\": \"1389\", " +
                        "\"result_answer_id\": \"109\", " +
                        "\"created\": \"1517214146\", " +
                        "\"changed\": \"1517322177\", " +
                        "\"question_type\": \"long_answer\" " +
                    "}, " +
                    "{ " +
                        "\"question\": \"Multiple choice question (Single)\", " +
                        "\"nid\": \"1447\", " +
                        "\"result_answer_id\": \"110\", " +
                        "\"created\": \"1517322231\", " +
                        "\"changed\": \"1517322231\", " +
                        "\"question_type\": \"multichoice\", " +
                        "\"choice_multi\": \"0\", " +
                        "\"multichoice\": [ " +
                            "{ " +
                                "\"id\": \"51\", " +
                                "\"answers\": \"1\", " +
                                "\"weight\": \"0\" " +
                            "}, " +
                            "{ " +
                                "\"id\": \"52\", " +
                                "\"answers\": \"2 correct\", " +
                                "\"weight\": \"1\" " +
                            "}, " +
                            "{ " +
                                "\"id\": \"53\", " +
                                "\"answers\": \"3\", " +
                                "\"weight\": \"2\" " +
                            "}, " +
                            "{ " +
                                "\"id\": \"54\", " +
                                "\"answers\": \"4\", " +
                                "\"weight\": \"3\" " +
                            "} " +
                        "] " +
                    "} " +
                "] " +
            "} " +
        "}";

    /**
     * Fixed single-line JSON with eight entries under data.quiz_list: five of type competition,
     * two quiz_result and one aptitude_test. Slashes are written as \\/, which JSON parsing turns
     * back into '/', while the &quot; in one title is an HTML entity that a JSON parser leaves as
     * is. competition_date is either an empty string or an HTML span holding a readable date, so
     * it needs the markup stripped or rendered before plain display. status and attempted are
     * numbers, whereas the other numeric fields are quoted strings.
     */
    public static final String DUMMY_QUIZ_LIST = "" +
            "{\"success\":true,\"data\":{\"quiz_list\":" +
            "[{\"title\":\"qwerty\",\"open_date\":\"1516693320\",\"close_date\":\"1519285320\",\"quiz_thumbnail\":\"http:\\/\\/uat.portal.example\\/loop\\/sites\\/default\\/files\\/quiz_thumbnail\\/two_beautiful_horses_fighting-wallpaper-1366x768.jpg\",\"takes\":\"1\",\"display_result\":\"0\",\"type\":\"competition\",\"competition_venue\":\"12 Sample Street, Sample District, Sample City 12 Sample Street, Sample District, Sample City\",\"competition_date\":\"<span class=\\\"date-display-single\\\" property=\\\"dc:date\\\" datatype=\\\"xsd:dateTime\\\" content=\\\"2018-01-23T00:00:00+04:00\\\">23rd January, 2018<\\/span>\",\"quiz_always\":\"1\",\"nid\":\"1543\",\"status\":1,\"attempted\":0},{\"title\":\"Edit COMPETITON\",\"open_date\":\"1516604400\",\"close_date\":\"1519196400\",\"quiz_thumbnail\":\"http:\\/\\/uat.portal.example\\/loop\\/sites\\/default\\/files\\/quiz_thumbnail\\/ferrari_latest_car-wallpaper-1366x768.jpg\",\"takes\":\"1\",\"display_result\":\"0\",\"type\":\"competition\",\"competition_venue\":\"Goa\",\"competition_date\":\"<span class=\\\"date-display-single\\\" property=\\\"dc:date\\\" datatype=\\\"xsd:dateTime\\\" content=\\\"2017-07-01T00:00:00+04:00\\\">1st July, 2017<\\/span>\",\"quiz_always\":\"1\",\"nid\":\"1530\",\"status\":1,\"attempted\":0},{\"title\":\"Win tickets for the movie &quot;DEN OF THIEVES&quot;!!!\",\"open_date\":\"1516529760\",\"close_date\":\"1519326000\",\"quiz_thumbnail\":\"http:\\/\\/uat.portal.example\\/loop\\/sites\\/default\\/files\\/quiz_thumbnail\\/AR-171229265.jpg\",\"takes\":\"1\",\"display_result\":\"0\",\"type\":\"competition\",\"competition_venue\":\"\",\"competition_date\":\"<span class=\\\"date-display-single\\\" property=\\\"dc:date\\\" datatype=\\\"xsd:dateTime\\\" content=\\\"2018-01-15T00:00:00+04:00\\\">15th January, 2018<\\/span>\",\"quiz_always\":\"1\",\"nid\":\"1528\",\"status\":1,\"attempted\":0},{\"title\":\"Asus \",\"open_date\":\"1515757380\",\"close_date\":\"1518349380\",\"quiz_thumbnail\":\"http:\\/\\/uat.portal.example\\/loop\\/sites\\/default\\/files\\/quiz_thumbnail\\/laptop_internet_music_headphones_camera_desk-wallpaper-1366x768.jpeg\",\"takes\":\"1\",\"display_result\":\"1\",\"type\":\"quiz_result\",\"competition_venue\":\"\",\"competition_date\":\"\",\"quiz_always\":\"1\",\"nid\":\"1425\",\"status\":1,\"attempted\":0},{\"title\":\"Test Aptitude \",\"open_date\":\"1515667740\",\"close_date\":\"1518259740\",\"quiz_thumbnail\":\"http:\\/\\/uat.portal.example\\/loop\\/sites\\/default\\/files\\/quiz_thumbnail\\/snowy_cabin_mountains_winter-wallpaper-1440x900_1.jpg\",\"takes\":\"1\",\"display_result\":\"1\",\"type\":\"aptitude_test\",\"competition_venue\":\"\",\"competition_date\":\"\",\"quiz_always\":\"1\",\"nid\":\"1416\",\"status\":1,\"attempted\":0},{\"title\":\"Test Competiton 1\",\"open_date\":\"1515656340\",\"close_date\":\"1519295940\",\"quiz_thumbnail\":\"http:\\/\\/uat.portal.example\\/loop\\/sites\\/default\\/files\\/quiz_thumbnail\\/snowy_cabin_mountains_winter-wallpaper-1440x900_0.jpg\",\"takes\":\"1\",\"display_result\":\"0\",\"type\":\"competition\",\"competition_venue\":\"Sample District\",\"competition_date\":\"\",\"quiz_always\":\"0\",\"nid\":\"1415\",\"status\":1,\"attempted\":0},{\"title\":\"Test Quiz \",\"open_date\":\"1515584760\",\"close_date\":\"1518176760\",\"quiz_thumbnail\":\"http:\\/\\/uat.portal.example\\/loop\\/sites\\/default\\/files\\/quiz_thumbnail\\/first_snow_11-wallpaper-1366x768.jpg\",\"takes\":\"1\",\"display_result\":\"1\",\"type\":\"quiz_result\",\"competition_venue\":\"\",\"competition_date\":\"\",\"quiz_always\":\"1\",\"nid\":\"1375\",\"status\":1,\"attempted\":0},{\"title\":\"Test Competition\",\"open_date\":\"1515508680\",\"close_date\":\"1518100680\",\"quiz_thumbnail\":\"http:\\/\\/uat.portal.example\\/loop\\/sites\\/default\\/files\\/quiz_thumbnail\\/laptop_internet_music_headphones_camera_desk-wallpaper-1366x768.jpg\",\"takes\":\"1\",\"display_result\":\"0\",\"type\":\"competition\",\"competition_venue\":\"Goa\",\"competition_date\":\"<span class=\\\"date-display-single\\\" property=\\\"dc:date\\\" datatype=\\\"xsd:dateTime\\\" content=\\\"2017-07-01T00:00:00+04:00\\\">1st July, 2017<\\/span>\",\"quiz_always\":\"1\",\"nid\":\"1295\",\"status\":1,\"attempted\":0}]" +
            "}}";
}
