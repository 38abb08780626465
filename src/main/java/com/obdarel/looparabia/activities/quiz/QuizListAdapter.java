/*
 * Fills RecyclerView rows for a list of quiz listings: each row gets a thumbnail, the unescaped
 * title, an open-or-closing-date line and an action button whose look and click handling depend on
 * the attempted and status flags. The dataTag given at construction decides whether rows also fill
 * competition venue and date. getDate turns the close time into a day with an English ordinal
 * suffix from getDayOfMonthSuffix, then month and year. Enrol clicks go to the hosting
 * QuizListActivity with the row position as the button tag, so the context passed in must be that
 * activity.
 */
package com.obdarel.looparabia.activities.quiz;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.util.Preconditions;
import com.obdarel.looparabia.R;
import com.obdarel.looparabia.model.Quiz;
import com.obdarel.looparabia.util.Constants;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringEscapeUtils;

public class QuizListAdapter extends RecyclerView.Adapter<QuizListAdapter.ViewHolder> {

    /**
     * Backing list read by position at bind time; the adapter keeps this same reference, so
     * changes to it show only after a notify call on the adapter.
     */
    List<Quiz.QuizListing> list;
    Context context;
    /**
     * Compared with Constants.TYPE_COMPETITION on each bind to decide whether the venue rows are
     * filled.
     */
    private final int mDataTag;

    public QuizListAdapter(Context context, List<Quiz.QuizListing> list, int dataTag) {
        this.list = list;
        this.context = context;
        this.mDataTag = dataTag;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.activity_quiz_list_item, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // The bound listing is stored on the holder, and the later steps and the venue helpers
        // read it from there.
        holder.quiz = list.get(position);
        // Null or empty thumbnails skip loading and show the placeholder. Otherwise the image is
        // resized to 650x400 and center-cropped to fill the target.
        if (holder.quiz.getQuiz_thumbnail() != null && !holder.quiz.getQuiz_thumbnail().isEmpty()) {
            Picasso.with(context)
                    .load(holder.quiz.getQuiz_thumbnail())
                    .placeholder(R.drawable.placeholder_small)
                    .resize(650, 400)
                    .centerCrop()
                    .into(holder.imgView);
        } else {
            // A recycled row drops the picture, and any load still on its way, of its last quiz.
            Picasso.with(context).cancelRequest(holder.imgView);
            holder.imgView.setImageResource(R.drawable.placeholder_small);
        }
        // Display quiz title
        holder.txtTitle.setText(StringEscapeUtils.unescapeHtml4(holder.quiz.getTitle()));

        // A quiz_always of 1 shows the open string and no date; any other value formats close_date
        // through getDate into the end_date string.
        if (holder.quiz.getQuiz_always() == 1) {
            holder.txtEndDate.setText(R.string.str_open);
        } else
            holder.txtEndDate.setText(context.getString(R.string.end_date, getDate(holder.quiz.getClose_date())));

        // Competitions also show venue details
        if (mDataTag == Constants.TYPE_COMPETITION) {
            displayVenue(holder);
            displayVenueDate(holder);
        }

        // Attempted takes precedence over status: an attempted quiz shows the gray attempted
        // button even when its status is open. Listeners are cleared in both gray cases so a
        // recycled row cannot keep the enrol click of its last quiz.
        if (holder.quiz.getAttempted() == 1) {
            holder.btnEnrollNow.setBackground(context.getResources().getDrawable(R.drawable.button_bg_gray));
            holder.btnEnrollNow.setText(R.string.attempted);
            holder.btnEnrollNow.setOnClickListener(null);
        } else {
            if (holder.quiz.getStatus() == 0) {
                holder.btnEnrollNow.setBackground(context.getResources().getDrawable(R.drawable.button_bg_gray));
                holder.btnEnrollNow.setText(R.string.closed);
                holder.btnEnrollNow.setOnClickListener(null);
            } else {
                holder.btnEnrollNow.setText(R.string.enroll_now);
                holder.btnEnrollNow.setBackground(context.getResources().getDrawable(R.drawable.button_bg_red));
                // The position tag is how QuizListActivity's click handler finds which listing was
                // tapped; the cast needs the adapter's context to be that activity.
                holder.btnEnrollNow.setTag(position);
                holder.btnEnrollNow.setOnClickListener((QuizListActivity) context);
            }
        }
    }

    /**
     * Shows the venue text when present and removes the view from layout with GONE when the venue
     * is null or empty.
     */
    private void displayVenue(ViewHolder holder) {
        if (holder.quiz.getCompetition_venue() != null && !holder.quiz.getCompetition_venue().isEmpty()) {
            holder.txtVenue.setVisibility(View.VISIBLE);
            holder.txtVenue.setText(holder.quiz.getCompetition_venue());
        } else
            holder.txtVenue.setVisibility(View.GONE);
    }

    /**
     * Three cases: a date shows the venue_date line; no date but a venue hides the line with GONE;
     * neither keeps its space with INVISIBLE.
     */
    private void displayVenueDate(ViewHolder holder) {
        if (holder.quiz.getCompetition_date() != null && !holder.quiz.getCompetition_date().isEmpty()) {
            holder.txtStartDate.setVisibility(View.VISIBLE);
            holder.txtStartDate.setText(context.getString(R.string.venue_date, holder.quiz.getCompetition_date()));
        } else if (holder.quiz.getCompetition_venue() != null && !holder.quiz.getCompetition_venue().isEmpty()) {
            holder.txtStartDate.setVisibility(View.GONE);
        } else {
            holder.txtStartDate.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The argument is multiplied by 1000, so it is taken as seconds since the epoch. The result is
     * the day number, its suffix, then a space, the short month name and the four-digit year,
     * formatted in the default locale and time zone.
     */
    private String getDate(long milliSeconds) {
        Date date = new Date(milliSeconds * 1000);
        String day = new SimpleDateFormat("d").format(date);
        String str = day + getDayOfMonthSuffix(Integer.parseInt(day));
        str += new SimpleDateFormat(" MMM yyyy").format(date);
        return str;
    }

    /**
     * 11 to 13 are caught before the last-digit switch, so 1, 21 and 31 give st, 2 and 22 give nd,
     * 3 and 23 give rd, and 11, 12, 13 and all other days give th. A value outside 1 to 31 fails
     * the Preconditions check with an exception.
     */
    String getDayOfMonthSuffix(final int n) {
        Preconditions.checkArgument(n >= 1 && n <= 31, "illegal day of month: " + n);
        if (n >= 11 && n <= 13) {
            return "th";
        }
        switch (n % 10) {
            case 1:
                return "st";
            case 2:
                return "nd";
            case 3:
                return "rd";
            default:
                return "th";
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Looks up the row's views once per inflated layout and carries the listing last bound to the
     * row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView imgView;
        TextView txtTitle, txtStartDate, txtEndDate, txtVenue;
        Button btnEnrollNow;
        Quiz.QuizListing quiz;

        public ViewHolder(View view) {
            super(view);
            imgView = (ImageView) view.findViewById(R.id.img_view);
            txtTitle = (TextView) view.findViewById(R.id.txt_title);
            btnEnrollNow = (Button) view.findViewById(R.id.btn_enroll_now);
            txtStartDate = (TextView) view.findViewById(R.id.txt_start_date);
            txtEndDate = (TextView) view.findViewById(R.id.txt_end_date);
            txtVenue = (TextView) view.findViewById(R.id.txt_venue);
        }
    }
}
