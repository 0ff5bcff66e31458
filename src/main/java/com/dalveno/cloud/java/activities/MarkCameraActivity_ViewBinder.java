/*
 * Gives ButterKnife the factory for MarkCameraActivity: bind builds the binding that fills the
 * activity's view fields and returns it as its Unbinder.
 */
package com.dalveno.cloud.java.activities;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MarkCameraActivity_ViewBinder implements ViewBinder<MarkCameraActivity> {
  @Override
  public Unbinder bind(Finder finder, MarkCameraActivity target, Object source) {
    return new MarkCameraActivity_ViewBinding<>(target, finder, source);
  }
}
