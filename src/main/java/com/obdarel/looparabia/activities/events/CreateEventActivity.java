package com.obdarel.looparabia.activities.events;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.obdarel.looparabia.R;
import com.obdarel.looparabia.activities.events.placesdetails.Result;
import com.obdarel.looparabia.model.CreateEventModel;
import com.obdarel.looparabia.model.Event;
import com.obdarel.looparabia.network.interfaces.OnCompleteListener;
import com.obdarel.looparabia.network.models.UploadFileResponse;
import com.obdarel.looparabia.network.models.WeData;
import com.obdarel.looparabia.network.service.RequestManager;
import com.obdarel.looparabia.util.AppSharedPreference;
import com.obdarel.looparabia.util.AppUtils;
import com.squareup.picasso.Picasso;

import org.apache.commons.lang3.StringEscapeUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import pl.aprilapps.easyphotopicker.DefaultCallback;
import pl.aprilapps.easyphotopicker.EasyImage;

/**
 * Creates an event, or edits the one in the "EVENT" extra (one of my events). The venue is looked
 * up by its place id with the Places details call; a picked picture is uploaded first and its fid
 * sent with the event. Sending needs login, as CalendarEventsActivity asks before opening this.
 */
public class CreateEventActivity extends AppCompatActivity implements View.OnClickListener {

    private static final String TAG = "CreateEventActivity";
    /**
     * The EasyImage request key, so only picks started here are handled.
     */
    private static final int KEY_EVENT_IMAGE = 31;

    /**
     * The events' own date form, which the lists and the calendar parse back.
     */
    private final SimpleDateFormat mDateFormat = new SimpleDateFormat("dd MMMM, yyyy", Locale.ENGLISH);

    private EditText mEtTitle;
    private EditText mEtDescription;
    private EditText mEtVenue;
    private TextView mTvAddress;
    private TextView mTvStartDate;
    private TextView mTvEndDate;
    private ImageView mIvPicture;

    /**
     * The event being edited, or null when creating one.
     */
    private Event mEvent;
    private String mPlaceId;
    /**
     * The venue's address: the looked-up place's, or the edited event's until another is found.
     */
    private String mAddress;
    private File mSelectedImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_event);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mEtTitle = (EditText) findViewById(R.id.et_event_title);
        mEtDescription = (EditText) findViewById(R.id.et_event_description);
        mEtVenue = (EditText) findViewById(R.id.et_event_venue);
        mTvAddress = (TextView) findViewById(R.id.tv_event_address);
        mTvStartDate = (TextView) findViewById(R.id.tv_start_date);
        mTvEndDate = (TextView) findViewById(R.id.tv_end_date);
        mIvPicture = (ImageView) findViewById(R.id.iv_event_picture);

        findViewById(R.id.btn_find_venue).setOnClickListener(this);
        findViewById(R.id.btn_submit).setOnClickListener(this);
        mTvStartDate.setOnClickListener(this);
        mTvEndDate.setOnClickListener(this);
        mIvPicture.setOnClickListener(this);

        mEvent = (Event) getIntent().getSerializableExtra("EVENT");
        if (mEvent != null) {
            getSupportActionBar().setTitle(R.string.edit_event_title);
            mEtTitle.setText(StringEscapeUtils.unescapeHtml4(mEvent.getTitle()));
            mEtDescription.setText(mEvent.getBody());
            mAddress = mEvent.getAddress();
            mTvAddress.setText(mAddress);
            if (mEvent.getDate() != null) {
                mTvStartDate.setText(mEvent.getDate().getValue());
                mTvEndDate.setText(mEvent.getDate().getValue2());
            }
            if (mEvent.getThumbnail() != null) {
                Picasso.with(this).load(mEvent.getThumbnail()).placeholder(R.drawable.placeholder_small).into(mIvPicture);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_find_venue:
                findVenue();
                break;
            case R.id.tv_start_date:
            case R.id.tv_end_date:
                pickDate((TextView) v);
                break;
            case R.id.iv_event_picture:
                EasyImage.openChooserWithGallery(this, getString(R.string.create_event_picture), KEY_EVENT_IMAGE);
                break;
            case R.id.btn_submit:
                submit();
                break;
        }
    }

    private void findVenue() {
        String placeId = mEtVenue.getText().toString().trim();
        if (placeId.isEmpty()) {
            return;
        }
        RequestManager.getPlaceDetail(this, placeId, getString(R.string.google_places_key), new OnCompleteListener<Result>() {
            @Override
            public void onComplete(Result place) {
                mPlaceId = place.getPlace_id();
                mAddress = place.getName() + ", " + place.getFormatted_address();
                mTvAddress.setText(mAddress);
            }
        });
    }

    /**
     * Opens a date picker at the date the field shows (today when empty) and writes the picked
     * date back into it.
     */
    private void pickDate(final TextView field) {
        final Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(mDateFormat.parse(field.getText().toString()));
        } catch (Exception e) {
            // empty or unreadable: today
        }
        new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                calendar.set(year, monthOfYear, dayOfMonth);
                field.setText(mDateFormat.format(calendar.getTime()));
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        EasyImage.handleActivityResult(requestCode, resultCode, data, this, new DefaultCallback() {
            @Override
            public void onImagePicked(File imageFile, EasyImage.ImageSource source, int key) {
                if (key == KEY_EVENT_IMAGE) {
                    mSelectedImage = imageFile;
                    Picasso.with(CreateEventActivity.this).load(imageFile).into(mIvPicture);
                }
            }
        });
    }

    private void submit() {
        if (!AppSharedPreference.getInstance().getBoolean("user_logged_in", false)) {
            AppUtils.showLoginDialog(this);
            return;
        }
        String title = mEtTitle.getText().toString().trim();
        String start = mTvStartDate.getText().toString();
        String end = mTvEndDate.getText().toString();
        if (title.isEmpty() || TextUtils.isEmpty(mAddress) || start.isEmpty() || end.isEmpty()) {
            Toast.makeText(this, R.string.create_event_required, Toast.LENGTH_SHORT).show();
            return;
        }

        final CreateEventModel model = new CreateEventModel();
        model.setUid(AppSharedPreference.getInstance().getString(AppSharedPreference.KEY_USER_ID, null));
        model.setTitle(title);
        model.setBody(mEtDescription.getText().toString().trim());
        model.setPlace_id(mPlaceId);
        model.setAddress(mAddress);
        model.setStart_date(start);
        model.setEnd_date(end);

        // A picked picture is uploaded first; the event goes with its fid.
        if (mSelectedImage != null) {
            RequestManager.uploadImageOnServer(this, mSelectedImage, new OnCompleteListener<UploadFileResponse>() {
                @Override
                public void onComplete(UploadFileResponse data) {
                    if (data.getData() != null && !data.getData().isEmpty()) {
                        model.setImage(data.getData().get(0).getFid());
                    }
                    send(model);
                }
            });
        } else {
            send(model);
        }
    }

    private void send(CreateEventModel model) {
        OnCompleteListener<WeData> done = new OnCompleteListener<WeData>() {
            @Override
            public void onComplete(WeData data) {
                Log.d(TAG, "event saved");
                Toast.makeText(CreateEventActivity.this,
                        mEvent == null ? R.string.create_event_sent : R.string.create_event_updated,
                        Toast.LENGTH_SHORT).show();
                finish();
            }
        };
        if (mEvent == null) {
            RequestManager.createEvent(this, model, done);
        } else {
            RequestManager.updateEvent(this, "event/" + mEvent.getNid() + ".json", model, done);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
