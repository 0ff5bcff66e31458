/*
 * Binds the download screen's progress bar and status text to its activity after the toolbar base
 * binding runs. unbind clears both after the base has unbound.
 */
package com.dalveno.cloud.java.activities;

import android.widget.TextView;

import butterknife.internal.Finder;

import com.dalveno.cloud.R;
import com.dalveno.cloud.java.base.JavaToolbarBaseActivity_ViewBinding;

public class DownLoadActivity_ViewBinding<T extends DownLoadActivity> extends JavaToolbarBaseActivity_ViewBinding<T> {
  public DownLoadActivity_ViewBinding(T target, Finder source, Object object) {
    super(target, source, object);

    // The bar is looked up as a plain View, since only its layout params are changed.
    target.proView = source.findRequiredView(object, R.id.view_pro, "field 'proView'");
    target.textView = source.findRequiredViewAsType(object, R.id.txt, "field 'textView'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;

    super.unbind();

    target.proView = null;
    target.textView = null;
  }
}
