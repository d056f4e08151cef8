/*
 * Tests the mock-location service end to end under Robolectric. Start is clicked in MainActivity,
 * the queued service intent is replayed into a built MockLocationService, and the injected fix is
 * read back as the gps provider's last known location. TestProviderLocationManager makes test
 * providers keep the locations they are given and can refuse one provider, so both a running
 * engine and a failed start can be observed. Time is advanced by idling the main looper, which
 * drives periodic injection and route walking. tearDown stops any engine held by the service's
 * companion and clears the refusal, so no test starts with another test's state.
 */
package com.eldavia.gps

import android.Manifest
import android.app.AppOpsManager
import android.app.NotificationManager
import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.os.Process
import android.widget.LinearLayout
import android.view.WindowManager
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowWindowManagerImpl
import org.robolectric.RuntimeEnvironment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.util.reflector.ForType
import org.robolectric.util.reflector.Reflector.reflector
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLocationManager
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/**
 * Robolectric's LocationManager ignores test providers; this one keeps what they are given, and
 * refuses to add the provider named by [refused] as a system without the mock permission would.
 */
@Implements(LocationManager::class)
class TestProviderLocationManager : ShadowLocationManager() {
    /**
     * This is the real LocationManager that the shadow is attached to. The Direct reflector call
     * below runs that manager's own code.
     */
    @RealObject private lateinit var manager: LocationManager

    /**
     * Passes a test provider's location to the shadow's simulateLocation, so getLastKnownLocation
     * for that provider returns it.
     */
    @Implementation
    protected fun setTestProviderLocation(provider: String, location: Location) = simulateLocation(provider, location)

    /**
     * Throws SecurityException when the provider equals refused. Any other provider goes to
     * LocationManager's own addTestProvider through the reflector.
     */
    @Implementation
    protected fun addTestProvider(provider: String, properties: android.location.provider.ProviderProperties, tags: Set<String>) {
        if (provider == refused) throw SecurityException("refused")
        reflector(Direct::class.java, manager).addTestProvider(provider, properties, tags)
    }

    @ForType(LocationManager::class)
    interface Direct {
        @org.robolectric.util.reflector.Direct
        fun addTestProvider(provider: String, properties: android.location.provider.ProviderProperties, tags: Set<String>)
    }

    companion object {
        /**
         * Name of the provider whose addition is refused, or null to refuse none. Tests set it
         * before starting, and tearDown resets it.
         */
        var refused: String? = null
    }
}

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [TestProviderLocationManager::class])
class MockLocationServiceTest {
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() {
        MockLocationService.engine?.stop()
        TestProviderLocationManager.refused = null
    }

    /**
     * Sets the mock-location app op for this app's uid. The default MODE_ALLOWED lets start go
     * ahead, and MODE_ERRORED is passed to reach the missing-permission path.
     */
    private fun allowMock(mode: Int = AppOpsManager.MODE_ALLOWED) {
        val ops = app.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
        ops.setMode(AppOpsManager.OPSTR_MOCK_LOCATION, Process.myUid(), app.packageName, mode)
    }

    /** Clicks start and runs the service the activity asked for, as the system would. */
    private fun clickStart(activity: MainActivity) =
        activity.binding.btnToggle.performClick().let {
            val intent = shadowOf(app).nextStartedService
            assertNotNull(intent)
            // Start id 1 goes with this first start. Idling afterwards runs what the start posted
            // to the main looper before the test reads the screen.
            Robolectric.buildService(MockLocationService::class.java, intent).create().startCommand(0, 1).get()
                .also { shadowOf(Looper.getMainLooper()).idle() }
        }

    /**
     * The !! throws NullPointerException, failing the test, when no gps fix has been written.
     */
    private fun gps() = (app.getSystemService(Context.LOCATION_SERVICE) as LocationManager)
        .getLastKnownLocation(LocationManager.GPS_PROVIDER)!!

    @Test
    fun startInjectsTargetFollowsChangesAndStopsFromNotification() {
        allowMock()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        // The target is saved before the activity is built, so start injects 31.2, 121.5.
        Prefs(app).config = MockConfig(latitude = 31.2, longitude = 121.5)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val service = clickStart(activity)
        assertEquals(app.getString(R.string.toast_started), ShadowToast.getTextOfLatestToast())
        assertEquals(31.2, gps().latitude, 1e-9)
        assertEquals(app.getString(R.string.btn_stop), activity.binding.btnToggle.text.toString())

        // A target saved while the mock runs is injected within one second of looper time, as the
        // longitude of 20.0 shows.
        Prefs(app).config = MockConfig(latitude = 10.0, longitude = 20.0)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(20.0, gps().longitude, 1e-9)

        // The single notification's first action is stop. Its saved intent, replayed with start id
        // 2, stops the service, clears isRunning and resets the button to start.
        val notification = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single()
        service.onStartCommand(shadowOf(notification.actions[0].actionIntent).savedIntent, 0, 2)
        assertEquals(app.getString(R.string.toast_stopped), ShadowToast.getTextOfLatestToast())
        assertTrue(shadowOf(service).isStoppedBySelf)
        assertEquals(false, MockLocationService.isRunning)
        assertEquals(app.getString(R.string.btn_start), activity.binding.btnToggle.text.toString())
    }

    @Test
    fun routeModeWalksAlongTheRoute() {
        allowMock()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        // The two points are 0.01 degrees of latitude apart, about 1.1 km, walked at 10 m/s
        // without looping.
        Prefs(app).config = MockConfig(mode = MockMode.ROUTE, routeSpeedMps = 10f, routeLoop = false,
            route = mutableListOf(GeoPoint(0.0, 0.0), GeoPoint(0.01, 0.0)))
        clickStart(Robolectric.buildActivity(MainActivity::class.java).setup().get())
        assertEquals(0.0, gps().latitude, 1e-4)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
        // 100 m north of the start at 10 m/s.
        assertEquals(100.0, GeoUtils.distanceMeters(0.0, 0.0, gps().latitude, gps().longitude), 2.0)

        // A route cleared while the mock runs leaves the target in place, not 0, 0.
        Prefs(app).config = Prefs(app).config.apply { route.clear() }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // The config was built without a latitude, so its target is the default one that
        // MockConfig() has, and that is where the gps fix goes.
        assertEquals(MockConfig().latitude, gps().latitude, 1e-9)
    }

    @Test
    fun startIsRefusedUntilEachConditionIsMet() {
        // Each press meets the next missing condition. An errored app op gives the mock-permission
        // toast and a guide dialog, and an allowed op without location permission raises a toast
        // and asks for the permission. Coarse permission passes that check, and a route of one
        // point is then refused. nextStartedService being null shows that no press queued a
        // service.
        allowMock(AppOpsManager.MODE_ERRORED)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.binding.btnToggle.performClick()
        assertEquals(app.getString(R.string.toast_need_mock_permission), ShadowToast.getTextOfLatestToast())
        assertTrue(ShadowDialog.getLatestDialog().isShowing)

        allowMock()
        activity.binding.btnToggle.performClick()
        assertEquals(app.getString(R.string.toast_need_location_permission), ShadowToast.getTextOfLatestToast())
        assertNotNull(shadowOf(activity).lastRequestedPermission)

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION)
        Prefs(app).config = MockConfig(mode = MockMode.ROUTE, route = mutableListOf(GeoPoint(1.0, 1.0)))
        activity.binding.btnToggle.performClick()
        assertEquals(app.getString(R.string.toast_route_need_points), ShadowToast.getTextOfLatestToast())
        assertEquals(null, shadowOf(app).nextStartedService)
    }

    @Test
    fun floatingPadIsRefusedWhileStoppedAndMovesTargetWhileRunning() {
        // While stopped, switching the pad on is undone with a toast. Once running with overlay
        // permission, the pad appears in the WindowManager as a LinearLayout, and its first child
        // raises the target latitude.
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = controller.get()
        val switch = activity.binding.settingsPage.switchFloatingPad
        switch.isChecked = true
        assertEquals(app.getString(R.string.toast_floating_pad_need_running), ShadowToast.getTextOfLatestToast())
        assertEquals(false, switch.isChecked)

        allowMock()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        ShadowSettings.setCanDrawOverlays(true)
        val service = clickStart(activity)
        switch.isChecked = true
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val windows = Shadow.extract<ShadowWindowManagerImpl>(app.getSystemService(WindowManager::class.java))
        val pad = windows.views.filterIsInstance<LinearLayout>().single()
        val before = Prefs(app).config.latitude
        pad.getChildAt(0).performClick()
        assertTrue(Prefs(app).config.latitude > before)
        // Back in the app, the map page shows where the pad moved the target.
        controller.pause().resume()
        assertEquals(Prefs(app).config.latitude, activity.binding.mapPage.etLat.text.toString().toDouble(), 1e-6)

        // Stopping through stopIntent also removes the pad window.
        service.onStartCommand(MockLocationService.stopIntent(app), 0, 2)
        assertEquals(0, windows.views.filterIsInstance<LinearLayout>().size)
    }

    @Test
    fun refusedProviderLeavesMockStoppedWithTheEngineError() {
        allowMock()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        // With the network provider refused, start fails. There is no toast, isRunning stays
        // false, no provider stays active, and the status line shows the engine's lastError.
        TestProviderLocationManager.refused = LocationManager.NETWORK_PROVIDER
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        clickStart(activity)
        assertNull(ShadowToast.getTextOfLatestToast())
        val engine = MockLocationService.engine!!
        assertEquals(false, MockLocationService.isRunning)
        assertTrue(engine.activeProviders.isEmpty())
        assertEquals(app.getString(R.string.status_service_error, engine.lastError), activity.binding.tvServiceStatus.text.toString())
        // The engine itself removes the providers it added before the refusal.
        assertThrows(SecurityException::class.java) { engine.start() }
        assertTrue(engine.activeProviders.isEmpty())
    }

    @Test
    fun injectWritesOnlyValidFixesAfterStart() {
        allowMock()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val engine = MockLocationEngine(app)
        val manager = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // Before start, inject writes nothing. After start, latitude 91 is dropped. A valid fix is
        // written with the last argument, -30, read back as bearing 330 and with accuracy 0.1.
        engine.inject(10.0, 20.0, 0f, 0.0, 0f, -30f)
        assertNull(manager.getLastKnownLocation(LocationManager.GPS_PROVIDER))
        assertTrue(engine.start())
        engine.inject(91.0, 20.0, 0f, 0.0, 0f, -30f)
        assertNull(manager.getLastKnownLocation(LocationManager.GPS_PROVIDER))
        engine.inject(10.0, 20.0, 0f, 0.0, 0f, -30f)
        assertEquals(330f, gps().bearing, 1e-3f)
        assertEquals(0.1f, gps().accuracy, 1e-6f)
        engine.stop()
    }
}
