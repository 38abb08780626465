package com.obdarel.looparabia.util;

/**
 * Values shared between screens: the quiz kinds passed as the "DATA_TAG" extra, and the extra
 * that tells DashboardActivity which kind of push notification opened it.
 */
public class Constants {

    /**
     * Distinct values; the quiz screens compare them with ==.
     */
    public static final int TYPE_QUIZ = 1;
    public static final int TYPE_APTITUDE = 2;
    public static final int TYPE_COMPETITION = 3;

    /**
     * Intent extra holding one of the NOTIFICATION_* values below. The values are compared with
     * equalsIgnoreCase.
     */
    public static final String KEY_NOTIFICATION = "key_notification";
    public static final String NOTIFICATION_SINGLE_ARTICLE = "single_article";
    public static final String NOTIFICATION_MULTIPLE_ARTICLES = "multiple_articles";
    public static final String NOTIFICATION_OTHER = "other";
}
