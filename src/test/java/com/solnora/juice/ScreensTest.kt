/*
 * Renders each bottom tab of MainActivity to a PNG using Robolectric's native graphics, on a fixed
 * 400 by 860 dp extra-high-density screen. The battery is set to 64% on AC with a current figure,
 * so the Now tab is drawn while charging. Each tab is opened by its content description and left
 * to settle before its decor view is drawn into a bitmap. Files go to the folder named by the
 * screens.dir system property, or to target/screens if it is unset.
 */
package com.solnora.juice

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.BatteryManager
import com.solnora.juice.LiveTestKit.battery
import com.solnora.juice.LiveTestKit.freshGraph
import com.solnora.juice.ScreenTestKit.shown
import com.solnora.juice.UiTestKit.click
import com.solnora.juice.UiTestKit.idle
import com.solnora.juice.UiTestKit.idleUntil
import com.solnora.juice.UiTestKit.texts
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/** The start command: runs the app and writes a PNG of each tab into target/screens/. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h860dp-xhdpi")
class ScreensTest {
    @Test
    fun writesAPictureOfEachTab() {
        val app = RuntimeEnvironment.getApplication()
        freshGraph(app)
        battery(app, level = 64, plugged = BatteryManager.BATTERY_PLUGGED_AC)
        shadowOf(app.getSystemService(BatteryManager::class.java))
            .setLongProperty(BatteryManager.BATTERY_PROPERTY_CURRENT_NOW, 1_850_000L)
        // The activity is built directly rather than through UiTestKit.launch, so closeAll will
        // not end it after the test.
        val act = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idleUntil { "64" in texts(act) }
        assertTrue(texts(act).toString(), "64" in texts(act))
        // Icon-only buttons and the other tabs show their word beside their placeholder shape.
        assertTrue(shown(act).toString(), shown(act).containsAll(listOf("Alarms", "Settings", "History", "Health", "Devices")))
        val dir = File(System.getProperty("screens.dir") ?: "target/screens").apply { mkdirs() }
        listOf("now", "history", "health", "devices").forEachIndexed { i, name ->
            click(act, listOf("Now", "History", "Health", "Devices")[i])
            // One full second, longer than the 300 ms a click already idles, lets the tab's
            // content and animations settle before drawing.
            idle(1000)
            val view = act.window.decorView
            // The bitmap takes the decor view's laid-out size, which the Config qualifiers fix. A
            // zero width or height would make createBitmap throw.
            val bmp = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            view.draw(Canvas(bmp))
            val out = File(dir, "$i-$name.png")
            // The PNG encoder is lossless and ignores the quality of 100. Files are named index
            // first, for example 0-now.png.
            out.outputStream().use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
            assertTrue("$out is empty", out.length() > 0)
            println("screen ${out.path}: ${texts(act)}")
        }
    }
}
