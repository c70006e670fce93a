/*
 * Implements MessageEvent as a parcelable value. The getters return the constructor's fields
 * directly, and toString reports the payload size instead of its bytes. writeToParcel writes the
 * int, the path, the payload and the source node as fields 2 to 5.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.wearable.MessageEvent;

public final class MessageEventParcel extends AbstractSafeParcelable implements MessageEvent {
    public static final Parcelable.Creator<MessageEventParcel> CREATOR = new SwitchingParcelCreator(10);

    public final int index;
    public final String path;
    /**
     * getData returns this same array, not a copy, so changes a caller makes to it show up in this
     * object.
     */
    public final byte[] payload;
    public final String sourceNodeId;

    public MessageEventParcel(int index, String path, byte[] payload, String sourceNodeId) {
        this.index = index;
        this.path = path;
        this.payload = payload;
        this.sourceNodeId = sourceNodeId;
    }

    @Override
    public final byte[] getData() {
        return this.payload;
    }

    @Override
    public final String getPath() {
        return this.path;
    }

    @Override
    public final int getRequestId() {
        // The request id reported here is the int written as field 2.
        return this.index;
    }

    @Override
    public final String getSourceNodeId() {
        return this.sourceNodeId;
    }

    @Override
    public final String toString() {
        // Typed as Object so it can hold either the string "null" or the boxed length. Example:
        // index 7, path /p and a 3-byte payload give MessageEventParcelable[7,/p, size=3].
        Object length;
        byte[] data = this.payload;
        if (data == null) {
            length = "null";
        } else {
            length = data.length;
        }
        return "MessageEventParcelable[" + this.index + "," + this.path + ", size=" + length.toString() + "]";
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        int dataPosition = SafeParcelWriter.beginObjectHeader(out);
        SafeParcelWriter.writeInt(out, 2, this.index);
        SafeParcelWriter.writeString(out, 3, this.path, false);
        // A null payload omits field 4, and a null path or source node likewise omits its field.
        SafeParcelWriter.writeByteArray(out, 4, this.payload, false);
        SafeParcelWriter.writeString(out, 5, this.sourceNodeId, false);
        SafeParcelWriter.finishObjectHeader(out, dataPosition);
    }
}
