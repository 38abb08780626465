/*
 * Opens the dashboard through PhotosGalleryFragmentTest.dashboard and switches to page index 2,
 * the Videos tab, whose RecyclerView fills from the server's reply. The first test walks the outer
 * list, which holds the main album row and then one strip per category. It clicks through to the
 * intents for VideosViewPagerActivity and CategoryDetailsActivity, then gives the adapter
 * hand-built JSON to check its row counts directly. The second test stops the server during a
 * pull-to-refresh and passes once the spinner stops.
 */
package com.obdarel.looparabia;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.obdarel.looparabia.activities.CategoryDetailsActivity;
import com.obdarel.looparabia.activities.DashboardActivity;
import com.obdarel.looparabia.activities.VideosViewPagerActivity;
import com.obdarel.looparabia.adapters.VideoGalleryAdapter;
import com.obdarel.looparabia.fragments.VideoGalleryFragment;
import com.obdarel.looparabia.model.Category;
import com.obdarel.looparabia.model.Video;
import com.obdarel.looparabia.model.VideoGallery;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** The dashboard's Videos tab: the main album, a strip per category, each opening the video pager. */
@RunWith(RobolectricTestRunner.class)
public class VideoGalleryFragmentTest extends StubServerTest {
    @Test
    public void showsTheMainAlbumAndACategoryStripThatOpenTheVideoPager() throws Exception {
        DashboardActivity activity = PhotosGalleryFragmentTest.dashboard();
        activity.setCurrentPage(2);
        RecyclerView videos = Reader.fragment(activity, VideoGalleryFragment.class).getView().findViewById(R.id.rv_photo_gallery);
        // Position 1 is awaited as well, because the adapter is set before its rows are bound.
        StubServerProcess.await(() -> videos.getAdapter() != null && videos.findViewHolderForAdapterPosition(1) != null);
        // the main album, then Sports (1 album) and Technology (4 albums and "view more")
        assertEquals(3, videos.getAdapter().getItemCount());
        TextView mainTitle = videos.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.txt_title);
        assertEquals("METRO LINE TEST RUN", mainTitle.getText().toString());
        // Clicking the main album's title opens the pager with nid 401 and both of that album's
        // videos.
        mainTitle.performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideosViewPagerActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("401", opened.getStringExtra("nid"));
        ArrayList<Video> played = opened.getParcelableArrayListExtra("videos");
        assertEquals(2, played.size());

        // The Sports strip's album is sponsored.
        RecyclerView sports = videos.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.rv_albums);
        // The inner strip binds its items on a layout pass of its own, so it is awaited
        // separately.
        StubServerProcess.await(() -> sports.findViewHolderForAdapterPosition(0) != null);
        sports.findViewHolderForAdapterPosition(0).itemView.performClick();
        opened = shadowOf(activity).getNextStartedActivity();
        assertEquals("402", opened.getStringExtra("nid"));
        assertEquals("https://www.newsportal.example/loop/sites/default/files/sponsors/sportsdrink.png",
                opened.getStringExtra("sponsoredBy"));

        // "View more" after Technology's four albums lists that category's videos.
        videos.scrollToPosition(2);
        // Scrolling only requests the position; its holder exists after the next layout, which
        // await's looper runs provide.
        StubServerProcess.await(() -> videos.findViewHolderForAdapterPosition(2) != null);
        RecyclerView technology = videos.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.rv_albums);
        // Five items are Technology's four albums plus the trailing "view more" cell at position
        // 4.
        assertEquals(5, technology.getAdapter().getItemCount());
        technology.scrollToPosition(4);
        StubServerProcess.await(() -> technology.findViewHolderForAdapterPosition(4) != null);
        technology.findViewHolderForAdapterPosition(4).itemView.findViewById(R.id.iv_more_albums).performClick();
        opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(CategoryDetailsActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("MoreVideo", opened.getStringExtra("Tag"));
        // The category passed on is Technology's, whose tid in the server's reply is "4".
        assertEquals("4", ((Category) opened.getSerializableExtra("Category")).getCategory_tid());

        // A category's videos next to an empty otherAlbums: a row for each; no gallery, no rows.
        VideoGalleryAdapter adapter = (VideoGalleryAdapter) videos.getAdapter();
        // With otherAlbums empty, each categoryVideoGallery album becomes one row, so three albums
        // give three rows.
        adapter.notifyDataSetChanged(new Gson().fromJson("{\"otherAlbums\":[],\"categoryVideoGallery\":["
                + album("First") + "," + album("Second") + "," + album("Third") + "]}", VideoGallery.class));
        Reader.layout(videos, 4000);
        assertEquals(3, adapter.getItemCount());
        // The title is read back as "THIRD" from the input "Third", so the row shows titles in
        // upper case.
        assertEquals("THIRD", ((TextView) videos.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.txt_title)).getText().toString());
        // A null gallery leaves the adapter with no rows, so the list has no child views after
        // layout.
        adapter.notifyDataSetChanged((VideoGallery) null);
        Reader.layout(videos, 4000);
        assertEquals(0, videos.getChildCount());
    }

    static String album(String title) {
        // Every album built here shares nid 401 and the Technology category; only the title
        // differs.
        return "{\"nid\":\"401\",\"title\":\"" + title + "\",\"category\":\"Technology\",\"category_color\":\"#EF6C00\","
                + "\"thumbnail\":\"https://www.newsportal.example/loop/sites/default/files/videos/401.jpg\"}";
    }

    @Test
    public void aFailedPullStopsItsSpinner() throws Exception {
        DashboardActivity activity = PhotosGalleryFragmentTest.dashboard();
        activity.setCurrentPage(2);
        VideoGalleryFragment gallery = Reader.fragment(activity, VideoGalleryFragment.class);
        RecyclerView videos = gallery.getView().findViewById(R.id.rv_photo_gallery);
        StubServerProcess.await(() -> videos.getAdapter() != null);
        SwipeRefreshLayout pull = gallery.getView().findViewById(R.id.sr_swipe_layout);
        // The fragment is passed as the refresh listener. The test has no assertion of its own and
        // fails only if the spinner is still on after await's 15 seconds.
        StubServerProcess.pullWhileStopped(pull, gallery);
    }
}
