/*
 * Holds every mock-location setting in one mutable object and turns it to and from a JSON string.
 * toJson writes each field under its own property name, with the route as an array of [latitude,
 * longitude] pairs. fromJson reads the same keys back onto a default instance, so any missing or
 * unreadable key keeps its default.
 */
package com.eldavia.gps

import org.json.JSONArray
import org.json.JSONObject

/**
 * Fields are public vars, so holders share one instance; copyConfig gives a copy whose route list
 * can change on its own.
 */
data class MockConfig(
    var latitude: Double = 39.908722,
    var longitude: Double = 116.397499,
    var accuracyMeters: Float = 5f,
    var altitudeMeters: Double = 45.0,
    var speedMps: Float = 0f,
    var bearingDeg: Float = 0f,
    var injectIntervalMs: Long = 500L,
    var noiseEnabled: Boolean = false,
    var noiseMeters: Float = 2f,
    var mode: MockMode = MockMode.STATIC,
    var routeSpeedMps: Float = 1.4f,
    var routeLoop: Boolean = true,
    var route: MutableList<GeoPoint> = mutableListOf(),
    var joystickStepMeters: Float = 10f
) {

    // Copy that owns a separate route list.
    fun copyConfig(): MockConfig = copy(route = route.toMutableList())

    fun toJson(): String {
        val json = JSONObject()
        json.put("latitude", latitude)
        json.put("longitude", longitude)
        // Float fields are widened to double here and narrowed with toFloat in fromJson, so 1.4f
        // may be written as 1.399999976158142 yet reads back as 1.4f.
        json.put("accuracyMeters", accuracyMeters.toDouble())
        json.put("altitudeMeters", altitudeMeters)
        json.put("speedMps", speedMps.toDouble())
        json.put("bearingDeg", bearingDeg.toDouble())
        json.put("injectIntervalMs", injectIntervalMs)
        json.put("noiseEnabled", noiseEnabled)
        json.put("noiseMeters", noiseMeters.toDouble())
        json.put("mode", mode.name)
        json.put("routeSpeedMps", routeSpeedMps.toDouble())
        json.put("routeLoop", routeLoop)
        json.put("joystickStepMeters", joystickStepMeters.toDouble())
        // Each point becomes a two-element array, latitude first; fromJson relies on that order.
        val arr = JSONArray()
        route.forEach {
            val p = JSONArray()
            p.put(it.latitude)
            p.put(it.longitude)
            arr.put(p)
        }
        json.put("route", arr)
        return json.toString()
    }

    companion object {
        val PRESETS: List<PresetPlace> = listOf(
            PresetPlace("天安门", 39.908722, 116.397499),
            PresetPlace("上海外滩", 31.240001, 121.490500),
            PresetPlace("广州塔", 23.106601, 113.323400),
            PresetPlace("深圳市民中心", 22.543600, 114.057000),
            PresetPlace("杭州西湖", 30.241800, 120.155100),
            PresetPlace("成都天府广场", 30.657100, 104.065800),
            PresetPlace("香港中环", 22.281900, 114.158500),
            PresetPlace("东京塔", 35.658600, 139.745400),
            PresetPlace("纽约时代广场", 40.758000, -73.985500),
            PresetPlace("伦敦大本钟", 51.500700, -0.124600),
            PresetPlace("巴黎铁塔", 48.858400, 2.294500),
            PresetPlace("迪拜哈利法塔", 25.197200, 55.274400)
        )

        fun fromJson(raw: String?): MockConfig {
            val c = MockConfig()
            // Null, empty or whitespace-only input returns the plain defaults without parsing.
            if (raw.isNullOrBlank()) return c
            // A failure inside this block is swallowed: malformed JSON leaves every default, while
            // a later throw keeps the fields already assigned.
            runCatching {
                val j = JSONObject(raw)
                c.latitude = j.optDouble("latitude", c.latitude)
                c.longitude = j.optDouble("longitude", c.longitude)
                c.accuracyMeters = j.optDouble("accuracyMeters", c.accuracyMeters.toDouble()).toFloat()
                c.altitudeMeters = j.optDouble("altitudeMeters", c.altitudeMeters)
                c.speedMps = j.optDouble("speedMps", c.speedMps.toDouble()).toFloat()
                c.bearingDeg = j.optDouble("bearingDeg", c.bearingDeg.toDouble()).toFloat()
                c.injectIntervalMs = j.optLong("injectIntervalMs", c.injectIntervalMs)
                c.noiseEnabled = j.optBoolean("noiseEnabled", c.noiseEnabled)
                c.noiseMeters = j.optDouble("noiseMeters", c.noiseMeters.toDouble()).toFloat()
                // An unknown or differently cased mode name makes valueOf throw, and the inner
                // runCatching turns that into STATIC.
                c.mode = runCatching { MockMode.valueOf(j.optString("mode", MockMode.STATIC.name)) }
                    .getOrDefault(MockMode.STATIC)
                c.routeSpeedMps = j.optDouble("routeSpeedMps", c.routeSpeedMps.toDouble()).toFloat()
                c.routeLoop = j.optBoolean("routeLoop", c.routeLoop)
                c.joystickStepMeters = j.optDouble("joystickStepMeters", c.joystickStepMeters.toDouble()).toFloat()
                val arr = j.optJSONArray("route")
                if (arr != null) {
                    // The default route is cleared only when a route array is present, so a
                    // missing key keeps the default empty list.
                    c.route.clear()
                    for (i in 0 until arr.length()) {
                        // Entries that are not arrays are skipped.
                        val p = arr.optJSONArray(i) ?: continue
                        // A missing coordinate becomes NaN, so a pair like [31.2] is kept only if
                        // GeoUtils.isValid accepts a NaN longitude.
                        val lat = p.optDouble(0, Double.NaN)
                        val lng = p.optDouble(1, Double.NaN)
                        if (GeoUtils.isValid(lat, lng)) c.route.add(GeoPoint(lat, lng))
                    }
                }
            }
            return c
        }
    }
}
