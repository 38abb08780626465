/*
 * Shows events as ViewPager pages, inflating one headline page per event with its thumbnail and
 * HTML-unescaped title, and hiding the category label. instantiateItem adds the page view to the
 * container and returns that view as the page key. isViewFromObject therefore compares by
 * identity, and destroyItem removes the same view. Tapping the page or its title opens
 * EventDetailActivity for that event's NID.
 */
package com.obdarel.looparabia.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdarel.looparabia.R;
import com.obdarel.looparabia.activities.events.EventDetailActivity;
import com.obdarel.looparabia.model.Event;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import org.apache.commons.lang3.StringEscapeUtils;

public class MainEventsListAdapter extends PagerAdapter {

    private Context mContext;
    private ArrayList<Event> mainEventsList;

    public MainEventsListAdapter(Context mContext, ArrayList<Event> mainEventsList) {
        this.mContext = mContext;
        this.mainEventsList = mainEventsList;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        LayoutInflater inflater = LayoutInflater.from(mContext);
        View itemView = inflater.inflate(R.layout.fragment_di_headlines_item, container, false);

        ImageView imgView = (ImageView) itemView.findViewById(R.id.img_view);
        TextView txtCategoryName = (TextView) itemView.findViewById(R.id.txt_category_name);
        TextView txtTitle = (TextView) itemView.findViewById(R.id.txt_title);
        Event event = mainEventsList.get(position);

        txtTitle.setText(StringEscapeUtils.unescapeHtml4(event.getTitle()));
        // The title forwards its click to the page view, so both reach the one handler set below.
        txtTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemView.callOnClick();
            }
        });
        txtCategoryName.setVisibility(View.GONE);
        // Without a thumbnail no image request is made, and the image view keeps whatever the
        // inflated layout gives it.
        if (event.getThumbnail() != null) {
            Picasso.with(mContext).load(event.getThumbnail()).placeholder(R.drawable.placeholder_small).into(imgView);
        }

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, EventDetailActivity.class);
                // The event id is passed under the NID extra key.
                intent.putExtra("NID", event.getNid());
                mContext.startActivity(intent);
            }
        });

        container.addView(itemView);
        return itemView;
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages.
        return mainEventsList == null ? 0 : mainEventsList.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return object == view;
    }
}
