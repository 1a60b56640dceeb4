/*
 * Runtime Dagger scope; scoped bindings are created once per fragment component instance.
 */
package com.jaldevex.voicedialer.di

import javax.inject.Scope

@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class FragmentScope
