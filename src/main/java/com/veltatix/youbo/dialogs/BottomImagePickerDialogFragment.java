/*
 * Bottom sheet offering take photo, pick from gallery or cancel. show() adds a new instance
 * carrying a PickerListener. onCreateView inflates the layout and binds the buttons with
 * ButterKnife, and onActivityCreated wires their handlers. Each handler dismisses the sheet, after
 * notifying the listener for the two picks. A fragment recreated by the framework starts with no
 * listener, so the null checks in the handlers skip notification.
 */
package com.veltatix.youbo.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.veltatix.youbo.R;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class BottomImagePickerDialogFragment extends BottomSheetDialogFragment {

    public static final String TAG = BottomImagePickerDialogFragment.class.getSimpleName();
    LinearLayout takePhotoBtn;
    LinearLayout galleryBtn;
    TextView cancelBtn;
    private Unbinder unbinder;

    public static void show(FragmentManager fragmentManager,
                            BottomImagePickerDialogFragment.PickerListener listener) {
        BottomImagePickerDialogFragment dialogFragment = new BottomImagePickerDialogFragment();
        dialogFragment.setListener(listener);
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // commitAllowingStateLoss lets the sheet be added even after the host has saved its state,
        // at the cost that the transaction may be lost on restore.
        fragmentTransaction.add(dialogFragment, TAG);
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                   Bundle savedInstanceState) {
        View view =  inflater.inflate(R.layout.view_image_picker, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbinder is set in onCreateView, and unbinding nulls the three button fields, so they
        // must not be touched after the view is destroyed.
        unbinder.unbind();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        //clear listener
        listener = null;
    }

    public void setListener(BottomImagePickerDialogFragment.PickerListener listener) {
        this.listener = listener;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ((View) getView().getParent()).setBackgroundColor(0);
        takePhotoBtn.setOnClickListener( view -> {
            if(listener != null) listener.onTakePhoto();
            dismiss();
        });
        galleryBtn.setOnClickListener( view -> {
            if(listener != null) listener.onGalleryPick();
            dismiss();
        });

        // Cancel only dismisses; the listener receives no callback for it.
        cancelBtn.setOnClickListener( view -> dismiss());
    }

    public BottomImagePickerDialogFragment.PickerListener listener;
    public interface PickerListener {
        void onTakePhoto();
        void onGalleryPick();
    }
    
}
