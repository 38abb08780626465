/*
 * Exercises the news feed inside DashboardActivity through the Reader and AccountSteps helpers.
 * The tests cover the feed rows and a vote on today's poll, a like that stays with its own article
 * when a row is rebound, a headline page built straight from JSON, and gallery cards that survive
 * activity recreation. Each test starts from AccountSteps.newDevice and opens the dashboard, then
 * polls with StubServerProcess.await, because rows and server replies arrive after launch.
 * Reader.layout is called before looking up views by text, so the rows searched have been laid
 * out.
 */
package com.obdarel.looparabia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.Gson;
import com.obdarel.looparabia.activities.DashboardActivity;
import com.obdarel.looparabia.adapters.DashboardPollAdapter;
import com.obdarel.looparabia.adapters.DashboardRecyclerAdapter;
import com.obdarel.looparabia.adapters.NewsHeadlinesPagerAdapter;
import com.obdarel.looparabia.fragments.ImagesFragment;
import com.obdarel.looparabia.fragments.VideosFragment;
import com.obdarel.looparabia.model.Article_News;
import com.obdarel.looparabia.model.TodayPoll;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;
import java.util.List;

/** Job 15: the News feed builds its rows from the stand-in's feed, and today's poll takes a vote. */
@RunWith(RobolectricTestRunner.class)
public class DashboardFragmentTest extends StubServerTest {
    @Test
    public void feedShowsItsRowsAndThePollCountsAVote() throws Exception {
        AccountSteps.newDevice();
        DashboardActivity a = Reader.open(DashboardActivity.class, new Intent());
        // More than three rows means the feed has arrived, not just its first placeholders or
        // sliders.
        StubServerProcess.await(() -> Reader.rows(a) > 3);
        Reader.layout(a);
        assertNotNull(Reader.text(a, "Desert solar farm now powers 100,000 homes"));
        assertNotNull(Reader.text(a, "Which school subject do you enjoy most?"));

        List<View> options = Reader.all(Reader.root(a), v -> v instanceof RadioButton);
        // The seed's poll has four options, each shown as a RadioButton.
        assertEquals(4, options.size());
        // Index 1 is the second option; its vote count is checked against the server's reply at
        // the end.
        options.get(1).performClick();
        Reader.layout(a);
        DashboardPollAdapter poll = (DashboardPollAdapter) ((ListView) a.findViewById(R.id.rv_poll_options)).getAdapter();
        Button vote = (Button) a.findViewById(R.id.btn_take_poll);
        vote.performClick();
        // Each poll re-lays the screen, because the percentages only appear once the poll list is
        // refreshed with the server's counts.
        StubServerProcess.await(() -> { Reader.layout(a); return Reader.text(a, "36 %") != null; });
        // After a vote the vote button is hidden so the same poll cannot be voted on twice from
        // this screen.
        assertEquals(View.GONE, vote.getVisibility());
        // The options the poll's adapter was refreshed with are the server's new counts.
        assertEquals("4", ((TodayPoll.Option) poll.getItem(1)).getChvotes());
    }

    @Test
    public void aLikeShowsOnItsOwnArticleOnly() throws Exception {
        AccountSteps.newDevice();
        DashboardActivity a = Reader.open(DashboardActivity.class, new Intent());
        // Waiting for this second article's text ensures that both rows used below exist in the
        // feed.
        StubServerProcess.await(() -> { Reader.layout(a); return Reader.text(a, "New metro line opens next month") != null; });
        RecyclerView feed = (RecyclerView) Reader.all(Reader.root(a), v -> v instanceof RecyclerView
                && ((RecyclerView) v).getAdapter() instanceof DashboardRecyclerAdapter).get(0);
        RecyclerView.ViewHolder row = feed.findContainingViewHolder(Reader.text(a, "Students build a weather satellite"));
        int liked = row.getAdapterPosition();
        // Only the position is kept here; the row itself is later rebound to it.
        int other = feed.findContainingViewHolder(Reader.text(a, "New metro line opens next month")).getAdapterPosition();
        ImageView like = row.itemView.findViewById(R.id.iv_like);
        like.performClick();
        // The icon turns filled only after the server confirms the like, hence the wait rather
        // than a direct check.
        StubServerProcess.await(() -> Reader.image(like) == R.drawable.ic_like_filed);

        // The row, recycled for another article, shows that one's like icon, and the liked
        // article's again when it comes back.
        feed.getAdapter().bindViewHolder(row, other);
        assertEquals(R.drawable.ic_like_holo, Reader.image(like));
        feed.getAdapter().bindViewHolder(row, liked);
        assertEquals(R.drawable.ic_like_filed, Reader.image(like));
    }

    @Test
    public void aHeadlineWithoutAVerticalThumbnailOrPrimaryCategoryIsShown() throws Exception {
        AccountSteps.newDevice();
        DashboardActivity a = Reader.open(DashboardActivity.class, new Intent());
        // The JSON has only nid, title, category and mobile_thumbnail, so every other Article_News
        // field keeps Gson's default, which is the case this page must handle.
        Article_News headline = new Gson().fromJson("{\"nid\":\"104\",\"title\":\"Students build a weather satellite\","
                + "\"category\":\"Technology\",\"mobile_thumbnail\":\"https://www.newsportal.example/loop/sites/default/"
                + "files/styles/mobile/public/articles/104.jpg\"}", Article_News.class);
        // instantiateItem into a bare FrameLayout builds one page without a ViewPager around it.
        View page = (View) new NewsHeadlinesPagerAdapter(a, Collections.singletonList(headline)).instantiateItem(new FrameLayout(a), 0);
        // The page shows the title uppercased: "Students build a weather satellite" becomes
        // "STUDENTS BUILD A WEATHER SATELLITE".
        assertEquals("STUDENTS BUILD A WEATHER SATELLITE", ((TextView) page.findViewById(R.id.txt_title)).getText().toString());
        ImageView picture = page.findViewById(R.id.img_view);
        // The picture comes from mobile_thumbnail and arrives later, so the test waits for a
        // drawable instead of checking at once.
        StubServerProcess.await(() -> picture.getDrawable() != null);
    }

    /** A feed's video or photo album card, in a screen that the system recreates, keeps its album. */
    @Test
    public void galleryCardsKeepTheirAlbumWhenRecreated() throws Exception {
        AccountSteps.newDevice();
        DashboardActivity a = Reader.open(DashboardActivity.class, new Intent());
        StubServerProcess.await(() -> Reader.rows(a) > 3);
        Reader.layout(a);
        // The first fragment's child fragments are the feed's cards; index 0 is a VideosFragment
        // and index 2 an ImagesFragment in this feed.
        List<Fragment> cards = a.getSupportFragmentManager().getFragments().get(0).getChildFragmentManager().getFragments();
        // Each expected string is the shown title and the nid of the album opened, joined by " / "
        // as recreated builds it.
        assertEquals("METRO LINE TEST RUN / 401",
                recreated(VideosFragment.newInstance(((VideosFragment) cards.get(0)).getArticle())));
        assertEquals("FLOOD RELIEF IN PICTURES / 301",
                recreated(ImagesFragment.newInstance(((ImagesFragment) cards.get(2)).getArticle())));
    }

    /** Shows the card, recreates its screen, taps the card: the title shown and the album opened. */
    private static String recreated(Fragment card) {
        ActivityController<FragmentActivity> c = Robolectric.buildActivity(FragmentActivity.class);
        // The theme is set before setup so the card's views are inflated under the app theme.
        c.get().setTheme(R.style.AppTheme);
        c.setup().get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, card).commitNow();
        // Recreation rebuilds the activity and its fragments, so the card read afterwards is a new
        // object, holding only what it kept across recreation.
        c.recreate();
        View shown = c.get().getSupportFragmentManager().getFragments().get(0).getView();
        shown.performClick();
        // The nid extra of the intent started by the click identifies the album the card opens.
        return ((TextView) shown.findViewById(R.id.txt_title)).getText() + " / "
                + shadowOf(c.get()).getNextStartedActivity().getStringExtra("nid");
    }
}
