/*
 * Lays out a photo gallery screen in one RecyclerView whose rows come from a PhotoGallery in two
 * modes. Position 0 is always a large main-album header. When the gallery list is non-empty, later
 * positions are single album rows, and a null entry becomes a loading spinner. Otherwise each
 * later position is a category section holding a horizontal PhotoAlbumsAdapter over one list from
 * the other albums. Taps in the header and single rows go through the shared listener field, and
 * notifyDataSetChanged(PhotoGallery) swaps in a new gallery and redraws.
 */
package com.obdarel.looparabia.adapters;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obdarel.looparabia.R;
import com.obdarel.looparabia.interfaces.GallerySelectionListener;
import com.obdarel.looparabia.model.PhotoAlbum;
import com.obdarel.looparabia.model.PhotoGallery;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import org.apache.commons.lang3.StringEscapeUtils;

public class PhotoGalleryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Kept apart from the literal types 0, 2 and 3 used for header, section and single-album rows.
     */
    private final int VIEW_TYPE_LOADING = 5;
    private Context mContext;
    private PhotoGallery mPhotoGallery;
    private int currentPos;

    public PhotoGalleryAdapter(Context context, PhotoGallery mPhotoGallery) {
        super();
        this.mContext = context;
        this.mPhotoGallery = mPhotoGallery;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 0:
                View mainAlbumView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.fragment_di_headlines_item, parent, false);
                return new MainAlbumViewHolder(mainAlbumView);
            case 2:
                View albumView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.element_albums, parent, false);
                return new AlbumViewHolder(albumView);

            case 3:
                View itemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.fragment_di_videos_item, parent, false);
                return new ItemViewHolder(itemView);

            case VIEW_TYPE_LOADING:

                View loadingView = LayoutInflater.from(parent.getContext()).inflate(R.layout
                        .item_progress_bar, parent, false);
                return new LoadingViewHolder(loadingView);

            default:
                return new MainAlbumViewHolder(null);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is the header in both modes.
        if (position == 0) {
            return 0;
        } else {
            // The mode follows whether the gallery list is non-empty, as in getItemCount: a list
            // of 10 gives type 3 or 5 for positions 1 to 9, while an empty list with 3 other
            // albums gives type 2 for positions 1 to 3.
            if (mPhotoGallery.getPhotoGallery() != null && mPhotoGallery.getPhotoGallery().size() > 0) {

                if (mPhotoGallery.getPhotoGallery().get(position) == null) {
                    return VIEW_TYPE_LOADING;
                } else {
                    return 3;
                }
            } else {
                return 2;
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        ArrayList<PhotoAlbum> photoAlbums = null;
        // Dispatches on the type recorded for the holder; loading rows of type 5 match no case and
        // are left as inflated.
        switch (holder.getItemViewType()) {
            case 0:

                // The header prefers the dedicated main album; failing that it shows the gallery
                // list's entry at this position, which is 0 here.
                if (mPhotoGallery.getMainPhotoAlbum() != null) {

                    bindMainAlbumData((MainAlbumViewHolder) holder, mPhotoGallery.getMainPhotoAlbum(), position);

                } else if (mPhotoGallery.getPhotoGallery() != null) {

                    bindMainAlbumData((MainAlbumViewHolder) holder, mPhotoGallery.getPhotoGallery().get(position), position);
                }

                break;

            case 2:

                // Shifted by one because row 0 is the header, so row 1 shows other-albums list 0.
                photoAlbums = mPhotoGallery.getOtherAlbums().get(position - 1);
                bindAlbumData((AlbumViewHolder) holder, photoAlbums, position);

                break;

            case 3:

                // Indexed by the raw position, since entry 0 of the gallery list belongs to the
                // header slot; row n shows entry n.
                bindData((ItemViewHolder) holder, mPhotoGallery.getPhotoGallery().get(position));
                break;

        }
    }

    private void bindData(ItemViewHolder itemViewHolder, PhotoAlbum photoAlbum) {

        Picasso.with(mContext).load(photoAlbum.getRectangle_thumbnail())
                .placeholder(R.drawable.placeholder_small)
                .into(itemViewHolder.imgView);

        // Hidden yet still filled, so parseColor below runs on every bind; it throws
        // IllegalArgumentException for a colour string it cannot parse.
        itemViewHolder.txtCategory.setVisibility(View.GONE);

        // Html.fromHtml strips markup and decodes entities; joining with an empty string turns the
        // Spanned into a plain String before upper-casing.
        itemViewHolder.txtCategory.setText(("" + Html.fromHtml(photoAlbum.getCategory())).toUpperCase(), TextView.BufferType.SPANNABLE);
        itemViewHolder.txtCategory.setBackgroundColor(Color.parseColor(photoAlbum.getCategory_color()));

        itemViewHolder.txtTitle.setText(("" + Html.fromHtml(photoAlbum.getTitle())).toUpperCase(), TextView.BufferType.SPANNABLE);

        itemViewHolder.imgPlayIcon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_image_gallery));
        // The album goes into the tag so the shared listener can recover it.
        itemViewHolder.itemView.setOnClickListener(listener);
        itemViewHolder.itemView.setTag(photoAlbum);
    }


    private void bindMainAlbumData(final MainAlbumViewHolder holder, final PhotoAlbum photoAlbum, int position) {

        if (photoAlbum != null) {

            holder.tvTitle.setText((("" + Html.fromHtml(photoAlbum.getTitle())).toUpperCase()), TextView.BufferType.SPANNABLE);
            holder.tvTitle.setOnClickListener(listener);
            holder.tvTitle.setTag(photoAlbum);
            holder.tvCategory.setText(("" + Html.fromHtml(photoAlbum.getCategory())).toUpperCase(), TextView.BufferType.SPANNABLE);
            holder.tvCategory.setBackgroundColor(Color.parseColor(photoAlbum.getCategory_color()));

            //Loading Photo
            if (photoAlbum.getRectangle_thumbnail() != null) {
                Picasso.with(mContext).load(photoAlbum.getRectangle_thumbnail())
                        .placeholder(R.drawable.placeholder_small)
                        .into(holder.ivThumb);

                holder.ivThumb.setOnClickListener(listener);
                holder.ivThumb.setTag(photoAlbum);
            }
        }
    }

    /**
     * Shared by the header and every single-album row; the cast is unchecked, so the Context must
     * implement GallerySelectionListener, unlike in PhotoAlbumsAdapter, which tests first.
     */
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ((GallerySelectionListener) mContext).onGalleryAlbumSelect((PhotoAlbum) v.getTag(), null);

        }
    };

    /**
     * A fresh horizontal child adapter and layout manager are built on each bind, so the inner
     * list is recreated whenever the section row is rebound.
     */
    private void bindAlbumData(final AlbumViewHolder holder, final ArrayList<PhotoAlbum> photoAlbumArrayList, int position) {

        if (photoAlbumArrayList != null) {

            // Entry 0 supplies the header text and colour for the whole section.
            holder.tvSectionHeader.setText(StringEscapeUtils.unescapeHtml4(photoAlbumArrayList.get(0).getCategory()).toUpperCase());
            holder.tvSectionHeader.setTextColor(Color.parseColor(photoAlbumArrayList.get(0).getCategory_color()));

            // a trailing null entry becomes the "view more" item in PhotoAlbumsAdapter
            if (photoAlbumArrayList.size() >= 4 && photoAlbumArrayList.size() < 5) {
                // Only a size of exactly 4 gets the marker, so 4 albums show as 4 plus a view-more
                // tile, while 3 or 6 get none. The marker goes into the shared list itself, so a
                // later bind sees size 5 and adds no second one.
                photoAlbumArrayList.add(null);
            }

            PhotoAlbumsAdapter photoAlbumsAdapter = new PhotoAlbumsAdapter(mContext, photoAlbumArrayList);

            LinearLayoutManager layoutManager = new LinearLayoutManager(holder.rvPhotoAlbums.getContext(), LinearLayoutManager.HORIZONTAL, false);
            holder.rvPhotoAlbums.setLayoutManager(layoutManager);
            holder.rvPhotoAlbums.setAdapter(photoAlbumsAdapter);

        }
    }

    private void bindSectionHeader(final SectionHeaderViewHolder holder, final PhotoAlbum photoAlbum, int position) {

        if (photoAlbum != null) {

            holder.tvSectionHeader.setText(StringEscapeUtils.unescapeHtml4(photoAlbum.getCategory()).toUpperCase());
            holder.tvSectionHeader.setTextColor(Color.parseColor(photoAlbum.getCategory_color()));
        }
    }

    @Override
    public int getItemCount() {
        // As in getItemViewType, a non-empty gallery list takes precedence: the count is its size,
        // whose entry 0 serves as the header. Otherwise, with other albums, it is their size plus
        // one for the header (3 albums give 4 rows). With neither, it is a single header row, and
        // without a gallery there are no rows.
        return ((mPhotoGallery != null) ?

                ((mPhotoGallery.getPhotoGallery() != null && (mPhotoGallery.getPhotoGallery().size() > 0 || mPhotoGallery.getOtherAlbums() == null)) ? mPhotoGallery.getPhotoGallery().size() :

                        (mPhotoGallery.getOtherAlbums() != null) ? mPhotoGallery.getOtherAlbums().size() + 1 :
                                1) :

                0);
    }

    /**
     * Holds only the spinner shown for a null gallery entry; nothing is bound to it.
     */
    private class LoadingViewHolder extends RecyclerView.ViewHolder {

        private final ProgressBar progrssbar;

        public LoadingViewHolder(View itemView) {
            super(itemView);

            progrssbar = (ProgressBar) itemView.findViewById(R.id.progress_bar);
        }
    }


    public class MainAlbumViewHolder extends RecyclerView.ViewHolder {

        public final View mView;
        private final ImageView ivThumb;
        private final TextView tvCategory;
        private final TextView tvTitle;

        public MainAlbumViewHolder(View view) {
            super(view);
            mView = view;

            ivThumb = (ImageView) view.findViewById(R.id.img_view);
            // Centre-crop fills the header image, trimming edges rather than leaving empty bands.
            ivThumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
            tvCategory = (TextView) view.findViewById(R.id.txt_category_name);
            tvTitle = (TextView) view.findViewById(R.id.txt_title);

        }
    }

    private class ItemViewHolder extends RecyclerView.ViewHolder {

        private ImageView imgView;
        private TextView txtCategory;
        private TextView txtTitle;
        private ImageView imgPlayIcon;
        private ImageView ivLike;
        private ImageView ivShare;

        public ItemViewHolder(View view) {
            super(view);


            imgView = (ImageView) view.findViewById(R.id.img_view);
            imgPlayIcon = (ImageView) view.findViewById(R.id.img_play);
            txtCategory = (TextView) view.findViewById(R.id.txt_category_name);
            txtTitle = (TextView) view.findViewById(R.id.txt_title);
            ivLike = (ImageView) view.findViewById(R.id.iv_like);
            ivShare = (ImageView) view.findViewById(R.id.iv_share);
        }
    }

    public class SectionHeaderViewHolder extends RecyclerView.ViewHolder {

        public final View mView;
        public final TextView tvSectionHeader;


        public SectionHeaderViewHolder(View view) {
            super(view);
            mView = view;

            tvSectionHeader = (TextView) view.findViewById(R.id.tv_section_title);
        }
    }


    /**
     * Each section row carries its own nested RecyclerView, filled in bindAlbumData.
     */
    public class AlbumViewHolder extends RecyclerView.ViewHolder {

        public final View mView;
        private final TextView tvSectionHeader;
        public final RecyclerView rvPhotoAlbums;


        public AlbumViewHolder(View view) {
            super(view);
            mView = view;

            tvSectionHeader = (TextView) view.findViewById(R.id.tv_section_title);
            rvPhotoAlbums = (RecyclerView) view.findViewById(R.id.rv_albums);
        }
    }

    /**
     * Replaces the gallery reference and redraws everything; counts and view types are recomputed
     * from the new gallery, and a null gallery yields no rows.
     */
    public void notifyDataSetChanged(PhotoGallery photoGallery) {
        mPhotoGallery = null;
        mPhotoGallery = photoGallery;
        notifyDataSetChanged();
    }
}
