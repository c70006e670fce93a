/*
 * Pairs an int with a DataItem payload. The int is written as field 1, and the payload as field 2
 * through its own writeToParcel with the caller's flags.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

public final class IndexedParcelable extends AbstractSafeParcelable {
    public static final Parcelable.Creator<IndexedParcelable> CREATOR = new SwitchingParcelCreator(1);

    public final int index;
    public final DataItem payload;

    public IndexedParcelable(int index, DataItem payload) {
        this.index = index;
        this.payload = payload;
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        int dataPosition = SafeParcelWriter.beginObjectHeader(out);
        // writeInt writes a header declaring four bytes, the size of the int.
        SafeParcelWriter.writeInt(out, 1, this.index);
        // With writeNull false, a null payload is dropped from the parcel instead of being marked,
        // so a missing field 2 is how null arrives.
        SafeParcelWriter.writeParcelable(out, 2, this.payload, flags, false);
        SafeParcelWriter.finishObjectHeader(out, dataPosition);
    }
}
