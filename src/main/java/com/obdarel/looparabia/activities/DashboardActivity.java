/*
 * Hosts the main screen: a toolbar over a five-page ViewPager linked to a TabLayout whose custom
 * tab text turns black when selected and gray otherwise. On creation it may route a notification
 * launch to an article, a search result list or an alert. The options menu opens profile,
 * bookmarks, settings, search or logout, and the account item is visible only while the saved
 * logged-in flag is true, rechecked on each resume. Gallery fragments report a chosen album back
 * through GallerySelectionListener, and the activity then opens a full-screen photo or video
 * pager.
 */
package com.obdarel.looparabia.activities;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdarel.looparabia.R;
import com.obdarel.looparabia.adapters.DashboardPagerAdapter;
import com.obdarel.looparabia.fragments.DashboardFragment;
import com.obdarel.looparabia.fragments.MoreFragment;
import com.obdarel.looparabia.fragments.PastimeListFragment;
import com.obdarel.looparabia.fragments.PhotosGalleryFragment;
import com.obdarel.looparabia.fragments.VideoGalleryFragment;
import com.obdarel.looparabia.interfaces.GallerySelectionListener;
import com.obdarel.looparabia.model.PhotoAlbum;
import com.obdarel.looparabia.model.VideoAlbum;
import com.obdarel.looparabia.network.interfaces.PersistentCookieStore;
import com.obdarel.looparabia.util.AppSharedPreference;
import com.obdarel.looparabia.util.Constants;
import com.obdarel.looparabia.util.Utils;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;

public class DashboardActivity extends AppCompatActivity implements GallerySelectionListener, TabLayout.OnTabSelectedListener {

    /**
     * Account menu item, held so onResume can update its visibility; it stays null until the
     * options menu is created.
     */
    private MenuItem menuProfile;
    private SearchView searchView;
    private MenuItem menuAccount;
    private TabLayout tabLayout;
    private ViewPager viewPager;

    private static final String TAG = DashboardActivity.class.getSimpleName();
    public static final int TAG_PHOTO_GALLERY = 1;
    public static final int TAG_VIDEO_GALLERY = 2;
    ImageView imgLogo;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // An empty title keeps the action bar from showing any title text.
        getSupportActionBar().setTitle("");
        imgLogo=findViewById(R.id.img_logo);
        initViewPagerAndTabs();

        // A notification launch carries its type under KEY_NOTIFICATION, matched ignoring case; an
        // unmatched type leaves the user on the dashboard. Screens started here open above the
        // dashboard, so Back returns to it.
        if (getIntent() != null && getIntent().hasExtra(Constants.KEY_NOTIFICATION)) {
            String notificationType = getIntent().getStringExtra(Constants.KEY_NOTIFICATION);
            Intent intent = new Intent();
            if (notificationType.equalsIgnoreCase(Constants.NOTIFICATION_SINGLE_ARTICLE)) {
                intent.setClass(getApplicationContext(), ArticleDetailsActivity.class);
                intent.putExtra("NID", getIntent().getStringExtra("NID"));
                startActivity(intent);
            } else if (notificationType.equalsIgnoreCase(Constants.NOTIFICATION_OTHER)) {
                // This type opens no screen; the title and message come from the launch intent's
                // extras.
                Utils.showSimpleAlertDialog(DashboardActivity.this, getIntent().getStringExtra("key_title"), getIntent().getStringExtra("key_message"), "OK");
            } else if (notificationType.equalsIgnoreCase(Constants.NOTIFICATION_MULTIPLE_ARTICLES)) {
                intent.setClass(getApplicationContext(), SearchResultsActivity.class);
                // The ids are passed on unchanged as one string.
                intent.putExtra("key_ids", getIntent().getStringExtra("key_ids"));
                startActivity(intent);
            }


        }

    }

    /**
     * Page numbers follow the add order in initViewPagerAndTabs: 0 news, 1 photos, 2 videos, 3
     * more, 4 pastime, so setCurrentPage(2) scrolls smoothly to videos. A call made before
     * onCreate has built the pager is ignored.
     */
    public void setCurrentPage(int page) {
        if (viewPager != null)
            viewPager.setCurrentItem(page, true);
    }

    private void initViewPagerAndTabs() {
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        // The add order fixes the tab order and the page numbers that setupTabIcons and
        // setCurrentPage depend on.
        DashboardPagerAdapter adapter = new DashboardPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(DashboardFragment.newInstance(), getString(R.string.tab_news));
        adapter.addFragment(PhotosGalleryFragment.newInstance("app_photo_gallery.json"), getString(R.string.tab_photos));
        adapter.addFragment(VideoGalleryFragment.newInstance("app_video_gallery.json"), getString(R.string.tab_videos));
        adapter.addFragment(new MoreFragment(), getString(R.string.tab_more));
        adapter.addFragment(new PastimeListFragment(), getString(R.string.tab_pastime));

        viewPager.setAdapter(adapter);
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        // One tab is created per adapter page; setupTabIcons then replaces each tab's view.
        tabLayout.setupWithViewPager(viewPager);
        // With five pages, a limit of 5 covers the other four from any position, so no page is
        // torn down while swiping.
        viewPager.setOffscreenPageLimit(5);
        // The tab callbacks cast getCustomView to TextView, so they depend on setupTabIcons giving
        // every tab a custom view.
        tabLayout.addOnTabSelectedListener(this);
        setupTabIcons();
    }

    /**
     * Each tab gets an inflated custom_tab whose root is used as a TextView. Tab 0 starts black
     * because the pager opens on page 0, and the rest start gray, matching what the selection
     * callbacks set later. Text is chosen by position, so the cases must follow the adapter order.
     */
    private void setupTabIcons() {
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            View v = LayoutInflater.from(this).inflate(R.layout.custom_tab, null);
            TextView tab = ((TextView) v);
            switch (i) {
                case 0:
                    tab.setText(R.string.tab_news);
                    tab.setTextColor(Color.BLACK);
                    break;
                case 1:
                    tab.setText(R.string.tab_photos);
                    tab.setTextColor(Color.GRAY);
                    break;

                case 2:
                    tab.setText(R.string.tab_videos);
                    tab.setTextColor(Color.GRAY);
                    break;
                case 3:
                    tab.setText(R.string.tab_more);
                    tab.setTextColor(Color.GRAY);
                    break;
                case 4:
                    tab.setText(R.string.tab_pastime);
                    tab.setTextColor(Color.GRAY);
                    break;
                // Any tab past the fifth would keep an empty custom view.
                default:
                    break;
            }
            tabLayout.getTabAt(i).setCustomView(v);
        }

    }

    /**
     * Shows or hides the account item on return from another screen, so a login or logout made
     * elsewhere is reflected. Before the menu exists menuProfile is null and nothing changes.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if(menuProfile!=null) {
            if (AppSharedPreference.getInstance().getBoolean("user_logged_in", false)) {
                menuProfile.setVisible(true);
            } else {
                menuProfile.setVisible(false);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_dashboard, menu);
        menuProfile = menu.findItem(R.id.action_account);
        // This only hides the item, so a logged-in user sees the visibility set in the menu
        // resource.
        if (menuProfile != null) {
            if (!AppSharedPreference.getInstance().getBoolean("user_logged_in", false)) {
                menuProfile.setVisible(false);
            }
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.action_profile:
                Intent intent = new Intent(this, EditProfileActivity.class);
                startActivity(intent);
                break;
            case R.id.action_bookmarks:
                startActivity(new Intent(this, BookmarkArticlesActivity.class));
                break;
            case R.id.action_settings:
                startActivity(new Intent(this, SettingsNewActivity.class));
                break;
            case R.id.action_search:
                Intent i = new Intent(this, SearchResultsActivity.class);
                startActivity(i);
                break;
            case R.id.action_logout:
                logout(this);
                break;
        }
        // Every item returns false, so no selection is reported as consumed here.
        return false;
    }

    /**
     * Asks to log out; once confirmed, clears the session and opens Splash over a closed task.
     * The settings screen logs out through it too.
     */
    static void logout(final Activity activity) {
        Utils.showSimpleAlertDialogWithCancel(activity, activity.getString(R.string.app_name), "Are you sure you want to logout?",
                "YES", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The push token is read before the reset and written back, so it survives
                        // logout while every other preference is cleared.
                        String token = AppSharedPreference.getInstance().getString("fcm_token", "");
                        AppSharedPreference.getInstance().reset();
                        AppSharedPreference.getInstance().putString("fcm_token", token);
                        // Stored cookies are deleted, then a new CookieManager over the emptied
                        // store becomes the process-wide java.net default, accepting cookies only
                        // from the server that set them.
                        new PersistentCookieStore(activity).removeAll();
                        CookieHandler.setDefault(new CookieManager(new PersistentCookieStore(activity), CookiePolicy.ACCEPT_ORIGINAL_SERVER));
                        Intent intent = new Intent(activity, SplashScreenActivity.class);
                        activity.startActivity(intent);
                        // finishAffinity closes this activity and those below it in the task with
                        // the same affinity, so Back from the splash screen cannot return to
                        // logged-in screens.
                        activity.finishAffinity();
                    }
                });
    }

    @Override
    public void onBackPressed() {
        // Back first collapses an expanded search view; only when it is null or already iconified
        // does the activity handle Back normally.
        if (searchView != null && !searchView.isIconified())
            searchView.setIconified(true);
        else
            super.onBackPressed();

    }

    @Override
    public void onGalleryAlbumSelect(PhotoAlbum photoAlbum, VideoAlbum videoAlbum) {
        // If both albums are given the photo album wins; if both are null nothing is opened.
        if (photoAlbum != null) {
            Intent intent = new Intent(this, PhotoFullScreenActivity.class);
            intent.putParcelableArrayListExtra("photos", photoAlbum.getGallery());
            // Adding an empty string turns the id into a String extra.
            intent.putExtra("nid", photoAlbum.getNid() + "");
            intent.putExtra("sponsoredBy",photoAlbum.getSponsored_logo());
            startActivity(intent);
        } else if (videoAlbum != null) {
            Intent intent = new Intent(this, VideosViewPagerActivity.class);
            intent.putParcelableArrayListExtra("videos", videoAlbum.getGallery_videos());
            intent.putExtra("sponsoredBy",videoAlbum.getSponsored_logo());

            intent.putExtra("nid", videoAlbum.getNid() + "");
            startActivity(intent);
        }
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // The newly selected tab is shown in black; the cast needs the custom view from
        // setupTabIcons.
        TextView tabText = (TextView) tab.getCustomView();
        tabText.setTextColor(Color.BLACK);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        TextView tabText = (TextView) tab.getCustomView();
        tabText.setTextColor(Color.GRAY);
    }


    /**
     * Reselecting keeps the tab black, so nothing changes.
     */
    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }
}
