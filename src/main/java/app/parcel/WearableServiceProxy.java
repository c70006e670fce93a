/*
 * A Binder proxy bound to the IWearableService interface name. WearableRequest casts the client's
 * service to this type before writing its call.
 */
package app.parcel;

import android.os.IBinder;

import com.google.android.gms.internal.wearable.zza;

public final class WearableServiceProxy extends zza {
    public WearableServiceProxy(IBinder binder) {
        super(binder, "com.google.android.gms.wearable.internal.IWearableService");
    }
}
