/*
 * Recycler adapter that lists saved articles, showing the first one as a large header card and
 * every later one as a compact row. getItemViewType picks the type from the position alone.
 * onCreateViewHolder inflates the matching layout and holder, and onBindViewHolder fills that
 * holder from the article at the same position. The two branches differ only in the layout and in
 * the header using the full thumbnail while rows use the square one; both open
 * ArticleDetailsActivity with the article's NID when the image is tapped. The list is held by
 * reference, so whoever changes it must notify the adapter.
 */
package com.obdarel.looparabia.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdarel.looparabia.R;
import com.obdarel.looparabia.activities.ArticleDetailsActivity;
import com.obdarel.looparabia.model.Article_News;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ReadLaterRecyclerViewAdapter extends RecyclerView.Adapter<ReadLaterRecyclerViewAdapter.ViewHolder> {

    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder and
     * onBindViewHolder; they only need to differ from each other.
     */
    private final int TYPE_HEADING=0;
    private final int TYPE_ITEM=1;
    Context context;
    List<Article_News> list;
    public ReadLaterRecyclerViewAdapter(Context context, List<Article_News> list) {
        this.context=context;
        this.list=list;
    }



    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        switch (viewType){
            case TYPE_HEADING:
                view= LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_di_looping_2,parent,false);
                return new HeaderViewHolder(view);
            case TYPE_ITEM:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_di_currently_looping,parent,false);
                return new ViewHolderItem(view);
        }
        // Reached only for a view type other than the two that getItemViewType returns.
        return null;
    }




    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        int viewType=getItemViewType(position);
        // The article is read once before the switch, so both branches bind the same article.
        // Declaring it final lets the click listener capture it.
        final Article_News item=list.get(position);
        switch (viewType){
            case TYPE_HEADING:
                HeaderViewHolder headerHolder = (HeaderViewHolder)holder;
                Picasso.with(context).load(item.getThumbnail()).into(headerHolder.imgView);
                // The category must be non-null, and category_color must be a string
                // Color.parseColor accepts, such as "#FF0000"; otherwise binding throws.
                // toUpperCase uses the device's default locale.
                headerHolder.txtCategoryName.setText(item.getCategory().toUpperCase());
                headerHolder.txtCategoryName.setBackgroundColor(Color.parseColor(item.getCategory_color()));
                headerHolder.txtTitle.setText(item.getTitle());
                headerHolder.txtViewCount.setText(item.getView_count());
                headerHolder.txtLikeCount.setText(item.getLike_count());
                // A new listener is set on every bind, so a recycled holder opens the article it
                // now shows rather than the one it showed earlier.
                headerHolder.imgView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent intent = new Intent(context, ArticleDetailsActivity.class);
                        intent.putExtra("NID", item.getNid());
                        context.startActivity(intent);
                    }
                });
                break;
            case TYPE_ITEM:
               ViewHolderItem itemHolder = (ViewHolderItem)holder;
                // Rows load the square thumbnail, where the header loads the full one.
                Picasso.with(context).load(item.getSquare_thumbnail()).into(itemHolder.imgView);
                itemHolder.txtCategoryName.setText(item.getCategory().toUpperCase());
                itemHolder.txtCategoryName.setBackgroundColor(Color.parseColor(item.getCategory_color()));
                itemHolder.txtTitle.setText(item.getTitle());
                itemHolder.txtViewCount.setText(item.getView_count());
                itemHolder.txtLikeCount.setText(item.getLike_count());
                itemHolder.imgView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent intent = new Intent(context, ArticleDetailsActivity.class);
                        intent.putExtra("NID", item.getNid());
                        context.startActivity(intent);
                    }
                });
                break;
        }
    }

    @Override
    public int getItemCount() {
        // The header counts as one of the list's items, so a list of 5 articles shows one header
        // and 4 rows.
        return list.size();
    }
    @Override
    public int getItemViewType(int position) {
        // Only position 0 is the header; for 3 articles, positions 0, 1 and 2 return 0, 1 and 1.
        if(position==0){
            return TYPE_HEADING;
        }
        return TYPE_ITEM;


    }
    /**
     * Base type the adapter is parameterised on, so onCreateViewHolder can return either subclass
     * and onBindViewHolder casts according to the view type.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;


        public ViewHolder(View view) {
            super(view);
            mView = view;

        }


    }
    /**
     * Both subclasses look up the same five ids, so both layouts must define img_view,
     * txt_category_name, txt_title, txt_views and txt_likes.
     */
    public class HeaderViewHolder extends ViewHolder{
        private final ImageView imgView;
        private final TextView txtCategoryName,txtTitle,txtViewCount,txtLikeCount;
        public HeaderViewHolder(View view) {
            super(view);
            imgView=(ImageView) view.findViewById(R.id.img_view);
            txtCategoryName=(TextView) view.findViewById(R.id.txt_category_name);
            txtTitle=(TextView) view.findViewById(R.id.txt_title);
            txtViewCount=(TextView) view.findViewById(R.id.txt_views);
            txtLikeCount=(TextView) view.findViewById(R.id.txt_likes);
        }

    }
    /**
     * Has the same fields as HeaderViewHolder, as a separate class so that the cast in
     * onBindViewHolder matches the view type.
     */
    public class ViewHolderItem extends ViewHolder{
        private final ImageView imgView;
        private final TextView txtCategoryName,txtTitle,txtViewCount,txtLikeCount;
        public ViewHolderItem(View view) {
            super(view);
            imgView=(ImageView) view.findViewById(R.id.img_view);
            txtCategoryName=(TextView) view.findViewById(R.id.txt_category_name);
            txtTitle=(TextView) view.findViewById(R.id.txt_title);
            txtViewCount=(TextView) view.findViewById(R.id.txt_views);
            txtLikeCount=(TextView) view.findViewById(R.id.txt_likes);
        }

    }

}
