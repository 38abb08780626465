/*
 * Fetches the video gallery through RequestManager.getVideoGallery and takes the first album of
 * the first category strip. It builds the same extras the Videos tab sends (videos, sponsoredBy,
 * nid) and builds VideosViewPagerActivity directly with Robolectric. The checks go in order:
 * counter, title and sponsor logo, the cut and full description, the YouTube page opening the
 * player, the plain page loading its file in a WebView, and the share link. page() finds a pager
 * child by whether its thumbnail is showing.
 */
package com.obdarel.looparabia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.obdarel.looparabia.activities.VideosViewPagerActivity;
import com.obdarel.looparabia.activities.YouTubePlayerActivity;
import com.obdarel.looparabia.model.VideoAlbum;
import com.obdarel.looparabia.model.VideoGallery;
import com.obdarel.looparabia.network.interfaces.OnCompleteListener;
import com.obdarel.looparabia.network.models.WeData;
import com.obdarel.looparabia.network.service.RequestManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A video album in the pager: a YouTube video (thumbnail, opens YouTubePlayerActivity, read-more)
 * and a plain video URL (played in the page's WebView), the sponsor, the share link.
 */
@RunWith(RobolectricTestRunner.class)
public class VideosViewPagerActivityTest extends StubServerTest {
    @Test
    public void aYouTubeVideoOpensThePlayerAndReadMoreTogglesAPlainOnePlaysInPlace() throws Exception {
        // The Videos tab's Sports album (402, sponsored): a YouTube video, then a plain one.
        VideoGallery[] gallery = new VideoGallery[1];
        // The callback writes into a one-element array because the anonymous class can only
        // capture effectively final locals.
        RequestManager.getVideoGallery(null, "app_video_gallery.json", new OnCompleteListener<WeData>() {
            @Override
            public void onComplete(WeData data) {
                gallery[0] = data.getVideoGallery();
            }
        });
        // The reply arrives on another thread, so the test polls until the callback has run.
        StubServerProcess.await(() -> gallery[0] != null);
        // The first strip's first album is Sports album 402, whose first video is from YouTube and
        // whose second is a plain file.
        VideoAlbum album = gallery[0].getOtherAlbums().get(0).get(0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideosViewPagerActivity.class)
                .putParcelableArrayListExtra("videos", album.getGallery_videos())
                .putExtra("sponsoredBy", album.getSponsored_logo())
                .putExtra("nid", album.getNid());
        VideosViewPagerActivity activity = Robolectric.buildActivity(VideosViewPagerActivity.class, intent).setup().get();

        assertEquals("1 / 2", PhotoFullScreenActivityTest.text(activity, R.id.tv_image_count));
        assertEquals("First half", PhotoFullScreenActivityTest.text(activity, R.id.tv_photo_title));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_sponser_logo).getVisibility());
        String full = album.getGallery_videos().get(0).getVideo_description();
        // A long description is cut to its first 150 characters followed by "...".
        assertEquals(full.substring(0, 150) + "...", PhotoFullScreenActivityTest.text(activity, R.id.tv_photo_desc));
        activity.findViewById(R.id.txt_read_more).performClick();
        assertEquals(full, PhotoFullScreenActivityTest.text(activity, R.id.tv_photo_desc));
        assertEquals("Collapse", PhotoFullScreenActivityTest.text(activity, R.id.txt_read_more));
        // A second click collapses the text again, so the read-more control toggles.
        activity.findViewById(R.id.txt_read_more).performClick();
        assertTrue(PhotoFullScreenActivityTest.text(activity, R.id.tv_photo_desc).endsWith("..."));
        assertEquals("Read more", PhotoFullScreenActivityTest.text(activity, R.id.txt_read_more));

        ViewPager pager = activity.findViewById(R.id.viewPager);
        // The YouTube page is the one whose thumbnail is visible; its play icon starts
        // YouTubePlayerActivity with the watch URL.
        page(pager, true).findViewById(R.id.iv_play_icon).performClick();
        Intent player = shadowOf(activity).getNextStartedActivity();
        assertEquals(YouTubePlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("https://www.youtube.com/watch?v=CupFinal_H1", player.getStringExtra("VideoURL"));

        pager.setCurrentItem(1);
        assertEquals("2 / 2", PhotoFullScreenActivityTest.text(activity, R.id.tv_image_count));
        // On the plain video's page the whole details block is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.details_parent).getVisibility());
        // With two items, ViewPager keeps both pages attached, so the plain page can be found
        // after moving to item 1.
        WebView web = page(pager, false).findViewById(R.id.web_view);
        assertEquals("https://www.newsportal.example/loop/sites/default/files/videos/402/4022.mp4",
                shadowOf(web).getLastLoadedUrl());

        activity.findViewById(R.id.btn_share).performClick();
        Intent share = shadowOf(activity).getNextStartedActivity();
        // The share link combines the album's nid 402 with the current video's id 4022.
        assertEquals("https://www.newsportal.example/video.html?nid=402&video_id=4022",
                share.getStringExtra(Intent.EXTRA_TEXT));
    }

    /** The pager's page of a YouTube video (its thumbnail shown) or of a plain one. */
    private static View page(ViewGroup pager, boolean youTube) {
        // Only attached children are searched, so a page that was never created ends in the
        // AssertionError below.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if ((page.findViewById(R.id.iv_video_thumbnail).getVisibility() == View.VISIBLE) == youTube) {
                return page;
            }
        }
        throw new AssertionError("no such page");
    }
}
