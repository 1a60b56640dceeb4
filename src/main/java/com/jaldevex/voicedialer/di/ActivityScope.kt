/*
 * Dagger scope, kept at runtime, for bindings created once per activity component.
 */
package com.jaldevex.voicedialer.di

import javax.inject.Scope

@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class ActivityScope
