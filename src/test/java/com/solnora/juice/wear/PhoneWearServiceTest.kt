/*
 * Checks that the phone-side wear service acts only on the refresh path. An unrelated message
 * leaves the graph's self reading empty, while /juice/refresh produces a reading from the faked
 * battery.
 */
package com.solnora.juice.wear

import android.app.Application
import android.os.Looper
import com.google.android.gms.wearable.MessageEvent
import com.solnora.juice.LiveTestKit.battery
import com.solnora.juice.LiveTestKit.freshGraph
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PhoneWearServiceTest {
    private val app: Application = RuntimeEnvironment.getApplication()

    /**
     * A minimal MessageEvent with empty data; only the path differs between calls.
     */
    private fun message(path: String) = object : MessageEvent {
        override fun getData() = ByteArray(0)
        override fun getPath() = path
        override fun getRequestId() = 1
        override fun getSourceNodeId() = "watch-node"
    }

    @Test
    fun refreshMessageFromTheWatchTakesAReading() {
        val g = freshGraph(app)
        battery(app, 64, 0)
        val service = Robolectric.buildService(PhoneWearService::class.java).create().get()

        service.onMessageReceived(message("/juice/other"))
        // Gives any background work time to run before asserting that nothing was read.
        Thread.sleep(200)
        assertNull(g.self.value)

        service.onMessageReceived(message("/juice/refresh"))
        // Polls up to 300 times, about three seconds plus looper time, because the reading arrives
        // from another thread.
        for (i in 0 until 300) {
            if (g.self.value != null) break
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        // 64 is the level set by battery(app, 64, 0).
        assertEquals(64, g.self.value?.pct)
    }
}
