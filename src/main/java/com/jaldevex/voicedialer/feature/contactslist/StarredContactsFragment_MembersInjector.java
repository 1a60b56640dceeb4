/*
 * Fills in a StarredContactsFragment's presenter the same way as for the plain contacts list. It
 * also takes a ContactsPresenter, obtained on each injectMembers call and passed with the fragment
 * to MvpFragment_MembersInjector.injectPresenter.
 */
package com.jaldevex.voicedialer.feature.contactslist;

import com.jaldevex.voicedialer.core.MvpFragment_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class StarredContactsFragment_MembersInjector implements MembersInjector<StarredContactsFragment> {
  private final Provider<ContactsPresenter> presenterProvider;

  public StarredContactsFragment_MembersInjector(
      Provider<ContactsPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  /**
   * The return type is the interface, so callers depend only on injectMembers.
   */
  public static MembersInjector<StarredContactsFragment> create(
      Provider<ContactsPresenter> presenterProvider) {
    return new StarredContactsFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(StarredContactsFragment instance) {
    MvpFragment_MembersInjector.injectPresenter(instance, presenterProvider.get());
  }
}
