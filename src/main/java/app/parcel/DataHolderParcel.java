/*
 * Pairs a name with a DataHolder for transport. The string is written as field 1, and the holder
 * as field 2, a nested Parcelable written with the caller's flags.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.data.DataHolder;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

public final class DataHolderParcel extends AbstractSafeParcelable {
    public static final Parcelable.Creator<DataHolderParcel> CREATOR = new SwitchingParcelCreator(11);

    public final String name;
    public final DataHolder dataHolder;

    public DataHolderParcel(String name, DataHolder dataHolder) {
        this.name = name;
        this.dataHolder = dataHolder;
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        int dataPosition = SafeParcelWriter.beginObjectHeader(out);
        SafeParcelWriter.writeString(out, 1, this.name, false);
        // Passing flags on lets the holder know whether it is being written as a return value.
        // With writeNull false, a null holder is left out instead of being written as a null
        // marker.
        SafeParcelWriter.writeParcelable(out, 2, this.dataHolder, flags, false);
        SafeParcelWriter.finishObjectHeader(out, dataPosition);
    }
}
