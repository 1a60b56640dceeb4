/*
 * Shows a screen with a toolbar and a two-tab pager. onCreateView inflates the view binding,
 * onViewCreated builds the pager and installs the toolbar as the host activity's action bar, and
 * onDestroyView drops the binding. Each tab's title comes from the adapter's getPageTitle.
 */
package com.jaldevex.voicedialer.feature.mock

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import com.jaldevex.voicedialer.R
import com.jaldevex.voicedialer.databinding.FragmentMockBinding

class MockFragment: Fragment() {

    private var _binding: FragmentMockBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, when the backing field is null.
     */
    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentMockBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The pager is built before the toolbar is installed, so the tabs exist as soon as the
        // view appears.
        setupMockViewPager()
        (activity as AppCompatActivity).setSupportActionBar(binding.toolbar)
        (activity as AppCompatActivity).setTitle(R.string.app_name)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding lets the view tree be released while the fragment instance lives
        // on.
        _binding = null
    }

    private fun setupMockViewPager() {
        // The tab layout reads its tab count and titles from whichever adapter the pager holds.
        binding.tabLayout.setupWithViewPager(binding.viewPager)
        // The child fragment manager is used because the pages are nested inside this fragment.
        binding.viewPager.adapter = object : FragmentPagerAdapter(childFragmentManager) {
            override fun getItem(position: Int): Fragment {
                return when (position) {
                    0 -> Fragment()
                    1 -> Fragment()
                    else -> throw IllegalStateException()
                }
            }

            // The count must match the branches in getItem and getPageTitle; any other position
            // throws IllegalStateException.
            override fun getCount() = 2

            override fun getPageTitle(position: Int): CharSequence {
                return when (position) {
                    0 -> this@MockFragment.resources.getString(R.string.recent_contacts)
                    1 -> this@MockFragment.resources.getString(R.string.frequent_contacts)
                    else -> throw IllegalStateException()
                }
            }

        }
    }

}
