/*
 * Drives the map page of a freshly set-up MainActivity and reads each result back from Prefs, the
 * clipboard or the latest toast. Target changes from typing, preset chips, pasting, map taps, the
 * joystick and the real-location button all land in the saved config. JUnit makes a new instance
 * for each test, so each test gets its own activity and binding.
 */
package com.eldavia.gps

import android.Manifest
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.view.View
import android.view.inputmethod.EditorInfo
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MapPageTest {
    private val app = RuntimeEnvironment.getApplication()
    private val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    private val m = activity.binding.mapPage
    private val clipboard = app.getSystemService(ClipboardManager::class.java)!!

    /**
     * Builds a new Prefs on each call and returns the saved target's latitude and longitude as a
     * pair.
     */
    private fun target() = Prefs(app).config.let { it.latitude to it.longitude }

    @Test
    fun typedPresetAndPastedTargets() {
        // 95 is beyond the ±90 latitude range, so pressing done is refused with the
        // invalid-coordinate toast. 12.5 is then accepted and saved as the target latitude.
        m.etLat.setText("95")
        m.etLat.onEditorAction(EditorInfo.IME_ACTION_DONE)
        assertEquals(app.getString(R.string.toast_invalid_coord), ShadowToast.getTextOfLatestToast())
        m.etLat.setText("12.5")
        m.etLat.onEditorAction(EditorInfo.IME_ACTION_DONE)
        assertEquals(12.5, target().first, 1e-9)

        // Chip index 1 is checked against PRESETS[1], so the chips are expected to follow the
        // preset list in order.
        m.chipPresets.getChildAt(1).performClick()
        assertEquals(MockConfig.PRESETS[1].latitude to MockConfig.PRESETS[1].longitude, target())
        m.btnCopy.performClick()
        assertEquals(GeoUtils.format(MockConfig.PRESETS[1].latitude, MockConfig.PRESETS[1].longitude),
            clipboard.primaryClip!!.getItemAt(0).text.toString())

        // Pasted text "1.5, 2.5" is read as latitude then longitude. An empty clip gives the
        // clipboard-empty toast instead.
        clipboard.setPrimaryClip(ClipData.newPlainText("", "1.5, 2.5"))
        m.btnPaste.performClick()
        assertEquals(1.5 to 2.5, target())
        clipboard.setPrimaryClip(ClipData.newPlainText("", ""))
        m.btnPaste.performClick()
        assertEquals(app.getString(R.string.toast_clipboard_empty), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun joystickMovesTargetAndRouteCollectsMapTaps() {
        // In joystick mode one north press moves the target 10 m: the distance from the old point
        // is 10 ± 0.1 m and the longitude is unchanged.
        m.btnModeJoystick.performClick()
        assertEquals(View.VISIBLE, m.joystickPanel.visibility)
        assertEquals(app.getString(R.string.map_hint_joystick), m.tvMapHint.text.toString())
        val (lat, lng) = target()
        m.btnNorth.performClick()
        assertEquals(10.0, GeoUtils.distanceMeters(lat, lng, target().first, target().second), 0.1)
        assertEquals(lng, target().second, 1e-9)

        // In route mode each map tap is appended to the route in order instead of moving the
        // target. The info line shows the count, 2 here, and clear empties the list.
        m.btnModeRoute.performClick()
        assertEquals(View.GONE, m.joystickPanel.visibility)
        activity.mapBridge.onMapTap(1.0, 2.0)
        activity.mapBridge.onMapTap(1.1, 2.0)
        assertEquals(listOf(GeoPoint(1.0, 2.0), GeoPoint(1.1, 2.0)), Prefs(app).config.route)
        assertEquals(app.getString(R.string.route_points, 2), m.tvRouteInfo.text.toString())
        m.btnClearRoute.performClick()
        assertEquals(0, Prefs(app).config.route.size)

        // Back in static mode a tap sets the target itself, and the route info line is hidden.
        m.btnModeStatic.performClick()
        activity.mapBridge.onMapTap(3.0, 4.0)
        assertEquals(3.0 to 4.0, target())
        assertEquals(View.GONE, m.tvRouteInfo.visibility)
    }

    @Test
    fun searchNeedsTextAndRealLocationIsRemembered() {
        // With an empty search field, pressing search only raises a toast.
        m.btnSearch.performClick()
        assertEquals(app.getString(R.string.toast_search_empty), ShadowToast.getTextOfLatestToast())

        // Without location permission the first press only raises a toast. With permission, the
        // gps fix flagged isMock is passed over, and the network fix at 22.5, 114.0 becomes the
        // target and is saved as the last real location in GeoUtils.format text.
        m.btnRealLocation.performClick()
        assertEquals(app.getString(R.string.toast_need_location_permission), ShadowToast.getTextOfLatestToast())
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val lm = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // While the mock runs, the gps fix is the mock's own and is passed over.
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER,
            Location(LocationManager.GPS_PROVIDER).apply { latitude = 1.0; longitude = 2.0; isMock = true })
        shadowOf(lm).setLastKnownLocation(LocationManager.NETWORK_PROVIDER,
            Location(LocationManager.NETWORK_PROVIDER).apply { latitude = 22.5; longitude = 114.0 })
        m.btnRealLocation.performClick()
        assertEquals(22.5 to 114.0, target())
        assertEquals(GeoUtils.format(22.5, 114.0), Prefs(app).lastRealLocation)
        // Runs the work that the press posted to the main looper.
        ShadowLooper.idleMainLooper()
    }
}
