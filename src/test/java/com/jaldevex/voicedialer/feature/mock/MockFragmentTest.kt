/*
 * Opens MainActivity under Robolectric, swaps MockFragment into its fragment container and checks
 * the toolbar title and the tab labels it shows.
 */
package com.jaldevex.voicedialer.feature.mock

import androidx.appcompat.widget.Toolbar
import com.google.android.material.tabs.TabLayout
import com.jaldevex.voicedialer.R
import com.jaldevex.voicedialer.feature.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Job 15: MockFragment hosted in MainActivity's container. */
@RunWith(RobolectricTestRunner::class)
class MockFragmentTest {
    @Test
    fun showsTheAppNameAndTwoTabs() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // commitNow runs the replacement at once, so the fragment's views exist before the lookups
        // below.
        activity.supportFragmentManager.beginTransaction().replace(R.id.fragment_container, MockFragment()).commitNow()
        assertEquals("Voice Dialer", activity.findViewById<Toolbar>(R.id.toolbar).title)
        val tabs = activity.findViewById<TabLayout>(R.id.tabLayout)
        // Mapping every index checks both the tab count and the tab order.
        assertEquals(listOf("Recent", "Frequent"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
    }
}
