/*
 * Creates FrequentContactsPresenter instances by resolving an activity, a contacts service and a
 * dialer and passing them to the module's presenter method. get delegates to provideInstance,
 * which calls get on each provider in that order and hands the results to proxyPresenter. create
 * is the static entry point that DaggerFrequentContactsComponent uses to build this factory.
 */
package com.jaldevex.voicedialer.di;

import androidx.appcompat.app.AppCompatActivity;

import com.jaldevex.voicedialer.contacts.ContactsService;
import com.jaldevex.voicedialer.feature.Dialer;
import com.jaldevex.voicedialer.feature.contactslist.frequent.FrequentContactsPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class FrequentContactsModule_PresenterFactory implements Factory<FrequentContactsPresenter> {
  private final FrequentContactsModule module;

  private final Provider<AppCompatActivity> activityProvider;

  private final Provider<ContactsService> contactsServiceProvider;

  private final Provider<Dialer> dialerProvider;

  public FrequentContactsModule_PresenterFactory(FrequentContactsModule module,
      Provider<AppCompatActivity> activityProvider,
      Provider<ContactsService> contactsServiceProvider, Provider<Dialer> dialerProvider) {
    this.module = module;
    this.activityProvider = activityProvider;
    this.contactsServiceProvider = contactsServiceProvider;
    this.dialerProvider = dialerProvider;
  }

  /**
   * No caching here: each call fetches the three dependencies again and asks the module for
   * another presenter. Sharing comes from the DoubleCheck wrapper the component puts around this
   * factory.
   */
  @Override
  public FrequentContactsPresenter get() {
    return provideInstance(module, activityProvider, contactsServiceProvider, dialerProvider);
  }

  public static FrequentContactsPresenter provideInstance(FrequentContactsModule module,
      Provider<AppCompatActivity> activityProvider,
      Provider<ContactsService> contactsServiceProvider, Provider<Dialer> dialerProvider) {
    // Dependency lookups run before the module is called, so a failing provider, such as a parent
    // returning null, stops creation before presenter runs.
    return proxyPresenter(module, activityProvider.get(), contactsServiceProvider.get(), dialerProvider.get());
  }

  public static FrequentContactsModule_PresenterFactory create(FrequentContactsModule module,
      Provider<AppCompatActivity> activityProvider,
      Provider<ContactsService> contactsServiceProvider, Provider<Dialer> dialerProvider) {
    return new FrequentContactsModule_PresenterFactory(module, activityProvider, contactsServiceProvider, dialerProvider);
  }

  /**
   * A null return from the module's presenter method becomes a NullPointerException with a fixed
   * message, so get never hands back null.
   */
  public static FrequentContactsPresenter proxyPresenter(FrequentContactsModule instance,
      AppCompatActivity activity, ContactsService contactsService, Dialer dialer) {
    return Preconditions.checkNotNull(instance.presenter(activity, contactsService, dialer), "Cannot return null from a non-@Nullable @Provides method");
  }
}
