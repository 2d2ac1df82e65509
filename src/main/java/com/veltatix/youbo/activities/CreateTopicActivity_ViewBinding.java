/*
 * Butter Knife binding that finds CreateTopicActivity's views in the given root and assigns them
 * to the activity's fields. It attaches debounced click handlers that call the activity's bold,
 * italic, underline, photo-picking and create methods. Every lookup is required, so the layout
 * must contain each listed id. unbind clears the fields and listeners and works once; a second
 * call throws IllegalStateException.
 */
package com.veltatix.youbo.activities;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltatix.youbo.R;
import com.veltatix.youbo.utils.EditorUtils.RichEditor;

public class CreateTopicActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  private CreateTopicActivity target;

  /**
   * Views with click handlers are kept so unbind can detach their listeners, including the create
   * button, which has no field on the activity.
   */
  private View btnBoldView;

  private View btnItalicView;

  private View btnUnderlineView;

  private View imgTopicView;

  private View btnUploadView;

  private View btnCreateView;

  /**
   * The findRequired and castView helpers throw if an id is missing or has the wrong type, so a
   * layout without any of these views fails here.
   */
  public CreateTopicActivity_ViewBinding(final CreateTopicActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.linkLayout = Utils.findRequiredViewAsType(source, R.id.link_layout, "field 'linkLayout'", RelativeLayout.class);
    target.photoLayout = Utils.findRequiredViewAsType(source, R.id.photo_layout, "field 'photoLayout'", RelativeLayout.class);
    target.textLayout = Utils.findRequiredViewAsType(source, R.id.text_layout, "field 'textLayout'", LinearLayout.class);
    target.edtTitle = Utils.findRequiredViewAsType(source, R.id.edt_title, "field 'edtTitle'", EditText.class);
    target.edtLink = Utils.findRequiredViewAsType(source, R.id.edt_link, "field 'edtLink'", EditText.class);
    target.edtText = Utils.findRequiredViewAsType(source, R.id.edt_text, "field 'edtText'", RichEditor.class);
    view = Utils.findRequiredView(source, R.id.btn_bold, "field 'btnBold' and method 'textBold'");
    target.btnBold = Utils.castView(view, R.id.btn_bold, "field 'btnBold'", ImageButton.class);
    btnBoldView = view;
    // The debouncing listener suppresses rapid repeat clicks, so a double tap does not toggle the
    // style twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.textBold();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_italic, "field 'btnItalic' and method 'textItalic'");
    target.btnItalic = Utils.castView(view, R.id.btn_italic, "field 'btnItalic'", ImageButton.class);
    btnItalicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.textItalic();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_underline, "field 'btnUnderline' and method 'textUnderline'");
    target.btnUnderline = Utils.castView(view, R.id.btn_underline, "field 'btnUnderline'", ImageButton.class);
    btnUnderlineView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.textUnderline();
      }
    });
    // The preview image and the upload button both call uploadPhoto, so either one opens the
    // picker.
    view = Utils.findRequiredView(source, R.id.img_topic, "field 'imgTopic' and method 'uploadPhoto'");
    target.imgTopic = Utils.castView(view, R.id.img_topic, "field 'imgTopic'", ImageView.class);
    imgTopicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.uploadPhoto();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_upload, "field 'btnUpload' and method 'uploadPhoto'");
    target.btnUpload = Utils.castView(view, R.id.btn_upload, "field 'btnUpload'", Button.class);
    btnUploadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.uploadPhoto();
      }
    });
    // Only the click handler is bound here; the activity has no field for this button.
    view = Utils.findRequiredView(source, R.id.btn_create, "method 'createTopic'");
    btnCreateView = view;
    // Debouncing here limits duplicate createTopic calls, and with them duplicate topic requests,
    // from quick repeated taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.createTopic();
      }
    });
  }

  @Override
  public void unbind() {
    CreateTopicActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.linkLayout = null;
    target.photoLayout = null;
    target.textLayout = null;
    target.edtTitle = null;
    target.edtLink = null;
    target.edtText = null;
    target.btnBold = null;
    target.btnItalic = null;
    target.btnUnderline = null;
    target.imgTopic = null;
    target.btnUpload = null;

    // Detaching the listeners drops the anonymous handlers' references to the activity.
    btnBoldView.setOnClickListener(null);
    btnBoldView = null;
    btnItalicView.setOnClickListener(null);
    btnItalicView = null;
    btnUnderlineView.setOnClickListener(null);
    btnUnderlineView = null;
    imgTopicView.setOnClickListener(null);
    imgTopicView = null;
    btnUploadView.setOnClickListener(null);
    btnUploadView = null;
    btnCreateView.setOnClickListener(null);
    btnCreateView = null;
  }
}
