/*
 * Issues one call to the wearable service and builds the result used when that call fails.
 * doExecute gets the service proxy from the client and writes a ResultCallback binder into the
 * parcel returned by service.zza(). It then passes that parcel to zzR with code 15.
 * createFailedResult returns a WearableResult with the given status and an empty list.
 */
package app.parcel;

import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.wearable.zza;
import com.google.android.gms.internal.wearable.zzc;

import java.util.ArrayList;

import com.google.android.gms.common.api.internal.BaseImplementation.ApiMethodImpl;

public final class WearableRequest extends ApiMethodImpl {
    public WearableRequest(com.google.android.gms.common.api.GoogleApiClient client, int id) {
        super(client, id);
    }

    @Override
    public final Result createFailedResult(Status status) {
        return new WearableResult(status, new ArrayList());
    }

    @Override
    public final void doExecute(com.google.android.gms.common.api.Api.AnyClient client) throws RemoteException {
        // These casts require the client to be a WearableClient whose service is a
        // WearableServiceProxy; any other type throws ClassCastException.
        zza service = (WearableServiceProxy) ((WearableClient) client).getService();
        ResultCallback result = new ResultCallback(this);
        Parcel data = service.zza();
        int i = zzc.zza;
        // The callback is sent as a binder so the service can report back to this request.
        data.writeStrongBinder(result);
        service.zzR(15, data);
    }
}
