/*
 * Exercises the settings page of MainActivity. Typed parameters are saved to Prefs, the
 * mock-permission guide dialog is shown once, diagnostics show the engine's own text, and the
 * battery and browser-check buttons open their screens.
 */
package com.eldavia.gps

import android.content.Intent
import android.provider.Settings
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class SettingsPageTest {
    private val app = RuntimeEnvironment.getApplication()
    private val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    private val p = activity.binding.settingsPage

    private fun message() = (ShadowDialog.getLatestDialog() as AlertDialog).findViewById<TextView>(android.R.id.message)!!

    @Test
    fun parametersAreSavedAndNonNumbersIgnored() {
        // The non-number typed after 800 is ignored, so the saved interval stays 800 ms.
        p.etInterval.setText("800")
        p.etInterval.setText("abc")
        p.switchNoise.isChecked = true
        assertEquals(800L, Prefs(app).config.injectIntervalMs)
        assertTrue(Prefs(app).config.noiseEnabled)
    }

    @Test
    fun guideShowsOnceAndDiagnosticsShowEngineText() {
        // The guide opens with the activity built for this test. Building a second activity adds
        // no dialog, so one dialog is shown in all.
        assertEquals(app.getString(R.string.toast_need_mock_permission), message().text.toString())
        Robolectric.buildActivity(MainActivity::class.java).setup()
        assertEquals(1, ShadowDialog.getShownDialogs().size)

        p.btnDiagnostics.performClick()
        assertEquals(MockLocationEngine(app).diagnostics().lines().first(), message().text.lines().first())
    }

    @Test
    fun batteryAndBrowserCheckOpenTheirScreens() {
        p.btnBattery.performClick()
        // The battery button asks the system to exempt this package from battery optimization,
        // naming the package in a package: URI.
        val battery = shadowOf(app).nextStartedActivity
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, battery.action)
        assertEquals("package:${app.packageName}", battery.dataString)

        p.btnBrowserCheck.performClick()
        val intent: Intent = shadowOf(app).nextStartedActivity
        // The browser-check intent is fed to a built BrowserCheckActivity, which loads PAGE into
        // its WebView. Reload calls the WebView's reload once, and back finishes the activity.
        val check = Robolectric.buildActivity(BrowserCheckActivity::class.java, intent).setup().get()
        assertEquals(BrowserCheckActivity.PAGE, shadowOf(check.binding.checkWebView).lastLoadedUrl)
        check.binding.btnReload.performClick()
        assertEquals(1, shadowOf(check.binding.checkWebView).reloadInvocations)
        check.binding.btnBack.performClick()
        assertTrue(check.isFinishing)
    }
}
