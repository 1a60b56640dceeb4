/*
 * Shows a list of contact and phone pairs as rows with the name, the number, the phone's
 * translated type and a round thumbnail, and reports a tapped row through a callback. The owner
 * assigns numberClickListener after building the adapter. Every bind installs a row click handler
 * that hands back the pair with phone first and contact second, which is the reverse of the list's
 * order. A contact with a thumbnail URI gets its photo loaded by Glide; one without gets a
 * generated drawable.
 */
package com.jaldevex.voicedialer.feature.choosecontact

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.jaldevex.voicedialer.R
import com.jaldevex.voicedialer.contacts.Contact
import com.jaldevex.voicedialer.contacts.Phone
import com.jaldevex.voicedialer.databinding.ItemContactBinding
import com.jaldevex.voicedialer.widget.drawableForContact
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.signature.ObjectKey
import androidx.recyclerview.widget.RecyclerView

class ChooseContactAdapter(val contacts: List<Pair<Contact, Phone>>, val context: Context) :
    RecyclerView.Adapter<ChooseContactAdapter.ViewHolder>() {

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val name = itemView.findViewById<TextView>(R.id.name)
        val number = itemView.findViewById<TextView>(R.id.number)
        val type = itemView.findViewById<TextView>(R.id.typeLabel)
        val thumbnail = itemView.findViewById<ImageView>(R.id.thumbnail)
    }

    /**
     * Read when the row is tapped, not when it is bound, so assigning it after rows exist still
     * takes effect; while null, taps do nothing.
     */
    var numberClickListener: ((Pair<Phone, Contact>) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = ItemContactBinding.inflate(LayoutInflater.from(parent.context), parent, false).root
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return contacts.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val contact = contacts[position].first
        val phone = contacts[position].second

        // Set again on every bind, so a recycled row never keeps the click target of the contact
        // it showed before.
        holder.itemView.setOnClickListener {
            numberClickListener?.invoke(phone to contact)
        }

        holder.name.text = contact.displayName
        holder.number.text = phone.number
        holder.type.text = phone.translatePhoneType(context)

        // Glide's into() returns a target, so loaded is null only when thumbnailUri is null, and
        // that null decides the fallback below; the URI itself is the cache signature, and disk
        // caching keeps the cropped resource.
        val loaded = contact.thumbnailUri?.let {
            Glide.with(holder.itemView)
                .load(it)
                .transition(DrawableTransitionOptions.withCrossFade())
                .apply(
                    RequestOptions()
                        .centerCrop()
                        .circleCrop()
                        .signature(ObjectKey(it))
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                )
                .into(
                    holder.thumbnail
                )
        }

        // Contacts without a thumbnail get the generated drawable instead of a photo; a photo
        // request left from the row's last contact is cleared first.
        if (loaded == null) {
            Glide.with(holder.itemView).clear(holder.thumbnail)
            holder.thumbnail.setImageDrawable(contact.drawableForContact())
        }

    }
}
