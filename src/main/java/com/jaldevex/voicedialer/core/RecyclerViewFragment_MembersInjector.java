/*
 * Fills a RecyclerViewFragment's presenter by handing it to
 * MvpFragment_MembersInjector.injectPresenter. That call type-checks only because a
 * RecyclerViewFragment is an MvpFragment with the same view and presenter types.
 */
package com.jaldevex.voicedialer.core;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RecyclerViewFragment_MembersInjector<V extends MvpView, Presenter extends MvpPresenter<V>>
        implements MembersInjector<RecyclerViewFragment<V, Presenter>> {
    private final Provider<Presenter> presenterProvider;

    public RecyclerViewFragment_MembersInjector(Provider<Presenter> presenterProvider) {
        this.presenterProvider = presenterProvider;
    }

    public static <V extends MvpView, P extends MvpPresenter<V>> MembersInjector<RecyclerViewFragment<V, P>> create(Provider<P> presenterProvider) {
        return new RecyclerViewFragment_MembersInjector<V, P>(presenterProvider);
    }

    @Override
    public void injectMembers(RecyclerViewFragment<V, Presenter> instance) {
        // Each injection takes a new value from the provider, so every fragment gets whatever the
        // provider yields at that moment.
        MvpFragment_MembersInjector.injectPresenter(instance, presenterProvider.get());
    }
}
