/*
 * Supplies a VoiceRecognitionService by calling MainFragmentModule.voiceRecognition with the
 * AppCompatActivity taken from its provider. get() goes through provideInstance, which resolves
 * the activity, and then through proxyVoiceRecognition, which calls the module and throws
 * NullPointerException with the shown message on a null result. Each get() repeats the lookup and
 * the module call, because nothing is kept.
 */
package com.jaldevex.voicedialer.di;

import androidx.appcompat.app.AppCompatActivity;

import com.jaldevex.voicedialer.feature.main.VoiceRecognitionService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MainFragmentModule_VoiceRecognitionFactory implements Factory<VoiceRecognitionService> {
  private final MainFragmentModule module;

  private final Provider<AppCompatActivity> activityProvider;

  public MainFragmentModule_VoiceRecognitionFactory(MainFragmentModule module,
      Provider<AppCompatActivity> activityProvider) {
    this.module = module;
    this.activityProvider = activityProvider;
  }

  @Override
  public VoiceRecognitionService get() {
    return provideInstance(module, activityProvider);
  }

  public static VoiceRecognitionService provideInstance(MainFragmentModule module,
      Provider<AppCompatActivity> activityProvider) {
    // The activity is looked up each time this runs, so the service is built with whatever
    // activity the provider returns at that moment.
    return proxyVoiceRecognition(module, activityProvider.get());
  }

  public static MainFragmentModule_VoiceRecognitionFactory create(MainFragmentModule module,
      Provider<AppCompatActivity> activityProvider) {
    return new MainFragmentModule_VoiceRecognitionFactory(module, activityProvider);
  }

  public static VoiceRecognitionService proxyVoiceRecognition(MainFragmentModule instance,
      AppCompatActivity activity) {
    return Preconditions.checkNotNull(instance.voiceRecognition(activity), "Cannot return null from a non-@Nullable @Provides method");
  }
}
