/*
 * Fills in a MainFragment's presenter: injectMembers obtains a MainPresenter from the provider and
 * passes it, with the fragment, to MvpFragment_MembersInjector.injectPresenter.
 */
package com.jaldevex.voicedialer.feature.main;

import com.jaldevex.voicedialer.core.MvpFragment_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MainFragment_MembersInjector implements MembersInjector<MainFragment> {
  private final Provider<MainPresenter> presenterProvider;

  public MainFragment_MembersInjector(Provider<MainPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<MainFragment> create(Provider<MainPresenter> presenterProvider) {
    return new MainFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(MainFragment instance) {
    // The provider is queried on each call, so building the presenter and its dependencies happens
    // at injection time, not when the injector is made.
    MvpFragment_MembersInjector.injectPresenter(instance, presenterProvider.get());
  }
}
