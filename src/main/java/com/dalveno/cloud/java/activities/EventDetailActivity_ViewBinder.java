/*
 * Returns a new EventDetailActivity_ViewBinding for the target; it binds the event screen's views
 * and is their Unbinder.
 */
package com.dalveno.cloud.java.activities;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class EventDetailActivity_ViewBinder implements ViewBinder<EventDetailActivity> {
  @Override
  public Unbinder bind(Finder finder, EventDetailActivity target, Object source) {
    return new EventDetailActivity_ViewBinding<>(target, finder, source);
  }
}
