/*
 * Connects a MainActivity to its layout. It looks up eleven views by id (toolbar, pager, tabs,
 * three image buttons, progress bar, extended bar, info text, text container and banner ad) and
 * stores them in the activity's fields. It also wires the three buttons' clicks to the activity's
 * handler methods. The one-argument constructor binds against the window's decor view, so
 * setContentView must already have run; unbind reverses everything and may run only once.
 */
package com.jaldevex.voicedialer;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.gms.ads.AdView;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  /**
   * view7f09007d, view7f090078 and view7f09007e keep the speak, cancel and speak-again views, so
   * unbind can remove their click listeners.
   */
  private View view7f09007d;

  private View view7f090078;

  private View view7f09007e;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // The decor view is the root of the activity's window, so every id in the content layout is
    // found beneath it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.main_toolbar, "field 'toolbar'", Toolbar.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.main_pager, "field 'viewPager'", ViewPager.class);
    target.tabs = Utils.findRequiredViewAsType(source, R.id.main_tabs, "field 'tabs'", TabLayout.class);
    // Uses findRequiredView plus castView instead of one typed lookup because the raw view is also
    // needed to attach the listener; the description names both the field and the method for error
    // messages.
    view = Utils.findRequiredView(source, R.id.main_speak, "field 'speakButton' and method 'onSpeakButtonClick'");
    target.speakButton = Utils.castView(view, R.id.main_speak, "field 'speakButton'", AppCompatImageView.class);
    view7f09007d = view;
    // DebouncingOnClickListener ignores further clicks until the main thread has handled the first
    // one, so a double tap calls onSpeakButtonClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onSpeakButtonClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.main_cancel, "field 'cancelButton' and method 'cancelClick'");
    target.cancelButton = Utils.castView(view, R.id.main_cancel, "field 'cancelButton'", AppCompatImageView.class);
    view7f090078 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.cancelClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.main_speakAgain, "field 'speakAgainButton' and method 'speakAgainClick'");
    target.speakAgainButton = Utils.castView(view, R.id.main_speakAgain, "field 'speakAgainButton'", AppCompatImageView.class);
    view7f09007e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.speakAgainClick();
      }
    });
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.main_progress, "field 'progressBar'", ProgressBar.class);
    target.extendedBar = Utils.findRequiredViewAsType(source, R.id.main_extended, "field 'extendedBar'", LinearLayout.class);
    target.infoText = Utils.findRequiredViewAsType(source, R.id.main_info, "field 'infoText'", TextView.class);
    target.textContainer = Utils.findRequiredViewAsType(source, R.id.main_textContainer, "field 'textContainer'", RelativeLayout.class);
    target.bannerAd = Utils.findRequiredViewAsType(source, R.id.main_banner, "field 'bannerAd'", AdView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // Nulling target first means a repeated unbind is detected and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.viewPager = null;
    target.tabs = null;
    target.speakButton = null;
    target.cancelButton = null;
    target.speakAgainButton = null;
    target.progressBar = null;
    target.extendedBar = null;
    target.infoText = null;
    target.textContainer = null;
    target.bannerAd = null;

    // The listeners can still be removed after the target's fields are nulled, because these views
    // are held here rather than reached through target.
    view7f09007d.setOnClickListener(null);
    view7f09007d = null;
    view7f090078.setOnClickListener(null);
    view7f090078 = null;
    view7f09007e.setOnClickListener(null);
    view7f09007e = null;
  }
}
