/*
 * Checks that the main screen opens on the map page with three tabs, and that selecting a tab
 * shows its page and hides the page shown before.
 */
package com.eldavia.gps

import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @Test
    fun startsOnMapPageAndSwitchesTabs() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val b = activity.binding
        assertEquals(3, b.pageTabs.tabCount)
        assertEquals(View.VISIBLE, b.mapPage.root.visibility)
        // Tab index 2 is the settings page and index 1 the favorites page, as the visibilities
        // asserted after each select show.
        b.pageTabs.getTabAt(2)!!.select()
        assertEquals(View.VISIBLE, b.settingsPage.root.visibility)
        assertEquals(View.GONE, b.mapPage.root.visibility)
        b.pageTabs.getTabAt(1)!!.select()
        assertEquals(View.VISIBLE, b.favoritesPage.root.visibility)
        assertEquals(View.GONE, b.settingsPage.root.visibility)
    }
}
