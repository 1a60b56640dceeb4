/*
 * Produces RecentCallsPresenter objects for DaggerRecentCallsComponent. The component builds this
 * factory with create, passing the module and providers for the activity, contacts service and
 * dialer. get resolves those three through provideInstance, in that order, and proxyPresenter
 * passes them to the module's presenter method.
 */
package com.jaldevex.voicedialer.di;

import androidx.appcompat.app.AppCompatActivity;

import com.jaldevex.voicedialer.contacts.ContactsService;
import com.jaldevex.voicedialer.feature.Dialer;
import com.jaldevex.voicedialer.feature.contactslist.recent.RecentCallsPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RecentCallsModule_PresenterFactory implements Factory<RecentCallsPresenter> {
  private final RecentCallsModule module;

  private final Provider<AppCompatActivity> activityProvider;

  private final Provider<ContactsService> contactsServiceProvider;

  private final Provider<Dialer> dialerProvider;

  public RecentCallsModule_PresenterFactory(RecentCallsModule module,
      Provider<AppCompatActivity> activityProvider,
      Provider<ContactsService> contactsServiceProvider, Provider<Dialer> dialerProvider) {
    this.module = module;
    this.activityProvider = activityProvider;
    this.contactsServiceProvider = contactsServiceProvider;
    this.dialerProvider = dialerProvider;
  }

  /**
   * Every call yields a newly requested presenter. The single shared instance seen by fragments
   * comes from the DoubleCheck wrapping in the component, not from this class.
   */
  @Override
  public RecentCallsPresenter get() {
    return provideInstance(module, activityProvider, contactsServiceProvider, dialerProvider);
  }

  public static RecentCallsPresenter provideInstance(RecentCallsModule module,
      Provider<AppCompatActivity> activityProvider,
      Provider<ContactsService> contactsServiceProvider, Provider<Dialer> dialerProvider) {
    // All three providers are queried before the module is invoked, so a null from the parent
    // component aborts creation first.
    return proxyPresenter(module, activityProvider.get(), contactsServiceProvider.get(), dialerProvider.get());
  }

  public static RecentCallsModule_PresenterFactory create(RecentCallsModule module,
      Provider<AppCompatActivity> activityProvider,
      Provider<ContactsService> contactsServiceProvider, Provider<Dialer> dialerProvider) {
    return new RecentCallsModule_PresenterFactory(module, activityProvider, contactsServiceProvider, dialerProvider);
  }

  /**
   * Rejects a null presenter from the module with a NullPointerException, keeping null out of the
   * injected fragment.
   */
  public static RecentCallsPresenter proxyPresenter(RecentCallsModule instance,
      AppCompatActivity activity, ContactsService contactsService, Dialer dialer) {
    return Preconditions.checkNotNull(instance.presenter(activity, contactsService, dialer), "Cannot return null from a non-@Nullable @Provides method");
  }
}
