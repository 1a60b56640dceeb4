/*
 * Base RecyclerView adapter that mixes ad rows into a list. getItemViewType asks the AdPosition
 * whether a position holds an ad, and onCreateViewHolder then builds either an ad holder or the
 * subclass's item holder. Subclasses supply createItemViewHolder and the binding, and the two view
 * types are the constants 1 and 2.
 */
package com.jaldevex.voicedialer.ads

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.jaldevex.voicedialer.R
import com.jaldevex.voicedialer.feature.choosecontact.ChooseContactAdapter

abstract class AdsRecyclerViewAdapter<VH: RecyclerView.ViewHolder>(
    val adPosition: AdPosition,
    val items: Collection<*>,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    lateinit var recyclerView: RecyclerView
    val adViewType = 1
    val itemViewType = 2

    override fun getItemViewType(position: Int): Int {
        return if (adPosition.isInAdPosition(position)) {
            adViewType
        } else {
            itemViewType
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == adViewType) {
            createAdViewHolder(parent)
        } else {
            createItemViewHolder(parent)
        }
    }

    /**
     * The default ad row inflates the contact item layout into a ChooseContactAdapter.ViewHolder,
     * and subclasses may override it.
     */
    open fun createAdViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_contact, parent, false)

        return ChooseContactAdapter.ViewHolder(view)
    }

    abstract fun createItemViewHolder(parent: ViewGroup): VH

    override fun getItemCount(): Int {
        return 1
    }

    sealed class AdPosition {
        abstract val itemCount: Int
        abstract fun isInAdPosition(position: Int): Boolean

        class Fixed(val positions: List<Int>): AdPosition() {
            override val itemCount: Int get() = 1

            /**
             * For example, positions [0, 4] put ads at 0 and 4 only.
             */
            override fun isInAdPosition(position: Int): Boolean {
                return positions.contains(position)
            }
        }

        class Interval(val interval: Int, val firstAdPosition: Int? = null): AdPosition() {
            override val itemCount: Int get() = TODO("not implemented")

            /**
             * For example, with interval 3 and firstAdPosition 2, positions 0 and 1 are items, 2
             * is an ad, and ads follow at 5, 8 and so on. Without firstAdPosition, ads fall at 0,
             * 3 and 6. A zero interval makes % throw ArithmeticException.
             */
            override fun isInAdPosition(position: Int): Boolean {
                if (firstAdPosition != null) {
                    if (position <= firstAdPosition) {
                        return position == firstAdPosition
                    } else {
                        return (position - firstAdPosition) % interval == 0
                    }
                }
                return position % interval == 0
            }
        }
    }
}
