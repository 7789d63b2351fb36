/*
 * Displays the image whose Uri arrives as a Parcelable extra under "filepath123"; GalleryActivity
 * sends a media-store content uri there, and setImageURI loads it into ivSaved.
 */
package com.solrevel.photoframe;

import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.solrevel.tshirtphotoframes.R;

/**
 * Shows a saved collage, from the editor or from My Creation.
 */
public class SaveActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_save);
        Uri uri = getIntent().getParcelableExtra("filepath123");
        ((ImageView) findViewById(R.id.ivSaved)).setImageURI(uri);
    }
}
