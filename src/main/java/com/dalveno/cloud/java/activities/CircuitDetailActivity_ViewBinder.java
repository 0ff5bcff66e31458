/*
 * Butter Knife entry point that creates a CircuitDetailActivity_ViewBinding for the target and
 * returns it as the Unbinder.
 */
package com.dalveno.cloud.java.activities;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CircuitDetailActivity_ViewBinder implements ViewBinder<CircuitDetailActivity> {
  @Override
  public Unbinder bind(Finder finder, CircuitDetailActivity target, Object source) {
    return new CircuitDetailActivity_ViewBinding<>(target, finder, source);
  }
}
