/*
 * Wraps an int and a ParcelFileDescriptor for Binder transport. The int is written as field 2 and
 * the descriptor as field 3, and no field 1 is written.
 */
package app.parcel;

import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

public final class FileDescriptorParcel extends AbstractSafeParcelable {
    public static final Parcelable.Creator<FileDescriptorParcel> CREATOR = new SwitchingParcelCreator(3);

    public final int index;
    public final ParcelFileDescriptor fileDescriptor;

    public FileDescriptorParcel(int index, ParcelFileDescriptor fileDescriptor) {
        this.index = index;
        this.fileDescriptor = fileDescriptor;
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        int dataPosition = SafeParcelWriter.beginObjectHeader(out);
        SafeParcelWriter.writeInt(out, 2, this.index);
        // OR-ing in 1, which is Parcelable.PARCELABLE_WRITE_RETURN_VALUE, marks the descriptor as
        // a return value. ParcelFileDescriptor closes its local copy once it has been written in
        // that mode.
        SafeParcelWriter.writeParcelable(out, 3, this.fileDescriptor, flags | 1, false);
        SafeParcelWriter.finishObjectHeader(out, dataPosition);
    }
}
