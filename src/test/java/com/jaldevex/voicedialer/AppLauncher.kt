package com.jaldevex.voicedialer

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.jaldevex.voicedialer.feature.main.MainActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * Starts the app (README: the start command): the launcher under DialerApp, with a few contacts
 * and the permissions granted; prints the texts the main screen shows and writes
 * target/main-screen.png. Not part of the test suite.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppLauncher {
    @Test
    fun start() {
        // The provider must be registered under the contacts authority before addContact, whose
        // inserts go through the content resolver.
        Host.contactsProvider()
        val now = System.currentTimeMillis()
        // The contacts were last contacted one minute, one hour and one day before now, so they
        // sort differently by recency than by contact count.
        Host.addContact("Ann Smith", "555 123 456", timesContacted = 7, lastTimeContacted = now - 60_000)
        Host.addContact("Bob Brown", "555 987 654", "555 000 111", timesContacted = 3, lastTimeContacted = now - 3_600_000)
        Host.addContact("Carol White", "555 222 333", timesContacted = 12, lastTimeContacted = now - 86_400_000)
        Host.grantPermissions()
        Host.network(true)
        Host.registerRecognizer()

        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The pause gives work started off the main thread time to post its results, and idle then
        // runs them.
        Thread.sleep(1500)
        Host.idle()

        val root = activity.window.decorView
        println("Screen of ${activity.javaClass.name} under ${activity.application.javaClass.simpleName}:")
        texts(root).forEach { println("  $it") }
        // A window that has not been sized yet still gets a 480 by 800 pass: a width of 0 becomes
        // 480.
        root.measure(View.MeasureSpec.makeMeasureSpec(root.width.coerceAtLeast(480), View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(root.height.coerceAtLeast(800), View.MeasureSpec.EXACTLY))
        root.layout(0, 0, root.measuredWidth, root.measuredHeight)
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // File.outputStream does not create missing directories, so target must already exist
        // under the working directory.
        val png = File(System.getProperty("user.dir"), "target/main-screen.png")
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Picture: $png")
    }

    /**
     * This walks the views depth first and skips hidden subtrees whole. It drops blank texts, and
     * other leaf views contribute only their content description.
     */
    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() }
            ?.let { "${view.javaClass.simpleName}: $it" })
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> listOfNotNull(view.contentDescription?.let { "${view.javaClass.simpleName}: $it" })
    }
}
