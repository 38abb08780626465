/*
 * Drives the reader's category screens end to end against the stub server and checks what each
 * screen lists. The first test goes from the dashboard's fourth page to a category's article list,
 * then rebinds that list's first row by hand with a bare article. The second test seeds a category
 * into the application object before SubCategoryListActivity opens, then checks that each tab
 * fragment holds only its own articles. Both tests read the screens through `texts`, which
 * lower-cases every visible string, so their expectations are written in lower case.
 */
package com.obdarel.looparabia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.obdarel.looparabia.activities.CategoryDetailsActivity;
import com.obdarel.looparabia.activities.DashboardActivity;
import com.obdarel.looparabia.activities.SubCategoryListActivity;
import com.obdarel.looparabia.adapters.DashboardRecyclerAdapter;
import com.obdarel.looparabia.fragments.MoreFragment;
import com.obdarel.looparabia.fragments.SubCatArticleListFragment;
import com.obdarel.looparabia.model.Article_News;
import com.obdarel.looparabia.model.Category;
import com.obdarel.looparabia.model.DashboardItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Job 20: the More tab's categories open a category's articles (CategoryDetailsActivity with
 * LoopingFragment); SubCategoryListActivity's tabs each list their own sub-category's articles.
 */
@RunWith(RobolectricTestRunner.class)
public class CategoriesTest extends StubServerTest {
    @Test
    public void theMoreTabOpensACategorysArticles() throws Exception {
        AccountSteps.newDevice();
        DashboardActivity d = Reader.open(DashboardActivity.class, new Intent());
        ViewPager pager = (ViewPager) Reader.all(Reader.root(d), v -> v instanceof ViewPager).get(0);
        // Index 3 is the dashboard's fourth page, the one expected to host MoreFragment; its view
        // is looked up only after the switch.
        pager.setCurrentItem(3);
        View list = Reader.fragment(d, MoreFragment.class).getView();
        // The condition lays out the activity again before each check, so rows that arrive from
        // the server get views before their text is searched.
        StubServerProcess.await(() -> { Reader.layout(d); return texts(list).contains("culture"); });
        View row = Reader.all(list, v -> v instanceof TextView && ((TextView) v).getText().toString().equalsIgnoreCase("Culture")).get(0);
        // Climbs from the matched TextView to the first ancestor that carries a tag, and that
        // ancestor is the view clicked. This assumes some ancestor has a tag.
        while (row.getTag() == null) {
            row = (View) row.getParent();
        }
        row.performClick();
        Intent opened = StubServerProcess.awaitStarted(d);
        assertEquals(CategoryDetailsActivity.class.getName(), opened.getComponent().getClassName());

        CategoryDetailsActivity c = Reader.open(CategoryDetailsActivity.class, opened);
        // Waiting on one article's title means the list has loaded, so the checks that follow can
        // read the other rows directly.
        StubServerProcess.await(() -> { Reader.layout(c); return Reader.text(c, "Museum night: a guide") != null; });
        assertEquals("Culture", c.getSupportActionBar().getTitle().toString());
        assertTrue(Reader.text(c, "Book fair opens with record crowds") != null);
        assertTrue(Reader.text(c, "Calligraphy classes fill up fast") != null);
        // This title belongs to another category, so its absence shows the list is filtered to
        // "Culture".
        assertTrue(Reader.text(c, "Ten tips for exam week") == null);

        // The first row, recycled for an article with no colours and no category, shows it.
        RecyclerView articles = (RecyclerView) Reader.all(Reader.root(c), v -> v instanceof RecyclerView).get(0);
        // Reuses the holder the activity's own adapter created, so the bind below must reset
        // whatever that row already showed.
        RecyclerView.ViewHolder first = articles.findViewHolderForAdapterPosition(0);
        Article_News plain = new Gson().fromJson("{\"nid\":\"103\",\"title\":\"Uncategorised\"}", Article_News.class);
        // The item is built with view type 14 around an article that has only an id and a title.
        List<DashboardItem> items = new ArrayList<>(Collections.singletonList(new DashboardItem(14, plain)));
        ((RecyclerView.Adapter) new DashboardRecyclerAdapter(items, null, c)).bindViewHolder(first, 0);
        // The title is expected upper-cased: "Uncategorised" in the JSON shows as "UNCATEGORISED".
        assertEquals("UNCATEGORISED", ((TextView) first.itemView.findViewById(R.id.txt_title)).getText().toString());
    }

    @Test
    public void eachSubCategoryTabListsItsOwnArticles() throws Exception {
        AccountSteps.newDevice();
        Category culture = new Category();
        culture.setCategory_tid("3");
        // The stored name holds an HTML entity. The action bar must show it decoded and
        // upper-cased: "Culture &amp; Arts" becomes "CULTURE & ARTS".
        culture.setCategory_name("Culture &amp; Arts");
        LAApplication.getInstance().setTransientCategory(culture);
        SubCategoryListActivity s = Reader.open(SubCategoryListActivity.class, new Intent());
        assertEquals("CULTURE & ARTS", s.getSupportActionBar().getTitle().toString());
        ViewPager pager = (ViewPager) s.findViewById(R.id.container);
        // Two tabs are expected, one per sub-category the server returns for tid 3, titled in
        // server order.
        StubServerProcess.await(() -> pager.getAdapter().getCount() == 2);
        assertEquals("Books", pager.getAdapter().getPageTitle(0).toString());
        assertEquals("Museums", pager.getAdapter().getPageTitle(1).toString());

        // The list is cleared and refilled on every pass, since tab fragments may be attached only
        // after later layouts. Without clearing, repeated passes would pile up duplicates and the
        // size check would be wrong.
        List<Fragment> tabs = new ArrayList<>();
        StubServerProcess.await(() -> {
            Reader.layout(s);
            tabs.clear();
            for (Fragment f : s.getSupportFragmentManager().getFragments()) {
                if (f instanceof SubCatArticleListFragment) {
                    tabs.add(f);
                }
            }
            return tabs.size() == 2 && texts(tabs.get(0).getView()).contains("book fair opens with record crowds")
                    && texts(tabs.get(1).getView()).contains("museum night: a guide");
        });
        List<String> books = texts(tabs.get(0).getView());
        List<String> museums = texts(tabs.get(1).getView());
        assertTrue(books.contains("book fair opens with record crowds"));
        assertTrue(books.contains("calligraphy classes fill up fast"));
        // A museums article in the books tab would mean the tabs share one list.
        assertFalse(books.contains("museum night: a guide"));
        assertFalse(museums.contains("book fair opens with record crowds"));
    }

    /**
     * Returns the lower-cased text of every TextView under `root`, in the order `Reader.all`
     * yields them. A null root, as for a fragment whose view is not created yet, gives an empty
     * list, so wait conditions return false instead of throwing.
     */
    static List<String> texts(View root) {
        List<String> t = new ArrayList<>();
        if (root != null) {
            for (View v : Reader.all(root, x -> x instanceof TextView)) {
                t.add(((TextView) v).getText().toString().toLowerCase());
            }
        }
        return t;
    }
}
