/*
 * Fills in a ContactsFragment's presenter: injectMembers gets a ContactsPresenter from the
 * provider and hands it, with the fragment, to MvpFragment_MembersInjector.injectPresenter.
 */
package com.jaldevex.voicedialer.feature.contactslist;

import com.jaldevex.voicedialer.core.MvpFragment_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ContactsFragment_MembersInjector implements MembersInjector<ContactsFragment> {
  private final Provider<ContactsPresenter> presenterProvider;

  public ContactsFragment_MembersInjector(Provider<ContactsPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<ContactsFragment> create(
      Provider<ContactsPresenter> presenterProvider) {
    return new ContactsFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(ContactsFragment instance) {
    // A new lookup happens for every fragment injected, so two fragments injected by one injector
    // each receive what the provider returns on its own call.
    MvpFragment_MembersInjector.injectPresenter(instance, presenterProvider.get());
  }
}
