package app.parcel;

import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.Parcelable;

import parcelwriter.ParcelWriter;
import safeparcel.SafeParcelBase;

public final class FileDescriptorParcel extends SafeParcelBase {
    public static final Parcelable.Creator<FileDescriptorParcel> CREATOR = new SwitchingParcelCreator(3);

    public final int index;
    public final ParcelFileDescriptor fileDescriptor;

    public FileDescriptorParcel(int index, ParcelFileDescriptor fileDescriptor) {
        this.index = index;
        this.fileDescriptor = fileDescriptor;
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        int dataPosition = ParcelWriter.beginObject(20293, out);
        // The index goes in field 2, and field 1 is never written.
        ParcelWriter.writeHeader(out, 2, 4);
        out.writeInt(this.index);
        // The 1 added to flags is Parcelable.PARCELABLE_WRITE_RETURN_VALUE. Under that flag,
        // ParcelFileDescriptor closes its descriptor once written.
        ParcelWriter.writeParcelable(out, 3, this.fileDescriptor, flags | 1, false);
        ParcelWriter.finishObject(dataPosition, out);
    }
}
