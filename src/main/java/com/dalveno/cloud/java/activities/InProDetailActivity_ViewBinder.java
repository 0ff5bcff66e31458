/*
 * Factory through which ButterKnife binds InProDetailActivity, returning its ViewBinding as the
 * Unbinder.
 */
package com.dalveno.cloud.java.activities;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class InProDetailActivity_ViewBinder implements ViewBinder<InProDetailActivity> {
    @Override
    public Unbinder bind(Finder finder, final InProDetailActivity target, Object source) {
        return new InProDetailActivity_ViewBinding<>(target, finder, source);
    }
}
