/*
 * Turns a favorites list into a JSON array string and back. Decoding is lenient. Null, blank or
 * unparsable input yields an empty list. Entries that are not objects, or whose coordinates fail
 * GeoUtils.isValid, are skipped. Missing fields get defaults.
 */
package com.eldavia.gps

import org.json.JSONArray
import org.json.JSONObject
import java.util.UUID

object FavoriteCodec {
    fun encode(list: List<FavoritePlace>): String = JSONArray().also { array ->
        list.forEach { place ->
            array.put(JSONObject().apply {
                put("id", place.id)
                put("name", place.name)
                put("lat", place.latitude)
                put("lng", place.longitude)
                put("ts", place.createdAt)
            })
        }
    }.toString()

    fun decode(raw: String?): MutableList<FavoritePlace> {
        if (raw.isNullOrBlank()) return mutableListOf()
        // The return inside getOrElse exits decode itself, not just the lambda.
        val array = runCatching { JSONArray(raw) }.getOrElse { return mutableListOf() }
        return buildList {
            for (index in 0 until array.length()) {
                val item = array.optJSONObject(index) ?: continue
                // optDouble gives NaN when the key is missing or not numeric, leaving the
                // rejection to isValid.
                val latitude = item.optDouble("lat", Double.NaN)
                val longitude = item.optDouble("lng", Double.NaN)
                if (!GeoUtils.isValid(latitude, longitude)) continue
                // For example, {"lat":1.5,"lng":2} gets a random UUID, the name "1.50000, 2.00000"
                // and createdAt 0.
                add(FavoritePlace(
                    id = item.optString("id", "").ifBlank { UUID.randomUUID().toString() },
                    name = item.optString("name", "").ifBlank { "%.5f, %.5f".format(latitude, longitude) },
                    latitude = latitude,
                    longitude = longitude,
                    createdAt = item.optLong("ts", 0L),
                ))
            }
        }.toMutableList()
    }
}
