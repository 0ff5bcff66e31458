/*
 * Creates the BaseManagerActivity_ViewBinding for the given activity and returns it as the
 * Unbinder that later releases its views.
 */
package com.dalveno.cloud.java.base;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class BaseManagerActivity_ViewBinder implements ViewBinder<BaseManagerActivity> {
  @Override
  public Unbinder bind(Finder finder, BaseManagerActivity target, Object source) {
    return new BaseManagerActivity_ViewBinding<>(target, finder, source);
  }
}
