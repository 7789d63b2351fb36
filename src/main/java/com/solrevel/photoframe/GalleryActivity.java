/*
 * Lists the images the media store holds under the app's DCIM folder, newest first, three to a row
 * through the shared grid adapter. A tap sends that image's content uri to SaveActivity under
 * "filepath123", with "isfrom_gallery" set to "Yes". When nothing matches, the empty view shows
 * instead.
 */
package com.solrevel.photoframe;

import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrevel.tshirtphotoframes.R;

import java.util.ArrayList;
import java.util.List;

/**
 * My Creation: a grid of the collages the app saved under DCIM/appName; a tap opens one on the save screen.
 */
public class GalleryActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grid);
        List<Uri> images = new ArrayList<>();
        Uri base = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        // The trailing % makes LIKE a prefix match, so anything whose path starts with the folder
        // is listed too; only _ID is read.
        try (Cursor cursor = getContentResolver().query(base, new String[]{MediaStore.Images.Media._ID},
                MediaStore.Images.Media.RELATIVE_PATH + " LIKE ?",
                new String[]{Environment.DIRECTORY_DCIM + "/" + LoadingDialog.appName + "%"},
                MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            // A null cursor leaves the list empty; each row's id becomes a content uri, e.g. id 42
            // gives the base uri with /42 appended.
            while (cursor != null && cursor.moveToNext()) {
                images.add(ContentUris.withAppendedId(base, cursor.getLong(0)));
            }
        }
        findViewById(R.id.empty).setVisibility(images.isEmpty() ? View.VISIBLE : View.GONE);
        RecyclerView grid = findViewById(R.id.grid);
        grid.setLayoutManager(new GridLayoutManager(this, 3));
        grid.setAdapter(new ImageGridAdapter(images, position -> startActivity(new Intent(this, SaveActivity.class)
                .putExtra("filepath123", images.get(position)).putExtra("isfrom_gallery", "Yes"))));
    }
}
