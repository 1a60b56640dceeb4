/*
 * Builds the main screen's object graph from a MainActivityComponent and injects a MainPresenter
 * into MainFragment. Four adapters forward the contacts finder, dialer, activity and lifecycle
 * observer requests to the parent component without caching. The VoiceRecognitionService and the
 * presenter are memoized through DoubleCheck, so one component yields one of each. Builder
 * requires the parent component and creates a default MainFragmentModule when none is given.
 * initialize must wire the voice recognition provider before the presenter provider that takes it.
 */
package com.jaldevex.voicedialer.di;

import androidx.appcompat.app.AppCompatActivity;

import com.jaldevex.voicedialer.contacts.ContactsFinder;
import com.jaldevex.voicedialer.core.MvpFragment_MembersInjector;
import com.jaldevex.voicedialer.feature.Dialer;
import com.jaldevex.voicedialer.feature.main.MainFragment;
import com.jaldevex.voicedialer.feature.main.MainPresenter;
import com.jaldevex.voicedialer.feature.main.VoiceRecognitionService;
import com.jaldevex.voicedialer.feature.settings.autorun.AppLifecycleObserver;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerMainFragmentComponent implements MainFragmentComponent {
  private ContactsFinderProvider contactsFinderProvider;

  private DialerProvider dialerProvider;

  private ActivityProvider activityProvider;

  private AppLifecycleObserverProvider appLifecycleObserverProvider;

  private Provider<VoiceRecognitionService> voiceRecognitionProvider;

  private Provider<MainPresenter> presenterProvider;

  private DaggerMainFragmentComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {
    // All four adapters hold the same parent component and ask it again on every get, so any
    // caching is the parent's.
    this.contactsFinderProvider = new ContactsFinderProvider(builder.mainActivityComponent);
    this.dialerProvider = new DialerProvider(builder.mainActivityComponent);
    this.activityProvider = new ActivityProvider(builder.mainActivityComponent);
    this.appLifecycleObserverProvider = new AppLifecycleObserverProvider(builder.mainActivityComponent);
    // Built from the activity adapter, so the service uses the parent's activity. It is memoized,
    // so the presenter receives one shared service.
    this.voiceRecognitionProvider = DoubleCheck.provider(MainFragmentModule_VoiceRecognitionFactory.create(builder.mainFragmentModule, activityProvider));
    // voiceRecognitionProvider and the four adapters must already be assigned here. If this line
    // ran before the one above, the presenter factory would capture null.
    this.presenterProvider = DoubleCheck.provider(MainFragmentModule_PresenterFactory.create(builder.mainFragmentModule, contactsFinderProvider, dialerProvider, activityProvider, appLifecycleObserverProvider, voiceRecognitionProvider));
  }

  @Override
  public void inject(MainFragment mainFragment) {
    injectMainFragment(mainFragment);
  }

  private MainFragment injectMainFragment(MainFragment instance) {
    // The first call builds the presenter. Another MainFragment injected by this same component
    // receives that presenter object again.
    MvpFragment_MembersInjector.injectPresenter(instance, presenterProvider.get());
    return instance;
  }

  public static final class Builder {
    private MainFragmentModule mainFragmentModule;

    private MainActivityComponent mainActivityComponent;

    private Builder() {
    }

    public Builder mainFragmentModule(MainFragmentModule mainFragmentModule) {
      // checkNotNull rejects a null module immediately, so build's null check only covers a setter
      // that was never called.
      this.mainFragmentModule = Preconditions.checkNotNull(mainFragmentModule);
      return this;
    }

    public Builder mainActivityComponent(MainActivityComponent mainActivityComponent) {
      this.mainActivityComponent = Preconditions.checkNotNull(mainActivityComponent);
      return this;
    }

    /**
     * A fresh MainFragmentModule is supplied when none was set. Only the parent component is
     * mandatory, and its absence fails with IllegalStateException naming MainActivityComponent.
     */
    public MainFragmentComponent build() {
      if (mainFragmentModule == null) {
        this.mainFragmentModule = new MainFragmentModule();
      }
      if (mainActivityComponent == null) {
        throw new IllegalStateException(MainActivityComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerMainFragmentComponent(this);
    }
  }

  private static class ContactsFinderProvider implements Provider<ContactsFinder> {
    private final MainActivityComponent mainActivityComponent;

    ContactsFinderProvider(MainActivityComponent mainActivityComponent) {
      this.mainActivityComponent = mainActivityComponent;
    }

    @Override
    public ContactsFinder get() {
      // A null from the parent's contactsFinder() becomes a NullPointerException with this
      // message.
      return Preconditions.checkNotNull(mainActivityComponent.contactsFinder(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class DialerProvider implements Provider<Dialer> {
    private final MainActivityComponent mainActivityComponent;

    DialerProvider(MainActivityComponent mainActivityComponent) {
      this.mainActivityComponent = mainActivityComponent;
    }

    @Override
    public Dialer get() {
      return Preconditions.checkNotNull(mainActivityComponent.dialer(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class ActivityProvider implements Provider<AppCompatActivity> {
    private final MainActivityComponent mainActivityComponent;

    ActivityProvider(MainActivityComponent mainActivityComponent) {
      this.mainActivityComponent = mainActivityComponent;
    }

    @Override
    public AppCompatActivity get() {
      // Forwards to the parent's activity(). When the parent is DaggerMainActivityComponent, that
      // accessor is memoized, so fragment-level consumers see the same AppCompatActivity.
      return Preconditions.checkNotNull(mainActivityComponent.activity(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class AppLifecycleObserverProvider implements Provider<AppLifecycleObserver> {
    private final MainActivityComponent mainActivityComponent;

    AppLifecycleObserverProvider(MainActivityComponent mainActivityComponent) {
      this.mainActivityComponent = mainActivityComponent;
    }

    @Override
    public AppLifecycleObserver get() {
      // Goes through the parent's appLifecycleObserver(). When the parent is
      // DaggerMainActivityComponent, it re-queries AppComponent on each call, so neither level
      // caches the observer.
      return Preconditions.checkNotNull(mainActivityComponent.appLifecycleObserver(), "Cannot return null from a non-@Nullable component method");
    }
  }
}
