package com.jaldevex.voicedialer.di;

import com.jaldevex.voicedialer.contacts.ContactsFinder;
import com.jaldevex.voicedialer.contacts.ContactsProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies a ContactsFinder from MainActivityModule.contactsFinder, built with a ContactsProvider
 * fetched from its Provider.
 */
public final class MainActivityModule_ContactsFinderFactory implements Factory<ContactsFinder> {
  private final MainActivityModule module;

  private final Provider<ContactsProvider> contactsProvider;

  public MainActivityModule_ContactsFinderFactory(MainActivityModule module,
      Provider<ContactsProvider> contactsProvider) {
    this.module = module;
    this.contactsProvider = contactsProvider;
  }

  @Override
  public ContactsFinder get() {
    return provideInstance(module, contactsProvider);
  }

  public static ContactsFinder provideInstance(MainActivityModule module,
      Provider<ContactsProvider> contactsProvider) {
    // The ContactsProvider is fetched on every call, so any sharing of it depends on how that
    // Provider is scoped.
    return proxyContactsFinder(module, contactsProvider.get());
  }

  public static MainActivityModule_ContactsFinderFactory create(MainActivityModule module,
      Provider<ContactsProvider> contactsProvider) {
    return new MainActivityModule_ContactsFinderFactory(module, contactsProvider);
  }

  public static ContactsFinder proxyContactsFinder(MainActivityModule instance,
      ContactsProvider contactsProvider) {
    // A null from the module method throws NullPointerException here with this message.
    return Preconditions.checkNotNull(instance.contactsFinder(contactsProvider), "Cannot return null from a non-@Nullable @Provides method");
  }
}
