/*
 * Carries a byte array together with an offset and a length as a safe-parcelable object.
 * writeToParcel writes them as fields 1, 2 and 3 between an object header and the size written
 * when the object is closed.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

public final class ByteArrayParcel extends AbstractSafeParcelable {
    public static final Parcelable.Creator<ByteArrayParcel> CREATOR = new SwitchingParcelCreator(6);

    public final int offset;
    public final int length;
    public final byte[] data;

    public ByteArrayParcel(byte[] data, int offset, int length) {
        this.offset = offset;
        this.length = length;
        this.data = data;
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        // The returned position marks the header, and finishObjectHeader later fills in the total
        // size there, so these two calls must enclose every field write.
        int dataPosition = SafeParcelWriter.beginObjectHeader(out);
        SafeParcelWriter.writeInt(out, 1, this.offset);
        SafeParcelWriter.writeInt(out, 2, this.length);
        SafeParcelWriter.writeByteArray(out, 3, this.data, false);
        SafeParcelWriter.finishObjectHeader(out, dataPosition);
    }
}
