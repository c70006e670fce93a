/*
 * A thin Binder proxy whose interface token is supplied by the caller instead of being fixed in
 * the class.
 */
package app.parcel;

import android.os.IBinder;

import com.google.android.gms.internal.wearable.zza;

public final class WearableProxy extends zza {
    public WearableProxy(IBinder binder, String interfaceToken) {
        super(binder, interfaceToken);
    }
}
