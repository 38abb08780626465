/*
 * Fragment pager that shows one QuestionsFragment per question, pairing each question with its
 * answers from the LinkedHashMap passed in. Questions follow the map's iteration order and are
 * copied into a list at construction. Questions added to the map later are therefore not paged,
 * while answer lookups still read the live map. fragmentMap records the fragment at each position
 * from both getItem and instantiateItem, so getFragment can return it to callers.
 */
package com.obdarel.looparabia.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.obdarel.looparabia.activities.quiz.QuestionsFragment;
import com.obdarel.looparabia.model.QuizAnswers;
import com.obdarel.looparabia.model.QuizQuestion;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class QuizPagerAdapter extends FragmentStatePagerAdapter
{

    private final ArrayList<QuizQuestion> list;
    private final LinkedHashMap<QuizQuestion, QuizAnswers> mAnswersMap;
    /**
     * Keyed by page position; it holds whichever fragment was last recorded for that position.
     */
    private HashMap<Integer, QuestionsFragment> fragmentMap = new LinkedHashMap<>();

    public QuizPagerAdapter(FragmentManager fm, LinkedHashMap<QuizQuestion, QuizAnswers> mAnswersMap)
    {
        super(fm);
        list = new ArrayList<>(mAnswersMap.keySet());
        this.mAnswersMap = mAnswersMap;
    }


    @Override
    public Fragment getItem(int position)
    {

        QuizQuestion question = list.get(position);
        // With exactly one question the fragment receives -1 instead of position 0, so it can tell
        // that it is the only page.
        QuestionsFragment questionsFragment = QuestionsFragment.newInstance(question, mAnswersMap.get(question), list.size() == 1 ? -1 : position);
        // QuestionsFragment.visibility is static and shared by every fragment, so each getItem
        // call overwrites it. It ends up true only when the pager has at most one page, and the
        // last fragment created decides its value.
        if (getCount() <= 1)
        {
            QuestionsFragment.visibility = true;
        }
        else
        {
            QuestionsFragment.visibility = false;
        }
        // Holds the most recent fragment created for each position. Fragments that
        // FragmentStatePagerAdapter restores from saved state skip getItem; instantiateItem
        // records those.
        fragmentMap.put(position, questionsFragment);

        return questionsFragment;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position)
    {
        // super either reuses the fragment it already holds for this position or calls getItem.
        // Recording the result here keeps the map pointing at the fragment actually shown.
        QuestionsFragment questionsFragment = (QuestionsFragment) super.instantiateItem(container, position);
        fragmentMap.put(position, questionsFragment);
        return questionsFragment;
    }

    public QuestionsFragment getFragment(int key)
    {
        // Returns null for a position that has never been instantiated. Entries stay in the map
        // after the pager destroys a page, because destroyItem is not overridden.
        return fragmentMap.get(key);
    }

    @Override
    public int getCount()
    {
        return (list != null) ? list.size() : 0;
    }


}
