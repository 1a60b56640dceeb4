/*
 * Dialog that lists one contact's phone numbers, titled with the contact's name, and reports the
 * chosen number. newInstance stores the contact as a Serializable argument, and
 * bindBundleArguments restores it before the title and the adapter read it. A tap dismisses the
 * dialog and then forwards the phone and contact pair to numberClickListener.
 */
package com.jaldevex.voicedialer.feature.choosenumber

import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import com.jaldevex.voicedialer.R
import com.jaldevex.voicedialer.contacts.Contact
import com.jaldevex.voicedialer.contacts.Phone
import com.jaldevex.voicedialer.core.RecyclerViewDialogFragment
import java.io.Serializable

class ChooseNumberDialog : RecyclerViewDialogFragment() {

    private val ARG_CONTACT = "arg_contact"
    var numberClickListener: ((Pair<Phone, Contact>) -> Unit)? = null
    lateinit var contact : Contact

    override fun bindBundleArguments() {
        contact = arguments?.getSerializable(ARG_CONTACT) as Contact
    }

    override fun getTitle(): String {
        return contact.displayName
    }
    override fun getTitleResId(): Int {
        return R.string.select_number
    }

    override fun createAdapter(): RecyclerView.Adapter<*> {
        return ContactNumberAdapter(requireContext(), contact).apply {
            // The qualified this is needed because the adapter has its own numberClickListener,
            // which an unqualified name inside apply would refer to.
            numberClickListener = {
                dismiss()
                this@ChooseNumberDialog.numberClickListener?.invoke(it)
            }
        }
    }

    companion object {
        fun newInstance(contact: Contact): ChooseNumberDialog {
            return ChooseNumberDialog().apply {
                arguments = Bundle().apply {
                    // ARG_CONTACT is an instance property, so it resolves here through the apply
                    // receiver, the new dialog.
                    putSerializable(ARG_CONTACT, contact as Serializable)
                }
            }
        }
    }
}
