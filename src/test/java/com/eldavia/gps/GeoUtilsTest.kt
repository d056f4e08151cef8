/*
 * Checks GeoUtils' coordinate helpers. isValid accepts the closed ranges of ±90 latitude and ±180
 * longitude and rejects NaN and infinity. distanceMeters and bearingDegrees match known values on
 * the equator, and interpolate returns its start, end and midpoint for the fractions 0, 1 and 0.5.
 */
package com.eldavia.gps

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class GeoUtilsTest {
    @Test
    fun validityEdges() {
        assertTrue(GeoUtils.isValid(90.0, 180.0))
        assertTrue(GeoUtils.isValid(-90.0, -180.0))
        assertFalse(GeoUtils.isValid(90.0001, 0.0))
        assertFalse(GeoUtils.isValid(0.0, -180.0001))
        assertFalse(GeoUtils.isValid(31.2, Double.NaN))
        assertFalse(GeoUtils.isValid(Double.POSITIVE_INFINITY, 0.0))
    }

    @Test
    fun distanceAndBearingOfKnownPoints() {
        // One degree of longitude on the equator is about 111.2 km, due east.
        assertEquals(111_195.0, GeoUtils.distanceMeters(0.0, 0.0, 0.0, 1.0), 20.0)
        // Bearings are compass degrees measured clockwise from north: due east is 90, due west 270
        // and due south 180.
        assertEquals(90.0, GeoUtils.bearingDegrees(0.0, 0.0, 0.0, 1.0), 1e-9)
        assertEquals(270.0, GeoUtils.bearingDegrees(0.0, 1.0, 0.0, 0.0), 1e-9)
        assertEquals(180.0, GeoUtils.bearingDegrees(1.0, 0.0, 0.0, 0.0), 1e-9)
    }

    @Test
    fun interpolationEnds() {
        assertEquals(10.0 to 20.0, GeoUtils.interpolate(10.0, 20.0, 12.0, 24.0, 0.0))
        assertEquals(12.0 to 24.0, GeoUtils.interpolate(10.0, 20.0, 12.0, 24.0, 1.0))
        // At fraction 0.5 each coordinate moves half its difference: latitude 10 + 0.5 × 2 = 11
        // and longitude 20 + 0.5 × 4 = 22.
        assertEquals(11.0 to 22.0, GeoUtils.interpolate(10.0, 20.0, 12.0, 24.0, 0.5))
    }
}
