/*
 * Builds a ContactsPresenter by pulling a ContactsProvider and a Dialer from their providers and
 * passing both to ContactsModule.presenter. get, provideInstance and proxyPresenter form one
 * chain, so instance and static callers share the same path. The factory caches nothing;
 * DaggerContactsComponent wraps it in DoubleCheck, so the presenter is built once per component.
 */
package com.jaldevex.voicedialer.di;

import com.jaldevex.voicedialer.contacts.ContactsProvider;
import com.jaldevex.voicedialer.feature.Dialer;
import com.jaldevex.voicedialer.feature.contactslist.ContactsPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ContactsModule_PresenterFactory implements Factory<ContactsPresenter> {
  private final ContactsModule module;

  private final Provider<ContactsProvider> contactsProviderProvider;

  private final Provider<Dialer> dialerProvider;

  public ContactsModule_PresenterFactory(ContactsModule module,
      Provider<ContactsProvider> contactsProviderProvider, Provider<Dialer> dialerProvider) {
    this.module = module;
    this.contactsProviderProvider = contactsProviderProvider;
    this.dialerProvider = dialerProvider;
  }

  @Override
  public ContactsPresenter get() {
    return provideInstance(module, contactsProviderProvider, dialerProvider);
  }

  public static ContactsPresenter provideInstance(ContactsModule module,
      Provider<ContactsProvider> contactsProviderProvider, Provider<Dialer> dialerProvider) {
    // Both dependencies are resolved on every call, contacts provider first, then dialer, before
    // the module method runs. A failure in either provider surfaces before presenter is invoked.
    return proxyPresenter(module, contactsProviderProvider.get(), dialerProvider.get());
  }

  public static ContactsModule_PresenterFactory create(ContactsModule module,
      Provider<ContactsProvider> contactsProviderProvider, Provider<Dialer> dialerProvider) {
    return new ContactsModule_PresenterFactory(module, contactsProviderProvider, dialerProvider);
  }

  public static ContactsPresenter proxyPresenter(ContactsModule instance,
      ContactsProvider contactsProvider, Dialer dialer) {
    // A null presenter from the module becomes a NullPointerException here instead of reaching the
    // fragments.
    return Preconditions.checkNotNull(instance.presenter(contactsProvider, dialer), "Cannot return null from a non-@Nullable @Provides method");
  }
}
