/*
 * Shows favorite places as RecyclerView rows, each with its name and formatted coordinates.
 * Tapping a row passes the place to onApply. A long press or the more button passes it to
 * onManage. ListAdapter diffs each submitted list off the main thread through Difference, so only
 * rows whose place changed are rebound.
 */
package com.eldavia.gps

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.eldavia.gps.databinding.ItemFavoriteBinding

class FavoriteAdapter(
    private val onApply: (FavoritePlace) -> Unit,
    private val onManage: (FavoritePlace) -> Unit,
) : ListAdapter<FavoritePlace, FavoriteAdapter.Holder>(Difference) {
    class Holder(val row: ItemFavoriteBinding) : RecyclerView.ViewHolder(row.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(ItemFavoriteBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = getItem(position)
        holder.row.favoriteName.text = item.name
        holder.row.favoriteCoordinates.text = GeoUtils.format(item.latitude, item.longitude)
        /**
         * Listeners are reset on every bind because holders are recycled, and each lambda must
         * capture this position's item.
         */
        holder.row.root.setOnClickListener { onApply(item) }
        holder.row.root.setOnLongClickListener {
            onManage(item)
            // Returning true consumes the long press, so the row's click listener does not also
            // fire.
            true
        }
        /**
         * Putting the name in the description lets a screen reader tell apart the more buttons of
         * different rows.
         */
        holder.row.btnMore.contentDescription = holder.row.root.context.getString(R.string.favorite_more, item.name)
        holder.row.btnMore.setOnClickListener { onManage(item) }
    }

    private object Difference : DiffUtil.ItemCallback<FavoritePlace>() {
        /**
         * Matching by id means a rename is seen as a content change of the same row, not a removal
         * plus an insertion.
         */
        override fun areItemsTheSame(oldItem: FavoritePlace, newItem: FavoritePlace): Boolean = oldItem.id == newItem.id
        override fun areContentsTheSame(oldItem: FavoritePlace, newItem: FavoritePlace): Boolean = oldItem == newItem
    }
}
