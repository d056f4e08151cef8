package com.eldavia.gps

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class FavoritesTest {
    private val app = RuntimeEnvironment.getApplication()

    private fun dialog() = ShadowDialog.getLatestDialog() as AlertDialog

    private fun field(view: View): EditText? = view as? EditText
        ?: (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { field(g.getChildAt(it)) } }

    /** Types the name into the latest name dialog and confirms it. */
    private fun confirmName(name: String) {
        field(dialog().window!!.decorView)!!.setText(name)
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun addsTargetAndRefusesTheSamePlaceTwice() {
        Prefs(app).config = MockConfig(latitude = 30.0, longitude = 120.0)
        val page = Robolectric.buildActivity(MainActivity::class.java).setup().get().binding
        page.favoritesPage.btnAddFavorite.performClick()
        confirmName("家")
        assertEquals(app.getString(R.string.toast_favorite_added), ShadowToast.getTextOfLatestToast())
        assertEquals(app.getString(R.string.favorites_count, 1), page.favoritesPage.tvFavoritesTitle.text.toString())
        assertEquals(View.GONE, page.favoritesPage.tvFavoritesEmpty.visibility)

        page.mapPage.btnFavorite.performClick()
        confirmName("")
        assertEquals(app.getString(R.string.toast_favorite_exists), ShadowToast.getTextOfLatestToast())
        assertEquals(1, FavoriteStore(app).list().size)
    }

    @Test
    fun appliesRenamesAndDeletesARow() {
        FavoriteStore(app).add("A", 10.0, 20.0)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val page = activity.binding
        page.pageTabs.getTabAt(1)!!.select()
        ShadowLooper.idleMainLooper()
        val row = page.favoritesPage.favoriteList.getChildAt(0)
        row.performClick()
        assertEquals(10.0, Prefs(app).config.latitude, 1e-9)
        assertEquals(View.VISIBLE, page.mapPage.root.visibility)

        row.findViewById<View>(R.id.btnMore)!!.performClick()
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()
        confirmName("B")
        assertEquals(app.getString(R.string.toast_favorite_saved), ShadowToast.getTextOfLatestToast())
        assertEquals("B", FavoriteStore(app).list().single().name)

        row.performLongClick()
        dialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(app.getString(R.string.toast_favorite_removed), ShadowToast.getTextOfLatestToast())
        assertEquals(View.VISIBLE, page.favoritesPage.tvFavoritesEmpty.visibility)
    }
}
