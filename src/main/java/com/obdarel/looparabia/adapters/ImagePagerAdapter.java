/*
 * ViewPager adapter with one ImageView page per image path. Each page first shows the bundled
 * competition drawable, and then Picasso loads the path into it when the path is not null. The
 * constructor flag decides whether images are stretched with FIT_XY.
 */
package com.obdarel.looparabia.adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obdarel.looparabia.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class ImagePagerAdapter extends PagerAdapter {

    private ArrayList<String> imageList;
    private Context context;

    private boolean isFitXy;

    public ImagePagerAdapter(Context context , ArrayList<String> imageList,boolean isFitXy) {
        this.imageList = imageList;
        this.context = context;
        this.isFitXy = isFitXy;
    }


    @Override
    public int getCount() {
        // A null list gives zero pages instead of failing.
        return imageList == null ? 0 : imageList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {


        ImageView imageView = new ImageView(container.getContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        imageView.setLayoutParams(params);
        // FIT_XY stretches the image to fill the page, ignoring aspect ratio; otherwise the
        // ImageView keeps its default scale type.
        if(isFitXy) {
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        }
        // This drawable stays visible while Picasso loads, and also when the path is null.
        imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.competition));
        String imagePath = imageList.get(position);

        if (imagePath != null)
            Picasso.with(context).load(imagePath).into(imageView);

        // The same view is added to the container and returned as the page key, because
        // isViewFromObject matches pages by identity.
        container.addView(imageView);

        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the page view that instantiateItem returned as the key for this position.
        container.removeView((ImageView) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return object == view;
    }
}
