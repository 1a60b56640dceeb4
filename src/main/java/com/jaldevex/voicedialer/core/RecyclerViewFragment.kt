/*
 * Presenter-backed fragment base whose layout is a RecyclerView plus a progress bar, with a linear
 * layout manager set once the view exists. Subclasses call showLoadingState and showDataState,
 * which swap the visibility of the two widgets.
 */
package com.jaldevex.voicedialer.core

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.jaldevex.voicedialer.databinding.FragmentRecyclerViewBinding

/**
 * Just showing loading state with progress bar.
 */
abstract class RecyclerViewFragment<V : MvpView, Presenter : MvpPresenter<V>> :
    MvpFragment<V, Presenter>() {

    /**
     * Holds the binding only between onCreateView and onDestroyView.
     */
    private var _binding: FragmentRecyclerViewBinding? = null
    /**
     * Throws a NullPointerException if read outside that window, so the show methods must be
     * called while the view exists.
     */
    protected val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentRecyclerViewBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.recyclerView.setHasFixedSize(true)
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
    }

    fun showLoadingState() {
        binding.recyclerView.visibility = View.GONE
        binding.progressBar.visibility = View.VISIBLE
    }

    /**
     * regardless of data (RecyclerView may be empty)
     */
    fun showDataState() {
        binding.progressBar.visibility = View.GONE
        binding.recyclerView.visibility = View.VISIBLE
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared after super, so presenter.detachView, run by MvpFragment's onDestroyView, still
        // sees a live binding.
        _binding = null
    }

}
