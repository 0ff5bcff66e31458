/*
 * Returns a new DownLoadActivity_ViewBinding for the target; it binds the views and is the
 * Unbinder that clears them.
 */
package com.dalveno.cloud.java.activities;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class DownLoadActivity_ViewBinder implements ViewBinder<DownLoadActivity> {
  @Override
  public Unbinder bind(Finder finder, DownLoadActivity target, Object source) {
    return new DownLoadActivity_ViewBinding<>(target, finder, source);
  }
}
