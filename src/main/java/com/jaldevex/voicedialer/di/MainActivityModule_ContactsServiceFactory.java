/*
 * Supplies a ContactsService from MainActivityModule.contactsService, which needs no other
 * dependency. get chains through provideInstance to proxyContactsService.
 */
package com.jaldevex.voicedialer.di;

import com.jaldevex.voicedialer.contacts.ContactsService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MainActivityModule_ContactsServiceFactory implements Factory<ContactsService> {
  private final MainActivityModule module;

  public MainActivityModule_ContactsServiceFactory(MainActivityModule module) {
    this.module = module;
  }

  @Override
  public ContactsService get() {
    return provideInstance(module);
  }

  public static ContactsService provideInstance(MainActivityModule module) {
    return proxyContactsService(module);
  }

  public static MainActivityModule_ContactsServiceFactory create(MainActivityModule module) {
    return new MainActivityModule_ContactsServiceFactory(module);
  }

  /**
   * Calls the module on every request, with no caching, and converts a null result into a
   * NullPointerException carrying the fixed message.
   */
  public static ContactsService proxyContactsService(MainActivityModule instance) {
    return Preconditions.checkNotNull(instance.contactsService(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
