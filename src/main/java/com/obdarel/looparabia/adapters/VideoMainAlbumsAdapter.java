/*
 * Supplies ViewPager pages, one per album in a list, each inflated from the headline item layout
 * with a title, a category badge and a thumbnail. instantiateItem adds the page to the container
 * and returns the view itself, which is why isViewFromObject compares by identity and destroyItem
 * can remove the object directly.
 */
package com.obdarel.looparabia.adapters;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdarel.looparabia.R;
import com.obdarel.looparabia.interfaces.GallerySelectionListener;
import com.obdarel.looparabia.model.VideoAlbum;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class VideoMainAlbumsAdapter extends PagerAdapter {

    private ArrayList<VideoAlbum> videoAlbumArrayList;
    private Context mContext;

    public VideoMainAlbumsAdapter(Context mContext, ArrayList<VideoAlbum> videoAlbumArrayList){
        this.mContext = mContext;
        this.videoAlbumArrayList = videoAlbumArrayList;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The page is inflated fresh each time, so no image or listener carries over from another
        // album.
        View view = LayoutInflater.from(mContext).inflate(R.layout.fragment_di_headlines_item, container, false);
        ImageView imgView = view.findViewById(R.id.img_view);
        TextView txtCategory = view.findViewById(R.id.txt_category_name);
        TextView txtTitle = view.findViewById(R.id.txt_title);

        VideoAlbum videoAlbum = videoAlbumArrayList.get(position);
        // Title and category are shown as given, without the HTML unescaping that the list
        // adapters apply.
        txtTitle.setText(videoAlbum.getTitle());
        txtCategory.setText(videoAlbum.getCategory());
        txtCategory.setBackgroundColor(Color.parseColor(videoAlbum.getCategory_color()));
        if (videoAlbum.getThumbnail() != null) {
            Picasso.with(mContext).load(videoAlbum.getThumbnail()).into(imgView);
        }
        txtTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the title is clickable, and the context is checked before the cast, so a
                // host without GallerySelectionListener simply ignores the tap.
                if (mContext instanceof GallerySelectionListener) {
                    ((GallerySelectionListener) mContext).onGalleryAlbumSelect(null,videoAlbum);
                }
            }
        });
        container.addView(view);
        return view;
    }

    @Override
    public int getCount() {
        // A null list yields no pages.
        return videoAlbumArrayList == null ? 0 : videoAlbumArrayList.size();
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
