/*
 * Supplies a ContactsFinder to Dagger by asking MainActivityModule.contactsFinder for one, passing
 * it a ContactsProvider taken from its provider at call time. get() delegates to the static
 * provideInstance, which resolves that dependency and hands it to proxyContactsFinder. That last
 * step calls the module and rejects a null result. Nothing is cached here, so each get() calls the
 * module again.
 */
package com.jaldevex.voicedialer.di;

import com.jaldevex.voicedialer.contacts.ContactsFinder;
import com.jaldevex.voicedialer.contacts.ContactsProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MainActivityModule_ContactsFinderFactory implements Factory<ContactsFinder> {
  private final MainActivityModule module;

  private final Provider<ContactsProvider> contactsProviderProvider;

  public MainActivityModule_ContactsFinderFactory(MainActivityModule module,
      Provider<ContactsProvider> contactsProviderProvider) {
    this.module = module;
    this.contactsProviderProvider = contactsProviderProvider;
  }

  @Override
  public ContactsFinder get() {
    return provideInstance(module, contactsProviderProvider);
  }

  public static ContactsFinder provideInstance(MainActivityModule module,
      Provider<ContactsProvider> contactsProviderProvider) {
    // The ContactsProvider is fetched here, on each call, rather than when the factory is built.
    return proxyContactsFinder(module, contactsProviderProvider.get());
  }

  public static MainActivityModule_ContactsFinderFactory create(MainActivityModule module,
      Provider<ContactsProvider> contactsProviderProvider) {
    return new MainActivityModule_ContactsFinderFactory(module, contactsProviderProvider);
  }

  public static ContactsFinder proxyContactsFinder(MainActivityModule instance,
      ContactsProvider contactsProvider) {
    // A null from the module method throws NullPointerException with this message instead of
    // reaching the caller.
    return Preconditions.checkNotNull(instance.contactsFinder(contactsProvider), "Cannot return null from a non-@Nullable @Provides method");
  }
}
