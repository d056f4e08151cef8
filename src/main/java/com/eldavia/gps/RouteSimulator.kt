/*
 * Simulates constant-speed travel along a polyline of GeoPoints. reset must be called first: it
 * drops invalid points, precomputes each segment's length and rewinds a cursor made of a segment
 * index plus metres into that segment. Each advance call moves the cursor by speed times elapsed
 * seconds, crossing segment ends through nextSegment, which wraps to the start when looping or
 * otherwise marks the route finished. currentPosition turns the cursor into coordinates by
 * interpolation.
 */
package com.eldavia.gps

/**
 * Пошаговое движение объекта по маршруту с постоянной скоростью.
 * На каждый вызов advance(dt) двигает «машину» на speed*dt метров по сегментам полилинии.
 */
class RouteSimulator {

    private var route: List<GeoPoint> = emptyList()
    private var segmentLengths: DoubleArray = DoubleArray(0)
    private var speedMps: Float = 1.4f
    private var loop: Boolean = true

    private var segmentIndex = 0
    private var distanceIntoSegment = 0.0   // метров внутри текущего сегмента
    private var finished = false

    fun reset(points: List<GeoPoint>, speed: Float, loopRoute: Boolean) {
        route = points.filter { GeoUtils.isValid(it.latitude, it.longitude) }
        // A zero or negative speed becomes 0.1 m/s, so a running route always moves.
        speedMps = speed.coerceAtLeast(0.1f)
        loop = loopRoute
        segmentIndex = 0
        distanceIntoSegment = 0.0
        finished = false
        // n points give n-1 segments, and fewer than two points give an empty array, which leaves
        // isReady false.
        val segCount = (route.size - 1).coerceAtLeast(0)
        segmentLengths = DoubleArray(segCount) { i ->
            GeoUtils.distanceMeters(
                route[i].latitude, route[i].longitude,
                route[i + 1].latitude, route[i + 1].longitude
            )
        }
    }

    val isReady: Boolean get() = route.size >= 2

    fun currentPosition(): Pair<Double, Double> {
        if (route.isEmpty()) return 0.0 to 0.0
        if (route.size == 1) return route[0].latitude to route[0].longitude
        val i = segmentIndex.coerceIn(0, route.size - 2)
        val a = route[i]
        val b = route[i + 1]
        val segLen = segmentLengths.getOrElse(i) { 0.0 }
        // A zero-length segment yields fraction 0, avoiding division by zero. For example, 30 m
        // into a 120 m segment gives 0.25 of the way from a to b.
        val fraction = if (segLen <= 0.0) 0.0 else (distanceIntoSegment / segLen).coerceIn(0.0, 1.0)
        return GeoUtils.interpolate(a.latitude, a.longitude, b.latitude, b.longitude, fraction)
    }

    fun advance(deltaSeconds: Double): Step {
        if (!isReady) {
            val pos = currentPosition()
            return Step(pos.first, pos.second, 0f, 0f, true)
        }
        // When the route is finished or the delta is not positive, this reports the current
        // position without moving. Bearing and speed are reported only while the route is
        // unfinished.
        if (finished || deltaSeconds <= 0.0) {
            val pos = currentPosition()
            val lastIdx = segmentIndex.coerceIn(0, route.size - 2)
            val bearing = GeoUtils.bearingDegrees(
                route[lastIdx].latitude, route[lastIdx].longitude,
                route[lastIdx + 1].latitude, route[lastIdx + 1].longitude
            ).toFloat()
            return Step(pos.first, pos.second, if (finished) 0f else bearing, if (finished) 0f else speedMps, finished)
        }

        // Distance to spend across segments; for example, 1.4 m/s for 0.5 s gives 0.7 m.
        var remaining = speedMps * deltaSeconds
        var safety = 0
        // The iteration cap stops a looping route made only of near-zero segments from spinning
        // forever.
        while (remaining > 0.0 && safety < 10_000) {
            safety++
            val segLen = segmentLengths[segmentIndex]
            // Segments of 1 cm or less are skipped rather than walked.
            if (segLen <= 0.01) {
                if (!nextSegment()) break
                continue
            }
            val left = segLen - distanceIntoSegment
            if (remaining < left) {
                distanceIntoSegment += remaining
                remaining = 0.0
            } else {
                remaining -= left
                // At the end of a non-looping route, the cursor is pinned to the end of the last
                // segment and any leftover distance is dropped.
                if (!nextSegment()) {
                    distanceIntoSegment = segLen
                    break
                }
            }
        }

        val pos = currentPosition()
        val i = segmentIndex.coerceIn(0, route.size - 2)
        val bearing = GeoUtils.bearingDegrees(
            route[i].latitude, route[i].longitude,
            route[i + 1].latitude, route[i + 1].longitude
        ).toFloat()
        return Step(pos.first, pos.second, if (finished) 0f else bearing, if (finished) 0f else speedMps, finished)
    }

    /** Переходит к следующей паре точек. Возвращает false, если маршрут завершён (и зацикливание выключено). */
    private fun nextSegment(): Boolean {
        if (segmentIndex + 1 < segmentLengths.size) {
            segmentIndex++
            distanceIntoSegment = 0.0
            return true
        }
        if (loop) {
            segmentIndex = 0
            distanceIntoSegment = 0.0
            return true
        }
        finished = true
        // Setting the cursor to the last segment's full length makes currentPosition return the
        // route's final point.
        distanceIntoSegment = segmentLengths.lastOrNull() ?: 0.0
        return false
    }

    /**
     * Result of one advance: position, bearing from the current segment's start toward its end,
     * speed, and whether the route ended. Bearing and speed are 0 once the route is finished.
     */
    data class Step(
        val latitude: Double,
        val longitude: Double,
        val bearingDeg: Float,
        val speedMps: Float,
        val finished: Boolean
    )
}
