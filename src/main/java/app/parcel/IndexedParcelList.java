package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import parcelwriter.ParcelWriter;
import safeparcel.SafeParcelBase;

/**
 * Same layout as IndexedList: the index is in field 1 and the typed list in field 2. Only the
 * creator number differs.
 */
public final class IndexedParcelList extends SafeParcelBase {
    public static final Parcelable.Creator<IndexedParcelList> CREATOR = new SwitchingParcelCreator(8);

    public final int index;
    public final ArrayList items;

    public IndexedParcelList(int index, ArrayList items) {
        this.index = index;
        this.items = items;
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        int dataPosition = ParcelWriter.beginObject(20293, out);
        ParcelWriter.writeHeader(out, 1, 4);
        out.writeInt(this.index);
        // items is a raw ArrayList, so nothing here checks the element types.
        ParcelWriter.writeTypedList(out, 2, this.items, false);
        ParcelWriter.finishObject(dataPosition, out);
    }
}
