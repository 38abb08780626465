package com.obdarel.looparabia.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.obdarel.looparabia.model.Country;

import java.util.ArrayList;

/**
 * Country or state picker rows: position i is list.get(i), shown by its name, both in the closed
 * spinner and in its drop-down.
 */
public class SpinnerAdapter extends ArrayAdapter<Country> {

    public SpinnerAdapter(Context context, ArrayList<Country> list) {
        super(context, android.R.layout.simple_spinner_item, list);
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        return showName(super.getView(position, convertView, parent), position);
    }

    @Override
    public View getDropDownView(int position, View convertView, @NonNull ViewGroup parent) {
        return showName(super.getDropDownView(position, convertView, parent), position);
    }

    /**
     * ArrayAdapter would show toString(); the rows show the name instead.
     */
    private View showName(View view, int position) {
        Country item = getItem(position);
        ((TextView) view).setText(item != null ? item.getName() : "");
        return view;
    }
}
