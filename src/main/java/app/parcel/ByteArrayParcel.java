package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import parcelwriter.ParcelWriter;
import safeparcel.SafeParcelBase;

public final class ByteArrayParcel extends SafeParcelBase {
    public static final Parcelable.Creator<ByteArrayParcel> CREATOR = new SwitchingParcelCreator(6);

    public final int offset;
    public final int length;
    public final byte[] data;

    /**
     * Arguments come in the order data, offset, length, but the fields and the parcel use offset,
     * length, data.
     */
    public ByteArrayParcel(byte[] data, int offset, int length) {
        this.offset = offset;
        this.length = length;
        this.data = data;
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        int dataPosition = ParcelWriter.beginObject(20293, out);
        // Fields 1, 2 and 3 hold offset, length and the array. The whole array is written,
        // whatever offset and length say.
        ParcelWriter.writeHeader(out, 1, 4);
        out.writeInt(this.offset);
        ParcelWriter.writeHeader(out, 2, 4);
        out.writeInt(this.length);
        ParcelWriter.writeByteArray(out, 3, this.data, false);
        ParcelWriter.finishObject(dataPosition, out);
    }
}
