/*
 * Callback that reports the chosen Event together with its list position.
 */
package com.obdarel.looparabia.interfaces;

import com.obdarel.looparabia.model.Event;

public interface EventSelectionListener {
    void onEventSelected(int pos,Event event);
}
