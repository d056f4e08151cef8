/*
 * Runs the app's launcher activity under Robolectric with native graphics. It prints the visible
 * texts of the view tree and draws the decor view into a PNG file.
 */
package com.eldavia.gps

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The README's start command: starts the manifest's launcher activity as Android does, lets it
 * settle, prints the texts on screen and saves target/screenshot.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Launcher {
    @Test
    fun launch() {
        val context = org.robolectric.RuntimeEnvironment.getApplication()
        // The launch intent comes from the manifest, so the activity started is the one that
        // declares the launcher entry. The !! fails the run if there is none.
        val intent = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        val activityClass = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
        // setup() takes the activity through create, start, resume and visible. Idling the main
        // looper afterwards runs posted work, so the screen has settled before it is read or
        // drawn.
        val activity = Robolectric.buildActivity(activityClass, intent).setup().get()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        val root = activity.window.decorView
        printTexts(root)
        // A view that has not been laid out can have zero width or height, and createBitmap
        // rejects a zero size, so each side is at least 1 pixel.
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File("target").mkdirs()
        File("target/screenshot.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screenshot: target/screenshot.png")
    }

    /**
     * Walks the tree depth first and prints each non-blank TextView text, which includes button
     * labels. A view that is INVISIBLE or GONE is skipped together with its whole subtree.
     */
    private fun printTexts(view: View) {
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && view.text.isNotBlank()) println(view.text)
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i))
    }
}
