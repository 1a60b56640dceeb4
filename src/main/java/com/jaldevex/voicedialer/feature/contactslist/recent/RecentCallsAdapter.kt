/*
 * Binds recent call entries to list rows, each showing the contact's name, number, last contact
 * time and a round thumbnail. The fragment swaps the calls list and sets the click listener at
 * render time. When a row is tapped, the listener is passed the phone number of that row's call.
 * Images load from the contact's thumbnail URI, or a drawable for the contact is used when there
 * is none.
 */
package com.jaldevex.voicedialer.feature.contactslist.recent

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jaldevex.voicedialer.R
import com.jaldevex.voicedialer.contacts.Call
import com.jaldevex.voicedialer.widget.drawableForContact
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.signature.ObjectKey

/**
 * The fragment replaces calls directly, so it must call notifyDataSetChanged afterwards for rows
 * to update.
 */
internal class RecentCallsAdapter(var calls: List<Call>) : RecyclerView.Adapter<RecentCallsAdapter.ContactCallView>() {

    /**
     * Null until the fragment renders calls, and tapping a row before then does nothing.
     */
    var numberClickListener: ((String) -> Unit)? = null

    override fun getItemCount() = calls.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContactCallView {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_recent_contact, parent, false)
        return ContactCallView(view)
    }

    override fun onBindViewHolder(holder: ContactCallView, position: Int) {
        val callEntry = calls[position]

        // A missing formatted time shows as blank text, not "null".
        holder.date.text = callEntry.phone.lastTimeContactedFormatted ?: ""
        holder.number.text = callEntry.phone.number

        // With a count of 3 the name reads "Name (3)". A count of 1 or less shows the plain name.
        if (callEntry.subsequentCallsCount > 1)
            holder.name.text = "${callEntry.contact.displayName} (${callEntry.subsequentCallsCount})"
        else
            holder.name.text = callEntry.contact.displayName

        // The fallback drawable is set when there is no thumbnail URI. Keying the signature on the
        // URI makes a changed URI load a new image, and RESOURCE caches the cropped circle rather
        // than the source.
        callEntry.contact.thumbnailUri?.let { uri ->
            Glide.with(holder.itemView)
                    .load(uri)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .apply(RequestOptions()
                            .transforms(CenterCrop(), CircleCrop())
                            .signature(ObjectKey(uri))
                            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    ).into(holder.thumbnail)
        } ?: run {
            holder.thumbnail.setImageDrawable(callEntry.contact.drawableForContact())
        }

        // The listener is read at click time, so one assigned after binding still takes effect.
        holder.itemView.setOnClickListener { numberClickListener?.invoke(callEntry.phone.number) }
    }

    /**
     * Looks up the row's four views once per holder so that binding does not search the layout
     * again.
     */
    internal class ContactCallView(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val name: TextView = itemView.findViewById(R.id.name)
        val number: TextView = itemView.findViewById(R.id.number)
        val date: TextView = itemView.findViewById(R.id.callDate)
        val thumbnail: ImageView = itemView.findViewById(R.id.thumbnail)
    }

}
