package com.veltatix.youbo.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.veltatix.youbo.R;
import com.veltatix.youbo.adapters.GalleryPagerAdapter;
import com.veltatix.youbo.model.ParcelableCount;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen pager over a post's media, one GalleryPagerFragment per item, opened at a given
 * item.
 */
public class GalleryPagerActivity extends BaseActivity {
    private static final String EXTRA_START_POSITION = "EXTRA_START_POSITION";

    public static void start(Activity activity, List<ParcelableCount> medias, int startPosition, boolean longClickExtractQr) {
        Intent intent = new Intent(activity, GalleryPagerActivity.class);
        intent.putParcelableArrayListExtra("EXTRA_GALLERY_PAGER_MEDIAS", new ArrayList<>(medias));
        intent.putExtra("EXTRA_LONG_CLICK_EXTRACT_QR", longClickExtractQr);
        intent.putExtra(EXTRA_START_POSITION, startPosition);
        activity.startActivity(intent);
    }

    @Override
    protected int reconnectIfLoggedIn() {
        return R.layout.activity_gallery_pager;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewPager pager = findViewById(R.id.gallery_pager);
        pager.setAdapter(new GalleryPagerAdapter(getSupportFragmentManager(), getIntent()));
        pager.setCurrentItem(getIntent().getIntExtra(EXTRA_START_POSITION, 0));
    }
}
