/*
 * Butter Knife entry point for StandbyDetailActivity: bind creates a
 * StandbyDetailActivity_ViewBinding that looks up and assigns the activity's views.
 */
package com.dalveno.cloud.java.activities;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class StandbyDetailActivity_ViewBinder implements ViewBinder<StandbyDetailActivity> {
  @Override
  public Unbinder bind(Finder finder, final StandbyDetailActivity target, Object source) {
    return new StandbyDetailActivity_ViewBinding<>(target, finder, source);
  }
}
