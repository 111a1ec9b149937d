/*
 * Shows the images saved in the app's Tattoo Maker folder on external storage as a two-column
 * grid, and opens a share screen for a tapped image. onCreate fills the static files list through
 * loadFiles and hands that same list to the adapter. onItemSelected starts the share screen with
 * request code 1000. onActivityResult removes a deleted file from the list and refreshes the grid.
 * The empty-state button is shown when the folder has no matching files or when the list becomes
 * empty.
 */
package com.ralrodor.tatoomaker.boys.girls.activities;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.ralrodor.tatoomaker.boys.girls.R;
import com.ralrodor.tatoomaker.boys.girls.adapters.CollectionAdapter;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Collections;

public class CollectionsAct extends AppCompatActivity  implements CollectionAdapter.CollectionSelectionListener{
    public static CollectionAdapter adapter;
    ImageButton noImageButton;
    RecyclerView recyclerView;

    private int selectedPosition;

    /**
     * The adapter holds this same list instance, so removing an entry here and then calling
     * notifyDataSetChanged updates the grid. Being static, it outlives any single activity
     * instance.
     */
    public static ArrayList<File> files = new ArrayList();

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collections);

        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(getString(R.string.test_device))
                .build();
        AdView mAdView = findViewById(R.id.adView);
        mAdView.loadAd(adRequest);
        recyclerView = findViewById(R.id.collections_recy);
        noImageButton = findViewById(R.id.noImage);
        recyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 2));
        Toolbar toolbar = findViewById(R.id.toolcrop);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder("My Creations");
        // The span end 12 is the length of "My Creations", so the whole title is bold.
        spannableStringBuilder.setSpan(new StyleSpan(Typeface.BOLD), 0, 12, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        getSupportActionBar().setTitle(spannableStringBuilder);
        // Must run before the adapter is built, because the adapter receives this list.
        loadFiles();
        adapter = new CollectionAdapter(this, files, 2);
        recyclerView.setAdapter(adapter);
    }

    private void loadFiles() {
        // Cleared first because the static list would otherwise keep entries from an earlier
        // instance and show them twice.
        files.clear();
        String sdcard = Environment.getExternalStorageDirectory().toString();
        File file = new File(sdcard + "/Tattoo Maker");
        if (!file.exists()) {
            file.mkdirs();
        }
        // Accepts names ending in .jpg, and otherwise names containing the folder path text.
        // listFiles returns null when the folder can't be listed; the list then stays empty and
        // the empty-state button keeps its layout visibility.
        File[] list = file.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                if (name.endsWith(".jpg")) {
                    return true;
                }
                return name.contains("/Tattoo Maker");
            }
        });

        if (list != null) {


            if (list.length == 0) {
                noImageButton.setVisibility(View.VISIBLE);
            } else {
                noImageButton.setVisibility(View.GONE);
                Collections.addAll(files, list);
                // File ordering compares path strings, and all entries share one folder, so
                // sorting and then reversing gives descending file-name order, for example b.jpg
                // before a.jpg.
                Collections.sort(files);
                Collections.reverse(files);

            }

        }


    }

    protected void onStart() {
        super.onStart();
    }

    protected void onPause() {
        super.onPause();
    }

    protected void onResume() {
        super.onResume();

    }

    public boolean onCreateOptionsMenu(Menu menu) {

        return super.onCreateOptionsMenu(menu);
    }

    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {
            // The toolbar's up arrow acts like the back key.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);

    }

    @Override
    public void onItemSelected(int position) {
        // The entry handed to the share screen.
        selectedPosition = position;
        Intent intent = new Intent(getApplicationContext(), ShareAct.class);
        intent.putExtra("path", files.get(position).getAbsolutePath());
        intent.putExtra("position", position);
        intent.putExtra("isFromCreations", true);
        // Request code 1000 is the value onActivityResult matches to handle the share screen's
        // reply.
        startActivityForResult(intent, 1000);

    }


    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1000:

                if (resultCode == RESULT_OK) {

                    // Successful

                    if (data.getExtras() != null && ShareAct.deleted) {
                        // Removed by the path handed back, since a screen recreated meanwhile has
                        // reloaded the list without the file and lost the remembered position.
                        if (files.remove(new File(data.getStringExtra("deleted_path")))) {
                            // Reached only when remove found an entry with an equal path; File
                            // equality compares pathnames, so a path not in the list leaves the
                            // grid untouched.
                            adapter.notifyDataSetChanged();

                        }
                    }


                }

                break;
        }

        // Checked after every result, not only after deletions, so removing the last image reveals
        // the empty-state button.
        if (adapter.getItemCount() == 0) {
            noImageButton.setVisibility(View.VISIBLE);
        }

    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Closes the screen directly on back; super still receives the key afterwards.
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
