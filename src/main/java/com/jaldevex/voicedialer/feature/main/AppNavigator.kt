package com.jaldevex.voicedialer.feature.main

/**
 * Screen changes that fragments ask of their host activity.
 */
interface AppNavigator {
    fun showPrivacyPolicyScreen()
}
