/*
 * Supplies the AppLifecycleObserver from AppModule as a Dagger Factory. get goes through
 * provideInstance to the proxy method, which calls the module and turns a null result into a
 * NullPointerException with the message shown. Nothing is cached here, so each get asks the module
 * again. Any single-instance behavior has to come from a caller wrapping this factory.
 */
package com.jaldevex.voicedialer.di;

import com.jaldevex.voicedialer.feature.settings.autorun.AppLifecycleObserver;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideAppLifecycleObserverFactory implements Factory<AppLifecycleObserver> {
  private final AppModule module;

  public AppModule_ProvideAppLifecycleObserverFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public AppLifecycleObserver get() {
    return provideInstance(module);
  }

  public static AppLifecycleObserver provideInstance(AppModule module) {
    return proxyProvideAppLifecycleObserver(module);
  }

  public static AppModule_ProvideAppLifecycleObserverFactory create(AppModule module) {
    return new AppModule_ProvideAppLifecycleObserverFactory(module);
  }

  public static AppLifecycleObserver proxyProvideAppLifecycleObserver(AppModule instance) {
    return Preconditions.checkNotNull(instance.provideAppLifecycleObserver(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
