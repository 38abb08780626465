/*
 * Loads the signed-in user's profile from the server into an editable form and sends the edited
 * form back as a new User. The profile callback stores mCurrentUser before filling the form and
 * starting the country load, because the country and state callbacks compare spinner entries
 * against that user's saved ids. A country selection reaches onItemSelected, which loads that
 * country's states, so the two spinners fill in a chain. A profile picture can be set from an
 * avatar list that is fetched on first use, or by picking an image that is uploaded and then
 * linked to the profile by its file id.
 */
package com.obdarel.looparabia.activities;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.obdarel.looparabia.R;
import com.obdarel.looparabia.adapters.AvtarRecyclerAdapter;
import com.obdarel.looparabia.adapters.SpinnerAdapter;
import com.obdarel.looparabia.databinding.ActivityEditProfileBinding;
import com.obdarel.looparabia.model.AvtarData;
import com.obdarel.looparabia.model.Country;
import com.obdarel.looparabia.model.User;
import com.obdarel.looparabia.network.interfaces.OnCompleteListener;
import com.obdarel.looparabia.network.models.UploadFileResponse;
import com.obdarel.looparabia.network.models.WeFile;
import com.obdarel.looparabia.network.models.WeResponse;
import com.obdarel.looparabia.network.service.RequestManager;
import com.obdarel.looparabia.util.GenderBottomSheetDialog;
import com.obdarel.looparabia.util.Utils;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import pl.aprilapps.easyphotopicker.DefaultCallback;
import pl.aprilapps.easyphotopicker.EasyImage;

public class EditProfileActivity extends AppCompatActivity implements CompoundButton.OnCheckedChangeListener,
        View.OnClickListener, TextView.OnEditorActionListener, AdapterView.OnItemSelectedListener {

    public void onUpdateProfileClicked(View view) {

    }

    /**
     * Generated from activity_edit_profile; every view access in this class goes through it.
     */
    private ActivityEditProfileBinding binding;
    private AvtarRecyclerAdapter avtarAdapter;
    /**
     * Shared with avtarAdapter, which is built on this same list, so fetchAvtar refills it in
     * place instead of replacing it.
     */
    private ArrayList<AvtarData> avtarList = new ArrayList<>();
    private String userProfilePic;
    /**
     * Request key given to EasyImage when opening the chooser and checked again in onImagePicked.
     */
    private static final int KEY_USER_IMAGE = 111;
    /**
     * Most recently picked image under the size limit; uploadImage reads it.
     */
    private File mSelectedImage;
    /**
     * Profile from the server, or an empty User when none came back; its country and state ids
     * pick the initial spinner rows.
     */
    private User mCurrentUser;

    /**
     * Lists that back the two spinners; onItemSelected indexes them by the spinner position.
     */
    private ArrayList<Country> countryList;
    private Country mSelectedCountry;
    private ArrayList<Country> stateList;
    private Country mSelectedState;
    /**
     * Holds the picker's current date; it starts at today and is not set from the loaded date of
     * birth.
     */
    private Calendar mBirthDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_edit_profile);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.edit_profile);
        getSupportActionBar().setHomeButtonEnabled(true);

        mBirthDate = Calendar.getInstance();

        binding.cbChooseAvtar.setOnCheckedChangeListener(this);
        binding.edtGender.setOnClickListener(this);
        binding.edtDateOfBirth.setOnClickListener(this);
        binding.btnUpdateProfile.setOnClickListener(this);
        binding.edtEmail.setOnEditorActionListener(this);
        binding.imgLayout.setOnClickListener(this);
        binding.spCountry.setOnItemSelectedListener(this);
        binding.spEmirates.setOnItemSelectedListener(this);

        // The profile request runs before the avatar adapter exists; fetchAvtar, which needs the
        // adapter, is only reached later from the checkbox.
        fetchUserProfile();

        avtarAdapter = new AvtarRecyclerAdapter(this, avtarList);
        binding.rvAvtar.setLayoutManager(new LinearLayoutManager(EditProfileActivity.this, LinearLayoutManager.HORIZONTAL, false));
        binding.rvAvtar.setAdapter(avtarAdapter);
    }

    private void fetchUserProfile() {
        RequestManager.getUserProfile(EditProfileActivity.this, new OnCompleteListener<User>() {
            @Override
            public void onComplete(User user) {
                // With no profile, an empty User keeps later reads of mCurrentUser from failing,
                // and the form and country list stay unfilled.
                if (user == null) {
                    mCurrentUser = new User();
                    return;
                }
                // Assigned before setUserProfileData because that call starts fetchCountries,
                // whose callback reads mCurrentUser.
                mCurrentUser = user;
                setUserProfileData(user);
            }
        });
    }

    private void setUserProfileData(User user) {
        if (user.getPictureURL() != null && !user.getPictureURL().isEmpty()) {
            Picasso.with(EditProfileActivity.this)
                    .load(user.getPictureURL())
                    .placeholder(R.drawable.placeholder_small).into(binding.imgProfile);
        }

        binding.edtFullName.setText(user.getFull_name());
        // When no mail is stored, the account name is shown in the email field instead.
        if (user.getMail() != null && !user.getMail().isEmpty()) {
            binding.edtEmail.setText(user.getMail());
        } else {
            binding.edtEmail.setText(user.getName());
        }

        if (user.getDob() != null) {
            try {
                // The server date comes as month/day/year and is shown as year-month-day, e.g.
                // "03/15/1999" becomes "1999-03-15"; a value that fails to parse leaves the field
                // empty.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM/dd/yyyy");
                Date date = simpleDateFormat.parse(user.getDob());
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                binding.edtDateOfBirth.setText(dateFormat.format(date.getTime()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        binding.edtGender.setText(user.getGender());
        binding.etMobile.setText(user.getMobile_number());
        binding.wtLandline.setText(user.getLandline_number());
        binding.etAboutSelf.setText(user.getBio());
        binding.etSchool.setText(user.getSchool_college_name());

        fetchCountries();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Replaces the avatar list with the server's entries and refreshes the adapter; a response
     * with no data leaves the list as it was.
     */
    private void fetchAvtar() {
        RequestManager.getAvtar(EditProfileActivity.this, new OnCompleteListener<AvtarData>() {
            @Override
            public void onComplete(AvtarData avtarData) {
                if (avtarData.getData() != null) {
                    avtarList.clear();
                    avtarList.addAll(avtarData.getData());
                    avtarAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            // Fetches only while the list is empty, so toggling the checkbox again reuses the
            // loaded avatars.
            if (avtarList == null || avtarList.isEmpty()) {
                fetchAvtar();
            }
            binding.rvAvtar.setVisibility(View.VISIBLE);
        } else {
            binding.rvAvtar.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the chosen picture at once as a 400x400 center-cropped image, then sends its file id
     * so the server links it to the profile; the alert appears only after that call completes.
     */
    public void setUserProfilePic(AvtarData data) {
        if (data != null) {
            Picasso.with(this)
                    .load(data.getThumbnail())
                    .placeholder(R.drawable.placeholder_small)
                    .resize(400, 400)
                    .centerCrop()
                    .into(binding.imgProfile);

            RequestManager.updateUserAvtar(EditProfileActivity.this, data.getFid(), new OnCompleteListener<Object>() {
                @Override
                public void onComplete(Object object) {
                    Utils.showSimpleAlertDialog(EditProfileActivity.this, getString(R.string.app_name), getString(R.string.profile_picture_updated), "OK");
                }
            });
        }
    }

    private void showGenderBottomSheet() {
        GenderBottomSheetDialog genderDialog = new GenderBottomSheetDialog();
        genderDialog.setListener(new GenderBottomSheetDialog.IBottomSheetListener() {
            @Override
            public void onOptionSelected(int key, String val) {
                // A null value from the sheet leaves the current gender text as it is.
                if (val != null)
                    binding.edtGender.setText(val);
            }
        });
        genderDialog.show(getSupportFragmentManager(), GenderBottomSheetDialog.class.getName());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.edt_gender:
                showGenderBottomSheet();
                break;
            case R.id.edt_date_of_birth:
                // Opens on the date last picked, or on today's date if none has been picked.
                new DatePickerDialog(EditProfileActivity.this, birthDatePicker, mBirthDate.get(Calendar.YEAR), mBirthDate.get(Calendar.MONTH), mBirthDate.get(Calendar.DAY_OF_MONTH)).show();
                break;
            case R.id.btn_update_profile:
                validateUserInput();
                break;
            case R.id.img_layout:
                EasyImage.openChooserWithGallery(this, getString(R.string.app_name), KEY_USER_IMAGE);
                break;
        }
    }

    /**
     * Set up as a field initializer, so it already exists when onClick first uses it. Android
     * reports monthOfYear from 0, as Calendar does, so it is stored unchanged: picking 15 March
     * 1999 gives month 2 and the text "1999-03-15".
     */
    DatePickerDialog.OnDateSetListener birthDatePicker = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
            mBirthDate.set(Calendar.YEAR, year);
            mBirthDate.set(Calendar.MONTH, monthOfYear);
            mBirthDate.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            binding.edtDateOfBirth.setText(sdf.format(mBirthDate.getTime()));
        }
    };

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent keyEvent) {
        switch (view.getId()) {
            case R.id.edt_email:
                // Moving on from the email field opens the gender sheet, because gender is chosen
                // there and not typed.
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    showGenderBottomSheet();
                }
                break;
        }

        // Returning false leaves the event unconsumed, so the keyboard's own handling of the
        // action still runs.
        return false;
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        EasyImage.handleActivityResult(requestCode, resultCode, data, this, new DefaultCallback() {
            @Override
            public void onImagePicked(File imageFile, EasyImage.ImageSource source, int key) {
                if (key == KEY_USER_IMAGE) {
                    // Integer division rounds each step down, so only files of 7 MiB or more fail
                    // the check: 7,000,000 bytes gives 6835 KB and then 6 MB and passes, while
                    // 7,340,032 bytes gives 7 MB and is refused.
                    long imgSizeInKb = imageFile.length() / 1024;
                    long imgSizeInMb = imgSizeInKb / 1024;
                    if (imgSizeInMb > 6) {
                        Toast.makeText(EditProfileActivity.this, R.string.image_size_too_large, Toast.LENGTH_LONG).show();
                        return;
                    }
                    mSelectedImage = imageFile;
                    // The local file is shown right away; the upload runs afterwards.
                    Picasso.with(EditProfileActivity.this).load(mSelectedImage).into(binding.imgProfile);
                    uploadImage();
                }
            }
        });
    }

    private void validateUserInput() {
        // Errors from an earlier attempt are cleared first so that only the current problems stay
        // marked.
        binding.edtFullName.setError(null);
        binding.edtEmail.setError(null);
        binding.edtDateOfBirth.setError(null);
        binding.edtGender.setError(null);
        binding.etMobile.setError(null);
        binding.wtLandline.setError(null);
        binding.etSchool.setError(null);
        binding.etAboutSelf.setError(null);

        String mFullName = binding.edtFullName.getText().toString();
        String mEmail = binding.edtEmail.getText().toString();
        String mGender = binding.edtGender.getText().toString();
        String mDateOfBirth = binding.edtDateOfBirth.getText().toString();
        String mMobileNo = binding.etMobile.getText().toString();
        String mLandline = binding.wtLandline.getText().toString();
        String mSchoolName = binding.etSchool.getText().toString();
        String mAboutYou = binding.etAboutSelf.getText().toString();

        // Every check runs, and each failure overwrites focusView, so focus goes to the last
        // failing field in check order; e.g. an empty name together with an 8-character mobile
        // number puts focus on the mobile field.
        boolean flagView = false;
        View focusView = null;

        if (TextUtils.isEmpty(mFullName)) {
            binding.edtFullName.setError(getString(R.string.alert_empty_full_name));
            focusView = binding.edtFullName;
            flagView = true;
        }

        if (TextUtils.isEmpty(mEmail)) {
            binding.edtEmail.setError(getString(R.string.alert_email_empty));
            focusView = binding.edtEmail;
            flagView = true;
        } else if (!Utils.isValidEmailAddress(mEmail)) {
            binding.edtEmail.setError(getString(R.string.alert_invalid_email));
            focusView = binding.edtEmail;
            flagView = true;
        }

        if (TextUtils.isEmpty(mGender)) {
            binding.edtGender.setError(getString(R.string.alert_empty_gender));
            focusView = binding.edtGender;
            flagView = true;
        }

        if (TextUtils.isEmpty(mDateOfBirth)) {
            binding.edtDateOfBirth.setError(getString(R.string.alert_empty_birth_date));
            focusView = binding.edtDateOfBirth;
            flagView = true;
        }

        // Mobile and landline are optional, but once filled in their length must be exactly 10 and
        // 9 characters; only the length is checked. School and bio have no checks.
        if (!TextUtils.isEmpty(mMobileNo) && mMobileNo.length() != 10) {
            binding.etMobile.setError("Please enter valid 10 digit mobile number.");
            focusView = binding.etMobile;
            flagView = true;
        }

        if (!TextUtils.isEmpty(mLandline) && mLandline.length() != 9) {
            binding.wtLandline.setError("Please enter valid landline number.");
            focusView = binding.wtLandline;
            flagView = true;
        }

        if (flagView) {
            focusView.requestFocus();
        } else {
            // A fresh User is built from the form fields only, and nothing is copied from
            // mCurrentUser. Country and state come from the current spinner selections; with none
            // (the lists never loaded) they are left out, so the saved ones stay.
            User user = new User();
            user.setMail(mEmail);
            user.setName(mEmail);
            // The form holds only year-month-day, so midnight is added to give a full date-time
            // value.
            user.setDob(mDateOfBirth + " 00:00:00");
            user.setGender(mGender);
            user.setFull_name(mFullName);
            user.setMobile_number(mMobileNo);
            user.setSchool_college_name(mSchoolName);
            user.setBio(mAboutYou);
            user.setLandline_number(mLandline);
            user.setUser_country(mSelectedCountry != null ? mSelectedCountry.getTid() : null);
            user.setState(mSelectedState != null ? mSelectedState.getTid() : null);

            RequestManager.updateMyProfile(EditProfileActivity.this, user, new OnCompleteListener<User>() {
                @Override
                public void onComplete(User object) {
                    Utils.showSimpleAlertDialog(EditProfileActivity.this, "Campus Weekly", "Profile updated successfully.", "OK");
                }
            });
        }
    }

    /**
     * Fills the country spinner, takes the first entry as the default, then moves the selection to
     * the entry whose id matches the user's saved country, ignoring case. An empty or missing list
     * returns early and leaves the spinner as it was.
     */
    private void fetchCountries() {
        RequestManager.getCountries(this, new OnCompleteListener<Object>() {
            @Override
            public void onComplete(Object object) {
                countryList = ((Country) object).getCountryList();
                if (countryList != null && countryList.size() > 0) {
                    SpinnerAdapter countryAdapter = new SpinnerAdapter(EditProfileActivity.this, countryList);
                    binding.spCountry.setAdapter(countryAdapter);
                    mSelectedCountry = countryList.get(0);
                } else {
                    return;
                }
                for (int i = 0; i < countryList.size(); i++) {
                    if (countryList.get(i).getTid().equalsIgnoreCase(mCurrentUser.getUser_country())) {
                        binding.spCountry.setSelection(i);
                        return;
                    }
                }
            }
        });
    }

    /**
     * Does the same for the states of the given country, matching against the user's saved state
     * id. A new country replaces stateList, the spinner adapter and the default state.
     */
    private void fetchEmirates(String countryId) {
        RequestManager.getEmirates(this, countryId, new OnCompleteListener<Object>() {
            @Override
            public void onComplete(Object object) {
                stateList = ((Country) object).getStateList();
                if (stateList != null && stateList.size() > 0) {
                    SpinnerAdapter stateAdapter = new SpinnerAdapter(EditProfileActivity.this, stateList);
                    binding.spEmirates.setAdapter(stateAdapter);
                    mSelectedState = stateList.get(0);
                } else {
                    return;
                }

                for (int i = 0; i < stateList.size(); i++) {
                    if (stateList.get(i).getTid().equalsIgnoreCase(mCurrentUser.getState())) {
                        binding.spEmirates.setSelection(i);
                        return;
                    }
                }
            }
        });
    }

    /**
     * Uploads mSelectedImage and, when the response lists at least one file, takes the first
     * file's id and uri and passes them to setUserProfilePic, which shows that image and links it
     * to the profile. A response with no files changes nothing.
     */
    private void uploadImage() {
        RequestManager.uploadImageOnServer(EditProfileActivity.this, mSelectedImage, new OnCompleteListener<UploadFileResponse>() {
            @Override
            public void onComplete(UploadFileResponse response) {
                Log.e("UploadFileResponse", "" + response);
                if (response.getData() != null && response.getData().size() > 0) {
                    AvtarData data = new AvtarData();
                    data.setFid(response.getData().get(0).getFid());
                    data.setThumbnail(response.getData().get(0).getUri());
                    setUserProfilePic(data);
                }
            }

            @Override
            public void onError(WeResponse response) {
                super.onError(response);
            }
        });
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Positions index the list that the spinner's adapter was built from, which is the list
        // last stored by the matching fetch method.
        if (parent == binding.spCountry) {
            mSelectedCountry = countryList.get(position);
            fetchEmirates(mSelectedCountry.getTid());
        } else if (parent == binding.spEmirates) {
            mSelectedState = stateList.get(position);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
