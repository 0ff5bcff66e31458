/*
 * Factory through which ButterKnife binds FaultBottomViewBaseActviity, returning its ViewBinding
 * as the Unbinder.
 */
package com.dalveno.cloud.java.activities;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class FaultBottomViewBaseActviity_ViewBinder implements ViewBinder<FaultBottomViewBaseActviity> {
    @Override
    public Unbinder bind(Finder finder, final FaultBottomViewBaseActviity target, Object source) {
        return new FaultBottomViewBaseActviity_ViewBinding<>(target, finder, source);
    }
}
