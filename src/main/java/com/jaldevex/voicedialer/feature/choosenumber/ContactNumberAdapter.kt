/*
 * Lists the phones of one contact, showing the primary number in bold and labelling each number
 * with its custom text or the platform's localized label for its type. A tapped row reports its
 * phone paired with the contact through numberClickListener, which the owning dialog assigns.
 */
package com.jaldevex.voicedialer.feature.choosenumber

import android.content.Context
import android.graphics.Typeface
import android.provider.ContactsContract
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jaldevex.voicedialer.R
import com.jaldevex.voicedialer.contacts.Contact
import com.jaldevex.voicedialer.contacts.Phone
import com.jaldevex.voicedialer.databinding.ItemPhoneBinding

class ContactNumberAdapter(val context: Context, var contact: Contact) :
    RecyclerView.Adapter<ContactNumberAdapter.ViewHolder>() {

    var numberClickListener: ((Pair<Phone, Contact>) -> Unit)? = null

    class ViewHolder(root: View) : RecyclerView.ViewHolder(root) {
        val number: TextView = root.findViewById(R.id.number)
        val label: TextView = root.findViewById(R.id.typeLabel)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val root = ItemPhoneBinding.inflate(LayoutInflater.from(parent.context), parent, false).root
        return ViewHolder(root)
    }

    override fun getItemCount(): Int {
        return contact.phones.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The handler captures this bind's position, and each new bind replaces it on a recycled
        // row.
        holder.itemView.setOnClickListener {
            numberClickListener?.invoke(contact.phones[position] to contact)
        }

        // Both branches set the typeface, so a recycled row that was bold for a primary number is
        // reset to normal.
        if (contact.phones[position].isPrimary) {
            holder.number.typeface = Typeface.DEFAULT_BOLD
        } else {
            holder.number.typeface = Typeface.DEFAULT
        }
        holder.number.text = contact.phones[position].number
        val label = holder.label
        val customType = contact.phones[position].customType
        // A non-null custom text is shown as it is; otherwise getTypeLabel maps the numeric type
        // to localized text, for example the mobile type gives the platform's "Mobile" string.
        if (customType != null) {
            label.text = customType
        } else {
            label.text = ContactsContract.CommonDataKinds.Phone.getTypeLabel(
                context.resources,
                contact.phones[position].type,
                contact.phones[position].customType
            )
        }
    }
}
