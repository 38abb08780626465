/*
 * Drives one horizontal row of album tiles inside a category section. A null entry in the list
 * becomes a view-more tile and every other entry becomes an album tile. getItemViewType decides
 * this per position, and both onCreateViewHolder and onBindViewHolder follow it. The view-more
 * tile reads the album just before it to learn which category to open, so a null must not be the
 * first entry.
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
import com.obdarel.looparabia.model.VideoAlbum;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import org.apache.commons.lang3.StringEscapeUtils;

public class VideosAlbumsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<VideoAlbum> videoAlbumArrayList;
    private Context mContext;
    /**
     * Album tiles use the literal type 2, and onCreateViewHolder treats any other type as
     * view-more.
     */
    private static final int VIEW_TYPE_VIEW_MORE = 1;

    public VideosAlbumsAdapter(Context mContext,ArrayList<VideoAlbum> videoAlbumArrayList){
        this.mContext = mContext;
        this.videoAlbumArrayList = videoAlbumArrayList;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if(viewType == 2) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.element_photo_album, parent, false);
            return new VideoAlbumViewHolder(view);
        }else {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_view_more, parent, false);
            return new ViewMoreHolder(view);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // a null entry marks the "view more" item
        if (videoAlbumArrayList.get(position) == null) {
            return VIEW_TYPE_VIEW_MORE;
        }
        return 2;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The type is recomputed from the list instead of read from the holder; the two agree as
        // long as the list does not change between creation and binding.
        if(getItemViewType(position)==2) {
            VideoAlbum data = videoAlbumArrayList.get(position);
            bindVideoAlbumData((VideoAlbumViewHolder) holder, data, position);
        }
        else{
            try {
                // Widens the view-more tile to the _180dp dimension. A failure here, such as
                // missing layout params, is printed, and binding continues with the click setup.
                View itemView = holder.itemView;
                ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
                layoutParams.width = mContext.getResources().getDimensionPixelSize(R.dimen._180dp);
                itemView.setLayoutParams(layoutParams);
            } catch (Exception e) {
                e.printStackTrace();
            }
            ((ViewMoreHolder) holder).ivViewMore.setTag(videoAlbumArrayList.get(position-1));
            ((ViewMoreHolder) holder).ivViewMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VideoAlbum videoAlbum = (VideoAlbum)v.getTag();
                    Category category = new Category();
                    category.setCategory_name(videoAlbum.getCategory());
                    category.setCategory_tid(videoAlbum.getCategory_id());
                    Intent intent = new Intent(mContext,CategoryDetailsActivity.class);
                    intent.putExtra("Category",category);
                    intent.putExtra("Tag","MoreVideo");
                    mContext.startActivity(intent);
                }
            });
        }
    }

    private void bindVideoAlbumData(VideoAlbumViewHolder holder, VideoAlbum videoAlbum, int pos) {
        if(videoAlbum!=null) {
            holder.tvTitle.setText(StringEscapeUtils.unescapeHtml4(videoAlbum.getTitle()).toUpperCase());
            holder.ivTypeMarker.setImageResource(R.drawable.ic_play_circle_outline);
            if(videoAlbum.getThumbnail()!=null) {
                Picasso.with(mContext)
                        .load(videoAlbum.getThumbnail())
                        .placeholder(R.drawable.placeholder_small)
                        .into(holder.ivAlbumImage);
            } else {
                // With no thumbnail, any pending Picasso load into this recycled view is cancelled
                // before the placeholder is set, so an earlier album's image cannot arrive late
                // and replace it.
                Picasso.with(mContext).cancelRequest(holder.ivAlbumImage);
                holder.ivAlbumImage.setImageResource(R.drawable.placeholder_small);
            }
            holder.mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tap is ignored unless the context implements GallerySelectionListener;
                    // the album passed is the one captured at bind time.
                    if(mContext instanceof GallerySelectionListener){
                        ((GallerySelectionListener)mContext).onGalleryAlbumSelect(null,videoAlbum);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives an empty row.
        return videoAlbumArrayList == null ? 0 : videoAlbumArrayList.size();
    }

    public class VideoAlbumViewHolder extends RecyclerView.ViewHolder {

        public final View mView;
        public final TextView tvTitle;
        public final ImageView ivAlbumImage;
        public final ImageView ivTypeMarker;

        public VideoAlbumViewHolder(View view) {
            super(view);
            mView = view;
            tvTitle = (TextView) mView.findViewById(R.id.tv_title);
            ivAlbumImage = (ImageView) mView.findViewById(R.id.iv_thumb);
            ivTypeMarker = (ImageView) mView.findViewById(R.id.iv_type_marker);
        }

    }

    /**
     * Holds the view-more tile, whose icon is fixed once at creation because it does not vary per
     * item.
     */
    public class ViewMoreHolder extends RecyclerView.ViewHolder{

        private final ImageView ivViewMore;

        public ViewMoreHolder(View view) {
            super(view);
            ivViewMore = (ImageView) view.findViewById(R.id.iv_more_albums);
            ivViewMore.setImageResource(R.drawable.video_more);
        }
    }
}
