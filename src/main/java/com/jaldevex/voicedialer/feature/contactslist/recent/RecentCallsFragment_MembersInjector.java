/*
 * Does the same as the frequent-contacts injector, but for RecentCallsFragment and
 * RecentCallsPresenter. The presenter provider is stored once, and the field is written through
 * MvpFragment_MembersInjector.injectPresenter.
 */
package com.jaldevex.voicedialer.feature.contactslist.recent;

import com.jaldevex.voicedialer.core.MvpFragment_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RecentCallsFragment_MembersInjector
    implements MembersInjector<RecentCallsFragment> {
  private final Provider<RecentCallsPresenter> presenterProvider;

  public RecentCallsFragment_MembersInjector(Provider<RecentCallsPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<RecentCallsFragment> create(
      Provider<RecentCallsPresenter> presenterProvider) {
    return new RecentCallsFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(RecentCallsFragment instance) {
    // Each call asks the provider for a presenter anew, so any reuse across fragments comes from
    // the provider.
    MvpFragment_MembersInjector.injectPresenter(instance, presenterProvider.get());
  }
}
