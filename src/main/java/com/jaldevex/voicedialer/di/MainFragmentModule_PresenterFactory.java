/*
 * Builds a MainPresenter through MainFragmentModule.presenter from five dependencies, each held as
 * a Provider: a ContactsFinder, a Dialer, the AppCompatActivity, an AppLifecycleObserver and a
 * VoiceRecognitionService. get() forwards the module and all five providers to provideInstance,
 * which resolves each one and passes the values to proxyPresenter. That method calls the module
 * and throws if it returns null. No presenter is stored, so each get() resolves the dependencies
 * and calls the module again.
 */
package com.jaldevex.voicedialer.di;

import androidx.appcompat.app.AppCompatActivity;

import com.jaldevex.voicedialer.contacts.ContactsFinder;
import com.jaldevex.voicedialer.feature.Dialer;
import com.jaldevex.voicedialer.feature.main.MainPresenter;
import com.jaldevex.voicedialer.feature.main.VoiceRecognitionService;
import com.jaldevex.voicedialer.feature.settings.autorun.AppLifecycleObserver;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MainFragmentModule_PresenterFactory implements Factory<MainPresenter> {
  private final MainFragmentModule module;

  /**
   * Fields hold providers rather than values, so dependencies are resolved only when get() runs,
   * not when the factory is created.
   */
  private final Provider<ContactsFinder> contactsFinderProvider;

  private final Provider<Dialer> dialerProvider;

  private final Provider<AppCompatActivity> activityProvider;

  private final Provider<AppLifecycleObserver> appLifecycleObserverProvider;

  private final Provider<VoiceRecognitionService> voiceRecognitionServiceProvider;

  public MainFragmentModule_PresenterFactory(MainFragmentModule module,
      Provider<ContactsFinder> contactsFinderProvider, Provider<Dialer> dialerProvider,
      Provider<AppCompatActivity> activityProvider,
      Provider<AppLifecycleObserver> appLifecycleObserverProvider,
      Provider<VoiceRecognitionService> voiceRecognitionServiceProvider) {
    this.module = module;
    this.contactsFinderProvider = contactsFinderProvider;
    this.dialerProvider = dialerProvider;
    this.activityProvider = activityProvider;
    this.appLifecycleObserverProvider = appLifecycleObserverProvider;
    this.voiceRecognitionServiceProvider = voiceRecognitionServiceProvider;
  }

  @Override
  public MainPresenter get() {
    return provideInstance(module, contactsFinderProvider, dialerProvider, activityProvider, appLifecycleObserverProvider, voiceRecognitionServiceProvider);
  }

  public static MainPresenter provideInstance(MainFragmentModule module,
      Provider<ContactsFinder> contactsFinderProvider, Provider<Dialer> dialerProvider,
      Provider<AppCompatActivity> activityProvider,
      Provider<AppLifecycleObserver> appLifecycleObserverProvider,
      Provider<VoiceRecognitionService> voiceRecognitionServiceProvider) {
    // Java evaluates arguments left to right, so the providers are queried in this fixed order,
    // the contacts finder first and the voice recognition service last. A provider that throws
    // stops the call before the later ones are asked and before the module is reached.
    return proxyPresenter(module, contactsFinderProvider.get(), dialerProvider.get(), activityProvider.get(), appLifecycleObserverProvider.get(), voiceRecognitionServiceProvider.get());
  }

  public static MainFragmentModule_PresenterFactory create(MainFragmentModule module,
      Provider<ContactsFinder> contactsFinderProvider, Provider<Dialer> dialerProvider,
      Provider<AppCompatActivity> activityProvider,
      Provider<AppLifecycleObserver> appLifecycleObserverProvider,
      Provider<VoiceRecognitionService> voiceRecognitionServiceProvider) {
    return new MainFragmentModule_PresenterFactory(module, contactsFinderProvider, dialerProvider, activityProvider, appLifecycleObserverProvider, voiceRecognitionServiceProvider);
  }

  /**
   * Takes values that are already resolved, so a caller holding the five objects can build a
   * presenter without providers. They go to presenter in the same order they arrive here.
   */
  public static MainPresenter proxyPresenter(MainFragmentModule instance, ContactsFinder contactsFinder,
      Dialer dialer, AppCompatActivity activity, AppLifecycleObserver appLifecycleObserver,
      VoiceRecognitionService voiceRecognition) {
    return Preconditions.checkNotNull(instance.presenter(contactsFinder, dialer, activity, appLifecycleObserver, voiceRecognition), "Cannot return null from a non-@Nullable @Provides method");
  }
}
