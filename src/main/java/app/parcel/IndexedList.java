package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

/**
 * Holds an index in field 1 and a list in field 2, the same layout as IndexedParcelList.
 */
public final class IndexedList extends AbstractSafeParcelable {
    public static final Parcelable.Creator<IndexedList> CREATOR = new SwitchingParcelCreator(2);

    public final int index;
    public final ArrayList items;

    public IndexedList(int index, ArrayList items) {
        this.index = index;
        this.items = items;
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        int dataPosition = SafeParcelWriter.beginObject(20293, out);
        // The 4 in this header is the byte size of the following writeInt.
        SafeParcelWriter.writeHeader(out, 1, 4);
        out.writeInt(this.index);
        SafeParcelWriter.writeTypedList(out, 2, this.items, false);
        SafeParcelWriter.finishObject(dataPosition, out);
    }
}
