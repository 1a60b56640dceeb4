/*
 * Binds a list of contacts to rows with circular thumbnails and publishes the contact of any
 * tapped row. The list is a plain var read by getItemCount and onBindViewHolder, so whoever
 * replaces it must call notifyDataSetChanged afterwards. Clicks travel from each row's listener
 * into a PublishSubject, which is exposed as contactClick.
 */
package com.jaldevex.voicedialer.feature.contactslist.frequent

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.jaldevex.voicedialer.R
import com.jaldevex.voicedialer.contacts.Contact
import com.jaldevex.voicedialer.widget.drawableForContact
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.signature.ObjectKey

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

class FrequentContactsAdapter(var contacts: List<Contact>) :
        RecyclerView.Adapter<FrequentContactsAdapter.ViewHolder>() {

    private var contactClickSubject: PublishSubject<Contact> = PublishSubject.create()
    /**
     * Exposed as a plain Observable; as with any PublishSubject, taps made before a subscriber
     * attaches are not replayed to it.
     */
    var contactClick: Observable<Contact> = contactClickSubject

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val name: TextView = itemView.findViewById(R.id.name)
        val thumbnail: ImageView = itemView.findViewById(R.id.thumbnail)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater
                .from(parent.context)
                .inflate(R.layout.item_frequent_contact, parent, false)

        return ViewHolder(view)
    }

    override fun getItemCount(): Int = contacts.size

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        val contact = contacts[position]

        viewHolder.name.text = contact.displayName

        // Load thumbnail into ImageView
        val thumb = contact.thumbnailUri
        // Rows with a thumbnail URI load it through Glide and fall back to the generated contact
        // drawable if the load fails; rows without one show that drawable at once.
        if (thumb != null) {
            Glide.with(viewHolder.itemView)
                    .load(thumb)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .apply(RequestOptions().error(contact.drawableForContact())
                            .centerCrop()
                            .circleCrop()
                            .signature(ObjectKey(thumb))
                            .diskCacheStrategy(DiskCacheStrategy.RESOURCE))
                    .into(viewHolder.thumbnail)
        } else {
            viewHolder.thumbnail.setImageDrawable(contact.drawableForContact())
        }

        // Set on every bind, so a recycled row emits the contact it currently shows and not the
        // one it was first bound to.
        viewHolder.itemView.setOnClickListener {
            contactClickSubject.onNext(contact)
        }
    }
}
