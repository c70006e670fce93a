/*
 * Sends an int together with a list of Parcelable items. writeToParcel writes the int as field 1
 * and the list as field 2 inside one object header.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

public final class IndexedList extends AbstractSafeParcelable {
    public static final Parcelable.Creator<IndexedList> CREATOR = new SwitchingParcelCreator(2);

    public final int index;
    /**
     * Written with writeTypedList, so every element must be a Parcelable. With writeNull false, a
     * null list leaves field 2 out entirely.
     */
    public final ArrayList items;

    public IndexedList(int index, ArrayList items) {
        this.index = index;
        this.items = items;
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        int dataPosition = SafeParcelWriter.beginObjectHeader(out);
        // writeInt gives the index a header that declares its 4 bytes.
        SafeParcelWriter.writeInt(out, 1, this.index);
        SafeParcelWriter.writeTypedList(out, 2, this.items, false);
        SafeParcelWriter.finishObjectHeader(out, dataPosition);
    }
}
