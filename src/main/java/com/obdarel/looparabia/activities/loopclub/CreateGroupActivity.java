/*
 * Lets a user fill in a loop group (title, description, participant emails, photo) and send it to
 * the server, either as a new group or as an update when a LoopGroupData arrives in the GROUP_DATA
 * extra. A non-null mGroupData is what marks edit mode throughout. onCreate wires the binding, the
 * participant adapter and the listeners, then prefills the form in edit mode. Participants are
 * added through the email field's keyboard action and removed through onItemClick; both change
 * mParticipantsList, which the adapter shows. Pressing the create button validates the form,
 * builds a CreateGroupRequest, uploads a picked photo first if there is one, then posts the
 * request as JSON and ends with a dialog that returns RESULT_OK.
 */
package com.obdarel.looparabia.activities.loopclub;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.obdarel.looparabia.R;
import com.obdarel.looparabia.adapters.GroupParticipantsAdapter;
import com.obdarel.looparabia.databinding.ActivityCreateGroupBinding;
import com.obdarel.looparabia.model.CreateGroupRequest;
import com.obdarel.looparabia.model.LoopGroupData;
import com.obdarel.looparabia.network.interfaces.OnCompleteListener;
import com.obdarel.looparabia.network.models.UploadFileResponse;
import com.obdarel.looparabia.network.models.WeResponse;
import com.obdarel.looparabia.network.service.RequestManager;
import com.obdarel.looparabia.util.AppSharedPreference;
import com.obdarel.looparabia.util.Utils;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;

import pl.aprilapps.easyphotopicker.DefaultCallback;
import pl.aprilapps.easyphotopicker.EasyImage;

public class CreateGroupActivity extends AppCompatActivity implements View.OnClickListener {
    ActivityCreateGroupBinding binding;

    /**
     * Backing list shared with mAdapter; every change to it is followed by notifyDataSetChanged so
     * the list view stays in step.
     */
    ArrayList<LoopGroupData.Participants> mParticipantsList = new ArrayList<>();
    private GroupParticipantsAdapter mAdapter;
    /**
     * Set only after a picked image passes the size check; when non-null, the create button
     * uploads it before sending the group request.
     */
    private File mSelectedGroupPhoto;
    /**
     * Non-null only in edit mode; it decides the group id, the admin list, whether a photo is
     * required and the success message.
     */
    private LoopGroupData mGroupData;
    /**
     * Request type handed to EasyImage and checked again in onImagePicked to pick out this
     * chooser's results.
     */
    private static final int KEY_GROUP_PHOTO = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_create_group);

        setSupportActionBar(binding.appBarLayout.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // The adapter holds this same list object, so the list is always changed in place rather
        // than replaced.
        mAdapter = new GroupParticipantsAdapter(this, mParticipantsList);
        binding.lvParticipants.setAdapter(mAdapter);

        setListeners();

        if (getIntent().hasExtra("GROUP_DATA")) {
            mGroupData = (LoopGroupData) getIntent().getSerializableExtra("GROUP_DATA");
            getSupportActionBar().setTitle(R.string.edit_group);
            setGroupInfo(mGroupData);
        }
        binding.btnCreateGroup.setOnClickListener(this);
    }

    /**
     * Prefills the form for editing; the list is cleared and refilled in place because the adapter
     * shares it, and a null participants field leaves it empty.
     */
    private void setGroupInfo(LoopGroupData groupData) {
        binding.btnCreateGroup.setText(getString(R.string.update_group));
        binding.etGroupTitle.setText(groupData.title);
        binding.etGroupDescription.setText(groupData.description);
        Picasso.with(this).load(groupData.groupImage)
                .placeholder(R.drawable.placeholder_small).into(binding.ivGroupPhoto);
        binding.ivGroupPhoto.setBackgroundColor(Color.WHITE);

        mParticipantsList.clear();
        if (groupData.participants != null) mParticipantsList.addAll(groupData.participants);
        mAdapter.notifyDataSetChanged();
    }

    private void setListeners() {
        binding.etGroupDescription.addTextChangedListener(textChangeListener);
        binding.etGroupTitle.addTextChangedListener(textChangeListener);
        binding.etParticipant.addTextChangedListener(textChangeListener);
        binding.etParticipant.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                Utils.hideSoftKeyPad(CreateGroupActivity.this, v);
                String enteredEmail = v.getText().toString().trim();
                if (TextUtils.isEmpty(enteredEmail)) {
                    binding.tilAddParticipants.setError("Participant email should not empty");
                } else if (!Utils.isValidEmailAddress(enteredEmail)) {
                    binding.tilAddParticipants.setError(CreateGroupActivity.this.getString(R.string.alert_invalid_email));

                } else {
                    boolean alreadyExist = false;
                    for (LoopGroupData.Participants participant : mParticipantsList) {
                        if (participant.email.equalsIgnoreCase(enteredEmail)) {
                            alreadyExist = true;
                            break;
                        }
                    }
                    if (alreadyExist) {
                        binding.tilAddParticipants.setError("This participant is already added.");
                    } else {
                        LoopGroupData.Participants model = new LoopGroupData.Participants();
                        model.email = enteredEmail;
                        model.role = "participant";
                        mParticipantsList.add(model);
                        mAdapter.notifyDataSetChanged();
                        v.setText("");
                    }
                }
                // Returns true for every action id, so the keyboard action is always consumed
                // here, even when an error is shown.
                return true;
            }
        });
        binding.ivGroupPhoto.setOnClickListener(this);
    }

    /**
     * One watcher serves all three fields, so it uses focus to decide which field's error to clear
     * as the user types.
     */
    TextWatcher textChangeListener = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (binding.etGroupTitle.hasFocus()) {
                binding.tilTitle.setError("");
            } else if (binding.etParticipant.hasFocus()) {
                binding.tilAddParticipants.setError("");
            } else if (binding.etGroupDescription.hasFocus()) {
                binding.tilDesc.setError("");
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Removes the participant at the given position; the position must lie within the list or
     * ArrayList.remove throws.
     */
    public void onItemClick(int position) {
        mParticipantsList.remove(position);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow acts as back, and the item is still passed on to the superclass afterwards.
        if (item.getItemId() == android.R.id.home) {
            super.onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        Utils.hideSoftKeyPad(this, v);
        // Checks run in the order title, description, participants, stopping at the first failure
        // and moving focus to that field.
        if (v == binding.btnCreateGroup) {
            final CreateGroupRequest request = new CreateGroupRequest();
            String title = binding.etGroupTitle.getText().toString().trim();
            String desc = binding.etGroupDescription.getText().toString().trim();

            if (TextUtils.isEmpty(title)) {
                binding.tilTitle.setError("Title should not empty");
                binding.etGroupTitle.requestFocus();
                return;
            } else if (TextUtils.isEmpty(desc)) {
                binding.tilDesc.setError("Group description should not empty");
                binding.etGroupDescription.requestFocus();
                return;
            } else if (mParticipantsList.isEmpty()) {
                binding.tilAddParticipants.setError("Add participants to group");
                binding.etParticipant.requestFocus();
                return;
            }

            request.setTitle(title);
            request.setGroupDescription(desc);
            // Both arrays are sized to the whole list and filled from index 0, so the unused tail
            // of each stays null; 3 participants and 1 admin give [p1,p2,p3,null] and
            // [a1,null,null,null].
            String[] participantMails = new String[mParticipantsList.size()];
            String[] adminMails = new String[mParticipantsList.size()];
            int groupParticipantIndex = 0;
            int groupAdminIndex = 0;
            for (LoopGroupData.Participants participant : mParticipantsList) {
                // Any entry whose role is not participant, ignoring case, is treated as an admin.
                if (participant.role.equalsIgnoreCase("participant")) {
                    participantMails[groupParticipantIndex] = participant.email;
                    groupParticipantIndex++;
                } else {
                    adminMails[groupAdminIndex] = participant.email;
                    groupAdminIndex++;
                }
            }
            // When editing, the group id and the admins from the list are sent; when creating, the
            // current user's mail is the only admin.
            if (mGroupData != null) {
                request.setGroupId(mGroupData.nid);
                request.setGroupAdmin(adminMails);
            } else {
                request.setGroupAdmin(new String[]{AppSharedPreference.getInstance().getUser().getMail()});
            }
            request.setGroupParticipant(participantMails);

            // A picked photo is uploaded first, and the group call starts only from inside the
            // upload callback, once the returned file id is in the request.
            if (mSelectedGroupPhoto != null) {
                RequestManager.uploadImageOnServer(this, mSelectedGroupPhoto, new OnCompleteListener<UploadFileResponse>() {
                    @Override
                    public void onComplete(UploadFileResponse data) {
                        Log.e("UploadFileResponse", "" + data);
                        // Only the first returned entry's fid is used, parsed as an int; if the
                        // response has no entries, no group request is sent.
                        if (data.getData() != null && data.getData().size() > 0) {
                            request.setGroupImage(Integer.parseInt(data.getData().get(0).getFid()));
                            createGroupRequest(request);
                        }
                    }

                    @Override
                    public void onError(WeResponse response) {
                        super.onError(response);
                    }
                });
            } else {
                // Without a new photo an edit goes through with the existing image, while creating
                // a group requires one.
                if(mGroupData != null){
                    createGroupRequest(request);
                } else {
                    Utils.showSimpleAlertDialog(this, "Alert", "Please add Group photo", "OK");
                }
            }
        } else if (v == binding.ivGroupPhoto) {
            // KEY_GROUP_PHOTO comes back as the type argument of onImagePicked.
            EasyImage.openChooserWithGallery(this, getString(R.string.app_name), KEY_GROUP_PHOTO);
        }
    }

    /**
     * Serializes the request with Gson and posts it; success shows the completion dialog, while
     * failure shows a retry alert and leaves the form as it is so the button can be pressed again.
     */
    private void createGroupRequest(CreateGroupRequest request) {
        String json = new Gson().toJson(request);
        Log.e("createGroupRequest", "" + json);
        RequestManager.createGroup(this, json, new OnCompleteListener<LoopGroupData>() {
            @Override
            public void onComplete(LoopGroupData data) {
                Log.e("LoopGroupData", "" + data);
                groupCreatedDialog();
            }

            @Override
            public void onError(WeResponse response) {
                super.onError(response);
                Utils.showSimpleAlertDialog(CreateGroupActivity.this, "Alert", "Error occured while creating group" +
                        "\nPlease try again", "OK");
            }
        });
    }

    /**
     * Not cancelable, so the OK button is the only way out; it returns RESULT_OK to the caller and
     * closes the activity.
     */
    private void groupCreatedDialog() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this, R.style.Theme_AppCompat_Light_Dialog_Alert);
        dialog.setTitle(R.string.app_name);
        dialog.setMessage(mGroupData != null ? "Group updated Successfully" : "Group created Successfully");
        dialog.setCancelable(false);
        dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                setResult(Activity.RESULT_OK);
                finish();
            }
        });
        dialog.create().show();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // EasyImage reads the chooser's result and calls back onImagePicked with the picked file.
        EasyImage.handleActivityResult(requestCode, resultCode, data, this, new DefaultCallback() {
            @Override
            public void onImagePicked(File imageFile, EasyImage.ImageSource source, int type) {
                if (type == KEY_GROUP_PHOTO) {
                    // Two integer divisions turn bytes into whole megabytes, rounding down:
                    // 7,235,174 bytes gives 7065 then 6 and is accepted, while 7,340,032 bytes
                    // gives 7168 then 7 and is rejected.
                    long fileSizeInMB = imageFile.length() / 1024;
                    fileSizeInMB = fileSizeInMB / 1024;

                    if (fileSizeInMB > 6) {
                        Toast.makeText(CreateGroupActivity.this, R.string.image_size_too_large, Toast.LENGTH_LONG).show();
                        return;
                    }

                    // Only a file that passes the check replaces the stored photo; a rejected one
                    // leaves any earlier choice in place.
                    mSelectedGroupPhoto = imageFile;
                    binding.ivGroupPhoto.setBackgroundColor(Color.WHITE);
                    Picasso.with(CreateGroupActivity.this).load(imageFile).into(binding.ivGroupPhoto);
                }
            }
        });
    }
}
