package com.dalveno.cloud.java.activities;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Creates the binding of the home shell's views and tab clicks.
 */
public final class JavaHomeActivity_ViewBinder implements ViewBinder<JavaHomeActivity> {
  @Override
  public Unbinder bind(Finder finder, JavaHomeActivity target, Object source) {
    return new JavaHomeActivity_ViewBinding<>(target, finder, source);
  }
}
