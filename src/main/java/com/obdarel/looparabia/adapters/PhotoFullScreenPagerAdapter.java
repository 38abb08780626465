/*
 * Pages through photos full screen, creating one zoomable TouchImageView per page when the pager
 * asks for it and removing that view when the page is destroyed. The returned view itself is the
 * page key, so isViewFromObject is an identity check.
 */
package com.obdarel.looparabia.adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.obdarel.looparabia.R;
import com.obdarel.looparabia.model.PhotoData;
import com.obdarel.looparabia.views.TouchImageView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class PhotoFullScreenPagerAdapter extends PagerAdapter {

    private Context context;
    private ArrayList<PhotoData> photoDataArrayList;

    public PhotoFullScreenPagerAdapter(Context context, ArrayList<PhotoData> photoDataArrayList){

        this.photoDataArrayList = photoDataArrayList;
        this.context = context;
    }

    @Override
    public int getCount() {
        return ((photoDataArrayList == null) ? 0 : photoDataArrayList.size());
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return (object == view);
    }

    @Override
    public Object instantiateItem(final ViewGroup container, int position) {

        TouchImageView image = new TouchImageView(container.getContext());
        PhotoData photoData = photoDataArrayList.get(position);
        // A photo without a URL still gets an empty page, so page positions keep matching list
        // indexes.
        if(photoData.getPhoto() != null){
            Picasso.with(context).load(photoData.getPhoto())
                    .placeholder(R.drawable.placeholder_small)
                    .into(image);
        }
        // Added at full size before returning, since the pager expects the page view to be in the
        // container.
        container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        return image;
    }

    @Override
    public void destroyItem(final ViewGroup container, int position, Object object) {

        container.removeView((View) object);
    }

}
