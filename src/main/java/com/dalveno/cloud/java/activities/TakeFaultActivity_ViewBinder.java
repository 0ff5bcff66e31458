/*
 * Butter Knife entry point for TakeFaultActivity: bind returns a TakeFaultActivity_ViewBinding
 * that assigns its views and click listeners.
 */
package com.dalveno.cloud.java.activities;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class TakeFaultActivity_ViewBinder implements ViewBinder<TakeFaultActivity> {
  @Override
  public Unbinder bind(Finder finder, final TakeFaultActivity target, Object source) {
    return new TakeFaultActivity_ViewBinding<>(target, finder, source);
  }
}
