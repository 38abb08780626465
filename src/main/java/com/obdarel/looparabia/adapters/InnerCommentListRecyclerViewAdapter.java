/*
 * Lists comments, each showing the author's name, the comment text and an avatar loaded by
 * Picasso. The comment text is passed to Utils.makeTextViewResizable with a limit of 3 and a "View
 * More" label. Every row hides its more icon. The list is held by reference and is read on each
 * bind and count.
 */
package com.obdarel.looparabia.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdarel.looparabia.R;
import com.obdarel.looparabia.model.Comments;
import com.obdarel.looparabia.util.Utils;
import com.squareup.picasso.Picasso;

import java.util.List;

public class InnerCommentListRecyclerViewAdapter extends RecyclerView.Adapter<InnerCommentListRecyclerViewAdapter.ViewHolder> {

    private final List<Comments> mValues;
    private  Context context;

    public InnerCommentListRecyclerViewAdapter(Context context,List<Comments> items) {
        this.context = context;
        mValues = items;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_comment_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // The bound comment is kept on the holder next to its views.
        holder.mItem = mValues.get(position);
        holder.txtUserName.setText(holder.mItem.getAuthor());
        holder.txtUserComment.setText(holder.mItem.getComment());
        // Receives a limit of 3, the "View More" label and true, and runs after the text is set so
        // it works on the current comment.
        Utils.makeTextViewResizable(holder.txtUserComment, 3, "View More", true);
        // No placeholder is set, so the avatar area stays as it was until the image loads.
        Picasso.with(context).load(holder.mItem.getPicture()).into(holder.imgUserIcon);

        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    public int getItemCount() {
        // Counts the list passed to the constructor, which the adapter never copies or replaces.
        return mValues.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final TextView txtUserName;
        public final TextView txtUserComment;
        public final ImageView imgUserIcon;
        public final ImageView imgMore;
        public Comments mItem;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            txtUserName = (TextView) view.findViewById(R.id.txt_user_name);
            txtUserComment = (TextView) view.findViewById(R.id.txt_user_comment);
            imgUserIcon = (ImageView) view.findViewById(R.id.img_user_icon);
            imgMore = (ImageView) view.findViewById(R.id.img_more);
            // The more icon is hidden once, when the holder is built, so recycled rows keep it
            // hidden without any step in the bind.
            imgMore.setVisibility(View.GONE);
        }
    }
}
