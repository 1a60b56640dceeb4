/*
 * Fragment-scoped component that injects MainFragment from MainFragmentModule and from
 * MainActivityComponent's exported bindings.
 */
package com.jaldevex.voicedialer.di

import com.jaldevex.voicedialer.feature.main.MainFragment
import dagger.Component

@FragmentScope
@Component(
        dependencies = [MainActivityComponent::class],
        modules = [MainFragmentModule::class]
)
interface MainFragmentComponent {
    fun inject(fragment: MainFragment)
}
