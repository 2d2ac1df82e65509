/*
 * Shows a grid of images and reports taps through an optional listener. The image at
 * selectedPosition gets a highlight background. onCreateViewHolder inflates row_image_item. The
 * holder wires the click on its ImageView, and onBindViewHolder loads the image path with a
 * placeholder. setSelectedPosition only stores the index, so the highlight moves only when the
 * rows are rebound.
 */
package com.veltatix.youbo.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.veltatix.youbo.R;
import com.weldania.media2.MediaFileUtils;
import com.weldania.models.MultipleImages;

import java.util.List;

public class ImageGridAdapter extends RecyclerView.Adapter<ImageGridAdapter.ImageViewHolder> {

    private final Context context;
    private List<MultipleImages> images;
    /**
     * Index of the highlighted image; a value outside the list highlights nothing.
     */
    private int selectedPosition;
    private OnImageClickListener itemClickListener;
    @FunctionalInterface
    public interface OnImageClickListener {
        void onImageClick(View view, int pos);
    }

    public ImageGridAdapter(Context context,List<MultipleImages> images,int selectedPosition){
        this.context=context;
        this.images=images;
        this.selectedPosition=selectedPosition;
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    @Override
    public void onBindViewHolder(ImageGridAdapter.ImageViewHolder holder, int position) {
        MediaFileUtils.loadUrlImage(context, images.get(position).getImagePath(), holder.image, R.drawable.ic_image_placeholder);
        // Other positions get a null background because a recycled holder may still carry the
        // highlight from an earlier binding.
        holder.image.setBackground(position == selectedPosition ? ContextCompat.getDrawable(context, R.drawable.shape_image_select) : null);
    }


    public void setOnItemClickListener(OnImageClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Inner class so each click reads the adapter's current listener, including one set after the
     * holders were made.
     */
    public class ImageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView image;

        public ImageViewHolder(View view) {
            super(view);
            image=view.findViewById(R.id.image_item);
            image.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (itemClickListener != null) {

                // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the holder is
                // being removed, and that value is passed on unchanged.
                itemClickListener.onImageClick(view, getAdapterPosition());
            }
        }
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater=(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        return new ImageViewHolder(inflater.inflate(R.layout.row_image_item,parent,false));
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }
}
