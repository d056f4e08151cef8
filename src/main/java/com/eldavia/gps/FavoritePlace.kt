/*
 * Holds one saved place; shortCoord prints its coordinates to five decimals.
 */
package com.eldavia.gps

data class FavoritePlace(
    val id: String,
    val name: String,
    val latitude: Double,
    val longitude: Double,
    val createdAt: Long,
) {
    fun shortCoord(): String = "%.5f, %.5f".format(latitude, longitude)
}
