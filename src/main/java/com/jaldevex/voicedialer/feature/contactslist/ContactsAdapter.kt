/*
 * Shows a list of contacts in a RecyclerView, one row per contact with its name and a round
 * thumbnail. Each row is inflated through the generated view binding, but only its root is kept,
 * and the holder finds the name and thumbnail views by id. Taps go into a private subject and are
 * exposed as an Observable, so subscribers receive the tapped Contact. The list is a public var,
 * so whoever replaces it must also notify the adapter.
 */
package com.jaldevex.voicedialer.feature.contactslist

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.jaldevex.voicedialer.contacts.Contact
import com.jaldevex.voicedialer.databinding.ItemFrequentContactBinding
import com.jaldevex.voicedialer.widget.drawableForContact
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.signature.ObjectKey

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

import com.jaldevex.voicedialer.R

class ContactsAdapter(var contacts: List<Contact>) : RecyclerView.Adapter<ContactsAdapter.ViewHolder>() {

    private val contactClickSubject = PublishSubject.create<Contact>()

    var contactClick: Observable<Contact> = contactClickSubject

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ItemFrequentContactBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding.root)
    }

    override fun getItemCount() = contacts.size

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        val contact = contacts[position]
        viewHolder.name.text = contact.displayName

        // With a thumbnail URI, Glide cross-fades in a circle-cropped image and caches the
        // transformed resource on disk, keyed by the URI; if the load fails, it shows the
        // contact's generated drawable instead.
        contact.thumbnailUri?.let { uri ->
            Glide.with(viewHolder.itemView)
                    .load(uri)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .apply(
                            RequestOptions()
                                    .error(contact.drawableForContact())
                                    .centerCrop()
                                    .circleCrop()
                                    .signature(ObjectKey(uri))
                                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    )
                    .into(viewHolder.thumbnail)
        } ?: run {
            // Without a URI the generated drawable is set directly, so the row does not keep an
            // image from a contact it showed earlier.
            viewHolder.thumbnail.setImageDrawable(contact.drawableForContact())
        }

        // Each bind sets a new listener that captures this position's contact, so a recycled
        // holder emits the contact it currently shows.
        viewHolder.itemView.setOnClickListener {
            contactClickSubject.onNext(contact)
        }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val name: TextView = itemView.findViewById(R.id.name)
        val thumbnail: ImageView = itemView.findViewById(R.id.thumbnail)
    }
}
