/*
 * Supplies a ContactsProvider by calling MainActivityModule.contactsProvider, which takes no
 * dependencies, so get() and provideInstance need only the module. Each get() calls the module
 * method anew, and proxyContactsProvider throws NullPointerException if it returns null.
 */
package com.jaldevex.voicedialer.di;

import com.jaldevex.voicedialer.contacts.ContactsProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MainActivityModule_ContactsProviderFactory implements Factory<ContactsProvider> {
  private final MainActivityModule module;

  public MainActivityModule_ContactsProviderFactory(MainActivityModule module) {
    // The module is held by reference, so every call runs on this same module object.
    this.module = module;
  }

  @Override
  public ContactsProvider get() {
    return provideInstance(module);
  }

  public static ContactsProvider provideInstance(MainActivityModule module) {
    return proxyContactsProvider(module);
  }

  public static MainActivityModule_ContactsProviderFactory create(MainActivityModule module) {
    return new MainActivityModule_ContactsProviderFactory(module);
  }

  public static ContactsProvider proxyContactsProvider(MainActivityModule instance) {
    return Preconditions.checkNotNull(instance.contactsProvider(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
