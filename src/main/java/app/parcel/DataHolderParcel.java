package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.data.DataHolder;

import parcelwriter.ParcelWriter;
import safeparcel.SafeParcelBase;

/**
 * The name is in field 1 and the DataHolder in field 2. Unlike the indexed types, no int field is
 * written.
 */
public final class DataHolderParcel extends SafeParcelBase {
    public static final Parcelable.Creator<DataHolderParcel> CREATOR = new SwitchingParcelCreator(11);

    public final String name;
    public final DataHolder dataHolder;

    public DataHolderParcel(String name, DataHolder dataHolder) {
        this.name = name;
        this.dataHolder = dataHolder;
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        int dataPosition = ParcelWriter.beginObject(20293, out);
        ParcelWriter.writeString(out, 1, this.name, false);
        // Flags reach the DataHolder unchanged.
        ParcelWriter.writeParcelable(out, 2, this.dataHolder, flags, false);
        ParcelWriter.finishObject(dataPosition, out);
    }
}
