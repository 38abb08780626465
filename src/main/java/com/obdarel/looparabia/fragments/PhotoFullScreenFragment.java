/*
 * Shows a full-screen pager of photos supplied by the host activity, with a counter, title,
 * description, share button and an optional sponsor logo. onAttach requires the host to implement
 * FragmentLoadListener, and onViewCreated binds the views before setPagerAdapter reads the photos
 * from it and shows the first one. Each page change calls setData to refresh the counter and
 * texts. Descriptions longer than 150 characters are cut short, and the read-more label toggles
 * between the short and full text, which is kept in that label's tag.
 */
package com.obdarel.looparabia.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdarel.looparabia.R;
import com.obdarel.looparabia.adapters.PhotoFullScreenPagerAdapter;
import com.obdarel.looparabia.model.PhotoData;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public final class PhotoFullScreenFragment extends Fragment implements ViewPager.OnPageChangeListener, View.OnClickListener {

    private ViewPager viewPager;
    private Button btnShare;
    private Button btnClose;
    private TextView tvImageCount, tvTitle, tvDesc, tvSponseredBy, mTvReadMore;
    private ImageView ivSponsorLogo;
    private ArrayList<PhotoData> photoDataArrayList;
    private FragmentLoadListener listener;
    /**
     * Descriptions longer than this many characters are truncated and get the read-more toggle.
     */
    private int MAX_CHAR_LIMIT = 150;

    public PhotoFullScreenFragment() {
    }

    /**
     * The sponsor logo address and the nid are kept as arguments; nid is used in the share link.
     */
    public static PhotoFullScreenFragment newInstance(String sponsoredLogo, String nid) {
        PhotoFullScreenFragment fragment = new PhotoFullScreenFragment();
        Bundle args = new Bundle();
        args.putString("sponsoredLogo", sponsoredLogo);
        args.putString("nid", nid);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with no parent means the layout_ attributes on the layout's root are not
        // applied.
        return inflater.inflate(R.layout.fragment_photo_full_screen, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        btnClose = (Button) view.findViewById(R.id.btn_close);
        btnShare = (Button) view.findViewById(R.id.btn_share);
        Log.e(getClass().getName(), "onViewCreated() :");
        viewPager = (ViewPager) view.findViewById(R.id.viewPager);
        tvImageCount = (TextView) view.findViewById(R.id.tv_image_count);
        ivSponsorLogo = (ImageView) view.findViewById(R.id.iv_sponser_logo);
        tvTitle = (TextView) view.findViewById(R.id.tv_photo_title);
        tvDesc = (TextView) view.findViewById(R.id.tv_photo_desc);
        mTvReadMore = (TextView) view.findViewById(R.id.txt_read_more);
        tvSponseredBy = (TextView) view.findViewById(R.id.tv_sponseredBy);
        mTvReadMore.setOnClickListener(this);
        viewPager.addOnPageChangeListener(this);

        // Relies on onAttach having already stored the listener, which happens before the view is
        // created.
        setPagerAdapter();

        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });
        btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shares whichever photo the pager currently shows, using its index into the same
                // list the adapter was given.
                PhotoData data = photoDataArrayList.get(viewPager.getCurrentItem());
                String photo_id = data.getPhoto_id();
                String shareUrl = "https://www.photoshare.example/photo.html?nid="+getArguments().getString("nid")+"&photo_id="+photo_id;
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_TEXT, shareUrl);
                startActivity(sendIntent);

            }
        });

        Bundle args = getArguments();
        if (args != null) {
            String sponsoredLogo = args.getString("sponsoredLogo");
            // A null, empty or whitespace-only logo value hides both the logo and its label.
            if (sponsoredLogo != null && sponsoredLogo.trim().length() > 0) {
                Picasso.with(getActivity()).load(sponsoredLogo).into(ivSponsorLogo);
                tvSponseredBy.setVisibility(View.VISIBLE);
                ivSponsorLogo.setVisibility(View.VISIBLE);
            } else {
                ivSponsorLogo.setVisibility(View.GONE);
                tvSponseredBy.setVisibility(View.GONE);
            }
        } else {
            ivSponsorLogo.setVisibility(View.GONE);
            tvSponseredBy.setVisibility(View.GONE);
        }
    }

    private void setPagerAdapter() {
        Log.e(getClass().getName(), "setPagerAdapter() :");

        // Without a host listener no adapter is set, and setData(0) below then does nothing
        // because the list is still null.
        if (listener != null) {
            photoDataArrayList = listener.getAllPhotos();
            PhotoFullScreenPagerAdapter pagerAdapter = new PhotoFullScreenPagerAdapter(getActivity(), photoDataArrayList);
            viewPager.setAdapter(pagerAdapter);
        }
        setData(0);
    }

    private void setData(int position) {
        // Positions past the end of the list are ignored. Example: position 0 of 12 photos shows
        // "1 / 12".
        if (photoDataArrayList != null && photoDataArrayList.size() > position) {
            String counter = (position + 1) + " / " + viewPager.getAdapter().getCount();
            tvImageCount.setText(counter);
            tvTitle.setText(photoDataArrayList.get(position).getPhoto_title());
            String desc = photoDataArrayList.get(position).getPhoto_description();
            // An empty or missing description hides the read-more label and clears the text.
            if (desc != null && !desc.isEmpty()) {
                tvDesc.setText(getLimitedCharacters(desc));
            } else {
                mTvReadMore.setVisibility(View.GONE);
                tvDesc.setText("");
            }
        }
    }

    /**
     * Returns the text to show and sets the read-more label as a side effect. A 200-character
     * description becomes its first 150 characters plus "...", the label shows and its tag keeps
     * the full text; one of exactly 150 characters is returned unchanged and the label is hidden.
     */
    private String getLimitedCharacters(String htmlText) {
        String limitedText = "";
        if (htmlText.length() > MAX_CHAR_LIMIT) {
            mTvReadMore.setVisibility(View.VISIBLE);
            mTvReadMore.setText(R.string.read_more_text);
            limitedText = htmlText.substring(0, MAX_CHAR_LIMIT) + "...";
            mTvReadMore.setTag(htmlText);
            return limitedText;
        }
        mTvReadMore.setVisibility(View.GONE);
        return htmlText;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Log.e(getClass().getName(), "onAttach() :");
        // The host must implement FragmentLoadListener; any other context throws at attach time.
        if (context instanceof FragmentLoadListener) {
            Log.e(getClass().getName(), "onAttach()  Listener is not null:");
            listener = (FragmentLoadListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment holds no reference to a detached activity.
        listener = null;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        setData(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Toggles by comparing the label with the collapse text. Expanding shows the full text from
     * the tag; collapsing runs the truncation again, which also restores the read-more label.
     */
    @Override
    public void onClick(View view) {
        if (view == mTvReadMore) {
            String origin = (String) view.getTag();
            if (origin != null) {
                if (mTvReadMore.getText().toString().equalsIgnoreCase(getString(R.string.collapse_text))) {
                    tvDesc.setText(getLimitedCharacters(origin));
                    mTvReadMore.setText(R.string.read_more_text);
                } else {
                    tvDesc.setText(origin);
                    mTvReadMore.setText(R.string.collapse_text);
                }
            }
        }
    }

    /**
     * Implemented by the host activity; the returned list is kept as given and used for the pager,
     * the text fields and sharing.
     */
    public interface FragmentLoadListener {
        ArrayList<PhotoData> getAllPhotos();
    }
}
