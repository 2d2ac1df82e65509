package com.veltatix.youbo.activities;

import android.content.Intent;
import android.widget.ImageView;

import com.veltatix.youbo.R;
import com.veltatix.youbo.chatutil.ImageLoader;

/**
 * Shows a picked image before it is sent; send returns the "selected_image" path with RESULT_OK,
 * back cancels.
 */
public class ImagePreviewActivity extends BaseActivity {

    @Override
    protected int reconnectIfLoggedIn() {
        return R.layout.activity_image_preview;
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        String path = getIntent().getStringExtra("selected_image");
        ImageLoader.loadImageUrl(this, path, (ImageView) findViewById(R.id.image_full));
        findViewById(R.id.caption_image_send).setOnClickListener(v -> {
            setResult(RESULT_OK, new Intent().putExtra("selected_image", path));
            finish();
        });
    }
}
