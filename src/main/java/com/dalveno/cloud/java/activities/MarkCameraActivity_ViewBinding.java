/*
 * Looks up eleven views by id and stores them in MarkCameraActivity's package-private fields, then
 * clears them all in unbind. No click listeners are attached here, so unbind only nulls fields.
 * The constructor must run first, and unbind may run only once.
 */
package com.dalveno.cloud.java.activities;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.dalveno.cloud.R;
import com.dalveno.cloud.java.mcamera.CameraXCustomPreviewView;

public class MarkCameraActivity_ViewBinding<T extends MarkCameraActivity> implements Unbinder {
  /**
   * Holds the activity until unbind; it is nulled afterwards so that a repeated unbind can be
   * detected.
   */
  protected T target;

  public MarkCameraActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of another type raises an error naming the
    // quoted field.
    target.previewView = finder.findRequiredViewAsType(source, R.id.cxp_mc_camera, "field 'previewView'", CameraXCustomPreviewView.class);
    target.txtScale = finder.findRequiredViewAsType(source, R.id.tv_mc_scale, "field 'txtScale'", TextView.class);
    target.txtAddress = finder.findRequiredViewAsType(source, R.id.tv_mc_address, "field 'txtAddress'", TextView.class);
    target.llMcRecorder = finder.findRequiredViewAsType(source, R.id.ll_mc_recorder, "field 'llMcRecorder'", LinearLayout.class);
    target.relSource = finder.findRequiredViewAsType(source, R.id.rl_mc_source, "field 'relSource'", RelativeLayout.class);
    target.relBottom = finder.findRequiredViewAsType(source, R.id.rl_mc_bottom, "field 'relBottom'", RelativeLayout.class);
    target.imgSource = finder.findRequiredViewAsType(source, R.id.iv_disable_source, "field 'imgSource'", ImageView.class);
    target.imgFlash = finder.findRequiredViewAsType(source, R.id.iv_mc_flash, "field 'imgFlash'", ImageView.class);
    target.imgCamera = finder.findRequiredViewAsType(source, R.id.iv_mc_camera, "field 'imgCamera'", ImageView.class);
    target.imgBack = finder.findRequiredViewAsType(source, R.id.iv_mc_back, "field 'imgBack'", ImageView.class);
    target.imgTake = finder.findRequiredViewAsType(source, R.id.iv_mc_take, "field 'imgTake'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Throws on a second call because the first call ends by nulling target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.previewView = null;
    target.txtScale = null;
    target.txtAddress = null;
    target.llMcRecorder = null;
    target.relSource = null;
    target.relBottom = null;
    target.imgSource = null;
    target.imgFlash = null;
    target.imgCamera = null;
    target.imgBack = null;
    target.imgTake = null;

    this.target = null;
  }
}
