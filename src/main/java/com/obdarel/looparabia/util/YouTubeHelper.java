package com.obdarel.looparabia.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads the video id out of the YouTube link forms people paste.
 */
public class YouTubeHelper {

    /**
     * A YouTube host (youtube.com with any subdomain, youtube-nocookie.com or youtu.be), then the
     * id after "youtu.be/", "watch?v=" (or "&v=" further on), "embed/", "v/" or "shorts/". Ids are
     * 11 characters of letters, digits, '-' and '_'.
     */
    private static final Pattern VIDEO_ID_PATTERN = Pattern.compile(
            "^(?:https?://)?(?:[a-z0-9-]+\\.)?(?:youtube\\.com|youtube-nocookie\\.com|youtu\\.be)/"
                    + "(?:watch\\?(?:.*&)?v=|embed/|v/|shorts/)?([A-Za-z0-9_-]{11})(?:[?&#/].*)?$",
            Pattern.CASE_INSENSITIVE);

    private static YouTubeHelper instance;

    private YouTubeHelper() {
    }

    public static synchronized YouTubeHelper getInstance() {
        if (instance == null) {
            instance = new YouTubeHelper();
        }
        return instance;
    }

    /**
     * For example "https://www.youtube.com/watch?v=dQw4w9WgXcQ&t=1" and "https://youtu.be/dQw4w9WgXcQ"
     * both give "dQw4w9WgXcQ". Returns null for a null text or anything that is not a YouTube video
     * link.
     */
    public String extractVideoIdFromUrl(String url) {
        if (url == null) {
            return null;
        }
        Matcher matcher = VIDEO_ID_PATTERN.matcher(url.trim());
        return matcher.matches() ? matcher.group(1) : null;
    }
}
