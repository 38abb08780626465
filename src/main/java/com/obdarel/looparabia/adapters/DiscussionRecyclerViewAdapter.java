/*
 * Builds a list whose first row shows a discussion's details, followed by one row per comment and
 * a final row with a text field and submit button for posting a new comment. getItemCount and
 * getItemViewType share the same position arithmetic: position 0 is the details row, positions 1
 * to n map to comment index position-1, and position n+1 is the add-comment row. Submitting sends
 * a JSON body built from the discussion title, the typed text and the discussion id through
 * RequestManager. On a non-null reply the field is cleared and the reply is shown in an alert.
 * notifyDataSetChanged(Discussions) swaps in a whole new discussion and redraws every row.
 */
package com.obdarel.looparabia.adapters;

import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.obdarel.looparabia.R;
import com.obdarel.looparabia.databinding.DialogAddCommentBinding;
import com.obdarel.looparabia.databinding.FragmentDiscussionBinding;
import com.obdarel.looparabia.databinding.ListItemGroupBinding;
import com.obdarel.looparabia.fragments.DiscussionDetailsFragment;
import com.obdarel.looparabia.model.Comments;
import com.obdarel.looparabia.model.LoopGroupData;
import com.obdarel.looparabia.network.interfaces.OnCompleteListener;
import com.obdarel.looparabia.network.service.RequestManager;
import com.obdarel.looparabia.util.Utils;
import com.squareup.picasso.Picasso;

import org.json.JSONObject;

public class DiscussionRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type codes returned by getItemViewType; onCreateViewHolder and onBindViewHolder switch
     * on the same three values.
     */
    private static final int VIEW_TYPE_DETAILS = 1;
    private static final int VIEW_TYPE_ADD_COMMNET = 2;
    private static final int VIEW_TYPE_COMMENT = 3;

    private LoopGroupData.Discussions mDiscussionData;
    private final String mDiscussionId;
    /**
     * Receives clicks on the details row; it may be null, and the click handler checks for that
     * before calling it.
     */
    private final DiscussionDetailsFragment mListener;

    public DiscussionRecyclerViewAdapter(LoopGroupData.Discussions discussionData, String discussionId,DiscussionDetailsFragment listener) {
        mDiscussionData = discussionData;
        mDiscussionId = discussionId;
        mListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());

        switch (viewType) {
            case VIEW_TYPE_DETAILS: {
                FragmentDiscussionBinding binding = FragmentDiscussionBinding.inflate(layoutInflater, parent, false);
                return new DetailsViewHolder(binding);
            }
            case VIEW_TYPE_ADD_COMMNET: {
                DialogAddCommentBinding binding = DialogAddCommentBinding.inflate(layoutInflater, parent, false);
                return new AddCommentViewHolder(binding);
            }
            case VIEW_TYPE_COMMENT: {
                ListItemGroupBinding binding = ListItemGroupBinding.inflate(layoutInflater, parent, false);
                return new CommentViewHolder(binding);
            }

        }

        return null;
    }

    @Override
    public int getItemViewType(int position) {
        // Example with 3 comments: getItemCount gives 5. Position 0 is details. Positions 1 to 3
        // are comments because 3 differs from position-1 (0, 1 and 2). At position 4, 3 equals 3,
        // so it is the add-comment row. With null comments, position 1 falls through to
        // add-comment.
        if (position == 0) {
            return VIEW_TYPE_DETAILS;
        } else if (mDiscussionData.comments != null && mDiscussionData.comments.size() != (position - 1)) {
            return VIEW_TYPE_COMMENT;
        }

        return VIEW_TYPE_ADD_COMMNET;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // The type is recomputed from the position, which matches the holder's type as long as the
        // data has not changed since the holder was created.
        int positionType = getItemViewType(position);
        switch (positionType) {
            case VIEW_TYPE_DETAILS:
                final DetailsViewHolder viewHolder = (DetailsViewHolder)holder;
                // The click handler reads mItem when it fires rather than capturing the data, so
                // it reports whatever discussion the holder was bound to last.
                viewHolder.mItem= mDiscussionData;
                viewHolder.bind(mDiscussionData);

                viewHolder.binding.getRoot().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mListener != null) {
                            mListener.onListFragmentInteraction(viewHolder.mItem);
                        }
                    }
                });
                break;

            case VIEW_TYPE_COMMENT:
                ((CommentViewHolder) holder).bind(mDiscussionData.comments.get(position-1));
                break;

            case VIEW_TYPE_ADD_COMMNET:

                final AddCommentViewHolder acViewHolder = (AddCommentViewHolder) holder;

                // A new listener replaces the previous one on each bind, so a recycled row never
                // keeps two handlers.
                acViewHolder.btnComment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {

                        final String strComment = acViewHolder.etComment.getText().toString();
                        // Empty text sends nothing, but text made only of spaces is still sent.
                        if(!strComment.isEmpty()) {

                            Utils.hideSoftKeyPad(v.getContext(), v);
                            // JSONObject.quote wraps the title and comment in quotes and escapes
                            // quotes, backslashes and control characters. For example, Hi "all"
                            // becomes "Hi \"all\"". The discussion id is inserted as-is, without
                            // quotes.
                            String params = "{\"subject\":" + JSONObject.quote(mDiscussionData.title) + "," + "\"comment\":" + JSONObject.quote(strComment) + "," + "\"topic_id\":" + mDiscussionId + "}";
                            RequestManager.commentOnDiscussion(v.getContext(), params, new OnCompleteListener<Object>() {
                                @Override
                                public void onComplete(Object data) {
                                    // A null result leaves the typed text in place and shows no
                                    // message.
                                    if(data !=null) {
                                        acViewHolder.etComment.setText("");
                                        Utils.showSimpleAlertDialog(v.getContext(), "Young Times",data.toString(), "OK");
                                    }
                                }
                            });
                        }
                    }
                });

                break;

            default:
                break;
        }
    }

    @Override
    public int getItemCount() {

        // Without a discussion there are no rows at all, not even the details row.
        if (mDiscussionData == null) return 0;

        // With no comment list, the details row and the add-comment row still appear.
        if (mDiscussionData.comments == null) return 2;

        // Adds the details row and the add-comment row, so 3 comments give 5 rows.
        return mDiscussionData.comments.size() + 2;
    }

    /**
     * Replaces the discussion this adapter reads from, then redraws every row so the counts and
     * comment indexes follow the new data.
     */
    public void notifyDataSetChanged(LoopGroupData.Discussions discussionData) {
        mDiscussionData = null;
        mDiscussionData = discussionData;
        notifyDataSetChanged();
    }

    /**
     * Holds the data binding for the details row. mItem is the discussion passed to the listener
     * on click.
     */
    public class DetailsViewHolder extends RecyclerView.ViewHolder {
        public final FragmentDiscussionBinding binding;
        public LoopGroupData.Discussions mItem;

        public DetailsViewHolder(FragmentDiscussionBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public void bind(LoopGroupData.Discussions discussionData) {
            binding.setData(discussionData);
            // Applies the new data at once instead of on the next frame, so the row has its
            // content before it is measured.
            binding.executePendingBindings();
        }
    }

    private class AddCommentViewHolder extends RecyclerView.ViewHolder {
        private final Button btnComment;
        private final EditText etComment;

        public AddCommentViewHolder(DialogAddCommentBinding binding) {
            super(binding.getRoot());
            // The layout's close icon is hidden in this list row, leaving only the text field and
            // the submit button.
            binding.ivCloseDialog.setVisibility(View.GONE);
            this.btnComment = binding.btnSubmit;
            this.etComment = binding.edtComments;
        }
    }

    private class CommentViewHolder extends RecyclerView.ViewHolder {

        private final ListItemGroupBinding groupBinding;

        public CommentViewHolder(ListItemGroupBinding binding) {
            super(binding.getRoot());
            this.groupBinding = binding;
        }

        public void bind(Comments comment) {

            // The reply icon and label are hidden on every bind, so comments here offer no reply
            // action.
            groupBinding.ivReply.setVisibility(View.GONE);
            groupBinding.txtViewReply.setVisibility(View.GONE);
            // The comment text is parsed as HTML, so markup in it is rendered rather than shown
            // literally.
            groupBinding.txtComment.setText(Html.fromHtml(comment.getComment()));

            if (comment.getAuthor() != null)
                groupBinding.txtUserName.setText(comment.getAuthor());

            // A null or empty URL clears the picture a recycled row still shows. Otherwise the
            // placeholder shows until the image loads.
            if (comment.getPicture() != null && !comment.getPicture().isEmpty())
                Picasso.with(groupBinding.getRoot().getContext()).load(comment.getPicture()).placeholder(R.mipmap.ic_launcher).into(groupBinding.civUserProfile);
            else {
                // Cancelling stops a load started by an earlier bind of this recycled row from
                // filling the image after it has been cleared.
                Picasso.with(groupBinding.getRoot().getContext()).cancelRequest(groupBinding.civUserProfile);
                groupBinding.civUserProfile.setImageDrawable(null);
            }

            groupBinding.executePendingBindings();
        }
    }
}
