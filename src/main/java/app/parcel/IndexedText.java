/*
 * Pairs an int with a string and writes them as fields 2 and 3 between beginObjectHeader and
 * finishObjectHeader. The closing call fills in the byte size, which lets readers skip over the
 * object.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

public final class IndexedText extends AbstractSafeParcelable {
    public static final Parcelable.Creator<IndexedText> CREATOR = new SwitchingParcelCreator(5);

    public final int index;
    public final String text;

    public IndexedText(int index, String text) {
        this.index = index;
        this.text = text;
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        int dataPosition = SafeParcelWriter.beginObjectHeader(out);
        SafeParcelWriter.writeInt(out, 2, this.index);
        // With writeNull false, a null text leaves field 3 out entirely.
        SafeParcelWriter.writeString(out, 3, this.text, false);
        SafeParcelWriter.finishObjectHeader(out, dataPosition);
    }
}
