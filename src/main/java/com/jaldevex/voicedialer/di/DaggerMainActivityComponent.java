/*
 * Holds activity-level objects built from a MainActivityModule plus the app lifecycle observer
 * taken from AppComponent. Builder requires both inputs. initialize wires the providers in
 * dependency order: the contacts finder is built on the contacts provider, and the dialer on the
 * AppComponent observer. Each module-backed object is memoized, so repeated accessor calls, and
 * child components that forward to them, share one instance per activity component.
 * appLifecycleObserver instead asks AppComponent on every call.
 */
package com.jaldevex.voicedialer.di;

import androidx.appcompat.app.AppCompatActivity;

import com.jaldevex.voicedialer.contacts.ContactsFinder;
import com.jaldevex.voicedialer.contacts.ContactsProvider;
import com.jaldevex.voicedialer.contacts.ContactsService;
import com.jaldevex.voicedialer.feature.Dialer;
import com.jaldevex.voicedialer.feature.main.MainActivity;
import com.jaldevex.voicedialer.feature.settings.autorun.AppLifecycleObserver;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerMainActivityComponent implements MainActivityComponent {
  private Provider<ContactsProvider> contactsProviderProvider;

  private Provider<ContactsFinder> contactsFinderProvider;

  private Provider<AppCompatActivity> activityProvider;

  private Provider<Dialer> dialerProvider;

  private Provider<ContactsService> contactsServiceProvider;

  private AppComponent appComponent;

  private AppComponentAppLifecycleObserverProvider appLifecycleObserverProvider;

  private DaggerMainActivityComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {
    // contactsProviderProvider must be assigned before the next line, because the finder factory
    // captures it. If the order were reversed, that factory would receive null.
    this.contactsProviderProvider = DoubleCheck.provider(MainActivityModule_ContactsProviderFactory.create(builder.mainActivityModule));
    this.contactsFinderProvider = DoubleCheck.provider(MainActivityModule_ContactsFinderFactory.create(builder.mainActivityModule, contactsProviderProvider));
    this.activityProvider = DoubleCheck.provider(MainActivityModule_ActivityFactory.create(builder.mainActivityModule));
    // Not memoized: the dialer factory gets the observer through this adapter, which calls
    // AppComponent each time it is asked.
    this.appLifecycleObserverProvider = new AppComponentAppLifecycleObserverProvider(builder.appComponent);
    // Memoized, so after first use the same Dialer, built with whatever observer it received, is
    // returned from every dialer() call.
    this.dialerProvider = DoubleCheck.provider(MainActivityModule_DialerFactory.create(builder.mainActivityModule, appLifecycleObserverProvider));
    this.contactsServiceProvider = DoubleCheck.provider(MainActivityModule_ContactsServiceFactory.create(builder.mainActivityModule));
    // Kept for appLifecycleObserver(), which queries AppComponent directly with the same null
    // check instead of going through the adapter.
    this.appComponent = builder.appComponent;
  }

  @Override
  public ContactsProvider contactsProvider() {
    return contactsProviderProvider.get();
  }

  @Override
  public ContactsFinder contactsFinder() {
    return contactsFinderProvider.get();
  }

  @Override
  public AppCompatActivity activity() {
    return activityProvider.get();
  }

  @Override
  public Dialer dialer() {
    return dialerProvider.get();
  }

  @Override
  public ContactsService contactsService() {
    return contactsServiceProvider.get();
  }

  @Override
  public AppLifecycleObserver appLifecycleObserver() {
    // No caching at this level; whether the same observer comes back each time depends on
    // AppComponent.
    return Preconditions.checkNotNull(appComponent.appLifecycleObserver(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public void inject(MainActivity activity) {
  }

  public static final class Builder {
    private MainActivityModule mainActivityModule;

    private AppComponent appComponent;

    private Builder() {
    }

    public Builder mainActivityModule(MainActivityModule mainActivityModule) {
      this.mainActivityModule = Preconditions.checkNotNull(mainActivityModule);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    /**
     * Unlike the builders of DaggerContactsComponent and DaggerMainFragmentComponent, neither
     * input has a default here. A missing module or AppComponent fails with IllegalStateException
     * naming the class.
     */
    public MainActivityComponent build() {
      if (mainActivityModule == null) {
        throw new IllegalStateException(MainActivityModule.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerMainActivityComponent(this);
    }
  }

  private static class AppComponentAppLifecycleObserverProvider implements Provider<AppLifecycleObserver> {
    private final AppComponent appComponent;

    AppComponentAppLifecycleObserverProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public AppLifecycleObserver get() {
      // A null from AppComponent becomes a NullPointerException here before the dialer factory can
      // use it.
      return Preconditions.checkNotNull(appComponent.appLifecycleObserver(), "Cannot return null from a non-@Nullable component method");
    }
  }
}
