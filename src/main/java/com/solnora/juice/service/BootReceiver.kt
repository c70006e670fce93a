package com.solnora.juice.service

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.solnora.juice.work.SampleWorker

/** Schedule the sampling job again and sync the live service. */
class BootReceiver : BroadcastReceiver() {
    /**
     * Both calls run on every broadcast received, whatever the intent's action.
     */
    override fun onReceive(context: Context, intent: Intent) {
        SampleWorker.schedule(context)
        LiveService.sync(context)
    }
}
