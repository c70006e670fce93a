/*
 * Adapts an activity-result callback to MainActivity. The result is read as a Boolean and passed,
 * with the stored activity, to one of two static handlers chosen by the kind fixed at
 * construction.
 */
package com.solnora.juice;

import androidx.activity.result.ActivityResultCallback;

public final class ActivityFlagConsumer implements ActivityResultCallback {
    public final int kind;
    public final MainActivity activity;

    public ActivityFlagConsumer(MainActivity mainActivity, int kind) {
        this.kind = kind;
        this.activity = mainActivity;
    }

    @Override
    public final void onActivityResult(Object value) {
        int kind = this.kind;
        // A null or non-Boolean result fails here, before any handler runs.
        boolean booleanValue = ((Boolean) value).booleanValue();
        MainActivity mainActivity = this.activity;
        switch (kind) {
            case 0:
                MainActivity.onNotifyPermission(mainActivity, booleanValue);
                return;
            default:
                MainActivity.setBatteryNotify(mainActivity, booleanValue);
                return;
        }
    }
}
