/*
 * Checks the rules under settings, routes, favorites and start: MockConfig's JSON round trip and
 * lenient reading, RouteSimulator's looping, stopping and handling of an invalid route, and how
 * FavoriteCodec and FavoriteStore treat bad entries and limits.
 */
package com.eldavia.gps

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The rules that the settings, route, favorites and start jobs rest on. */
@RunWith(RobolectricTestRunner::class)
class RulesTest {
    @Test
    fun configSurvivesJsonAndDropsWhatItCannotRead() {
        val config = MockConfig(mode = MockMode.JOYSTICK, routeSpeedMps = 1.4f, accuracyMeters = 7.5f,
            noiseEnabled = true, routeLoop = false, route = mutableListOf(GeoPoint(1.0, 2.0), GeoPoint(3.0, 4.0)))
        assertEquals(config, MockConfig.fromJson(config.toJson()))
        // Broken JSON yields the default config. A readable object keeps what it can: the unknown
        // mode FLY falls back to STATIC, and route entries that are not in-range two-number pairs
        // are dropped, leaving (1, 2) and (5, 6).
        assertEquals(MockConfig(), MockConfig.fromJson("{\"latitude\": 1.0,"))
        val read = MockConfig.fromJson("""{"mode":"FLY","route":[[1,2],"x",[91,0],[3],[5,6]]}""")
        assertEquals(MockMode.STATIC, read.mode)
        assertEquals(listOf(GeoPoint(1.0, 2.0), GeoPoint(5.0, 6.0)), read.route)
    }

    @Test
    fun routeLoopsOrStopsOnItsLastPoint() {
        // About 111 m due east, so a moving step has bearing 90.
        val route = listOf(GeoPoint(0.0, 0.0), GeoPoint(0.0, 0.001))
        // The route is about 111.2 m long, so 12 s at 10 m/s covers 120 m. Looping wraps to 120 −
        // length, about 8.8 m past the start, still heading 90. Without looping the walk holds the
        // last point with speed and bearing 0 and finished true.
        val length = GeoUtils.distanceMeters(0.0, 0.0, 0.0, 0.001)
        val simulator = RouteSimulator()
        simulator.reset(route, 10f, loopRoute = true)
        val looped = simulator.advance(12.0)
        assertEquals(Triple(90f, 10f, false), Triple(Math.round(looped.bearingDeg).toFloat(), looped.speedMps, looped.finished))
        assertEquals(120 - length, GeoUtils.distanceMeters(0.0, 0.0, looped.latitude, looped.longitude), 0.5)

        simulator.reset(route, 10f, loopRoute = false)
        val end = simulator.advance(12.0)
        assertEquals(0.001, end.longitude, 1e-9)
        assertEquals(Triple(0f, 0f, true), Triple(end.speedMps, end.bearingDeg, end.finished))

        // A route with a point at latitude 95 is not ready, and advancing it holds the first
        // point.
        simulator.reset(listOf(GeoPoint(1.0, 2.0), GeoPoint(95.0, 0.0)), 10f, loopRoute = true)
        assertFalse(simulator.isReady)
        val stay = simulator.advance(5.0)
        assertEquals(1.0 to 2.0, stay.latitude to stay.longitude)
    }

    @Test
    fun favoritesDecodeLenientlyAndAddKeepsItsRules() {
        // Non-object entries and unreadable coordinates are dropped. A place without a name is
        // named by its coordinates to five decimals and given a non-blank id.
        val decoded = FavoriteCodec.decode("""[1,{"lat":1.5,"lng":2},{"lat":"x","lng":2},{"id":"a","name":"n","lat":3,"lng":4}]""")
        assertEquals(listOf("1.50000, 2.00000", "n"), decoded.map { it.name })
        assertTrue(decoded[0].id.isNotBlank())
        assertEquals(emptyList<FavoritePlace>(), FavoriteCodec.decode("[{"))

        val store = FavoriteStore(RuntimeEnvironment.getApplication())
        // Add rejects latitude 91, names a blank entry by its coordinates, cuts a 50-character
        // name to MAX_NAME_LENGTH and lists the newest first. rename and remove return false for
        // an unknown id. The loop fills the store up to MAX_FAVORITES with distinct latitudes
        // after the two entries already stored, so one more add is LimitReached.
        assertEquals(FavoriteStore.AddResult.InvalidCoordinate, store.add("x", 91.0, 0.0))
        store.add("  ", 1.0, 2.0)
        store.add("x".repeat(50), 3.0, 4.0)
        assertEquals(listOf("x".repeat(FavoriteStore.MAX_NAME_LENGTH), "1.00000, 2.00000"), store.list().map { it.name })
        assertFalse(store.rename("unknown", "y"))
        assertFalse(store.remove("unknown"))
        for (i in 2 until FavoriteStore.MAX_FAVORITES) store.add("", 10.0 + i * 0.01, 0.0)
        assertEquals(FavoriteStore.AddResult.LimitReached, store.add("again", 1.0, 2.0))
    }
}
