/*
 * Fills a RecyclerView with photo albums, where a null entry in the list marks a view-more tile
 * rather than an album. getItemViewType tells the two apart by that null check, and
 * onCreateViewHolder inflates the matching layout. onBindViewHolder then either fills an album row
 * or widens the tile and wires it to open the category screen. Album taps are passed to the
 * hosting Context when it implements GallerySelectionListener and are otherwise ignored. The
 * tile's category comes from the list's first entry.
 */
package com.obdarel.looparabia.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdarel.looparabia.R;
import com.obdarel.looparabia.activities.CategoryDetailsActivity;
import com.obdarel.looparabia.interfaces.GallerySelectionListener;
import com.obdarel.looparabia.model.Category;
import com.obdarel.looparabia.model.PhotoAlbum;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import org.apache.commons.lang3.StringEscapeUtils;

public class PhotoAlbumsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    /**
     * Any type other than the album type 2 is inflated as the view-more tile.
     */
    private static final int VIEW_TYPE_VIEW_MORE = 1;

    private ArrayList<PhotoAlbum> photoAlbumArrayList;

    public PhotoAlbumsAdapter(Context context, ArrayList<PhotoAlbum> photoAlbumArrayList) {
        super();

        this.mContext = context;
        this.photoAlbumArrayList = photoAlbumArrayList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 2) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.element_photo_album, parent, false);
            return new PhotoAlbumViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_more, parent, false);
            return new ViewMoreHolder(view);
        }

    }

    @Override
    public int getItemViewType(int position) {

        // a null entry marks the trailing "view more" item
        if (photoAlbumArrayList.get(position) == null) {
            return VIEW_TYPE_VIEW_MORE;
        } else {
            return 2;
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {

        if (getItemViewType(position) == 2) {

            PhotoAlbum photoAlbum = photoAlbumArrayList.get(position);
            bindPhotoAlbumData((PhotoAlbumViewHolder) holder, photoAlbum, position);
        } else {

            try {
                View itemView = holder.itemView;
                ViewGroup.LayoutParams params = itemView.getLayoutParams();
                // Widens the tile to the _180dp dimension; if this throws, for instance on missing
                // layout params, the stack trace is printed and the tile keeps its inflated width.
                params.width = mContext.getResources().getDimensionPixelSize(R.dimen._180dp);
                itemView.setLayoutParams(params);
            } catch (Exception e) {
                e.printStackTrace();
            }

            ViewMoreHolder viewMoreHolder = (ViewMoreHolder) holder;
            // The tile stores entry 0, so the first album's category decides which category screen
            // opens.
            viewMoreHolder.ivViewMore.setTag(photoAlbumArrayList.get(0));
            viewMoreHolder.ivViewMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PhotoAlbum photoAlbum = (PhotoAlbum) v.getTag();
                    // A new Category is built from just the album's category name and id, and the
                    // MorePhoto tag travels with it in the intent.
                    Category category = new Category();
                    category.setCategory_name(photoAlbum.getCategory());
                    category.setCategory_tid(photoAlbum.getCategory_id());
                    Intent intent = new Intent(mContext, CategoryDetailsActivity.class);
                    intent.putExtra("Category", category);
                    intent.putExtra("Tag", "MorePhoto");
                    mContext.startActivity(intent);
                }
            });
        }
    }


    private void bindPhotoAlbumData(final PhotoAlbumViewHolder holder, final PhotoAlbum photoAlbum, int position) {

        // onBindViewHolder only calls this for type 2, whose entries are non-null, so the check
        // does not fire from there.
        if (photoAlbum != null) {

            // Entities are decoded and then upper-cased, so rock &amp; roll is shown as ROCK &
            // ROLL.
            holder.tvTitle.setText(StringEscapeUtils.unescapeHtml4(photoAlbum.getTitle()).toUpperCase());

            if (photoAlbum.getThumbnail() != null) {
                Picasso.with(mContext).load(photoAlbum.getThumbnail())
                        .placeholder(R.drawable.placeholder_small)
                        .into(holder.ivAlbumImage);
            } else {
                // Cancels any earlier load into this recycled view, so a late image cannot replace
                // the placeholder set next.
                Picasso.with(mContext).cancelRequest(holder.ivAlbumImage);
                holder.ivAlbumImage.setImageResource(R.drawable.placeholder_small);
            }

            holder.mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The album is passed with null as the second argument; nothing happens when
                    // the Context does not implement the listener.
                    if (mContext instanceof GallerySelectionListener) {
                        ((GallerySelectionListener) mContext).onGalleryAlbumSelect(photoAlbum, null);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return ((photoAlbumArrayList == null) ? 0 : photoAlbumArrayList.size());
    }

    /**
     * Holds the image that opens more albums of the same category.
     */
    public class ViewMoreHolder extends RecyclerView.ViewHolder {

        private final ImageView ivViewMore;

        public ViewMoreHolder(View view) {
            super(view);

            ivViewMore = (ImageView) view.findViewById(R.id.iv_more_albums);
        }
    }

    public class PhotoAlbumViewHolder extends RecyclerView.ViewHolder {

        public final View mView;
        public final TextView tvTitle;
        public final ImageView ivAlbumImage;


        public PhotoAlbumViewHolder(View view) {
            super(view);
            mView = view;

            tvTitle = (TextView) view.findViewById(R.id.tv_title);
            ivAlbumImage = (ImageView) view.findViewById(R.id.iv_thumb);
        }

        @Override
        public String toString() {
            return "";
        }
    }

}
