/*
 * Plugs the event-marking day-cell adapter into Caldroid and returns the adapter of the page on
 * screen; the adapter field holds only the most recently built adapter.
 */
package com.obdarel.looparabia.fragments.events;

import com.roomorama.caldroid.CaldroidFragment;
import com.roomorama.caldroid.CaldroidGridAdapter;

public class CaldroidSampleCustomFragment extends CaldroidFragment {

    CaldroidGridAdapter adapter;

    @Override
    public CaldroidGridAdapter getNewDatesGridAdapter(int month, int year) {
        adapter = new CaldroidSampleCustomAdapter(getActivity(), month, year,
                getCaldroidData(), extraData);
        return adapter;
    }

    public CaldroidGridAdapter getAdapter() {
        return getDatePagerAdapters().get(getCurrentVirtualPosition());
    }
}
