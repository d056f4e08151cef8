/*
 * Keeps favorites as one JSON string in private SharedPreferences. Every operation decodes the
 * whole list through list(), edits that copy and writes it all back with save. Nothing is cached,
 * so each call parses again.
 */
package com.eldavia.gps

import android.content.Context
import java.util.UUID

class FavoriteStore(context: Context) {
    private val sp = context.getSharedPreferences("eldavia_favorites", Context.MODE_PRIVATE)

    fun list(): MutableList<FavoritePlace> = FavoriteCodec.decode(sp.getString(KEY_FAVORITES, null))

    /**
     * Checks run in order: coordinates, then the limit, then a duplicate. A full list therefore
     * reports LimitReached even for a duplicate.
     */
    fun add(name: String, latitude: Double, longitude: Double): AddResult {
        if (!GeoUtils.isValid(latitude, longitude)) return AddResult.InvalidCoordinate
        val current = list()
        if (current.size >= MAX_FAVORITES) return AddResult.LimitReached
        // Places less than one metre apart count as the same spot.
        val duplicated = current.any { GeoUtils.distanceMeters(it.latitude, it.longitude, latitude, longitude) < 1.0 }
        if (duplicated) return AddResult.Duplicated
        // For example, "  Home  " becomes "Home". A blank name falls back to the coordinate text.
        // Either way the result is cut to 40 characters.
        val safeName = name.trim().ifBlank { "%.5f, %.5f".format(latitude, longitude) }.take(MAX_NAME_LENGTH)
        // Inserting at index 0 keeps the newest favorite first.
        current.add(0, FavoritePlace(
            id = UUID.randomUUID().toString(),
            name = safeName,
            latitude = latitude,
            longitude = longitude,
            createdAt = System.currentTimeMillis(),
        ))
        save(current)
        return AddResult.Added
    }

    fun rename(id: String, newName: String): Boolean {
        val current = list()
        val index = current.indexOfFirst { it.id == id }
        if (index < 0) return false
        // copy keeps the id and createdAt. The name rules match those in add.
        current[index] = current[index].copy(name = newName.trim().ifBlank { current[index].shortCoord() }.take(MAX_NAME_LENGTH))
        save(current)
        return true
    }

    fun remove(id: String): Boolean {
        val current = list()
        // Every entry with this id is dropped, and storage is written only if something changed.
        val removed = current.removeAll { it.id == id }
        if (removed) save(current)
        return removed
    }

    private fun save(list: List<FavoritePlace>) {
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // the next list() sees the change.
        sp.edit().putString(KEY_FAVORITES, FavoriteCodec.encode(list)).apply()
    }

    sealed class AddResult {
        data object Added : AddResult()
        data object Duplicated : AddResult()
        data object LimitReached : AddResult()
        data object InvalidCoordinate : AddResult()
    }

    companion object {
        /**
         * Only add enforces this cap. Decoding accepts any count.
         */
        const val MAX_FAVORITES = 100
        const val MAX_NAME_LENGTH = 40
        private const val KEY_FAVORITES = "favorites_json"
    }
}
