/*
 * Looks up the privacy policy activity's WebView and ProgressBar in a view tree and writes them
 * into the activity's fields; unbind later sets those fields to null. The one-argument constructor
 * searches the whole window, so it has to run after the activity's content view is set.
 */
package com.jaldevex.voicedialer;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Binds PrivacyPolicyActivity's web view and loader by id; unbind clears them.
 */
public class PrivacyPolicyActivity_ViewBinding implements Unbinder {
  private PrivacyPolicyActivity target;

  @UiThread
  public PrivacyPolicyActivity_ViewBinding(PrivacyPolicyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PrivacyPolicyActivity_ViewBinding(PrivacyPolicyActivity target, View source) {
    this.target = target;

    target.webView = Utils.findRequiredViewAsType(source, R.id.privacy_policy_webView, "field 'webView'", WebView.class);
    target.loader = Utils.findRequiredViewAsType(source, R.id.privacy_policy_loader, "field 'loader'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PrivacyPolicyActivity target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
    target.loader = null;
  }
}
