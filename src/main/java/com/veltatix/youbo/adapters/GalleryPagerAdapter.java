/*
 * Pages through media items read from an Intent's extras. It creates one GalleryPagerFragment per
 * position, and every page shares the same long-click flag and error resource.
 * FragmentStatePagerAdapter calls getItem again when a page comes back into range.
 */
package com.veltatix.youbo.adapters;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.veltatix.youbo.fragments.GalleryPagerFragment;
import com.veltatix.youbo.model.ParcelableCount;

import java.util.List;

public class GalleryPagerAdapter extends FragmentStatePagerAdapter {
    private final List<ParcelableCount> medias;
    private final boolean longClickExtractQr;
    private final int errorResId;

    public GalleryPagerAdapter(FragmentManager fm, Intent intent) {
        super(fm);
        medias = intent.getParcelableArrayListExtra("EXTRA_GALLERY_PAGER_MEDIAS");
        longClickExtractQr = intent.getBooleanExtra("EXTRA_LONG_CLICK_EXTRACT_QR", false);
        // Falls back to -1 when the extra is absent.
        errorResId = intent.getIntExtra("EXTRA_ERROR_RES_ID", -1);

    }

    @Override
    public int getCount() {
        // A missing media extra gives an empty pager rather than a failure.
        return medias != null ? medias.size() : 0;
    }

    @Override
    public Fragment getItem(int position) {
        return GalleryPagerFragment.newInstance(medias.get(position), longClickExtractQr, errorResId);
    }
}
