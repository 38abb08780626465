package com.obdarel.looparabia.activities.loopclub;

import android.app.Activity;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import com.obdarel.looparabia.R;
import com.obdarel.looparabia.databinding.ActivityCreateDiscussionBinding;
import com.obdarel.looparabia.model.LoopGroupData;
import com.obdarel.looparabia.network.interfaces.OnCompleteListener;
import com.obdarel.looparabia.network.models.WeResponse;
import com.obdarel.looparabia.network.service.RequestManager;
import com.obdarel.looparabia.util.Utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Starts a discussion in the group passed as "GROUP_DATA": a title and a description, posted with
 * createDiscussion. RESULT_OK tells the caller a discussion was created.
 */
public class CreateDiscussionActivity extends AppCompatActivity implements View.OnClickListener {
    private static final String TAG = CreateDiscussionActivity.class.getSimpleName();

    private ActivityCreateDiscussionBinding binding;
    private LoopGroupData mGroupData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_create_discussion);

        setSupportActionBar(binding.appBarLayout.toolbar);
        getSupportActionBar().setTitle(R.string.create_discussion);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        mGroupData = (LoopGroupData) getIntent().getSerializableExtra("GROUP_DATA");
        binding.btnCreateDiscussion.setOnClickListener(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) onBackPressed();
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        Utils.hideSoftKeyPad(this, v);
        String title = binding.etTitle.getText().toString().trim();
        String description = binding.etDescription.getText().toString().trim();

        // Only the first empty field is reported, title before description.
        if (TextUtils.isEmpty(title)) {
            binding.tilTitle.setError("Title should not empty");
            binding.etTitle.requestFocus();
            return;
        } else if (TextUtils.isEmpty(description)) {
            binding.tilDescription.setError("Description should not empty");
            binding.etDescription.requestFocus();
            return;
        }
        binding.tilTitle.setError("");
        binding.tilDescription.setError("");

        JSONObject topic = new JSONObject();
        try {
            topic.put("group_id", mGroupData.nid);
            topic.put("title", title);
            topic.put("description", description);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestManager.createDiscussion(this, topic.toString(), new OnCompleteListener<Object>() {
            @Override
            public void onComplete(Object data) {
                Log.d(TAG, "Discussion created: " + data);
                // The group screen reloads the group on resume, so the new discussion shows there.
                setResult(Activity.RESULT_OK);
                finish();
            }

            @Override
            public void onError(WeResponse response) {
                super.onError(response);
                Utils.showSimpleAlertDialog(CreateDiscussionActivity.this, "Alert", "Error occured while creating discussion" +
                        "\nPlease try again", "OK");
            }
        });
    }
}
