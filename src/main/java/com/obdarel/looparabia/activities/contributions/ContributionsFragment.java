/*
 * Runs a contribution form that loads the category list on start and then collects a headline, a
 * body, an optional category, picked photos and YouTube links. Saving validates the form, empties
 * mImageIds and starts UploadImagesToServer, which uploads each photo on a background thread and
 * records the file id the server returns for each. When the uploads end with no error message,
 * createContributionOnServer sends the text fields, the collected ids and the stored video
 * thumbnail addresses in one request. A success dialog then clears the form and moves the host
 * activity's pager to its first page. The upload task and the create request share mImageIds, so
 * it has to be filled before the contribution is built.
 */
package com.obdarel.looparabia.activities.contributions;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.toolbox.RequestFuture;
import com.google.gson.JsonSyntaxException;
import com.obdarel.looparabia.R;
import com.obdarel.looparabia.model.Category;
import com.obdarel.looparabia.model.Contribution;
import com.obdarel.looparabia.model.User;
import com.obdarel.looparabia.network.NetworkController;
import com.obdarel.looparabia.network.interfaces.OnCompleteListener;
import com.obdarel.looparabia.network.models.UploadFileResponse;
import com.obdarel.looparabia.network.models.WeData;
import com.obdarel.looparabia.network.models.WeFile;
import com.obdarel.looparabia.network.models.WeResponse;
import com.obdarel.looparabia.network.request.MultipartRequest;
import com.obdarel.looparabia.network.service.RequestManager;
import com.obdarel.looparabia.util.AppSharedPreference;
import com.obdarel.looparabia.util.YouTubeHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import pl.aprilapps.easyphotopicker.DefaultCallback;
import pl.aprilapps.easyphotopicker.EasyImage;

/**
 * Must be hosted by ContributionActivity, since the success handler casts the activity to that
 * type.
 */
public class ContributionsFragment extends Fragment {

    private static final String TAG = "ContributionsFragment";
    /**
     * Passed to the picker and compared with the type in onImagePicked, so only picks started by
     * onUploadImage are kept.
     */
    private static final int KEY_UPLOAD_IMAGE = 2;
    Button btnUploadImage;
    Button btnAddVideoLink;
    RecyclerView recyclerPhotoPreview;
    RecyclerView recyclerVideoPreview;
    Button btnSave;
    EditText edtArticleHeadlines;
    EditText edtCategory;
    EditText edtBodyCopy;
    EditText edtVideoLink;

    /**
     * Filled by loadAllCategories; the category dialog wraps this same list and reads it by the
     * picked index.
     */
    List<Category> categoryList = new ArrayList<>();
    Category mSelectedCategory;
    private ImageListRecyclerViewAdapter imageListRecyclerViewAdapter;
    private ImageListRecyclerViewAdapter videoListRecyclerViewAdapter;
    /**
     * Shared with the photo preview adapter and handed to the upload task, so additions show in
     * the preview after notifyDataSetChanged and are all uploaded on save.
     */
    private List<File> mSelectedPhotoFiles = new ArrayList<>();
    private List<Bitmap> mSelectedPhotos = new ArrayList<>();
    /**
     * Holds thumbnail addresses built from video ids, not the typed links; these same strings are
     * sent as the contribution's video field.
     */
    private List<String> mVideoLinks = new ArrayList<>();

    /**
     * File ids from the upload endpoint, added in upload order; cleared before each save and read
     * by createContributionOnServer.
     */
    private List<Integer> mImageIds = new ArrayList<>();


    public ContributionsFragment() {
    }


    public static ContributionsFragment newInstance() {
        ContributionsFragment fragment = new ContributionsFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_contributions, container, false);
        initViews(view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs each time the host activity is created, so a re-created fragment fetches the list
        // again.
        loadAllCategories();
    }

    private void loadAllCategories() {
        // Not cancelable, so the form cannot be used until the list arrives or the screen closes.
        final ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setTitle("Loading...");
        progressDialog.setCancelable(false);
        progressDialog.show();

        RequestManager.getCategoryList(getActivity(), new OnCompleteListener<WeData>() {
            @Override
            public void onComplete(WeData response) {
                progressDialog.dismiss();
                // A missing list closes the whole screen instead of leaving a form with nothing to
                // pick; a list that is present but empty is kept.
                if (response.getCategory_list() != null) {
                    categoryList.clear();
                    categoryList.addAll(response.getCategory_list());

                } else {
                    Toast.makeText(getActivity(), "No categories found, try again", Toast.LENGTH_SHORT).show();
                    getActivity().finish();
                }
            }

            @Override
            public void onError(WeResponse response) {
                // Runs the listener's default error handling first, then logs, dismisses the
                // dialog and closes the screen.
                super.onError(response);

                Log.e(TAG, response.getMessage());
                progressDialog.dismiss();
                Toast.makeText(getActivity(), "Error fetching data from the server, try again", Toast.LENGTH_SHORT).show();
                getActivity().finish();
            }
        });
    }

    private void initViews(View view) {
        edtArticleHeadlines = (EditText) view.findViewById(R.id.edt_article_headline);
        edtCategory = (EditText) view.findViewById(R.id.edt_category);
        edtCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each row's label comes from Category's toString, while the text field afterwards
                // shows getCategory_name.
                ArrayAdapter<Category> arrayAdapter = new ArrayAdapter<Category>(getActivity(), android.R.layout.simple_list_item_1, categoryList);
                AlertDialog dialog = new AlertDialog.Builder(getActivity()).setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the row index, and it matches categoryList because the adapter
                        // wraps that same list.
                        mSelectedCategory = categoryList.get(which);
                        edtCategory.setText(mSelectedCategory.getCategory_name());
                    }
                }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create();

                dialog.show();
            }
        });
        edtBodyCopy = (EditText) view.findViewById(R.id.edt_body_copy);
        btnUploadImage = (Button) view.findViewById(R.id.btn_upload_image);
        btnUploadImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onUploadImage();
            }
        });

        btnAddVideoLink = (Button) view.findViewById(R.id.btn_upload_video);
        btnAddVideoLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAddVideoLinkClicked();
            }
        });
        recyclerPhotoPreview = (RecyclerView) view.findViewById(R.id.recycler_photo_preview);
        recyclerVideoPreview = (RecyclerView) view.findViewById(R.id.recycler_video_preview);


        LinearLayoutManager photoLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        recyclerPhotoPreview.setLayoutManager(photoLayoutManager);
        LinearLayoutManager videoLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        recyclerVideoPreview.setLayoutManager(videoLayoutManager);

        // One adapter class serves both rows: files with no links for photos, and links with no
        // files for videos.
        imageListRecyclerViewAdapter = new ImageListRecyclerViewAdapter(getActivity(), mSelectedPhotoFiles, null);
        recyclerPhotoPreview.setAdapter(imageListRecyclerViewAdapter);
        videoListRecyclerViewAdapter = new ImageListRecyclerViewAdapter(getActivity(), null, mVideoLinks);
        recyclerVideoPreview.setAdapter(videoListRecyclerViewAdapter);

        edtVideoLink = (EditText) view.findViewById(R.id.edt_video_link);
        btnSave = (Button) view.findViewById(R.id.btn_save_details);
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSaveDetails();

            }
        });

    }


    private void onUploadImage() {
        // Refuses once four or more files are held.
        if (mSelectedPhotoFiles.size() > 3) {
            Toast.makeText(getActivity(), "Error Max 4 image links allowed", Toast.LENGTH_SHORT).show();
            return;
        }
        EasyImage.openChooserWithGallery(this, this.getString(R.string.app_name), KEY_UPLOAD_IMAGE);


    }

    private void onAddVideoLinkClicked() {
        // The same rule as for photos: once four links are stored, no more are added.
        if (mVideoLinks.size() > 3) {
            Toast.makeText(getActivity(), "Error Max 4 video links allowed", Toast.LENGTH_SHORT).show();
            return;
        }
        String videoUrl = edtVideoLink.getText().toString();
        // Empty input is ignored without a message.
        if (!TextUtils.isEmpty(videoUrl)) {
            String videoId = YouTubeHelper.getInstance().extractVideoIdFromUrl(videoUrl);
            Log.e("VideoId is->", videoId + "");

            // The text must look like a web address and must yield a video id; if either check
            // fails, the link is rejected.
            if (!Patterns.WEB_URL.matcher(videoUrl).matches() || videoId==null) {
                Toast.makeText(getActivity(), "Invalid youtube url", Toast.LENGTH_SHORT).show();
                return;
            }
            // The id is placed into a fixed thumbnail path, and that image address, not the typed
            // link, is what gets stored and later sent.
            String thumbnailUrl = "http://img.youtube.com/vi/" + videoId + "/0.jpg";
            mVideoLinks.add(thumbnailUrl);
            videoListRecyclerViewAdapter.notifyDataSetChanged();
            // Clears the field so the next link can be typed straight away.
            edtVideoLink.setText("");
        }
    }


    @Override
    public void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        EasyImage.handleActivityResult(requestCode, resultCode, data, getActivity(), new DefaultCallback() {

            @Override
            public void onImagePicked(File imageFile, EasyImage.ImageSource source, int type) {
                // Only results tagged with KEY_UPLOAD_IMAGE are added; other picks are dropped.
                if (type == KEY_UPLOAD_IMAGE) {
                    long imageSize = imageFile.length();
                    long size;

                    long kb = 1024;

                    // size in megabytes
                    size = (imageSize / kb) / kb;
                    // Integer division rounds down twice: a 6,900,000-byte file gives 6738 KB and
                    // then 6 MB, which passes, while anything from 7,340,032 bytes (7 MB) up is
                    // refused.
                    if (size > 6) {
                        Toast.makeText(getActivity(), R.string.image_size_too_large, Toast.LENGTH_LONG).show();
                        return;
                    }

                    mSelectedPhotoFiles.add(imageFile);
                    // Guards only the refresh; the file is kept in the list even when no adapter
                    // exists yet.
                    if (imageListRecyclerViewAdapter != null) {
                        imageListRecyclerViewAdapter.notifyDataSetChanged();
                    }
                }
            }


        });

    }

    private void onSaveDetails() {
        if (validateData()) {
            // Drops ids from an earlier failed attempt, so only this run's uploads are sent.
            mImageIds.clear();
            // Uploads run off the main thread; the contribution itself is created only in
            // onPostExecute.
            new UploadImagesToServer(getActivity(), mSelectedPhotoFiles).execute();
        }
    }

    /**
     * Checks in order and stops at the first failure, so only one error shows at a time; the
     * category and video links are not required.
     */
    private boolean validateData() {
        if (TextUtils.isEmpty(edtArticleHeadlines.getText())) {
            edtArticleHeadlines.setError("Article headline cannot be empty");
            return false;
        }

        if (TextUtils.isEmpty(edtBodyCopy.getText())) {
            edtBodyCopy.setError("Article body cannot be empty");
            return false;
        }
        if (mSelectedPhotoFiles.isEmpty()) {
            Toast.makeText(getActivity(), "Please select atleast one image", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;

    }

    private void createContributionOnServer() {
        // The user id is sent only when a stored user exists; otherwise that field stays unset.
        User user = AppSharedPreference.getInstance().getUser();
        Contribution contribution = new Contribution();
        if (user != null) {
            contribution.setUid(user.getUid());
        }
        contribution.setTitle(edtArticleHeadlines.getText().toString().trim());
        contribution.setBody(edtBodyCopy.getText().toString().trim());
        if (mSelectedCategory != null) {
            contribution.setCategory(mSelectedCategory.getCategory_tid());
        }
        contribution.setImage(mImageIds);
        contribution.setYoutube(mVideoLinks);
        // Only success is handled here; the error path is whatever OnCompleteListener does by
        // default.
        RequestManager.createContribution(getActivity(), contribution, new OnCompleteListener<WeData>() {
            @Override
            public void onComplete(WeData response) {
                // As after the uploads: a form left meanwhile has no activity to show this in.
                if (getActivity() == null) {
                    return;
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle("Success");
                builder.setMessage("Article submitted successfully");
                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Empties the form, then switches the host to its first page and has it
                        // reload the user's contributions.
                        clearData();
                        ((ContributionActivity) getActivity()).getmViewPager().setCurrentItem(0);
                        ((ContributionActivity) getActivity()).refreshMyContribution();
                    }
                });
                builder.create().show();


            }
        });
    }

    /**
     * Leaves categoryList untouched, so the dialog still offers the loaded categories.
     */
    private void clearData() {
        edtArticleHeadlines.setText("");
        edtCategory.setText("");
        edtBodyCopy.setText("");
        edtVideoLink.setText("");
        mSelectedPhotoFiles.clear();
        mVideoLinks.clear();
        mSelectedCategory = null;
        mImageIds.clear();
        imageListRecyclerViewAdapter.notifyDataSetChanged();
        videoListRecyclerViewAdapter.notifyDataSetChanged();
    }

    /**
     * doInBackground returns null when every step went through without setting a message, and
     * otherwise returns the message; onPostExecute uses that to choose between creating the
     * contribution and showing the error.
     */
    private class UploadImagesToServer extends AsyncTask<Void, String, String> {
        List<File> imageFileList;
        ProgressDialog progressDialog;
        String errorMessage = null;

        private static final String JSON_PARSING_ERROR = "Invalid response from the server, please try again";

        /**
         * Keeps the list it is given (here the fragment's own photo list) and builds the dialog on
         * the caller's thread.
         */
        public UploadImagesToServer(Context context, List<File> imageFileList) {
            this.imageFileList = imageFileList;
            progressDialog = new ProgressDialog(context);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.setMessage("Please wait...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }


        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            // Runs on the main thread, which is why the background loop changes the dialog text
            // only through publishProgress.
            progressDialog.setMessage("" + values[0]);

        }

        @Override
        protected String doInBackground(Void... voids) {
            String mUserAuthToken = AppSharedPreference.getInstance().getString(AppSharedPreference.KEY_USER_TOKEN, null);
            if (imageFileList != null) {
                for (int count = 0; count < imageFileList.size(); count++) {

                    publishProgress("Uploading contribution photo");

                    File file = imageFileList.get(count);

                    // One future per file acts as both the success and the error listener, letting
                    // this background thread block on the queued request.
                    RequestFuture<String> future = RequestFuture.newFuture();

                    MultipartRequest multipartRequest = new MultipartRequest("https://www.newsportal.example/loop/api/file/create_raw.json", new HashMap<String, String>(), file, file.getName(), "files[file_1]", future, future);
                    NetworkController.getInstance().addToRequestQueue(multipartRequest);


                    String response;
                    try {
                        // Blocks this worker thread until the request answers or 3000 seconds
                        // pass; a failed request surfaces as ExecutionException.
                        response = future.get(3000, TimeUnit.SECONDS);
                        Log.d(TAG, "Response from server = " + response);

                        // An empty body parses to null and is handled like an unsuccessful reply.
                        UploadFileResponse uploadFileResponse = RequestManager.getGson().fromJson(response, UploadFileResponse.class);
                        if (uploadFileResponse != null && uploadFileResponse.isSuccess()) {
                            List<WeFile> dataList = uploadFileResponse.getData();
                            // A successful reply with no data list adds no id and moves on to the
                            // next file.
                            if (dataList != null && !dataList.isEmpty()) {
                                try {
                                    // Only the first entry's id is used; a value that is not a
                                    // whole number falls into the catch and ends the task with the
                                    // parsing message.
                                    String uploadId = dataList.get(0).getFid();
                                    Log.d(TAG, "UploadID = " + uploadId);
                                    mImageIds.add(Integer.parseInt(uploadId));

                                } catch (Exception e) {
                                    e.printStackTrace();
                                    errorMessage = JSON_PARSING_ERROR;
                                    return errorMessage;
                                }
                            }

                        } else {
                            errorMessage = "Something isn't right, please try again.";
                            return errorMessage;
                        }


                    } catch (InterruptedException e) {
                        errorMessage = "Something isn't right, please try again.";
                        e.printStackTrace();
                    } catch (ExecutionException e) {
                        errorMessage = "Whoops, looks like something went wrong";
                        e.printStackTrace();
                    } catch (TimeoutException e) {
                        errorMessage = "Connection timed out.\nPlease check your internet & try again";
                        e.printStackTrace();
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                        errorMessage = JSON_PARSING_ERROR;
                        return errorMessage;
                    }

                }
            }
            // A null return means no step set a message.
            return errorMessage;
        }


        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // A form left while uploading has no activity any more; nothing is shown or sent.
            if (getActivity() == null) {
                return;
            }
            // The dialog is closed only while the activity is not finishing, but the result is
            // acted on either way.
            if (!getActivity().isFinishing()) {
                progressDialog.dismiss();
            }

            // A null result means no upload reported an error, so the contribution is created with
            // the ids gathered in mImageIds.
            if (result == null) {
                createContributionOnServer();
            } else {
                Toast.makeText(getActivity(), "ERROR: " + result, Toast.LENGTH_SHORT).show();
            }


        }
    }
}
