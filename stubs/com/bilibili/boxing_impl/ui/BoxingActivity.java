// Stand-in for the Boxing image picker's screen: a grid of the device's images (MediaStore);
// tapping one hands it back as Boxing's result.
package com.bilibili.boxing_impl.ui;

import android.app.Activity;
import android.database.Cursor;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.bilibili.boxing.Boxing;
import com.bilibili.boxing.BoxingMediaLoader;
import com.bilibili.boxing.model.config.BoxingConfig;
import com.bilibili.boxing.model.entity.BaseMedia;
import com.bilibili.boxing.model.entity.impl.ImageMedia;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class BoxingActivity extends Activity {
    private final List<String> paths = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final BoxingConfig config = (BoxingConfig) getIntent().getSerializableExtra(Boxing.EXTRA_CONFIG);
        Cursor cursor = null;
        try {
            cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media.DATA}, null, null,
                    MediaStore.Images.Media.DATE_MODIFIED + " DESC");
            while (cursor != null && cursor.moveToNext()) {
                paths.add(cursor.getString(0));
            }
        } catch (RuntimeException e) {
            // no media store
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        final int size = getResources().getDisplayMetrics().widthPixels / 3;
        GridView grid = new GridView(this);
        grid.setNumColumns(3);
        grid.setAdapter(new ArrayAdapter<String>(this, 0, paths) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView img = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(getContext());
                img.setLayoutParams(new GridView.LayoutParams(size, size));
                img.setScaleType(ImageView.ScaleType.CENTER_CROP);
                if (config != null && config.getMediaPlaceHolderRes() != 0) {
                    img.setImageResource(config.getMediaPlaceHolderRes());
                }
                BoxingMediaLoader.getInstance().displayThumbnail(img, paths.get(position), size, size);
                return img;
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each tap returns one image and closes the screen, whatever the BoxingConfig asks
                // for; the library's picker also offers albums, the camera and multiple selection.
                ArrayList<BaseMedia> result = new ArrayList<>();
                result.add(new ImageMedia(new File(paths.get(position))));
                setResult(RESULT_OK, new Intent().putExtra(Boxing.EXTRA_RESULT, result));
                finish();
            }
        });
        setContentView(grid);
    }
}
