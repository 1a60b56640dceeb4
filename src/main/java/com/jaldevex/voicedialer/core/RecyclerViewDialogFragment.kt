/*
 * Base for list dialogs: onCreateDialog reads arguments, inflates a layout holding a RecyclerView
 * and progress bar, fills the list from createAdapter and wraps it in an AlertDialog with a title
 * and a Cancel button. Both the Cancel button and onCancel notify dismissListener.
 */
package com.jaldevex.voicedialer.core

import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.widget.ProgressBar
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jaldevex.voicedialer.R
import com.jaldevex.voicedialer.util.gone
import com.jaldevex.voicedialer.util.visible

abstract class RecyclerViewDialogFragment : DialogFragment() {

    var dismissListener: ((Unit) -> Unit)? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Runs first so createAdapter and the title hooks can use values read from the arguments.
        bindBundleArguments()
        val view = activity!!.layoutInflater.inflate(R.layout.dialog_recycler_view, null)
        val recyclerView = view.findViewById<RecyclerView>(R.id.recyclerView)
        val progressBar = view.findViewById<ProgressBar>(R.id.progressBar)
        recyclerView.setHasFixedSize(true)
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = createAdapter()
        // The list is shown at once and the progress bar hidden; no code here shows the progress
        // bar.
        recyclerView.visible()
        progressBar.gone()
        return AlertDialog.Builder(context).setView(view)
            .setTitle(resolveTitle())
            .setNegativeButton(android.R.string.cancel) { dialog, id ->
                dismissListener?.invoke(Unit)
            }
            .create()
    }

    /**
     * getTitle takes priority over getTitleResId; when both return null, setTitle receives null.
     */
    private fun resolveTitle() =
            getTitle() ?: getTitleResId()?.let { requireContext().resources.getString(it) }

    open fun bindBundleArguments() = Unit

    abstract fun createAdapter(): RecyclerView.Adapter<*>

    open fun getTitle(): String? = null

    open fun getTitleResId(): Int? = null

    override fun onCancel(dialog: DialogInterface) {
        dismissListener?.invoke(Unit)
    }
}
