/*
 * Presents top-level comments as expandable groups of an ExpandableListView, with each comment's
 * replies as its children, and inflates a row only when no recycled view is supplied. The context
 * used for inflating, loading images and building dialogs is captured from the parent in
 * getGroupView. Because of that, getChildView and the reply dialog depend on a group row having
 * been drawn first. Tapping a group's reply icon opens a non-cancelable dialog. Its submit button
 * hands the text field and the comment's cid to the hosting ArticleDetailsActivity, with the
 * dialog stored in the field's tag. Every group and child reports id 0, and ids are declared
 * unstable.
 */
package com.obdarel.looparabia.adapters;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdarel.looparabia.R;
import com.obdarel.looparabia.activities.ArticleDetailsActivity;
import com.obdarel.looparabia.model.Comments;
import com.obdarel.looparabia.util.Utils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CommentsExpandableListAdapter extends BaseExpandableListAdapter {

    /**
     * Supplied by the caller and read on each call; each element is a group, and its replies are
     * that group's children.
     */
    private final ArrayList<Comments> mAllCommentList;
    private Context mContext;
    /**
     * Holds the last view drawn for each group position; it is written in getGroupView.
     */
    private Map<Integer, View> map = new HashMap<>();

    public CommentsExpandableListAdapter(ArrayList<Comments> allCommentList) {
        mAllCommentList = allCommentList;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public int getGroupCount() {
        return mAllCommentList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A null replies list counts as zero children, so the list does not ask for children of
        // that group.
        return mAllCommentList.get(groupPosition).getReplies() != null ? mAllCommentList.get(groupPosition).getReplies().size() : 0;
    }

    @Override
    public Comments getGroup(int groupPosition) {
        return mAllCommentList.get(groupPosition);
    }

    @Override
    public Comments getChild(int groupPosition, int childPosition) {
        return mAllCommentList.get(groupPosition).getReplies() != null ? mAllCommentList.get(groupPosition).getReplies().get(childPosition) : null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Every group and child reports id 0; with hasStableIds false, the list does not rely on
        // these ids to track rows.
        return 0;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Captured on each group bind; getChildView and displayCommentDialog read this field, so
        // they work only after at least one group view has been produced.
        mContext = parent.getContext();

        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.list_item_group,
                    null);
        }
        ImageView userProfileImg = (ImageView) convertView
                .findViewById(R.id.civ_user_profile);
        ImageView replyImg = (ImageView) convertView
                .findViewById(R.id.iv_reply);
        // The comment's cid is stored on the icon's tag. The listener reads it from the clicked
        // view, so the dialog gets the id of the group the icon is bound to at that moment.
        replyImg.setTag(getGroup(groupPosition).getCid());
        replyImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                displayCommentDialog((String)v.getTag());
            }
        });
        TextView txtUserName = (TextView) convertView
                .findViewById(R.id.txt_user_name);
        TextView txtComment = (TextView) convertView
                .findViewById(R.id.txt_comment);
        TextView txtViewReply = (TextView) convertView
                .findViewById(R.id.txt_view_reply);
        map.put(groupPosition, convertView);
        // When the author is null or empty, the name view is hidden rather than left blank, so
        // that line collapses.
        if (getGroup(groupPosition).getAuthor() != null && !getGroup(groupPosition).getAuthor().isEmpty()) {
            txtUserName.setVisibility(View.VISIBLE);
            txtUserName.setText(getGroup(groupPosition).getAuthor());
        } else {
            txtUserName.setVisibility(View.GONE);
        }
        txtComment.setText(getGroup(groupPosition).getComment());
        if (getGroup(groupPosition).getReplies()!= null && getGroup(groupPosition).getReplies().size() > 0) {
            txtViewReply.setVisibility(View.VISIBLE);
            // The link text follows the expansion state. A collapsed group shows the
            // view_previous_replies string and an expanded one shows hide_previous_replies. Each
            // is formatted with the reply count as a string, for example "3" for three replies.
            txtViewReply.setText(!isExpanded? mContext.getString(R.string.view_previous_replies,""+getGroup(groupPosition).getReplies().size()): mContext.getString(R.string.hide_previous_replies,""+getGroup(groupPosition).getReplies().size()));
        } else {
            txtViewReply.setVisibility(View.GONE);
        }
        if (getGroup(groupPosition).getPicture() == null || !getGroup(groupPosition).getPicture().isEmpty()) {
            Picasso.with(mContext).load(getGroup(groupPosition).getPicture()).into(userProfileImg);
        } else {
            // An empty picture clears the avatar a recycled row still shows.
            Picasso.with(mContext).cancelRequest(userProfileImg);
            userProfileImg.setImageDrawable(null);
        }
        return convertView;
    }

    /**
     * Builds and shows the add-comment dialog for comment id pid, using mContext for both the
     * builder and the inflater.
     */
    private void displayCommentDialog(final String pid) {
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(mContext);
        final View customDialog = LayoutInflater.from(mContext).inflate(R.layout.dialog_add_comment, null);
        final Button submit = (Button) customDialog.findViewById(R.id.btn_submit);
        final ImageView close = (ImageView) customDialog.findViewById(R.id.iv_close_dialog);
        final EditText etComment = (EditText) customDialog.findViewById(R.id.edt_comments);
        builder.setView(customDialog);
        // Back presses and outside taps do not close the dialog; here only the close icon
        // dismisses it, apart from whatever postUserComment does with the dialog passed in the
        // tag.
        builder.setCancelable(false);
        final android.support.v7.app.AlertDialog alert = builder.create();
        alert.show();
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog goes into the EditText's tag so that postUserComment can reach it
                // through the single view it receives.
                etComment.setTag(alert);
                // The keyboard is hidden before posting. The cast on the next line requires
                // mContext to be an ArticleDetailsActivity.
                Utils.hideSoftKeyPad(mContext, v);
                ((ArticleDetailsActivity) mContext).postUserComment(etComment, pid);
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismiss();
            }
        });
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.list_item_child,
                    null);
        }
        ImageView userProfileImg = (ImageView) convertView
                .findViewById(R.id.civ_user_profile);
        TextView txtUserName = (TextView) convertView
                .findViewById(R.id.txt_user_name);
        TextView txtComment = (TextView) convertView
                .findViewById(R.id.txt_comment);
        // getChild returns null only when the group has no replies list, and getChildrenCount
        // reports zero in that case, so reply is non-null whenever the list asks for a child.
        Comments reply = getChild(groupPosition, childPosition);
        if (reply.getAuthor() != null && !reply.getAuthor().isEmpty()) {
            txtUserName.setText(reply.getAuthor());
            txtUserName.setVisibility(View.VISIBLE);
        } else {
            txtUserName.setVisibility(View.GONE);
        }
        txtComment.setText(reply.getComment());
        if(reply.getPicture()!=null && !reply.getPicture().isEmpty()) {
            Picasso.with(mContext).load(reply.getPicture()).into(userProfileImg);
        } else {
            // Without a picture, a recycled row goes back to the placeholder, not the previous
            // reply's avatar.
            Picasso.with(mContext).cancelRequest(userProfileImg);
            userProfileImg.setImageResource(R.drawable.placeholder_small);
        }

        return convertView;
    }


    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Reply rows report themselves as not selectable.
        return false;
    }
}
