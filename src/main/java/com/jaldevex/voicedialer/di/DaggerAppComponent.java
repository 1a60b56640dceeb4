/*
 * Builds the application-wide object graph from one AppModule. The builder takes the module, build
 * checks that it was given, and initialize wraps each provider so that later calls to appContext,
 * app and appLifecycleObserver return the same instances. The Context and Application providers
 * call the module and reject a null result.
 */
package com.jaldevex.voicedialer.di;

import android.app.Application;
import android.content.Context;

import com.jaldevex.voicedialer.DialerApp;
import com.jaldevex.voicedialer.feature.settings.autorun.AppLifecycleObserver;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Application-level component. Each AppModule binding is a singleton: DoubleCheck keeps the first
 * instance for the life of this component.
 */
public final class DaggerAppComponent implements AppComponent {
  private Provider<Context> provideAppContextProvider;

  private Provider<Application> provideAppProvider;

  private Provider<AppLifecycleObserver> provideAppLifecycleObserverProvider;

  private DaggerAppComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {
    // Providers are created here but do not call the module until their first get().
    this.provideAppContextProvider = DoubleCheck.provider(new AppContextProvider(builder.appModule));
    this.provideAppProvider = DoubleCheck.provider(new AppProvider(builder.appModule));
    this.provideAppLifecycleObserverProvider = DoubleCheck.provider(AppModule_ProvideAppLifecycleObserverFactory.create(builder.appModule));
  }

  /**
   * The body is empty, so calling inject sets no members on the app.
   */
  @Override
  public void inject(DialerApp app) {
  }

  @Override
  public Context appContext() {
    return provideAppContextProvider.get();
  }

  @Override
  public Application app() {
    return provideAppProvider.get();
  }

  @Override
  public AppLifecycleObserver appLifecycleObserver() {
    return provideAppLifecycleObserverProvider.get();
  }

  public static final class Builder {
    private AppModule appModule;

    private Builder() {
    }

    public Builder appModule(AppModule appModule) {
      // A null module is rejected right here, before build is reached.
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    public AppComponent build() {
      // AppModule takes the Application, so it has no default and must be supplied.
      if (appModule == null) {
        throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
      }
      return new DaggerAppComponent(this);
    }
  }

  private static class AppContextProvider implements Provider<Context> {
    private final AppModule appModule;

    AppContextProvider(AppModule appModule) {
      this.appModule = appModule;
    }

    @Override
    public Context get() {
      // Runs at most once per component because DoubleCheck wraps this provider. A null from the
      // module throws instead of being cached.
      return Preconditions.checkNotNull(appModule.provideAppContext(), "Cannot return null from a non-@Nullable @Provides method");
    }
  }

  private static class AppProvider implements Provider<Application> {
    private final AppModule appModule;

    AppProvider(AppModule appModule) {
      this.appModule = appModule;
    }

    @Override
    public Application get() {
      return Preconditions.checkNotNull(appModule.provideApp(), "Cannot return null from a non-@Nullable @Provides method");
    }
  }
}
