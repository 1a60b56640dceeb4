/*
 * Connects a FrequentContactsAdapter.ViewHolder to its row view. The constructor looks up the
 * name, number and root views by id and stores them in the holder's fields, and unbind clears
 * those fields again. Each lookup throws if the view is missing or has another type, and the error
 * message names the field.
 */
package com.jaldevex.voicedialer;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class FrequentContactsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private FrequentContactsAdapter.ViewHolder target;

  @UiThread
  public FrequentContactsAdapter$ViewHolder_ViewBinding(FrequentContactsAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.name = Utils.findRequiredViewAsType(source, R.id.item_frequent_name, "field 'name'", TextView.class);
    target.number = Utils.findRequiredViewAsType(source, R.id.item_frequent_number, "field 'number'", TextView.class);
    target.root = Utils.findRequiredViewAsType(source, R.id.item_frequent_root, "field 'root'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FrequentContactsAdapter.ViewHolder target = this.target;
    // Nulling target before clearing the fields lets a second unbind fail loudly instead of
    // clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.name = null;
    target.number = null;
    target.root = null;
  }
}
