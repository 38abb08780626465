/*
 * Checks PhotoFullScreenActivity opened on the first album the photo-gallery request returns. The
 * album is fetched through RequestManager.getPhotoGallery, and its photos, nid and sponsor logo go
 * into the launch intent the way the Photos tab passes them. The assertions follow the pager from
 * the first photo to the second, the read-more toggle on a long description, and the share intent
 * built from the album and photo ids. text reads a TextView's current text by id.
 */
package com.obdarel.looparabia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.obdarel.looparabia.activities.PhotoFullScreenActivity;
import com.obdarel.looparabia.model.PhotoAlbum;
import com.obdarel.looparabia.network.interfaces.OnCompleteListener;
import com.obdarel.looparabia.network.models.WeData;
import com.obdarel.looparabia.network.service.RequestManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** An album of the Photos tab, full screen: its first photo, the counter, read-more, the share link. */
@RunWith(RobolectricTestRunner.class)
public class PhotoFullScreenActivityTest extends StubServerTest {
    @Test
    public void opensOnTheFirstPhotoWithCounterReadMoreAndShareLink() throws Exception {
        // The Photos tab's first album (301, three photos), opened as the tab opens it.
        PhotoAlbum[] album = new PhotoAlbum[1];
        // The listener runs later, so the album goes into a one-element array that it can write
        // and the test can wait on.
        RequestManager.getPhotoGallery(null, "app_photo_gallery.json", new OnCompleteListener<WeData>() {
            @Override
            public void onComplete(WeData data) {
                album[0] = data.getPhotoGallery().getPhotoGallery().get(0);
            }
        });
        StubServerProcess.await(() -> album[0] != null);
        // The extras are named photos, nid and sponsoredBy; for this album the sponsor logo view
        // stays GONE.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoFullScreenActivity.class)
                .putParcelableArrayListExtra("photos", album[0].getGallery())
                .putExtra("nid", album[0].getNid())
                .putExtra("sponsoredBy", album[0].getSponsored_logo());
        PhotoFullScreenActivity activity = Robolectric.buildActivity(PhotoFullScreenActivity.class, intent).setup().get();

        assertEquals("1 / 3", text(activity, R.id.tv_image_count));
        assertEquals("Volunteers at work", text(activity, R.id.tv_photo_title));
        assertEquals(View.GONE, activity.findViewById(R.id.iv_sponser_logo).getVisibility());
        String full = album[0].getGallery().get(0).getPhoto_description();
        // A long description is cut to its first 150 characters plus an ellipsis; substring needs
        // this one to be at least 150 characters long.
        assertEquals(full.substring(0, 150) + "...", text(activity, R.id.tv_photo_desc));
        // The first click shows the full text and relabels the control Collapse; a second click
        // brings back the cut form.
        activity.findViewById(R.id.txt_read_more).performClick();
        assertEquals(full, text(activity, R.id.tv_photo_desc));
        assertEquals("Collapse", text(activity, R.id.txt_read_more));
        activity.findViewById(R.id.txt_read_more).performClick();
        assertTrue(text(activity, R.id.tv_photo_desc).endsWith("..."));

        ((ViewPager) activity.findViewById(R.id.viewPager)).setCurrentItem(1);
        // Moving to index 1 updates the counter to 2 / 3 and the title, and read-more is hidden
        // for this photo.
        assertEquals("2 / 3", text(activity, R.id.tv_image_count));
        assertEquals("Supplies arrive", text(activity, R.id.tv_photo_title));
        assertEquals(View.GONE, activity.findViewById(R.id.txt_read_more).getVisibility());

        // The link combines the album nid 301 with the photo id 3012 of the photo on show, the
        // second one.
        activity.findViewById(R.id.btn_share).performClick();
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("https://www.photoshare.example/photo.html?nid=301&photo_id=3012",
                share.getStringExtra(Intent.EXTRA_TEXT));
    }

    /**
     * Throws ClassCastException if the view is not a TextView, and NullPointerException if the id
     * is not in the layout.
     */
    static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
