/*
 * Dialog that lists several candidate contact and phone pairs and lets the user pick one.
 * newInstance stores the list as a Serializable argument, bindBundleArguments reads it back, and
 * createAdapter builds the adapter from it, so the arguments must be bound first. A tap dismisses
 * the dialog and then forwards the pair to contactClickListener.
 */
package com.jaldevex.voicedialer.feature.choosecontact

import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import com.jaldevex.voicedialer.R
import com.jaldevex.voicedialer.contacts.Contact
import com.jaldevex.voicedialer.contacts.Phone
import com.jaldevex.voicedialer.core.RecyclerViewDialogFragment
import java.io.Serializable

class ChooseContactDialog : RecyclerViewDialogFragment() {

    private lateinit var contacts: List<Pair<Contact, Phone>>

    override fun bindBundleArguments() {
        contacts = arguments?.getSerializable(ARG_CONTACTS) as List<Pair<Contact, Phone>>
    }

    override fun getTitleResId(): Int {
        return R.string.select_possible_contact
    }

    var contactClickListener:  ((Pair<Phone, Contact>) -> Unit)? = null

    override fun createAdapter(): RecyclerView.Adapter<*> {
        // Throws if the fragment is not attached to a context when the adapter is created.
        return ChooseContactAdapter(contacts, context!!).apply {
            numberClickListener = {
                dismiss()
                contactClickListener?.invoke(it)
            }
        }
    }

    companion object {
        private const val ARG_CONTACTS = "arg_contacts"
        fun newInstance(contacts: List<Pair<Contact, Phone>>): ChooseContactDialog {
            return ChooseContactDialog().apply {
                arguments = Bundle().apply {
                    // The list itself must be Serializable, or this cast throws
                    // ClassCastException.
                    putSerializable(ARG_CONTACTS, contacts as Serializable)
                }
            }
        }
    }

}
