/*
 * Shows thumbnails of either local image files or image URLs, each with a close button that
 * removes that entry from the list the caller passed in. The constructor keeps both list
 * references as given. While the file list is non-null it is the one shown and edited; otherwise
 * the URL list is, and with both null the adapter has no items. Binding records the entry on the
 * holder, so the close handler removes exactly that entry and then redraws the whole list.
 */
package com.obdarel.looparabia.activities.contributions;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obdarel.looparabia.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * {@link RecyclerView.Adapter} that can display a {@link File}.
 */
public class ImageListRecyclerViewAdapter extends RecyclerView.Adapter<ImageListRecyclerViewAdapter.ViewHolder> {

    /**
     * Held by reference, so removals here also change the caller's list; because the field is
     * final, one adapter stays in file mode or URL mode for its whole life.
     */
    private final List<File> mValues;
    private final List<String> mValuesUrls;
    private Context mContext;


    public ImageListRecyclerViewAdapter(Context context, List<File> items, List<String> valuesUrls) {
        mValues = items;
        mValuesUrls = valuesUrls;
        mContext = context;
    }

    @Override
    public ImageListRecyclerViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.contribution_image_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ImageListRecyclerViewAdapter.ViewHolder holder, int position) {
        // Precedence matches getItemCount, files first and then URLs; with neither, the holder is
        // left unbound and no image is loaded.
        if (mValues != null) {
            // Show file list
            holder.mItem = mValues.get(position);

        } else if (mValuesUrls != null) {
            // Show image url list
            holder.mItemString = mValuesUrls.get(position);
        } else {
            // No list found
            return;
        }

        // mItem is only ever set in file mode, so null here means URL mode. Files are scaled and
        // cropped to 200 by 200 pixels, while URLs load at their own size.
        if (holder.mItem != null) {
            Picasso.with(mContext).load(holder.mItem).resize(200,200).centerCrop().into(holder.imgView);
        } else {
            Picasso.with(mContext).load(holder.mItemString).into(holder.imgView);
        }
        // The listener is set again on every bind so it captures the current holder and its item.
        // remove(Object) drops the first equal entry, so with duplicates an earlier copy goes,
        // which looks the same; notifyDataSetChanged then rebinds every row and getItemCount
        // reports one fewer.
        holder.imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mValues != null) {
                    mValues.remove(holder.mItem);
                } else {
                    mValuesUrls.remove(holder.mItemString);
                }
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        if (mValues != null) {
            return mValues.size();
        } else if (mValuesUrls != null) {
            return mValuesUrls.size();
        }
        return 0;
    }

    private static Target getTarget(File file, final ImageView imgView) {
        return new Target() {
            @Override
            public void onBitmapLoaded(final Bitmap bitmap, Picasso.LoadedFrom from) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            ByteArrayOutputStream bos = new ByteArrayOutputStream();
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 60, bos);
                            ByteArrayInputStream bis = new ByteArrayInputStream(bos.toByteArray());
                            Bitmap compressedBmp = BitmapFactory.decodeStream(bis);
                            imgView.setImageBitmap(compressedBmp);
                            bos.flush();
                            bos.close();
                        } catch (IOException e) {
                            Log.e("IOException", e.getLocalizedMessage());
                        }
                    }
                }).start();
            }

            @Override
            public void onBitmapFailed(Drawable errorDrawable) {

            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {

            }
        };
    }

    /**
     * Caches the image and close views of one row and the entry last bound to it.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public final View mView;
        public final ImageView imgView;
        public final ImageView imgClose;
        public File mItem;
        public String mItemString;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            imgView = (ImageView) view.findViewById(R.id.img_view);
            imgClose = (ImageView) view.findViewById(R.id.img_view_close);
        }
    }
}
