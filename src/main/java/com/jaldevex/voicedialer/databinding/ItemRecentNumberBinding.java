/*
 * Inflates or wraps the item_recent_number layout: a RelativeLayout row with a call date, a number
 * and a thumbnail, but no name view. The inflate overloads build the view and pass it to bind.
 * bind resolves the three children in a fixed order and throws a NullPointerException naming the
 * first missing ID. itemRecentRoot and getRoot return the same RelativeLayout.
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

public final class ItemRecentNumberBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView callDate;

  /**
   * Same object as rootView; bind casts the root for it rather than searching the children.
   */
  @NonNull
  public final RelativeLayout itemRecentRoot;

  @NonNull
  public final TextView number;

  @NonNull
  public final AppCompatImageView thumbnail;

  private ItemRecentNumberBinding(@NonNull RelativeLayout rootView, @NonNull TextView callDate,
      @NonNull RelativeLayout itemRecentRoot, @NonNull TextView number,
      @NonNull AppCompatImageView thumbnail) {
    this.rootView = rootView;
    this.callDate = callDate;
    this.itemRecentRoot = itemRecentRoot;
    this.number = number;
    this.thumbnail = thumbnail;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRecentNumberBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRecentNumberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, parent must be non-null, since it is dereferenced for addView.
    // The inflater is never asked to attach, so it returns the row root.
    View root = inflater.inflate(R.layout.item_recent_number, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRecentNumberBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run callDate, number, thumbnail. For example, a layout missing both number and
    // thumbnail is reported as missing number.
    missingId: {
      id = R.id.callDate;
      TextView callDate = ViewBindings.findChildViewById(rootView, id);
      if (callDate == null) {
        break missingId;
      }

      // A non-RelativeLayout root throws ClassCastException here, once callDate has been found.
      RelativeLayout itemRecentRoot = (RelativeLayout) rootView;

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

      return new ItemRecentNumberBinding((RelativeLayout) rootView, callDate, itemRecentRoot, number,
          thumbnail);
    }
    // id still holds the failed lookup's ID, so the message names exactly the child that was
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
