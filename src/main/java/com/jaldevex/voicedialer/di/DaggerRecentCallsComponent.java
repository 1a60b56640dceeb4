/*
 * Assembles what a RecentCallsFragment needs, namely its presenter, from a parent
 * MainActivityComponent and a RecentCallsModule. The Builder must be given the parent component;
 * the module is created with its default constructor if omitted. initialize turns the parent's
 * activity, contacts service and dialer into providers that query the parent lazily. It then wraps
 * RecentCallsModule_PresenterFactory in DoubleCheck, so inject supplies one shared presenter per
 * component instance.
 */
package com.jaldevex.voicedialer.di;

import androidx.appcompat.app.AppCompatActivity;

import com.jaldevex.voicedialer.contacts.ContactsService;
import com.jaldevex.voicedialer.core.MvpFragment_MembersInjector;
import com.jaldevex.voicedialer.feature.Dialer;
import com.jaldevex.voicedialer.feature.contactslist.recent.RecentCallsFragment;
import com.jaldevex.voicedialer.feature.contactslist.recent.RecentCallsPresenter;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerRecentCallsComponent implements RecentCallsComponent {
  private ActivityProvider activityProvider;

  private ContactsServiceProvider contactsServiceProvider;

  private DialerProvider dialerProvider;

  /**
   * Memoized: the presenter is created on the first get and the same object is returned afterwards
   * for this component.
   */
  private Provider<RecentCallsPresenter> presenterProvider;

  private DaggerRecentCallsComponent(Builder builder) {

    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * The providers must exist before the presenter factory is created, since create keeps
   * references to them. The parent is not queried here, only when the presenter is first built.
   */
  private void initialize(final Builder builder) {
    this.activityProvider =
        new ActivityProvider(builder.mainActivityComponent);
    this.contactsServiceProvider =
        new ContactsServiceProvider(builder.mainActivityComponent);
    this.dialerProvider =
        new DialerProvider(builder.mainActivityComponent);
    this.presenterProvider =
        DoubleCheck.provider(RecentCallsModule_PresenterFactory.create(builder.recentCallsModule, activityProvider, contactsServiceProvider, dialerProvider));
  }

  @Override
  public void inject(RecentCallsFragment fragment) {
    injectRecentCallsFragment(fragment);
  }

  /**
   * Repeated injections of any RecentCallsFragment through this component receive the identical
   * presenter instance.
   */
  private RecentCallsFragment injectRecentCallsFragment(RecentCallsFragment instance) {
    MvpFragment_MembersInjector.injectPresenter(instance, presenterProvider.get());
    return instance;
  }

  public static final class Builder {
    private RecentCallsModule recentCallsModule;

    private MainActivityComponent mainActivityComponent;

    private Builder() {
    }

    /**
     * The module falls back to new RecentCallsModule() when unset. A missing parent component is a
     * hard error: IllegalStateException with the parent's canonical class name.
     */
    public RecentCallsComponent build() {
      if (recentCallsModule == null) {
        this.recentCallsModule = new RecentCallsModule();
      }
      if (mainActivityComponent == null) {
        throw new IllegalStateException(MainActivityComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerRecentCallsComponent(this);
    }

    /**
     * Rejects null immediately via checkNotNull rather than deferring to build.
     */
    public Builder recentCallsModule(RecentCallsModule recentCallsModule) {
      this.recentCallsModule = Preconditions.checkNotNull(recentCallsModule);
      return this;
    }

    public Builder mainActivityComponent(MainActivityComponent mainActivityComponent) {
      this.mainActivityComponent = Preconditions.checkNotNull(mainActivityComponent);
      return this;
    }
  }

  /**
   * Each get re-asks the parent for the activity and throws NullPointerException if it returns
   * null; nothing is cached here.
   */
  private static class ActivityProvider implements Provider<AppCompatActivity> {
    private final MainActivityComponent mainActivityComponent;

    ActivityProvider(MainActivityComponent mainActivityComponent) {
      this.mainActivityComponent = mainActivityComponent;
    }

    @Override
    public AppCompatActivity get() {
      return Preconditions.checkNotNull(mainActivityComponent.activity(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Same lazy, null-checked lookup for the contacts service; the dialer adapter below follows the
   * identical pattern.
   */
  private static class ContactsServiceProvider implements Provider<ContactsService> {
    private final MainActivityComponent mainActivityComponent;

    ContactsServiceProvider(MainActivityComponent mainActivityComponent) {
      this.mainActivityComponent = mainActivityComponent;
    }

    @Override
    public ContactsService get() {
      return Preconditions.checkNotNull(mainActivityComponent.contactsService(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class DialerProvider implements Provider<Dialer> {
    private final MainActivityComponent mainActivityComponent;

    DialerProvider(MainActivityComponent mainActivityComponent) {
      this.mainActivityComponent = mainActivityComponent;
    }

    @Override
    public Dialer get() {
      return Preconditions.checkNotNull(mainActivityComponent.dialer(), "Cannot return null from a non-@Nullable component method");
    }
  }
}
