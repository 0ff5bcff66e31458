/*
 * Hands ButterKnife a SerialFaultActivity_ViewBinding that binds the target's views from the given
 * source when it is created.
 */
package com.dalveno.cloud.java.activities;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SerialFaultActivity_ViewBinder implements ViewBinder<SerialFaultActivity> {
  @Override
  public Unbinder bind(Finder finder, SerialFaultActivity target, Object source) {
    return new SerialFaultActivity_ViewBinding<>(target, finder, source);
  }
}
