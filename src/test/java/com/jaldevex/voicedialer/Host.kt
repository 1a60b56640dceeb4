package com.jaldevex.voicedialer

import android.app.Activity
import android.app.Application
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.ContentValues
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Looper
import android.provider.ContactsContract
import android.speech.RecognizerIntent
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwnerInitializer
import com.chibatching.kotpref.KotprefModel
import com.chibatching.kotpref.KotprefPreferences
import com.jaldevex.voicedialer.preferences.Prefs
import com.jaldevex.stubs.ContactsStandInProvider
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowNetworkInfo
import java.time.Duration

/**
 * The host's parts, played as Android plays them: the contacts provider, permissions, the network,
 * a speech recognizer and its answer, calls placed.
 */
object Host {
    val app: Application get() = RuntimeEnvironment.getApplication()

    fun contactsProvider(): ContactsStandInProvider =
        Robolectric.setupContentProvider(ContactsStandInProvider::class.java, ContactsContract.AUTHORITY)

    /** Adds a contact with its phones; the first phone is primary when [primary] is set. */
    fun addContact(name: String, vararg numbers: String, starred: Boolean = false, timesContacted: Int = 0,
                   lastTimeContacted: Long = 0, primary: Boolean = false): Long {
        val uri = app.contentResolver.insert(ContactsContract.Contacts.CONTENT_URI, ContentValues().apply {
            put("display_name", name)
            put("starred", if (starred) 1 else 0)
            put("times_contacted", timesContacted)
            put("last_time_contacted", lastTimeContacted)
        })!!
        val id = uri.lastPathSegment!!.toLong()
        numbers.forEachIndexed { i, number -> addPhone(id, number, primary && i == 0) }
        return id
    }

    fun addPhone(contactId: Long, number: String, primary: Boolean = false, timesContacted: Int? = null,
                 lastTimeContacted: Long? = null) {
        app.contentResolver.insert(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, ContentValues().apply {
            put("contact_id", contactId)
            put("data1", number)
            put("data2", ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE)
            put("is_primary", if (primary) 1 else 0)
            timesContacted?.let { put("times_contacted", it) }
            lastTimeContacted?.let { put("last_time_contacted", it) }
        })
    }

    fun grantPermissions() = shadowOf(app).grantPermissions(*APP_PERMISSIONS.toTypedArray())

    fun network(connected: Boolean) {
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        shadowOf(connectivity).setActiveNetworkInfo(
            if (connected) ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) else null)
    }

    /** Installs an activity answering the speech recognizer intent. */
    fun registerRecognizer(packageName: String = "org.example.recognizer") {
        val component = ComponentName(packageName, "$packageName.Recognizer")
        val pm = shadowOf(app.packageManager)
        pm.addActivityIfNotPresent(component)
        pm.addIntentFilterForActivity(component, IntentFilter(RecognizerIntent.ACTION_RECOGNIZE_SPEECH).apply {
            addCategory(Intent.CATEGORY_DEFAULT)
        })
    }

    /** Answers the pending recognizer request (999) with the given sentences. */
    fun speak(activity: Activity, vararg sentences: String) =
        answer(activity, Activity.RESULT_OK, Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, arrayListOf(*sentences)))

    fun answer(activity: Activity, resultCode: Int, data: Intent?) {
        val request = shadowOf(activity).nextStartedActivityForResult
        shadowOf(activity).receiveResult(request.intent, resultCode, data)
        idle()
    }

    /** The numbers of the calls placed since the last look, newest first. */
    fun placedCalls(): List<String> = generateSequence { shadowOf(app).nextStartedActivity }
        .filter { it.action == Intent.ACTION_CALL }
        .map { it.data!!.schemeSpecificPart }
        .toList()

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Kotpref's Prefs keeps the preferences of the sandbox's first test: points it at this test's. */
    fun resetPrefs() = KotprefModel::class.java.getDeclaredField("kotprefPreference\$delegate").run {
        isAccessible = true
        set(Prefs, lazyOf(KotprefPreferences(app.getSharedPreferences(Prefs.kotprefName, Prefs.kotprefMode))))
    }

    /** The recognizer answers the language-details broadcast with its languages and preferred one. */
    fun recognizerLanguages(preferred: String, vararg languages: String) {
        app.registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                getResultExtras(true).putStringArrayList(RecognizerIntent.EXTRA_SUPPORTED_LANGUAGES, arrayListOf(*languages))
                getResultExtras(true).putString(RecognizerIntent.EXTRA_LANGUAGE_PREFERENCE, preferred)
            }
        }, IntentFilter(RecognizerIntent.ACTION_GET_LANGUAGE_DETAILS), Context.RECEIVER_EXPORTED)
    }

    /**
     * A fresh process, as Android starts one: ProcessLifecycleOwner (a static singleton that outlives
     * a test) back to CREATED with no activity counted, attached to this app by its initializer
     * provider, which the host creates before any activity.
     */
    fun freshProcess() {
        val owner = ProcessLifecycleOwner.get()
        mapOf("mStartedCounter" to 0, "mResumedCounter" to 0, "mPauseSent" to true, "mStopSent" to true).forEach { (name, value) ->
            ProcessLifecycleOwner::class.java.getDeclaredField(name).apply { isAccessible = true }.set(owner, value)
        }
        (owner.lifecycle as LifecycleRegistry).currentState = Lifecycle.State.CREATED
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer::class.java)
    }

    /** The recognizer's screen covers the app (pause), answers request 999, and the app resumes. */
    fun recognize(controller: ActivityController<*>, resultCode: Int, data: Intent?) {
        controller.pause()
        answer(controller.get(), resultCode, data)
        controller.resume()
        idle()
    }

    /** The app is hidden (by the in-call screen or home: it stops, then the process) and comes back. */
    fun leaveAndReturn(controller: ActivityController<*>) {
        controller.pause().stop()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        controller.restart().resume()
        idle()
    }
}
