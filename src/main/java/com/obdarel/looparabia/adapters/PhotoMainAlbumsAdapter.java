/*
 * Pager adapter that turns each PhotoAlbum in the list into one page showing its thumbnail, title
 * and colour-coded category, and reports a tap on the title to the hosting context when that
 * context implements GallerySelectionListener. instantiateItem inflates the page, adds it to the
 * container and returns the view itself as the page key. isViewFromObject therefore compares by
 * identity, and destroyItem removes the page by casting that key back to a View. The list is held
 * by reference and is not modified here.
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
import com.obdarel.looparabia.model.PhotoAlbum;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * This pager adaptor will show the photo albums
 *
 */

public class PhotoMainAlbumsAdapter extends PagerAdapter
{

    private final ArrayList<PhotoAlbum> photoAlbumArrayList;
    private Context mContext;

    public PhotoMainAlbumsAdapter(Context mContext, ArrayList<PhotoAlbum> photoAlbumArrayList)
    {
        this.mContext = mContext;
        this.photoAlbumArrayList = photoAlbumArrayList;
    }

    @Override
    public Object instantiateItem(ViewGroup collection, int position)
    {
        // Inflated with attachToRoot false so that the view is attached only once, by the explicit
        // addView at the end of this method.
        View layoutView = LayoutInflater.from(mContext).inflate(R.layout.fragment_di_headlines_item, collection, false);
        ImageView albumImg = (ImageView) layoutView.findViewById(R.id.img_view);
        final TextView txtCategory = (TextView) layoutView.findViewById(R.id.txt_category_name);
        final TextView txtTitle = (TextView) layoutView.findViewById(R.id.txt_title);
        final PhotoAlbum photoAlbum = photoAlbumArrayList.get(position);
        txtTitle.setText(photoAlbum.getTitle());
        txtCategory.setText(photoAlbum.getCategory());
        // Color.parseColor throws IllegalArgumentException for a string it cannot read, so each
        // album needs a colour string such as "#FF0000" in category_color.
        txtCategory.setBackgroundColor(Color.parseColor(photoAlbum.getCategory_color()));
        // Without a thumbnail no load starts, and the image view keeps whatever the layout gives
        // it.
        if (photoAlbum.getThumbnail() != null)
        {
            Picasso.with(mContext)
                    .load(photoAlbum.getThumbnail())
                    .into(albumImg);
        }

        txtTitle.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The listener is looked up at tap time; if the context does not implement
                // GallerySelectionListener the tap does nothing. This adapter always passes null
                // as the second argument.
                if (mContext instanceof GallerySelectionListener)
                {
                    GallerySelectionListener selectionListener = (GallerySelectionListener) mContext;
                    selectionListener.onGalleryAlbumSelect(photoAlbum, null);
                }
            }
        });
        collection.addView(layoutView);
        return layoutView;

    }

    @Override
    public int getCount()
    {
        // A null list gives zero pages, so the pager shows nothing instead of failing on size().
        return photoAlbumArrayList == null ? 0 : photoAlbumArrayList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object)
    {
        return object == view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object)
    {
        container.removeView((View) object);
    }

}
