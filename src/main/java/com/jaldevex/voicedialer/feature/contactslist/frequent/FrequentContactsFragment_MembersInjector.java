/*
 * Injects a FrequentContactsFragment's presenter through Dagger's MembersInjector contract. The
 * provider passed at construction or through create is kept, and each injectMembers call takes a
 * presenter from it and passes it to the shared MvpFragment_MembersInjector.injectPresenter
 * helper.
 */
package com.jaldevex.voicedialer.feature.contactslist.frequent;

import com.jaldevex.voicedialer.core.MvpFragment_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FrequentContactsFragment_MembersInjector
    implements MembersInjector<FrequentContactsFragment> {
  private final Provider<FrequentContactsPresenter> presenterProvider;

  public FrequentContactsFragment_MembersInjector(
      Provider<FrequentContactsPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<FrequentContactsFragment> create(
      Provider<FrequentContactsPresenter> presenterProvider) {
    return new FrequentContactsFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(FrequentContactsFragment instance) {
    // get() is called on every injection and the result is not cached here, so whether fragments
    // share a presenter is up to the provider.
    MvpFragment_MembersInjector.injectPresenter(instance, presenterProvider.get());
  }
}
