package com.obdarel.looparabia;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.obdarel.looparabia.activities.DashboardActivity;
import com.obdarel.looparabia.activities.PhotoFullScreenActivity;
import com.obdarel.looparabia.adapters.PhotoGalleryAdapter;
import com.obdarel.looparabia.fragments.PhotosGalleryFragment;
import com.obdarel.looparabia.model.PhotoData;
import com.obdarel.looparabia.model.PhotoGallery;
import com.obdarel.looparabia.model.User;
import com.obdarel.looparabia.util.AppSharedPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;

/** The dashboard's Photos tab: the stand-in's albums, a page of 4 at a time, and opening one. */
@RunWith(RobolectricTestRunner.class)
public class PhotosGalleryFragmentTest extends StubServerTest {
    @Test
    public void listsAlbumsPagesOnScrollAndOpensAnAlbum() throws Exception {
        DashboardActivity activity = dashboard();
        activity.setCurrentPage(1);
        RecyclerView photos = Reader.fragment(activity, PhotosGalleryFragment.class).getView().findViewById(R.id.rv_photo_gallery);
        StubServerProcess.await(() -> photos.getAdapter() != null && photos.getChildCount() > 0);
        assertEquals(4, photos.getAdapter().getItemCount());
        assertEquals("FLOOD RELIEF IN PICTURES", title(photos, 0));
        assertEquals("CUP SEMI-FINAL IN PICTURES", title(photos, 1));

        // The second album opens full screen with its own photos.
        photos.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(PhotoFullScreenActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("302", opened.getStringExtra("nid"));
        ArrayList<PhotoData> album = opened.getParcelableArrayListExtra("photos");
        assertEquals("3021", album.get(0).getPhoto_id());

        // Scrolling to the end asks for the next page (page=1, then page=2), until total_record (9).
        scrollToEnd(photos, 8);
        scrollToEnd(photos, 9);
        assertEquals("ELECTION NIGHT", title(photos, 8));
        photos.scrollBy(0, 10000);
        StubServerProcess.idleFor(300);
        assertEquals(9, photos.getAdapter().getItemCount());

        // Albums next to an empty otherAlbums: a row for each; no gallery, no rows.
        PhotoGalleryAdapter adapter = (PhotoGalleryAdapter) photos.getAdapter();
        String cup = "{\"nid\":\"302\",\"title\":\"Cup semi-final in pictures\",\"category\":\"Sports\",\"category_color\":\"#1565C0\"}";
        adapter.notifyDataSetChanged(new Gson().fromJson("{\"otherAlbums\":[],\"categoryPhotoGallery\":[" + cup + "," + cup + "]}", PhotoGallery.class));
        assertEquals(2, adapter.getItemCount());
        adapter.notifyDataSetChanged((PhotoGallery) null);
        Reader.layout(photos, 4000);
        assertEquals(0, photos.getChildCount());
    }

    @Test
    public void aFailedPageIsAskedForAgainAndAFailedPullStopsItsSpinner() throws Exception {
        DashboardActivity activity = dashboard();
        activity.setCurrentPage(1);
        PhotosGalleryFragment gallery = Reader.fragment(activity, PhotosGalleryFragment.class);
        RecyclerView photos = gallery.getView().findViewById(R.id.rv_photo_gallery);
        StubServerProcess.await(() -> photos.getAdapter() != null && photos.getChildCount() > 0);
        StubServerProcess.stop();
        try {
            // the next page can't be had: its loading row goes
            photos.scrollBy(0, 10000);
            assertEquals(5, photos.getAdapter().getItemCount());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
            StubServerProcess.await(() -> photos.getAdapter().getItemCount() == 4);
        } finally {
            StubServerProcess.start();
        }
        // back online, scrolling to the end again brings that page
        photos.scrollBy(0, -10000);
        scrollToEnd(photos, 8);
        assertEquals("STREET ART WEEK", title(photos, 4));

        SwipeRefreshLayout pull = gallery.getView().findViewById(R.id.sr_swipe_layout);
        StubServerProcess.pullWhileStopped(pull, gallery);
    }

    /** The dashboard as the splash screen leaves it: this install's user (its uid) stored. */
    static DashboardActivity dashboard() {
        User user = new User();
        user.setUid("1");
        AppSharedPreference.getInstance().saveUser(user);
        return Robolectric.buildActivity(DashboardActivity.class).setup().get();
    }

    private static void scrollToEnd(RecyclerView list, int rowsAfter) throws Exception {
        list.scrollBy(0, 10000);
        // the page is asked for 500 ms after the loading row appears
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // The loading row counts too (8 albums + it = 9), so wait until the last row is an album
        // row like row 1, i.e. the page has replaced the loading row.
        StubServerProcess.await(() -> list.getAdapter().getItemCount() == rowsAfter
                && list.getAdapter().getItemViewType(rowsAfter - 1) == list.getAdapter().getItemViewType(1));
    }

    private static String title(RecyclerView list, int position) throws Exception {
        list.scrollToPosition(position);
        StubServerProcess.await(() -> list.findViewHolderForAdapterPosition(position) != null);
        TextView title = list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.txt_title);
        return title.getText().toString();
    }
}
