/*
 * Callback that passes a pastimes string selected from a list.
 */
package com.obdarel.looparabia.interfaces;

public interface OnPastimeItemSelectedListener {

    void onListFragmentInteraction(String pastimes);
}
