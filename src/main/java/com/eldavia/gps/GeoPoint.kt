package com.eldavia.gps

/** One point of a route, in degrees. */
data class GeoPoint(val latitude: Double, val longitude: Double)
