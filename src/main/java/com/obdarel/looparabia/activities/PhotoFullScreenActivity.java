/*
 * Hosts a full-screen photo viewer by adding a PhotoFullScreenFragment built from the
 * "sponsoredBy" and "nid" extras. The photo list is not passed as a fragment argument; the
 * fragment gets it from this activity through getAllPhotos.
 */
package com.obdarel.looparabia.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import com.obdarel.looparabia.R;
import com.obdarel.looparabia.fragments.PhotoFullScreenFragment;
import com.obdarel.looparabia.model.PhotoData;

import java.util.ArrayList;

public class PhotoFullScreenActivity extends AppCompatActivity implements PhotoFullScreenFragment.FragmentLoadListener {

    private ArrayList<PhotoData> photoDataArrayList;
    private String sponsorLogo, nid;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_full_screen);

        // Must run before the fragment is created, since sponsorLogo and nid are passed into
        // newInstance.
        getDataFromIntent();

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        PhotoFullScreenFragment photoFullScreenFragment = PhotoFullScreenFragment.newInstance(sponsorLogo, nid);
        fragmentTransaction.add(R.id.photo_container, photoFullScreenFragment, PhotoFullScreenFragment.class.getName());
        fragmentTransaction.commit();

    }

    public void getDataFromIntent() {
        Intent intent = getIntent();
        // Without an intent all three fields stay null, and any missing extra also gives null.
        if(intent != null) {
            photoDataArrayList = intent.getParcelableArrayListExtra("photos");
            sponsorLogo = intent.getStringExtra("sponsoredBy");
            nid = intent.getStringExtra("nid");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case android.R.id.home:
                finish();
                break;

        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public ArrayList<PhotoData> getAllPhotos() {
        return photoDataArrayList;
    }
}
