/*
 * Inflates or wraps the item_recent_contact layout, whose RelativeLayout root holds a call date, a
 * name, a number and a thumbnail image. The inflate overloads build the view and hand it to bind.
 * bind looks up the four children by ID in a fixed order and throws on the first one missing,
 * naming its resource. The root is exposed twice, through getRoot and through itemRecentRoot, and
 * both refer to the same object.
 */
package com.jaldevex.voicedialer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaldevex.voicedialer.R;

public final class ItemRecentContactBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView callDate;

  /**
   * Set from the root view itself, not from a child lookup, so it is always the same object
   * getRoot returns.
   */
  @NonNull
  public final RelativeLayout itemRecentRoot;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView number;

  @NonNull
  public final AppCompatImageView thumbnail;

  private ItemRecentContactBinding(@NonNull RelativeLayout rootView, @NonNull TextView callDate,
      @NonNull RelativeLayout itemRecentRoot, @NonNull TextView name, @NonNull TextView number,
      @NonNull AppCompatImageView thumbnail) {
    this.rootView = rootView;
    this.callDate = callDate;
    this.itemRecentRoot = itemRecentRoot;
    this.name = name;
    this.number = number;
    this.thumbnail = thumbnail;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRecentContactBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRecentContactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is added by hand only when attachToParent is true, so in that case parent must be
    // non-null. Passing false to the inflater keeps the return value the item root rather than
    // parent.
    View root = inflater.inflate(R.layout.item_recent_contact, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRecentContactBinding bind(@NonNull View rootView) {
    int id;
    // The lookup order callDate, name, number, thumbnail decides which ID is reported when several
    // are missing. If both name and thumbnail are absent, the message names name.
    missingId: {
      id = R.id.callDate;
      TextView callDate = ViewBindings.findChildViewById(rootView, id);
      if (callDate == null) {
        break missingId;
      }

      // This cast runs after the callDate check. A root that is not a RelativeLayout fails here
      // with ClassCastException instead of reaching the missing-ID message for later children.
      RelativeLayout itemRecentRoot = (RelativeLayout) rootView;

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.number;
      TextView number = ViewBindings.findChildViewById(rootView, id);
      if (number == null) {
        break missingId;
      }

      id = R.id.thumbnail;
      AppCompatImageView thumbnail = ViewBindings.findChildViewById(rootView, id);
      if (thumbnail == null) {
        break missingId;
      }

      return new ItemRecentContactBinding((RelativeLayout) rootView, callDate, itemRecentRoot, name,
          number, thumbnail);
    }
    // Only reached through a break; id then holds the ID whose lookup returned null, and its
    // resource name is reported in a NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
