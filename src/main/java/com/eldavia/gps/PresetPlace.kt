package com.eldavia.gps

/** Именованная точка с координатами. */
data class PresetPlace(val name: String, val latitude: Double, val longitude: Double)
