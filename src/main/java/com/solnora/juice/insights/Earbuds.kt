package com.solnora.juice.insights

import android.Manifest
import android.bluetooth.BluetoothClass
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat
import androidx.core.content.IntentCompat
import java.util.concurrent.ConcurrentHashMap

/** Battery of connected Bluetooth earbuds, for the Devices tab (needs "Nearby devices"). */
object Earbuds {
    data class Item(val name: String, val pct: Int, val at: Long)

    // Sent by Android's Bluetooth stack when a headset reports its level (hidden constants).
    private const val ACTION_LEVEL = "android.bluetooth.device.action.BATTERY_LEVEL_CHANGED"
    private const val EXTRA_LEVEL = "android.bluetooth.device.extra.BATTERY_LEVEL"

    /** Last reported level per device address. */
    private val reported = ConcurrentHashMap<String, Item>()
    private var rx: BroadcastReceiver? = null

    fun permissionOk(ctx: Context): Boolean =
        Build.VERSION.SDK_INT < 31 ||
            ContextCompat.checkSelfPermission(ctx, Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED

    /** Listens for level reports; does nothing without the permission or when already listening. */
    @Synchronized fun start(ctx: Context) {
        if (rx != null || !permissionOk(ctx)) return
        val r = object : BroadcastReceiver() {
            override fun onReceive(c: Context, i: Intent) {
                val d = IntentCompat.getParcelableExtra(i, BluetoothDevice.EXTRA_DEVICE, BluetoothDevice::class.java) ?: return
                val pct = i.getIntExtra(EXTRA_LEVEL, -1)
                if (pct in 0..100 && isBuds(d)) reported[d.address] = Item(name(d), pct, System.currentTimeMillis())
            }
        }
        ContextCompat.registerReceiver(ctx.applicationContext, r, IntentFilter(ACTION_LEVEL), ContextCompat.RECEIVER_EXPORTED)
        rx = r
    }

    @Synchronized fun stop(ctx: Context) {
        rx?.let { runCatching { ctx.applicationContext.unregisterReceiver(it) } }
        rx = null
    }

    /** Connected earbuds with a known level: the last report, else the level Android holds now. */
    fun visible(ctx: Context): List<Item> {
        if (!permissionOk(ctx)) return emptyList()
        val bonded = runCatching { ctx.getSystemService(BluetoothManager::class.java)?.adapter?.bondedDevices }.getOrNull()
        return bonded.orEmpty().filter { it.isConnected && isBuds(it) }.mapNotNull { d ->
            reported[d.address] ?: d.batteryLevel.takeIf { it in 0..100 }?.let { Item(name(d), it, System.currentTimeMillis()) }
        }.sortedBy { it.name }
    }

    private fun isBuds(d: BluetoothDevice) = d.bluetoothClass?.majorDeviceClass == BluetoothClass.Device.Major.AUDIO_VIDEO

    private fun name(d: BluetoothDevice): String = d.name ?: d.address
}
