/*
 * Butter Knife binding for AddrFaultActivity. The constructor first lets the base binding bind the
 * inherited views, then looks up each annotated view by id and casts it to its field type;
 * findRequiredViewAsType fails if a view is absent from the layout. unbind calls the base unbind,
 * then nulls the six fields this class set, so the activity holds no view references afterwards.
 */
package com.dalveno.cloud.java.activities;

import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Finder;

import com.dalveno.cloud.R;

public class AddrFaultActivity_ViewBinding<T extends AddrFaultActivity> extends FaultBottomViewBaseActviity_ViewBinding<T> {
  public AddrFaultActivity_ViewBinding(T target, Finder finder, Object source) {
    super(target, finder, source);

    target.recyclerProduct = finder.findRequiredViewAsType(source, R.id.recycler_product, "field 'recyclerProduct'", RecyclerView.class);
    target.recyclerView = finder.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.txtMore = finder.findRequiredViewAsType(source, R.id.txt_more, "field 'txtMore'", TextView.class);
    target.txtChild = finder.findRequiredViewAsType(source, R.id.txt_child, "field 'txtChild'", TextView.class);
    target.editOther = finder.findRequiredViewAsType(source, R.id.edit_other, "field 'editOther'", EditText.class);
    target.linChoose = finder.findRequiredViewAsType(source, R.id.lin_choose, "field 'linChoose'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;

    super.unbind();

    target.recyclerProduct = null;
    target.recyclerView = null;
    target.txtMore = null;
    target.txtChild = null;
    target.editOther = null;
    target.linChoose = null;
  }
}
