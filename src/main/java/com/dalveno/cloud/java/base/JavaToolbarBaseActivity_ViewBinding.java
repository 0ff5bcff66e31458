/*
 * Looks up the toolbar's six views in source and writes them into the target's fields; a missing
 * id or wrong type fails during binding through ButterKnife's required lookups. unbind clears the
 * same fields and drops the target, so a second unbind throws.
 */
package com.dalveno.cloud.java.base;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.dalveno.cloud.R;

import butterknife.Unbinder;
import butterknife.internal.Finder;

/**
 * Binds the shared toolbar's views; the screens' own bindings extend it.
 */
public class JavaToolbarBaseActivity_ViewBinding<T extends JavaToolbarBaseActivity> implements Unbinder {
  protected T target;

  public JavaToolbarBaseActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;
    // toolbar is package-private; this class can assign it because it shares the package.
    target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.mTextTitle = finder.findRequiredViewAsType(source, R.id.mTextTitle, "field 'mTextTitle'", TextView.class);
    target.imgRight = finder.findRequiredViewAsType(source, R.id.mImageRight, "field 'imgRight'", ImageView.class);
    // linSearch is kept as a plain View, so no type check applies.
    target.linSearch = finder.findRequiredView(source, R.id.lin_search, "field 'linSearch'");
    target.editSearch = finder.findRequiredViewAsType(source, R.id.edit_search, "field 'editSearch'", EditText.class);
    target.txtSearch = finder.findRequiredViewAsType(source, R.id.txt_search, "field 'txtSearch'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.toolbar = null;
    target.mTextTitle = null;
    target.imgRight = null;
    target.linSearch = null;
    target.editSearch = null;
    target.txtSearch = null;
    this.target = null;
  }
}
