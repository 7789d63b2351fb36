/*
 * Shows frames f1 to f45 in a three-column grid; tapping one stores its drawable id and opens the
 * media picker's chooser. When the result comes back to onActivityResult, the first picked file
 * becomes a file uri string. MainActivity then starts with that string under "imageUri" and the
 * stored frame id under "Drawable".
 */
package com.solrevel.photoframe;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrevel.tshirtphotoframes.R;

import java.util.ArrayList;
import java.util.List;

import pl.aprilapps.easyphotopicker.DefaultCallback;
import pl.aprilapps.easyphotopicker.MediaFile;
import pl.aprilapps.easyphotopicker.MediaSource;

/**
 * Frame choice: a tap on a frame keeps it and opens the photo picker; the picked photo opens the editor with both.
 */
public class SelectFrameActivity extends AppCompatActivity {
    /**
     * Set on tap and read when the picker returns, so it carries the choice across the picker
     * round trip.
     */
    private int frameResId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grid);
        List<Integer> frames = new ArrayList<>();
        for (int i = 1; i <= 45; i++) {
            // Drawables are looked up by name, so position 0 holds f1 and position 2 holds f3.
            frames.add(getResources().getIdentifier("f" + i, "drawable", getPackageName()));
        }
        RecyclerView grid = findViewById(R.id.grid);
        grid.setLayoutManager(new GridLayoutManager(this, 3));
        grid.setAdapter(new ImageGridAdapter(frames, position -> {
            frameResId = frames.get(position);
            LoadingDialog.getMediaPicker(this).openChooser(this);
        }));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LoadingDialog.getMediaPicker(this).handleActivityResult(requestCode, resultCode, data, this, new DefaultCallback() {
            @Override
            public void onMediaFilesPicked(MediaFile[] files, MediaSource source) {
                Intent intent = new Intent(SelectFrameActivity.this, MainActivity.class);
                intent.putExtra("Drawable", frameResId);
                // Only files[0] is used when several files are picked.
                intent.putExtra("imageUri", Uri.fromFile(files[0].getFile()).toString());
                startActivity(intent);
            }
        });
    }
}
