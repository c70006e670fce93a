/*
 * Packs an int and a boolean into a safe-parcelable object: the int as field 1 and the boolean as
 * field 2. Both sit inside an object header whose size is filled in when writing ends.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

public final class IndexedFlag extends AbstractSafeParcelable {
    public static final Parcelable.Creator<IndexedFlag> CREATOR = new SwitchingParcelCreator(7);

    public final int index;
    public final boolean enabled;

    public IndexedFlag(int index, boolean enabled) {
        this.index = index;
        this.enabled = enabled;
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        int dataPosition = SafeParcelWriter.beginObjectHeader(out);
        SafeParcelWriter.writeInt(out, 1, this.index);
        // A boolean has no null case, so field 2 is always present in the output.
        SafeParcelWriter.writeBoolean(out, 2, this.enabled);
        SafeParcelWriter.finishObjectHeader(out, dataPosition);
    }
}
