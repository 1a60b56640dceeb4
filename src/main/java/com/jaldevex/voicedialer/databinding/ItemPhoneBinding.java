/*
 * Inflates or wraps the item_phone layout and exposes its number and typeLabel TextViews as final
 * fields, so callers look each view up only once. Both inflate overloads end in bind, which finds
 * each child by ID in a fixed order and either builds the binding or throws for the first missing
 * one. The root view must be a ConstraintLayout.
 */
package com.jaldevex.voicedialer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaldevex.voicedialer.R;

public final class ItemPhoneBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView number;

  @NonNull
  public final TextView typeLabel;

  private ItemPhoneBinding(@NonNull ConstraintLayout rootView, @NonNull TextView number,
      @NonNull TextView typeLabel) {
    this.rootView = rootView;
    this.number = number;
    this.typeLabel = typeLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPhoneBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the inflated root's layout params are not resolved against any
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, and the view is added by hand below. This way
    // parent still supplies layout params, and the inflater returns the inflated root rather than
    // the parent. When attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.item_phone, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPhoneBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any missing child jump straight to the error path with id still set
    // to the lookup that failed. For example, if typeLabel is absent, id holds R.id.typeLabel when
    // the message is built.
    missingId: {
      id = R.id.number;
      TextView number = ViewBindings.findChildViewById(rootView, id);
      if (number == null) {
        break missingId;
      }

      id = R.id.typeLabel;
      TextView typeLabel = ViewBindings.findChildViewById(rootView, id);
      if (typeLabel == null) {
        break missingId;
      }

      // If the root is not a ConstraintLayout, this cast throws ClassCastException even after both
      // children were found.
      return new ItemPhoneBinding((ConstraintLayout) rootView, number, typeLabel);
    }
    // getResourceName turns the int ID into its readable resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
