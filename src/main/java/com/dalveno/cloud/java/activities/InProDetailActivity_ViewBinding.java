/*
 * Binds InProDetailActivity's three text views and its recycler after the toolbar base binding,
 * and nulls them on unbind. Each id must exist in the layout with the given view type, or binding
 * fails and names the field.
 */
package com.dalveno.cloud.java.activities;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Finder;

import com.dalveno.cloud.R;
import com.dalveno.cloud.java.base.JavaToolbarBaseActivity_ViewBinding;

public class InProDetailActivity_ViewBinding<T extends InProDetailActivity> extends JavaToolbarBaseActivity_ViewBinding<T> {
    public InProDetailActivity_ViewBinding(T target, Finder finder, Object source) {
        super(target, finder, source);

        target.txtName = finder.findRequiredViewAsType(source, R.id.txt_name, "field 'txtName'", TextView.class);
        target.txtDetail = finder.findRequiredViewAsType(source, R.id.txt_detail, "field 'txtDetail'", TextView.class);
        target.txtMan = finder.findRequiredViewAsType(source, R.id.txt_man, "field 'txtMan'", TextView.class);
        target.recyclerView = finder.findRequiredViewAsType(source, R.id.recycler, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        // Copied into a local before super.unbind so the fields are still reachable if the base
        // clears this.target.
        T target = this.target;
        super.unbind();

        target.txtName = null;
        target.txtDetail = null;
        target.txtMan = null;
        target.recyclerView = null;
    }
}
