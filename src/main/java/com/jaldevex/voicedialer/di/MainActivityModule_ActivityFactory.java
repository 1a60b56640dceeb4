/*
 * Turns MainActivityModule's activity() method into a provider of AppCompatActivity. get,
 * provideInstance and proxyActivity all end in the same module call with a null check.
 */
package com.jaldevex.voicedialer.di;

import androidx.appcompat.app.AppCompatActivity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies the AppCompatActivity from MainActivityModule.activity. Nothing is cached, so every
 * get() calls the module method again.
 */
public final class MainActivityModule_ActivityFactory implements Factory<AppCompatActivity> {
  private final MainActivityModule module;

  public MainActivityModule_ActivityFactory(MainActivityModule module) {
    this.module = module;
  }

  @Override
  public AppCompatActivity get() {
    return provideInstance(module);
  }

  public static AppCompatActivity provideInstance(MainActivityModule module) {
    return proxyActivity(module);
  }

  public static MainActivityModule_ActivityFactory create(MainActivityModule module) {
    return new MainActivityModule_ActivityFactory(module);
  }

  public static AppCompatActivity proxyActivity(MainActivityModule instance) {
    // A null activity from the module throws here with this message rather than reaching the
    // caller.
    return Preconditions.checkNotNull(instance.activity(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
