/*
 * Carries a single int, written as field 2 of a safe-parcel object. The header and closing size
 * are still written, so this one-field object has the same framing as the multi-field ones.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

public final class IndexedValue extends AbstractSafeParcelable {
    public static final Parcelable.Creator<IndexedValue> CREATOR = new SwitchingParcelCreator(21);

    public final int index;

    public IndexedValue(int index) {
        this.index = index;
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        int dataPosition = SafeParcelWriter.beginObjectHeader(out);
        SafeParcelWriter.writeInt(out, 2, this.index);
        SafeParcelWriter.finishObjectHeader(out, dataPosition);
    }
}
