package com.dalveno.cloud.java.base;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Binds the toolbar of a screen that has no binding of its own.
 */
public final class JavaToolbarBaseActivity_ViewBinder implements ViewBinder<JavaToolbarBaseActivity> {
  @Override
  public Unbinder bind(Finder finder, JavaToolbarBaseActivity target, Object source) {
    return new JavaToolbarBaseActivity_ViewBinding<>(target, finder, source);
  }
}
