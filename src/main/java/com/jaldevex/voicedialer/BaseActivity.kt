/*
 * Base for screens that logs each lifecycle callback through Timber and relays activity results.
 * onActivityResult only stores the result, and onPostResume publishes it to
 * ActivityResultRepository when the activity resumes. Subscribers therefore get a result only
 * after the receiving screen is resumed.
 */
package com.jaldevex.voicedialer

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import timber.log.Timber

open class BaseActivity : AppCompatActivity() {

    /**
     * Holds at most one pending result, so a second onActivityResult before onPostResume
     * overwrites the first.
     */
    var activityResult: ActivityResult? = null

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Timber.i("${this.javaClass.simpleName} onActivityResult")
        // this::class is the runtime subclass, so subscribers can tell which screen received the
        // result.
        activityResult = ActivityResult(this::class, requestCode, resultCode, data)
    }

    /**
     * Because super gets null, any saved bundle is ignored and a recreated activity does not
     * restore its earlier fragment or view state.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // Always not restoring instance state
        super.onCreate(null)
        Timber.i("${this.javaClass.simpleName} onCreate")
    }

    override fun onResume() {
        super.onResume()
        Timber.i("${this.javaClass.simpleName} onResume")
    }

    override fun onPostResume() {
        super.onPostResume()
        Timber.i("${this.javaClass.simpleName} onPostResume")
        // Cleared once published, so a later onPostResume does not emit the same result again.
        activityResult?.let {
            activityResult = null
            ActivityResultRepository.resultsSubject.onNext(it)
        }
    }

    override fun onResumeFragments() {
        super.onResumeFragments()
        Timber.i("${this.javaClass.simpleName} onResumeFragments")
    }

    override fun onPause() {
        super.onPause()
        Timber.i("${this.javaClass.simpleName} onPause")
    }

    override fun onStop() {
        super.onStop()
        Timber.i("${this.javaClass.simpleName} onStop")
    }

    override fun onDestroy() {
        super.onDestroy()
        Timber.i("${this.javaClass.simpleName} onDestroy")
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        Timber.i("${this.javaClass.simpleName} onSaveInstanceState")
    }

}
