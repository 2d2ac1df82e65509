/*
 * Shows one selected image in one of two modes. In thumbnail mode the image is cropped from
 * imageUrl, and a play button opens the file at imagePath. In full-size mode the image is fitted
 * from imagePath and there is no play button. newInstance writes the values into the argument
 * bundle and onViewCreated reads them back, so the fragment has to be made through newInstance.
 */
package com.veltatix.youbo.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.veltatix.youbo.R;
import com.weldania.models.MultipleImages;
import com.weldania.media2.AppUtils;
import com.weldania.media2.MediaFileUtils;

public class SelectedMediaFragment extends BaseFragment implements View.OnClickListener {

    private boolean fullSize = false;
    private String imagePath;
    private String imageUrl;

    public static SelectedMediaFragment newInstance(MultipleImages images, boolean fullSize,
                                                    String imageUrl) {
        SelectedMediaFragment selectedMedia = new SelectedMediaFragment();
        // Values go into the arguments Bundle, so they survive the fragment being recreated by the
        // system.
        selectedMedia.setArguments(images, fullSize, imageUrl);
        return selectedMedia;
    }

    /**
     * Only the image path is taken from MultipleImages, so images must not be null.
     */
    private void setArguments(MultipleImages images, boolean fullSize, String imageUrl) {
        Bundle args = new Bundle();
        args.putBoolean("fullSize", fullSize);
        args.putString("imageUrl", imageUrl);
        args.putString("imagePath", images.getImagePath());
        setArguments(args);
    }

    @Override protected int getLayoutResId() {
        return R.layout.fragment_selected_media_view;
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);


        // getArguments is null unless newInstance set it, and these reads depend on it.
        Bundle args = getArguments();
        fullSize = args.getBoolean("fullSize");
        imageUrl = args.getString("imageUrl");
        imagePath = AppUtils.trimOrEmpty(args.getString("imagePath"));
        ImageView imageView = v.findViewById(R.id.img);
        ImageView play = v.findViewById(R.id.play);
        // In thumbnail mode CENTER_CROP fills the view, and the play button opens imagePath rather
        // than the URL that is shown.
        if (!fullSize) {
            play.setVisibility(View.VISIBLE);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            MediaFileUtils.loadUrlImage(requireContext(), imageUrl, imageView, R.drawable.ic_image_placeholder);
            play.setOnClickListener(this);
        } else {
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            MediaFileUtils.loadUrlImage(requireContext(), imagePath, imageView, R.drawable.ic_image_placeholder);
        }

    }

    @Override
    public void onClick(View view) {
        // The play view is the only one given this listener, and only outside full-size mode.
        if (view.getId() == R.id.play) {
            MediaFileUtils.openFile(requireContext(), imagePath);
        }
    }
}
