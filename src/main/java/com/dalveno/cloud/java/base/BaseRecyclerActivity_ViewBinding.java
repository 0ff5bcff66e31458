/*
 * Binds refreshLayout and recyclerView of a BaseRecyclerActivity after the parent toolbar binding,
 * failing if either view is missing. unbind nulls both fields after the parent's unbind has run.
 */
package com.dalveno.cloud.java.base;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Finder;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.dalveno.cloud.R;

public class BaseRecyclerActivity_ViewBinding<T extends BaseRecyclerActivity> extends JavaToolbarBaseActivity_ViewBinding<T> {
  public BaseRecyclerActivity_ViewBinding(T target, Finder finder, Object source) {
    super(target, finder, source);

    target.refreshLayout = finder.findRequiredViewAsType(source, R.id.refresh, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.recyclerView = finder.findRequiredViewAsType(source, R.id.recycler, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;

    super.unbind();

    target.refreshLayout = null;
    target.recyclerView = null;
  }
}
