/*
 * Wraps an int and a ParcelDescriptor and writes them as fields 2 and 3 of one object header.
 * Readers match fields by these ids, so renumbering them breaks decoding.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

public final class IndexedPayload extends AbstractSafeParcelable {
    public static final Parcelable.Creator<IndexedPayload> CREATOR = new SwitchingParcelCreator(13);

    public final int index;
    public final ParcelDescriptor payload;

    public IndexedPayload(int index, ParcelDescriptor payload) {
        this.index = index;
        this.payload = payload;
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        int dataPosition = SafeParcelWriter.beginObjectHeader(out);
        SafeParcelWriter.writeInt(out, 2, this.index);
        // The payload is written as a nested Parcelable, using the flags the caller passed in.
        SafeParcelWriter.writeParcelable(out, 3, this.payload, flags, false);
        SafeParcelWriter.finishObjectHeader(out, dataPosition);
    }
}
