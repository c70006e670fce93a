/*
 * Checks Earbuds.visible under Robolectric: with no Bluetooth connect permission it lists nothing,
 * and once the permission is granted, of three bonded devices it lists just the connected one with
 * the earbud class value, at its own battery level. After start, a battery-level broadcast for
 * that device replaces the level and stamps when it was heard; tearDown calls stop after each
 * test.
 */
package com.solnora.juice.insights

import android.Manifest
import android.app.Application
import android.bluetooth.BluetoothClass
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.content.Intent
import android.os.Looper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBluetoothDevice

@RunWith(RobolectricTestRunner::class)
class EarbudsTest {
    private val app: Application = RuntimeEnvironment.getApplication()

    private fun device(address: String, name: String, cls: Int, connected: Boolean, level: Int): BluetoothDevice =
        ShadowBluetoothDevice.newInstance(address).also {
            shadowOf(it).setName(name)
            shadowOf(it).setBluetoothClass(BluetoothClass(cls))
            shadowOf(it).setConnected(connected)
            shadowOf(it).setBatteryLevel(level)
        }

    @After
    fun tearDown() = Earbuds.stop(app)

    @Test
    fun connectedEarbudsShowTheirLevelAndFollowReports() {
        // Nothing is granted yet, so both the permission check and the list come back negative
        // before the grant below.
        assertFalse(Earbuds.permissionOk(app))
        assertEquals(emptyList<Earbuds.Item>(), Earbuds.visible(app))
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT)

        // Away shares the buds' class value but is disconnected, and phone is connected with
        // another class value, so neither passes.
        val buds = device("00:11:22:33:44:55", "Buds", 0x240404, true, 70)
        val away = device("00:11:22:33:44:66", "Old buds", 0x240404, false, 30)
        val phone = device("00:11:22:33:44:77", "Phone", 0x5a020c, true, 90)
        shadowOf(app.getSystemService(BluetoothManager::class.java)!!.adapter).setBondedDevices(setOf(buds, away, phone))
        assertEquals(listOf("Buds" to 70), Earbuds.visible(app).map { it.name to it.pct })

        // A reported level wins over the one read from the device.
        Earbuds.start(app)
        app.sendBroadcast(Intent("android.bluetooth.device.action.BATTERY_LEVEL_CHANGED")
            .putExtra(BluetoothDevice.EXTRA_DEVICE, buds)
            .putExtra("android.bluetooth.device.extra.BATTERY_LEVEL", 55))
        // The broadcast is delivered on the main looper, so the level changes only once that
        // looper is idled.
        shadowOf(Looper.getMainLooper()).idle()
        val shown = Earbuds.visible(app).single()
        assertEquals("Buds" to 55, shown.name to shown.pct)
        // at holds when the report arrived, so it lies within five seconds of now.
        assertTrue(System.currentTimeMillis() - shown.at < 5_000)
    }
}
