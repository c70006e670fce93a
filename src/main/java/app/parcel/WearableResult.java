/*
 * A Result holding a Status and a list of results. Only the status is exposed through the Result
 * interface, so the list is read from the public field.
 */
package app.parcel;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

import java.util.ArrayList;

public final class WearableResult implements Result {
    public final ArrayList results;
    public final Status status;

    public WearableResult(Status status, ArrayList results) {
        this.status = status;
        this.results = results;
    }

    @Override
    public final Status getStatus() {
        return this.status;
    }
}
