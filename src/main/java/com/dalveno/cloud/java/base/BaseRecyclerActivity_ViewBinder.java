/*
 * Creates the BaseRecyclerActivity_ViewBinding for the given activity and returns it as the
 * Unbinder that later releases its views.
 */
package com.dalveno.cloud.java.base;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class BaseRecyclerActivity_ViewBinder implements ViewBinder<BaseRecyclerActivity> {
  @Override
  public Unbinder bind(Finder finder, BaseRecyclerActivity target, Object source) {
    return new BaseRecyclerActivity_ViewBinding<>(target, finder, source);
  }
}
