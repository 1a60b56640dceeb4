/*
 * Hosts the app's single fragment container and the activity-scoped dependency component. onCreate
 * sets up the language manager before the superclass call and builds the component from the
 * application's component. It then shows the main screen and asks for any permissions still
 * missing, and a full grant shows the main screen again. The menu and AppNavigator push settings
 * or the privacy policy onto the back stack, and the up arrow pops them.
 */
package com.jaldevex.voicedialer.feature.main

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment
import com.jaldevex.voicedialer.APP_PERMISSIONS
import com.jaldevex.voicedialer.BaseActivity
import com.jaldevex.voicedialer.DialerApp
import com.jaldevex.voicedialer.R
import com.jaldevex.voicedialer.databinding.ActivityMainBinding
import com.jaldevex.voicedialer.di.DaggerMainActivityComponent
import com.jaldevex.voicedialer.di.MainActivityComponent
import com.jaldevex.voicedialer.di.MainActivityModule
import com.jaldevex.voicedialer.feature.privacypolicy.PrivacyPolicyFragment
import com.jaldevex.voicedialer.feature.settings.SettingsFragment
import com.jaldevex.voicedialer.feature.settings.applanguage.AppLanguageManager
import com.jaldevex.voicedialer.util.hasAllPermissions

class MainActivity : BaseActivity(), AppNavigator {

    /**
     * Read by the fragments to build their components; set in onCreate before any fragment is
     * shown.
     */
    lateinit var component: MainActivityComponent

    private lateinit var binding: ActivityMainBinding
    private lateinit var appLanguageManager: AppLanguageManager

    override fun onCreate(savedInstanceState: Bundle?) {
        appLanguageManager = AppLanguageManager(this)
        appLanguageManager.beforeOnCreate()
        super.onCreate(savedInstanceState)

        // Built before any fragment is shown below, because fragments read component to build
        // their own components.
        component = DaggerMainActivityComponent.builder()
            .appComponent((application as DialerApp).appComponent)
            .mainActivityModule(MainActivityModule(this))
            .build()
        component.inject(this)

        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Paired with unregister in onDestroy.
        appLanguageManager.register()

        // No back stack entry is added, so the main screen sits at the bottom of the stack and
        // back from it finishes the activity.
        showFragment(MainFragment(), addToBackStack = false)

        if (!hasAllPermissions(APP_PERMISSIONS)) {
            // The answer comes back in onRequestPermissionsResult under PERMISSIONS_REQUEST_CODE.
            ActivityCompat.requestPermissions(this, APP_PERMISSIONS.toTypedArray(), PERMISSIONS_REQUEST_CODE)
        }
    }

    override fun onDestroy() {
        appLanguageManager.unregister()
        super.onDestroy()
    }

    /**
     * The fragments attach their presenters only with all permissions granted, so the main screen
     * is shown anew once they are.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // A partial grant does nothing. For example, with two permissions asked and one denied,
        // the current main screen stays as it is.
        if (requestCode == PERMISSIONS_REQUEST_CODE && hasAllPermissions(APP_PERMISSIONS)) {
            showFragment(MainFragment(), addToBackStack = false)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_main, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.menu_settings -> {
                showFragment(SettingsFragment(), addToBackStack = true)
                true
            }
            // The settings and privacy policy screens show the up arrow.
            android.R.id.home -> {
                // Pops one entry, from settings or the privacy policy back to whatever was shown
                // before.
                supportFragmentManager.popBackStack()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun showPrivacyPolicyScreen() {
        showFragment(PrivacyPolicyFragment(), addToBackStack = true)
    }

    /**
     * replace drops whatever fragment is in the container. With addToBackStack, the change can be
     * reversed by back or popBackStack.
     */
    private fun showFragment(fragment: Fragment, addToBackStack: Boolean) {
        val transaction = supportFragmentManager.beginTransaction()
            .replace(R.id.fragment_container, fragment)
        if (addToBackStack) transaction.addToBackStack(null)
        transaction.commit()
    }

    companion object {
        private const val PERMISSIONS_REQUEST_CODE = 1
    }
}
