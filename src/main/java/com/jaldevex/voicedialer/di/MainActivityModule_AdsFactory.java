/*
 * Supplies an AdsService by taking a Dialer from its provider and passing it to
 * MainActivityModule.ads. get goes through provideInstance to proxyAds, and only proxyAds touches
 * the module.
 */
package com.jaldevex.voicedialer.di;

import com.jaldevex.voicedialer.ads.AdsService;
import com.jaldevex.voicedialer.feature.Dialer;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MainActivityModule_AdsFactory implements Factory<AdsService> {
  private final MainActivityModule module;

  private final Provider<Dialer> dialerProvider;

  public MainActivityModule_AdsFactory(MainActivityModule module, Provider<Dialer> dialerProvider) {
    this.module = module;
    this.dialerProvider = dialerProvider;
  }

  /**
   * Unmemoized: each call resolves the dialer again and invokes ads again.
   */
  @Override
  public AdsService get() {
    return provideInstance(module, dialerProvider);
  }

  public static AdsService provideInstance(MainActivityModule module,
      Provider<Dialer> dialerProvider) {
    return proxyAds(module, dialerProvider.get());
  }

  public static MainActivityModule_AdsFactory create(MainActivityModule module,
      Provider<Dialer> dialerProvider) {
    return new MainActivityModule_AdsFactory(module, dialerProvider);
  }

  /**
   * The module's result is null-checked, so a null from ads surfaces as a NullPointerException
   * here rather than later in a caller.
   */
  public static AdsService proxyAds(MainActivityModule instance, Dialer dialer) {
    return Preconditions.checkNotNull(instance.ads(dialer), "Cannot return null from a non-@Nullable @Provides method");
  }
}
