/*
 * Turns an item_frequent_contact view into a holder of its name text and thumbnail image, throwing
 * if either is absent. inflate creates the row and delegates to bind, and bind alone wraps an
 * existing view. A returned binding always has both fields set.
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

/**
 * Holds the views of one item_frequent_contact row: the contact's thumbnail and name.
 */
public final class ItemFrequentContactBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView name;

  @NonNull
  public final AppCompatImageView thumbnail;

  private ItemFrequentContactBinding(@NonNull RelativeLayout rootView, @NonNull TextView name,
      @NonNull AppCompatImageView thumbnail) {
    this.rootView = rootView;
    this.name = name;
    this.thumbnail = thumbnail;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFrequentContactBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFrequentContactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the explicit addView below, which runs only for attachToParent true and
    // then needs a non-null parent.
    View root = inflater.inflate(R.layout.item_frequent_contact, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFrequentContactBinding bind(@NonNull View rootView) {
    int id;
    // name is looked up before thumbnail, so if both are missing the error names name. The id
    // variable tracks which lookup failed.
    missingId: {
      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.thumbnail;
      AppCompatImageView thumbnail = ViewBindings.findChildViewById(rootView, id);
      if (thumbnail == null) {
        break missingId;
      }

      // Casts the root to RelativeLayout.
      return new ItemFrequentContactBinding((RelativeLayout) rootView, name, thumbnail);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
