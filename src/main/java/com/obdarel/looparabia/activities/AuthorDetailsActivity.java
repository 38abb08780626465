/*
 * Shows one author's profile through data binding plus a Picasso-loaded picture, using a
 * serialized AuthorDetails object taken from the launching intent. onCreate stores that object in
 * authorData. Later, a tagged view reads the author's id and user type from it to open
 * AuthorArticlesActivity, so onCreate must run first.
 */
package com.obdarel.looparabia.activities;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;

import com.obdarel.looparabia.R;
import com.obdarel.looparabia.databinding.ActivityAutherDetailsBinding;
import com.obdarel.looparabia.model.AuthorDetails;
import com.squareup.picasso.Picasso;

public class AuthorDetailsActivity extends AppCompatActivity{
AuthorDetails authorData;

    private ActivityAutherDetailsBinding binding;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this,R.layout.activity_auther_details);

        setSupportActionBar(binding.appBarLayout.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);


        if (getIntent()!=null)
        {
            // The extra under "AUTHOR_DATA" is cast to AuthorDetails, and both the binding and the
            // image loading below read from it.
            authorData = (AuthorDetails) getIntent().getSerializableExtra("AUTHOR_DATA");
            binding.setData(authorData);

            Picasso.with(this).load(authorData.getThumbnail()).placeholder(R.drawable.placeholder_small).into(binding.civAuthorProfilePic);


        }


    }

    public void onViewArticleClicked(View view)
    {
        // Only a view that carries a tag starts the article list; the tag's value itself is never
        // read.
        if (view.getTag()!=null)
        {
            startActivity(new Intent(AuthorDetailsActivity.this,AuthorArticlesActivity.class).putExtra("AUTHOR_ID",authorData.getUid()).putExtra("AUTHOR_TYPE",authorData.getUserType()));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // The Up arrow behaves exactly like the Back button.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }




}
