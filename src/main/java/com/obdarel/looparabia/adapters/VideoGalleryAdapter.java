/*
 * Feeds a vertical RecyclerView from a video gallery. Row 0 always uses the headline layout. Later
 * rows come from one of two sources: when the gallery's flat album list is non-empty, each later
 * row is a single album card; otherwise each later row is a category section holding a horizontal
 * VideosAlbumsAdapter. getItemViewType, getItemCount and onBindViewHolder must agree on this
 * choice, because binding indexes the flat list by position and the section list by position minus
 * one. Clicks on bound albums go through one shared listener that reads the album from the clicked
 * view's tag.
 */
package com.obdarel.looparabia.adapters;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdarel.looparabia.R;
import com.obdarel.looparabia.interfaces.GallerySelectionListener;
import com.obdarel.looparabia.model.VideoAlbum;
import com.obdarel.looparabia.model.VideoGallery;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import org.apache.commons.lang3.StringEscapeUtils;

public class VideoGalleryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes only need to differ from one another; onCreateViewHolder maps each code to
     * its layout and holder.
     */
    private final static int VIEW_TYPE_MAIN_ALBUM = 0;
    private final static int VIEW_TYPE_OTHER_ALBUMS = 2;
    private final static int VIEW_TYPE_ALL_ALBUMS = 3;

    /**
     * Shared by every bound view, so each place that attaches it must also tag the view with its
     * VideoAlbum. The context is cast without a check, so it must implement
     * GallerySelectionListener or a click throws ClassCastException.
     */
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            ((GallerySelectionListener)mContext).onGalleryAlbumSelect(null, (VideoAlbum)view.getTag());
        }
    };

    private VideoGallery mVideoGallery;

    private Context mContext;
    private int currentPos;
    /**
     * The gallery may be null, in which case getItemCount reports no rows; it can be replaced
     * later through notifyDataSetChanged(VideoGallery).
     */
    public VideoGalleryAdapter(Context context, VideoGallery videoGallery){
        mContext = context;
        mVideoGallery = videoGallery;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,  int viewType) {
        View view;
        switch (viewType) {
            case VIEW_TYPE_MAIN_ALBUM:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_di_headlines_item, parent, false);
                return new MainAlbumViewHolder(view);
            case VIEW_TYPE_OTHER_ALBUMS:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.element_albums, parent, false);
                return new AlbumViewHolder(view);
            case VIEW_TYPE_ALL_ALBUMS:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_di_videos_item, parent, false);
                return new ItemViewHolder(view);
            default:
                return new MainAlbumViewHolder(null);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Row 0 is the headline whatever the data holds. For later rows a non-empty flat list
        // takes precedence over the category groups, matching getItemCount. For example, a flat
        // list of 5 makes rows 1 to 4 cards, while an empty flat list with 3 groups makes rows 1
        // to 3 sections.
        if(position==0){
            return VIEW_TYPE_MAIN_ALBUM;
        }
        if(mVideoGallery.getVideoGallery() != null && mVideoGallery.getVideoGallery().size() > 0){
            return VIEW_TYPE_ALL_ALBUMS;
        }else{
            return VIEW_TYPE_OTHER_ALBUMS;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (holder.getItemViewType()){
            case VIEW_TYPE_MAIN_ALBUM:
                // The headline prefers the gallery's main album and otherwise falls back to the
                // flat list at this position, which is always 0 because only row 0 has this type;
                // if both are null the holder is left unbound.
                if(mVideoGallery.getMainVideoAlbum()!= null) {
                    bindMainAlbumData((MainAlbumViewHolder) holder, mVideoGallery.getMainVideoAlbum(), position);
                }else if(mVideoGallery.getVideoGallery()!= null){
                    bindMainAlbumData((MainAlbumViewHolder) holder, mVideoGallery.getVideoGallery().get(position),position);
                }
                break;
            case VIEW_TYPE_OTHER_ALBUMS:
                // Row 1 shows group 0 because row 0 is the headline; bindAlbumData may append to
                // the group list it receives.
                ArrayList<VideoAlbum> videoAlbums = mVideoGallery.getOtherAlbums().get(position-1);
                bindAlbumData((AlbumViewHolder)holder,videoAlbums, position);
                break;
            case VIEW_TYPE_ALL_ALBUMS:
                // Flat-list rows index the list by position directly, so entry 0 is never shown as
                // a card; it appears in row 0 only when there is no main album.
                VideoAlbum videoAlbum = mVideoGallery.getVideoGallery().get(position);
                bindData((ItemViewHolder)holder,videoAlbum);
            break;
        }
    }

    /**
     * Title and category are HTML-unescaped and upper-cased. The category label is filled but kept
     * hidden on these cards. Color.parseColor throws IllegalArgumentException on an unrecognised
     * colour string. The whole card carries the album as its tag for the shared listener.
     */
    private void bindData(ItemViewHolder holder, VideoAlbum data ) {
        Picasso.with(mContext).load(data.getThumbnail()).placeholder(R.drawable.placeholder_small).into(holder.imgView);
        holder.txtCategory.setVisibility(View.GONE);
        holder.txtCategory.setText(StringEscapeUtils.unescapeHtml4(data.getCategory()).toUpperCase());
        holder.txtCategory.setBackgroundColor(Color.parseColor(data.getCategory_color()));
        holder.txtTitle.setText(StringEscapeUtils.unescapeHtml4(data.getTitle()).toUpperCase());
        holder.imgPlayIcon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_play));
        holder.itemView.setOnClickListener(listener);
        holder.itemView.setTag(data);
    }

    /**
     * Only the title and the thumbnail are clickable, and each is tagged with the album. When the
     * album has no thumbnail URL, the image view and its listener are not touched.
     */
    private void bindMainAlbumData(MainAlbumViewHolder holder, VideoAlbum data, int position) {
        if (data != null) {

            holder.tvTitle.setText(StringEscapeUtils.unescapeHtml4(data.getTitle()).toUpperCase());
            holder.tvTitle.setOnClickListener(listener);
            holder.tvTitle.setTag(data);
            holder.tvCategory.setText(StringEscapeUtils.unescapeHtml4(data.getCategory()).toUpperCase());
            holder.tvCategory.setBackgroundColor(Color.parseColor(data.getCategory_color()));
            if (data.getThumbnail() != null) {
                Picasso.with(mContext)
                        .load(data.getThumbnail())
                        .placeholder(R.drawable.placeholder_small)
                        .into(holder.ivThumb);
                holder.ivThumb.setOnClickListener(listener);
                holder.ivThumb.setTag(data);
            }
        }

    }

    private void bindAlbumData(AlbumViewHolder holder, ArrayList<VideoAlbum> data,int position) {
        if(data!=null) {
            // The header text and colour come from the group's first album, so the group must not
            // be empty.
            holder.tvSectionHeader.setText(StringEscapeUtils.unescapeHtml4(data.get(0).getCategory()).toUpperCase());

            holder.tvSectionHeader.setTextColor(Color.parseColor(data.get(0).getCategory_color()));

            // a trailing null entry is shown as the "view more" item
            if (data.size() >= 4 && data.size() < 5) {
                // The range test matches only a size of exactly 4, so a group of 4 becomes 5
                // entries with the view-more slot last. The null goes into the group list itself,
                // so a later rebind sees size 5 and adds no second one.
                data.add(null);
            }

            // A new nested adapter and layout manager are made on every bind, so a recycled
            // section never keeps the previous group's tiles.
            VideosAlbumsAdapter videosAlbumsAdapter = new VideosAlbumsAdapter(mContext, data);
            LinearLayoutManager layoutManager = new LinearLayoutManager(holder.rvVideoAlbums.getContext(), LinearLayoutManager.HORIZONTAL, false);
            holder.rvVideoAlbums.setLayoutManager(layoutManager);
            holder.rvVideoAlbums.setAdapter(videosAlbumsAdapter);
        }
    }


    @Override
    public int getItemCount() {
        // Without a gallery there are no rows; otherwise at least one, for the main album. As in
        // getItemViewType, a non-empty gallery list takes precedence and counts its own size, with
        // entry 0 filling row 0. Other albums count groups plus one, so 3 groups give 4 rows.
        int count = mVideoGallery != null ? 1 : 0;
        if(mVideoGallery != null){
            if(mVideoGallery.getVideoGallery() != null && (mVideoGallery.getVideoGallery().size() > 0 || mVideoGallery.getOtherAlbums() == null)){
                count = mVideoGallery.getVideoGallery().size();
            }else if(mVideoGallery.getOtherAlbums() != null){
                count = mVideoGallery.getOtherAlbums().size()+1;
            }
        }

        return count;
    }

    /**
     * Swaps in a new gallery, which may be null, and rebinds every row.
     */
    public void notifyDataSetChanged(VideoGallery videoGallery){
        mVideoGallery = null;
        mVideoGallery = videoGallery;
        notifyDataSetChanged();
    }


    /**
     * Holds the headline row; the thumbnail is set to centre-crop once here rather than on each
     * bind.
     */
    public class MainAlbumViewHolder extends RecyclerView.ViewHolder {

        public final View mView;
        private final TextView tvTitle;
        private final TextView tvCategory;
        private final ImageView ivThumb;

        public MainAlbumViewHolder(View view) {
            super(view);
            mView = view;
            ivThumb = (ImageView) mView.findViewById(R.id.img_view);
            ivThumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
            tvCategory = (TextView) mView.findViewById(R.id.txt_category_name);
            tvTitle = (TextView) mView.findViewById(R.id.txt_title);
        }

    }

    public class AlbumViewHolder extends RecyclerView.ViewHolder {

        public final View mView;
        private final TextView tvSectionHeader;
        public final RecyclerView rvVideoAlbums;

        public AlbumViewHolder(View view) {
            super(view);
            mView = view;
            tvSectionHeader = (TextView) mView.findViewById(R.id.tv_section_title);
            rvVideoAlbums = (RecyclerView) mView.findViewById(R.id.rv_albums);
        }

    }

    private class ItemViewHolder extends RecyclerView.ViewHolder{

        private ImageView imgView;
        private ImageView imgPlayIcon;
        private TextView txtCategory;
        private TextView txtTitle;
        private ImageView ivLike;
        private ImageView ivShare;
        public ItemViewHolder(View itemView) {
            super(itemView);
            imgView = itemView.findViewById(R.id.img_view);
            imgPlayIcon = itemView.findViewById(R.id.img_play);
            txtCategory = itemView.findViewById(R.id.txt_category_name);
            txtTitle = itemView.findViewById(R.id.txt_title);
            ivLike = itemView.findViewById(R.id.iv_like);
            ivShare = itemView.findViewById(R.id.iv_share);
        }
    }
}
