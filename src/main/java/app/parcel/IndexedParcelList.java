/*
 * Has the same field layout as IndexedList: an int as field 1 and a typed list of Parcelables as
 * field 2. It has its own CREATOR instance.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

public final class IndexedParcelList extends AbstractSafeParcelable {
    public static final Parcelable.Creator<IndexedParcelList> CREATOR = new SwitchingParcelCreator(8);

    public final int index;
    public final ArrayList items;

    public IndexedParcelList(int index, ArrayList items) {
        this.index = index;
        this.items = items;
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        int dataPosition = SafeParcelWriter.beginObjectHeader(out);
        SafeParcelWriter.writeInt(out, 1, this.index);
        // writeTypedList writes the list size followed by each element. A null list is omitted
        // from the parcel.
        SafeParcelWriter.writeTypedList(out, 2, this.items, false);
        SafeParcelWriter.finishObjectHeader(out, dataPosition);
    }
}
