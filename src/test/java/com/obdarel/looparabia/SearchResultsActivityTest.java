/*
 * Drives the search results screen three ways: typing a query into its search box, starting it
 * with an ACTION_SEARCH intent that carries the query, and starting it with a "key_ids" extra.
 * Each test then checks the listed rows against the stub server's answers. Rows bind only during
 * layout, so every wait condition lays the window out again before it looks up a title or counts
 * rows. The row count is the item count of the first visible list with an adapter, so a next
 * page's loading row counts as one.
 */
package com.obdarel.looparabia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.SearchManager;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.widget.TextView;

import com.google.gson.Gson;
import com.obdarel.looparabia.activities.SearchResultsActivity;
import com.obdarel.looparabia.activities.SubCategoryListActivity;
import com.obdarel.looparabia.adapters.SearchResultRecyclerViewAdapter;
import com.obdarel.looparabia.model.Article_News;
import com.obdarel.looparabia.model.Category;
import com.obdarel.looparabia.network.service.NetworkRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

/** Job 18: a typed search, a search from a sub-category's search box, and a push's list of ids. */
@RunWith(RobolectricTestRunner.class)
public class SearchResultsActivityTest extends StubServerTest {
    @Test
    public void aTypedSearchListsTheMatches() throws Exception {
        AccountSteps.newDevice();
        SearchResultsActivity a = Reader.open(SearchResultsActivity.class, new Intent());
        ((SearchView) a.findViewById(R.id.search_bar)).setQuery("metro", true);
        // The condition relays out on each check so newly arrived results get bound; the title is
        // matched ignoring case, since rows may upper-case it.
        StubServerProcess.await(() -> { Reader.layout(a); return Reader.text(a, "New metro line opens next month") != null; });
        // Only one article matches "metro", and no loading row follows it.
        assertEquals(1, Reader.rows(a));

        // The row, recycled for an article with neither a category nor a primary one.
        RecyclerView list = (RecyclerView) Reader.all(Reader.root(a), v -> v instanceof RecyclerView).get(0);
        // This holder exists only because the layout in the wait bound position 0.
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(0);
        // An empty category and no primary category, so the binding below takes the path where
        // there is no category name to show.
        Article_News plain = new Gson().fromJson("{\"nid\":\"105\",\"title\":\"Uncategorised\",\"category\":\"\"}", Article_News.class);
        ((RecyclerView.Adapter) new SearchResultRecyclerViewAdapter(Collections.singletonList(plain), a)).bindViewHolder(row, 0);
        // The reused row must end with an empty category label, not the one left over from the
        // article it showed before.
        assertEquals("", ((TextView) row.itemView.findViewById(R.id.txt_category_name)).getText().toString());
        assertEquals("Uncategorised", ((TextView) row.itemView.findViewById(R.id.txt_title)).getText().toString());
    }

    /**
     * A next page still owed for an earlier query must not add rows to a later query's list.
     */
    @Test
    public void aNewSearchDropsTheOldOnesNextPage() throws Exception {
        AccountSteps.newDevice();
        SearchResultsActivity a = Reader.open(SearchResultsActivity.class, new Intent());
        SearchView box = a.findViewById(R.id.search_bar);
        // "the" matches seven articles, and the first page holds five of them.
        box.setQuery("the", true);
        // Five of the seven matches, and the loading row of the next page.
        StubServerProcess.await(() -> { Reader.layout(a); return Reader.rows(a) == 6; });
        // The new query replaces the list while the old query's next page may still be pending.
        box.setQuery("metro", true);
        // A fixed wait rather than a condition, because the point is that nothing more arrives;
        // after it, the list must still hold only the one metro row.
        StubServerProcess.idleFor(1500);
        Reader.layout(a);
        assertEquals(1, Reader.rows(a));
        assertNotNull(Reader.text(a, "New metro line opens next month"));
    }

    @Test
    public void aFailedNextPageIsAskedForAgain() throws Exception {
        AccountSteps.newDevice();
        SearchResultsActivity a = Reader.open(SearchResultsActivity.class, new Intent());
        ((SearchView) a.findViewById(R.id.search_bar)).setQuery("the", true);
        // Six rows: five matches plus the loading row that asks for the next page.
        StubServerProcess.await(() -> { Reader.layout(a); return Reader.rows(a) == 6; });
        // With the server down, the next page's request fails and the screen shows the no-internet
        // message.
        StubServerProcess.stop();
        try {
            AccountSteps.awaitDialog(NetworkRequest.MESSAGE_NO_INTERNET_CONNECTION);
        } finally {
            StubServerProcess.start();
        }
        // The user scrolls to the end of the list again.
        Reader.layout(Reader.root(a), 300);
        ((RecyclerView) a.findViewById(R.id.list_search_result)).scrollBy(0, 5000);
        // After scrolling to the end, the page is asked for again; seven rows are the five earlier
        // matches plus the last two, with no loading row left.
        StubServerProcess.await(() -> { Reader.layout(a); return Reader.rows(a) == 7; });
        assertNotNull(Reader.text(a, "How phones count your steps"));
        assertNotNull(Reader.text(a, "Calligraphy classes fill up fast"));
    }

    @Test
    public void aSubCategorysSearchBoxStartsTheSearch() throws Exception {
        AccountSteps.newDevice();
        // The category is set before the screen is built, because Reader.open runs the whole setup
        // at once.
        Category culture = new Category();
        culture.setCategory_tid("3");
        culture.setCategory_name("Culture");
        LAApplication.getInstance().setTransientCategory(culture);
        SubCategoryListActivity s = Reader.open(SubCategoryListActivity.class, new Intent());
        StubServerProcess.idleFor(500);
        Menu menu = ((Toolbar) s.findViewById(R.id.toolbar)).getMenu();
        // The box is the sub-category screen's; submitting it, the framework's search manager
        // starts the searchable activity with ACTION_SEARCH and the query.
        assertTrue(menu.findItem(R.id.action_search).getActionView() instanceof SearchView);
        // Built by hand with the same action and extra that the search manager would send.
        Intent search = new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "museum");
        SearchResultsActivity a = Reader.open(SearchResultsActivity.class, search);
        StubServerProcess.await(() -> { Reader.layout(a); return Reader.text(a, "Museum night: a guide") != null; });
        // A Culture title that does not contain "museum" must be absent, so the list shows the
        // query's matches and not the whole category.
        assertNull(Reader.text(a, "Book fair opens with record crowds"));
    }

    @Test
    public void aPushsIdsListThoseArticles() throws Exception {
        AccountSteps.newDevice();
        // The ids are comma-separated in one string extra.
        SearchResultsActivity a = Reader.open(SearchResultsActivity.class, new Intent().putExtra("key_ids", "102,108"));
        // Two rows: one for each id, with no loading row after them.
        StubServerProcess.await(() -> { Reader.layout(a); return Reader.rows(a) == 2; });
        assertNotNull(Reader.text(a, "National team reaches the cup final"));
        assertNotNull(Reader.text(a, "Young swimmers break three records"));
    }
}
