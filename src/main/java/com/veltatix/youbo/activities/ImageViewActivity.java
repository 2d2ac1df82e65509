package com.veltatix.youbo.activities;

import android.widget.ImageView;

import com.veltatix.youbo.R;
import com.veltatix.youbo.chatutil.ImageLoader;

/**
 * Full-screen viewer of a chat image; the "url" extra is the image's local path or URL.
 */
public class ImageViewActivity extends BaseActivity {

    @Override
    protected int reconnectIfLoggedIn() {
        return R.layout.activity_image_view;
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        ImageView image = findViewById(R.id.image_full);
        ImageLoader.loadImageUrl(this, getIntent().getStringExtra("url"), image);
        image.setOnClickListener(v -> finish());
    }
}
