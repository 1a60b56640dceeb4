/*
 * Holds typed references to every view in the rating dialog layout: a RelativeLayout root, a title
 * TextView, five star images, four LinearLayouts and six more TextViews. inflate loads dialog_rate
 * and calls bind, which resolves all sixteen children in a fixed order and throws on the first one
 * that is absent. This class only looks views up; it sets no listeners, text or visibility on
 * them.
 */
package com.jaldevex.voicedialer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaldevex.voicedialer.R;

public final class DialogRateBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * These are plain TextViews rather than Buttons, and the binding attaches no click handling to
   * any of them.
   */
  @NonNull
  public final TextView dialogRateInitDontShowAgain;

  @NonNull
  public final TextView dialogRateInitMaybeLater;

  /**
   * The LinearLayouts named for the initial, negative and positive states are separate fields, so
   * a caller can reach any one of them without another id search.
   */
  @NonNull
  public final LinearLayout dialogRateInitialStateButtons;

  @NonNull
  public final TextView dialogRateNegativeCancel;

  @NonNull
  public final LinearLayout dialogRateNegativeRatingButtons;

  @NonNull
  public final TextView dialogRateNegativeSendFeedback;

  @NonNull
  public final TextView dialogRatePositiveMaybeLater;

  @NonNull
  public final TextView dialogRatePositiveRateNow;

  @NonNull
  public final LinearLayout dialogRatePositiveRatingButtons;

  /**
   * The five stars are separate fields rather than an array, so code that walks over them has to
   * name all five itself.
   */
  @NonNull
  public final AppCompatImageView dialogRateStar1;

  @NonNull
  public final AppCompatImageView dialogRateStar2;

  @NonNull
  public final AppCompatImageView dialogRateStar3;

  @NonNull
  public final AppCompatImageView dialogRateStar4;

  @NonNull
  public final AppCompatImageView dialogRateStar5;

  /**
   * Looked up after all five stars, as a LinearLayout of its own.
   */
  @NonNull
  public final LinearLayout dialogRateStartsContainer;

  @NonNull
  public final TextView dialogRateTitle;

  /**
   * Private, so instances come only from bind, which has already rejected every null before
   * calling it.
   */
  private DialogRateBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView dialogRateInitDontShowAgain, @NonNull TextView dialogRateInitMaybeLater,
      @NonNull LinearLayout dialogRateInitialStateButtons,
      @NonNull TextView dialogRateNegativeCancel,
      @NonNull LinearLayout dialogRateNegativeRatingButtons,
      @NonNull TextView dialogRateNegativeSendFeedback,
      @NonNull TextView dialogRatePositiveMaybeLater, @NonNull TextView dialogRatePositiveRateNow,
      @NonNull LinearLayout dialogRatePositiveRatingButtons,
      @NonNull AppCompatImageView dialogRateStar1, @NonNull AppCompatImageView dialogRateStar2,
      @NonNull AppCompatImageView dialogRateStar3, @NonNull AppCompatImageView dialogRateStar4,
      @NonNull AppCompatImageView dialogRateStar5, @NonNull LinearLayout dialogRateStartsContainer,
      @NonNull TextView dialogRateTitle) {
    this.rootView = rootView;
    this.dialogRateInitDontShowAgain = dialogRateInitDontShowAgain;
    this.dialogRateInitMaybeLater = dialogRateInitMaybeLater;
    this.dialogRateInitialStateButtons = dialogRateInitialStateButtons;
    this.dialogRateNegativeCancel = dialogRateNegativeCancel;
    this.dialogRateNegativeRatingButtons = dialogRateNegativeRatingButtons;
    this.dialogRateNegativeSendFeedback = dialogRateNegativeSendFeedback;
    this.dialogRatePositiveMaybeLater = dialogRatePositiveMaybeLater;
    this.dialogRatePositiveRateNow = dialogRatePositiveRateNow;
    this.dialogRatePositiveRatingButtons = dialogRatePositiveRatingButtons;
    this.dialogRateStar1 = dialogRateStar1;
    this.dialogRateStar2 = dialogRateStar2;
    this.dialogRateStar3 = dialogRateStar3;
    this.dialogRateStar4 = dialogRateStar4;
    this.dialogRateStar5 = dialogRateStar5;
    this.dialogRateStartsContainer = dialogRateStartsContainer;
    this.dialogRateTitle = dialogRateTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // As in the other bindings, the inflater gets parent only for layout parameters; attaching
    // happens through addView, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.dialog_rate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in the same order as the fields are declared. A failed lookup stops the method
   * before any later id is searched, so it either returns a binding holding all sixteen views or
   * throws.
   */
  @NonNull
  public static DialogRateBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block gives one shared exit. Any break skips the constructor call and jumps
    // straight to the exception code below, with id still set to the lookup that failed.
    missingId: {
      id = R.id.dialog_rate_initDontShowAgain;
      TextView dialogRateInitDontShowAgain = ViewBindings.findChildViewById(rootView, id);
      if (dialogRateInitDontShowAgain == null) {
        break missingId;
      }

      id = R.id.dialog_rate_initMaybeLater;
      TextView dialogRateInitMaybeLater = ViewBindings.findChildViewById(rootView, id);
      if (dialogRateInitMaybeLater == null) {
        break missingId;
      }

      id = R.id.dialog_rate_initialStateButtons;
      LinearLayout dialogRateInitialStateButtons = ViewBindings.findChildViewById(rootView, id);
      if (dialogRateInitialStateButtons == null) {
        break missingId;
      }

      id = R.id.dialog_rate_negativeCancel;
      TextView dialogRateNegativeCancel = ViewBindings.findChildViewById(rootView, id);
      if (dialogRateNegativeCancel == null) {
        break missingId;
      }

      id = R.id.dialog_rate_negativeRatingButtons;
      LinearLayout dialogRateNegativeRatingButtons = ViewBindings.findChildViewById(rootView, id);
      if (dialogRateNegativeRatingButtons == null) {
        break missingId;
      }

      id = R.id.dialog_rate_negativeSendFeedback;
      TextView dialogRateNegativeSendFeedback = ViewBindings.findChildViewById(rootView, id);
      if (dialogRateNegativeSendFeedback == null) {
        break missingId;
      }

      id = R.id.dialog_rate_positiveMaybeLater;
      TextView dialogRatePositiveMaybeLater = ViewBindings.findChildViewById(rootView, id);
      if (dialogRatePositiveMaybeLater == null) {
        break missingId;
      }

      id = R.id.dialog_rate_positiveRateNow;
      TextView dialogRatePositiveRateNow = ViewBindings.findChildViewById(rootView, id);
      if (dialogRatePositiveRateNow == null) {
        break missingId;
      }

      id = R.id.dialog_rate_positiveRatingButtons;
      LinearLayout dialogRatePositiveRatingButtons = ViewBindings.findChildViewById(rootView, id);
      if (dialogRatePositiveRatingButtons == null) {
        break missingId;
      }

      // Example: if only star3 is absent, id is R.id.dialog_rate_star3 when the break happens, so
      // the message names dialog_rate_star3 even though stars 1 and 2 were found.
      id = R.id.dialog_rate_star1;
      AppCompatImageView dialogRateStar1 = ViewBindings.findChildViewById(rootView, id);
      if (dialogRateStar1 == null) {
        break missingId;
      }

      id = R.id.dialog_rate_star2;
      AppCompatImageView dialogRateStar2 = ViewBindings.findChildViewById(rootView, id);
      if (dialogRateStar2 == null) {
        break missingId;
      }

      id = R.id.dialog_rate_star3;
      AppCompatImageView dialogRateStar3 = ViewBindings.findChildViewById(rootView, id);
      if (dialogRateStar3 == null) {
        break missingId;
      }

      id = R.id.dialog_rate_star4;
      AppCompatImageView dialogRateStar4 = ViewBindings.findChildViewById(rootView, id);
      if (dialogRateStar4 == null) {
        break missingId;
      }

      id = R.id.dialog_rate_star5;
      AppCompatImageView dialogRateStar5 = ViewBindings.findChildViewById(rootView, id);
      if (dialogRateStar5 == null) {
        break missingId;
      }

      id = R.id.dialog_rate_startsContainer;
      LinearLayout dialogRateStartsContainer = ViewBindings.findChildViewById(rootView, id);
      if (dialogRateStartsContainer == null) {
        break missingId;
      }

      id = R.id.dialog_rate_title;
      TextView dialogRateTitle = ViewBindings.findChildViewById(rootView, id);
      if (dialogRateTitle == null) {
        break missingId;
      }

      // The lookups never check the root's own type. A root that is not a RelativeLayout throws
      // ClassCastException here, after all children were found.
      return new DialogRateBinding((RelativeLayout) rootView, dialogRateInitDontShowAgain,
          dialogRateInitMaybeLater, dialogRateInitialStateButtons, dialogRateNegativeCancel,
          dialogRateNegativeRatingButtons, dialogRateNegativeSendFeedback,
          dialogRatePositiveMaybeLater, dialogRatePositiveRateNow, dialogRatePositiveRatingButtons,
          dialogRateStar1, dialogRateStar2, dialogRateStar3, dialogRateStar4, dialogRateStar5,
          dialogRateStartsContainer, dialogRateTitle);
    }
    // getResourceName throws Resources.NotFoundException instead if the id is unknown to the
    // view's resources, so this message is built only for ids the resources know.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
