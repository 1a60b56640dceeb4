/*
 * Shows a privacy policy page in a WebView, choosing the page from the device language.
 * onCreateView installs the toolbar with an up arrow and asks for menu callbacks. onViewCreated
 * fills a map of language codes to page addresses, loads the match and hides the progress bar once
 * loading finishes.
 */
package com.jaldevex.voicedialer.feature.privacypolicy

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.jaldevex.voicedialer.R
import com.jaldevex.voicedialer.databinding.FragmentPrivacyPolicyBinding
import java.util.HashMap
import java.util.Locale

class PrivacyPolicyFragment : Fragment() {

    private var _binding: FragmentPrivacyPolicyBinding? = null
    private val binding get() = _binding!!

    /**
     * The English page doubles as the fallback for languages not in the map.
     */
    private val DEFAULT_POLICY_URL = "https://policies.example/privacy-dialer-v1"
    private val POL_POLICY_URL = "https://policies.example/privacy-dialer-v1-pol"
    private val FRA_POLICY_URL = "https://policies.example/privacy-dialer-v1-fra"

    // Policy page per ISO 639-2 language code
    private val iso3CodesMap = HashMap<String, String>()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        _binding = FragmentPrivacyPolicyBinding.inflate(inflater, container, false)
        val root: View = binding.root

        (activity as AppCompatActivity).setSupportActionBar(root.findViewById(R.id.toolbar))
        (activity as AppCompatActivity).supportActionBar?.setDisplayHomeAsUpEnabled(true);
        (activity as AppCompatActivity).setTitle(R.string.privacy_policy)
        // Without this call, onPrepareOptionsMenu below would not be invoked for this fragment.
        setHasOptionsMenu(true)

        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The binding is read with safe calls because the page can finish after onDestroyView has
        // nulled it.
        binding.webView.setWebViewClient(object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                _binding?.progressBar?.visibility = View.GONE
            }
        })
        // The map is refilled each time the view is created; repeated keys just overwrite the same
        // entries.
        iso3CodesMap["eng"] = DEFAULT_POLICY_URL
        iso3CodesMap["pol"] = POL_POLICY_URL
        iso3CodesMap["fra"] = FRA_POLICY_URL

        // For a French default locale, isO3Language gives "fra" and that page loads. A German
        // locale gives "deu", which is not in the map, so the English page loads.
        binding.webView.loadUrl(iso3CodesMap.get(Locale.getDefault().isO3Language) ?: DEFAULT_POLICY_URL)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        // The settings item is hidden only if the current menu holds it.
        val item = menu.findItem(R.id.menu_settings)
        item?.let {
            item.setVisible(false)
        }
    }
}
