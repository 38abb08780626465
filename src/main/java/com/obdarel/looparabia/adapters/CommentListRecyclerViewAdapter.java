/*
 * Binds a list of Comments into rows that show the author, the comment text and an avatar, and can
 * show each row's replies in a nested RecyclerView. The expanded flag lives on each Comments
 * object, not on the view holder, so it survives view recycling. Clicks on a row's reply links
 * change those flags and call notifyDataSetChanged. That rebinds every row, so each nested list
 * gets either a fresh InnerCommentListRecyclerViewAdapter holding the replies or the shared empty
 * one. Tapping one row's replies link collapses every other row first.
 */
package com.obdarel.looparabia.adapters;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdarel.looparabia.R;
import com.obdarel.looparabia.model.Comments;
import com.obdarel.looparabia.util.Utils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class CommentListRecyclerViewAdapter extends RecyclerView.Adapter<CommentListRecyclerViewAdapter.ViewHolder> {

    private Context context;
    /**
     * Owned by the caller; the click handlers change its items' expanded flags in place, and
     * getItemCount reads its size on every call.
     */
    private final List<Comments> mValues;


    /**
     * One adapter over an empty list, shared by every collapsed row so that collapsing does not
     * create a new adapter on each bind.
     */
    private InnerCommentListRecyclerViewAdapter emptyAdapter;

    private static final String TAG = "CommentListRecyclerViewAdapter";

    public CommentListRecyclerViewAdapter(Context context, List<Comments> mValues ) {
        this.context = context;
        this.mValues = mValues;
        emptyAdapter = new InnerCommentListRecyclerViewAdapter(context,new ArrayList<Comments>());
    }

    @Override
    public CommentListRecyclerViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_comment_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final CommentListRecyclerViewAdapter.ViewHolder holder, int position) {
        // The holder keeps the bound item so the click listeners below act on whatever comment the
        // row shows when it is tapped.
        holder.mItem = mValues.get(position);
        Log.d(TAG,"======================================" );
        Log.d(TAG,"Item = "+ position);
        holder.txtUserName.setText(holder.mItem.getAuthor());
        holder.txtUserComment.setText(holder.mItem.getComment());

        //Making comment resizable
        Utils.makeTextViewResizable(holder.txtUserComment, 3, "View More", true);

        //Loading image
        Picasso.with(context).load(holder.mItem.getPicture()).into(holder.imgUserIcon);

        // Hide More Replies and Hide Replies Text

        holder.txtMoreReplies.setVisibility(View.GONE);
        // Both links are reset on every bind because a recycled row may come from a comment that
        // had replies; the branch below shows them again only when this comment has some.
        holder.txtHideReplies.setVisibility(View.GONE);


        //Setting the adapter of the inner RecyclerView here

        Log.d(TAG,"Is Expanded = "+holder.mItem.isMoreRepliesExpanded());
        if (holder.mItem.isMoreRepliesExpanded()) {
            Log.d(TAG,"Settings NEW ADAPTER");
            // A new adapter is built on each bind of an expanded row, so the nested list always
            // reflects the current replies list.
            InnerCommentListRecyclerViewAdapter adapter = new InnerCommentListRecyclerViewAdapter(context, holder.mItem.getReplies());
            holder.recyclerViewMoreReplies.setAdapter(adapter);
        } else {
            Log.d(TAG,"Settings empty adapter");

            holder.recyclerViewMoreReplies.setAdapter(emptyAdapter);
        }

        // If there are replies show view more replies

        if (holder.mItem.getReplies() != null && !(holder.mItem.getReplies().size() <= 0)) {
            // Exactly one of the two links is visible: the "more" link while collapsed, the "hide"
            // link while expanded.
            if (holder.mItem.isMoreRepliesExpanded()) {
                holder.txtMoreReplies.setVisibility(View.GONE);
                holder.txtHideReplies.setVisibility(View.VISIBLE);

            } else {
                holder.txtMoreReplies.setVisibility(View.VISIBLE);
                holder.txtHideReplies.setVisibility(View.GONE);
            }

            int n = holder.mItem.getReplies().size();
            // Singular only for exactly one reply: n = 1 gives "View 1 previous reply", and n = 3
            // gives "View 3 previous replies".
            String repliesText = n >1? "View "+ n + " previous replies":"View "+ n + " previous reply";



            //Underlining the text
            SpannableString content = new SpannableString(repliesText);
            // The underline spans the whole string, from 0 to its length, with no span flags.
            content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
            holder.txtMoreReplies.setText(content);

            //  If more replies is clicked expand only this item's replies.
            holder.txtMoreReplies.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    //Setting MoreRepliesExpanded false for all
                    for (int i = 0; i < mValues.size(); i++)
                        mValues.get(i).setMoreRepliesExpanded(false);

                    Log.d(TAG,"MItem on CLick = "+ holder.mItem.getAuthor());

                    // Every item's flag was cleared first, so opening this thread closes any
                    // other; notifyDataSetChanged then rebinds all rows so their nested adapters
                    // and links match the new flags.
                    holder.mItem.setMoreRepliesExpanded(true);
                    notifyDataSetChanged();
                }
            });

            //  If hide replies is clicked collapse the replies.
            holder.txtHideReplies.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only this item's flag is cleared; the full rebind puts its nested list back
                    // on the shared empty adapter.
                    holder.mItem.setMoreRepliesExpanded(false);
                    notifyDataSetChanged();
                }
            });

            holder.txtMoreReplies.setMovementMethod(LinkMovementMethod.getInstance());
        }


        // The whole row gets a listener that does nothing, so a tap on it has no action.
        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }



    @Override
    public int getItemCount() {
        // One row per comment; replies are not counted because they appear inside each row's
        // nested list.
        return mValues.size();
    }

    /**
     * This is a non-static inner class so it can use the adapter's context for the nested list's
     * layout manager.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final TextView txtUserName;
        public final TextView txtUserComment;
        public final TextView txtMoreReplies;
        public final TextView txtHideReplies;
        public final ImageView imgUserIcon;
        public final ImageView imgMore;
        public final RecyclerView recyclerViewMoreReplies;

        public Comments mItem;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            txtUserName= (TextView) view.findViewById(R.id.txt_user_name);
            txtUserComment= (TextView) view.findViewById(R.id.txt_user_comment);
            txtMoreReplies= (TextView) view.findViewById(R.id.txt_more_replies);
            txtHideReplies= (TextView) view.findViewById(R.id.txt_hide_more_replies);
            imgUserIcon = (ImageView) view.findViewById(R.id.img_user_icon);
            imgMore = (ImageView) view.findViewById(R.id.img_more);

            // Initializing the inner RecyclerView
            recyclerViewMoreReplies = (RecyclerView) view.findViewById(R.id.recycler_view_more_replies);

            // Setting the layout manager
            LinearLayoutManager llm = new LinearLayoutManager(context);
            // The layout manager is set once per holder; rebinding only swaps the adapter, so the
            // layout manager stays across recycling.
            recyclerViewMoreReplies.setLayoutManager(llm);
        }
    }
}
