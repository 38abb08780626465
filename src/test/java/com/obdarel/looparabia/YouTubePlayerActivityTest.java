/*
 * Two checks: the player activity loads its "VideoURL" extra into its WebView unchanged, and the
 * static getVideoId takes the id from watch, short and embed links. getVideoId returns null for
 * any other link. Neither test needs the server, so the class does not extend StubServerTest.
 */
package com.obdarel.looparabia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.obdarel.looparabia.activities.YouTubePlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The YouTube player: plays the URL it is given; the video id that the thumbnails are built from. */
@RunWith(RobolectricTestRunner.class)
public class YouTubePlayerActivityTest {

    @Test
    public void playsTheGivenUrl() {
        String url = "https://www.youtube.com/watch?v=CupFinal_H1";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), YouTubePlayerActivity.class).putExtra("VideoURL", url);
        YouTubePlayerActivity activity = Robolectric.buildActivity(YouTubePlayerActivity.class, intent).setup().get();
        WebView web = activity.findViewById(R.id.web_view);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void findsTheVideoIdOfEachLinkForm() {
        // Query parameters after the id, such as "&t=5", are not part of the id.
        assertEquals("CupFinal_H1", YouTubePlayerActivity.getVideoId("https://www.youtube.com/watch?v=CupFinal_H1&t=5"));
        // In the short youtu.be form, the id is the path itself.
        assertEquals("CupFinal_H1", YouTubePlayerActivity.getVideoId("https://youtu.be/CupFinal_H1"));
        assertEquals("CupFinal_H1", YouTubePlayerActivity.getVideoId("https://www.youtube.com/embed/CupFinal_H1"));
        // A link that is not from YouTube gives null rather than a partial id.
        assertNull(YouTubePlayerActivity.getVideoId("https://www.newsportal.example/videos/4022.mp4"));
    }
}
