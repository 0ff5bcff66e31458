/*
 * Butter Knife entry point that creates an AddrFaultActivity_ViewBinding, which does the view
 * lookups and is returned as the Unbinder.
 */
package com.dalveno.cloud.java.activities;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AddrFaultActivity_ViewBinder implements ViewBinder<AddrFaultActivity> {
  @Override
  public Unbinder bind(Finder finder, AddrFaultActivity target, Object source) {
    return new AddrFaultActivity_ViewBinding<>(target, finder, source);
  }
}
