/*
 * Supplies a Dialer by calling MainActivityModule.dialer with an AppLifecycleObserver resolved
 * from its provider. get() forwards to provideInstance, which pulls the observer and passes it to
 * proxyDialer, where the module is called and a null result is rejected. The factory keeps only
 * the module and the observer provider, so each get() yields whatever a fresh call to the module
 * returns.
 */
package com.jaldevex.voicedialer.di;

import com.jaldevex.voicedialer.feature.Dialer;
import com.jaldevex.voicedialer.feature.settings.autorun.AppLifecycleObserver;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MainActivityModule_DialerFactory implements Factory<Dialer> {
  private final MainActivityModule module;

  private final Provider<AppLifecycleObserver> appLifecycleObserverProvider;

  public MainActivityModule_DialerFactory(MainActivityModule module,
      Provider<AppLifecycleObserver> appLifecycleObserverProvider) {
    this.module = module;
    this.appLifecycleObserverProvider = appLifecycleObserverProvider;
  }

  @Override
  public Dialer get() {
    return provideInstance(module, appLifecycleObserverProvider);
  }

  public static Dialer provideInstance(MainActivityModule module,
      Provider<AppLifecycleObserver> appLifecycleObserverProvider) {
    return proxyDialer(module, appLifecycleObserverProvider.get());
  }

  public static MainActivityModule_DialerFactory create(MainActivityModule module,
      Provider<AppLifecycleObserver> appLifecycleObserverProvider) {
    return new MainActivityModule_DialerFactory(module, appLifecycleObserverProvider);
  }

  public static Dialer proxyDialer(MainActivityModule instance,
      AppLifecycleObserver appLifecycleObserver) {
    // Throws NullPointerException with this message if dialer returns null.
    return Preconditions.checkNotNull(instance.dialer(appLifecycleObserver), "Cannot return null from a non-@Nullable @Provides method");
  }
}
