// Stand-in for FishBun's AlbumActivity image picker screen.
package com.sangcomz.fishbun;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import java.util.ArrayList;

public class AlbumActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FishBun fishBun = FishBun.current;
        setTitle(fishBun.actionBarTitle);
        ArrayList<Uri> uris = new ArrayList<>();
        Uri base = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        try (Cursor c = getContentResolver().query(base, new String[]{MediaStore.Images.Media._ID}, null, null, null)) {
            while (c != null && c.moveToNext()) uris.add(ContentUris.withAppendedId(base, c.getLong(0)));
        }
        GridView grid = new GridView(this);
        grid.setNumColumns(fishBun.pickerSpanCount);
        grid.setAdapter(new ArrayAdapter<Uri>(this, 0, uris) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView view = convertView == null ? new ImageView(getContext()) : (ImageView) convertView;
                fishBun.imageAdapter.loadImage(view, getItem(position));
                return view;
            }
        });
        // One tap returns just that image and closes the screen, while the real picker lets the
        // user select several images, up to the configured maximum.
        grid.setOnItemClickListener((parent, view, position, id) -> {
            ArrayList<Uri> picked = new ArrayList<>();
            picked.add(uris.get(position));
            setResult(RESULT_OK, new Intent().putParcelableArrayListExtra("intent_path", picked));
            finish();
        });
        setContentView(grid);
    }
}
