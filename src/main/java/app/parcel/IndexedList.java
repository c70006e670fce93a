package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import parcelwriter.ParcelWriter;
import safeparcel.SafeParcelBase;

/**
 * Holds an index in field 1 and a list in field 2, the same layout as IndexedParcelList.
 */
public final class IndexedList extends SafeParcelBase {
    public static final Parcelable.Creator<IndexedList> CREATOR = new SwitchingParcelCreator(2);

    public final int index;
    public final ArrayList items;

    public IndexedList(int index, ArrayList items) {
        this.index = index;
        this.items = items;
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        int dataPosition = ParcelWriter.beginObject(20293, out);
        // The 4 in this header is the byte size of the following writeInt.
        ParcelWriter.writeHeader(out, 1, 4);
        out.writeInt(this.index);
        ParcelWriter.writeTypedList(out, 2, this.items, false);
        ParcelWriter.finishObject(dataPosition, out);
    }
}
