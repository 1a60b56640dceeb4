/*
 * Fills a fragment's presenter field from a Provider. injectMembers asks the provider for a
 * presenter on every call and hands it to the static injectPresenter, which other injectors also
 * call.
 */
package com.jaldevex.voicedialer.core;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MvpFragment_MembersInjector<View extends MvpView, Presenter extends MvpPresenter<View>> implements
        MembersInjector<MvpFragment<View, Presenter>> {
    private final Provider<Presenter> presenterProvider;

    public MvpFragment_MembersInjector(Provider<Presenter> presenterProvider) {
        this.presenterProvider = presenterProvider;
    }

    public static <V extends MvpView, P extends MvpPresenter<V>> MembersInjector<MvpFragment<V, P>> create(Provider<P> presenterProvider) {
        return new MvpFragment_MembersInjector<V, P>(presenterProvider);
    }

    @Override  public void injectMembers(MvpFragment<View, Presenter> instance) {
        injectPresenter(instance, presenterProvider.get());
    }

    public static <V extends MvpView, P extends MvpPresenter<V>> void injectPresenter(
            MvpFragment<V, P> instance, P presenter) {
        // A plain field write with no null check, so a null from the provider leaves the fragment
        // without a presenter.
        instance.presenter = presenter;
    }
}
