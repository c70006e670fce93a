/*
 * Receives Binder transactions for the wearable callbacks interface and turns them into calls on
 * WearableCallbacks. zza takes the transaction code and the data parcel, and decodes the payload
 * type that belongs to that code. For codes 3, 10 and 11 it passes the result to onDataEvent,
 * onChannelEvent or onComplete, then writes a success reply. The default versions of those three
 * callbacks throw UnsupportedOperationException, so a subclass must override each callback it
 * expects to receive. Codes with no case return false without writing a reply.
 */
package app.parcel;

import android.os.Parcel;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.internal.wearable.zzb;
import com.google.android.gms.internal.wearable.zzc;

import util.ListHashing;

public abstract class WearableCallbacksStub extends zzb implements WearableCallbacks {
    public WearableCallbacksStub() {
        // This string names the Binder interface the stub answers for. It must equal the
        // descriptor the remote side uses for its transactions.
        super("com.google.android.gms.wearable.internal.IWearableCallbacks");
    }

    /**
     * Throws unless a subclass overrides it; reached through transaction code 3.
     */
    @Override
    public void onDataEvent(DataEvent event) {
        throw new UnsupportedOperationException();
    }

    /**
     * Throws unless a subclass overrides it; reached through transaction code 10.
     */
    @Override
    public void onChannelEvent(ChannelEvent event) {
        throw new UnsupportedOperationException();
    }

    /**
     * Throws unless a subclass overrides it; reached through transaction code 11.
     */
    @Override
    public void onComplete() {
        throw new UnsupportedOperationException();
    }

    // Only codes 3, 10 and 11 are handled; the other known codes read their payload and fail.
    @Override
    public final boolean zza(int code, Parcel data, Parcel reply, int flags) {
        switch (code) {
            case 2: {
                // The read happens before the throw, so a payload that fails to decode raises its
                // decoding error instead of the one from ListHashing.unsupported.
                Code2Response response = (Code2Response) zzc.zza(data, Code2Response.CREATOR);
                throw ListHashing.unsupported(data);
            }
            case 3: {
                // The DataEvent is rebuilt through its own creator, so the layout written by the
                // remote side must match what that creator reads.
                DataEvent dataEvent = (DataEvent) zzc.zza(data, DataEvent.CREATOR);
                // Cases 3, 10 and 11 all call zzc.zzb on the parcel after the payload is read and
                // before the callback runs.
                zzc.zzb(data);
                // If onDataEvent throws, the break and the reply write below are skipped, and the
                // exception leaves zza.
                onDataEvent(dataEvent);
                break;
            }
            case 4: {
                Code4Response response = (Code4Response) zzc.zza(data, Code4Response.CREATOR);
                throw ListHashing.unsupported(data);
            }
            case 5: {
                // Code 5 carries a plain DataHolder, read with the DataHolder class's own creator
                // instead of a wrapper type from this package.
                DataHolder holder = (DataHolder) zzc.zza(data, DataHolder.CREATOR);
                throw ListHashing.unsupported(data);
            }
            case 6: {
                Code6Response response = (Code6Response) zzc.zza(data, Code6Response.CREATOR);
                throw ListHashing.unsupported(data);
            }
            case 7: {
                IntPairData response = (IntPairData) zzc.zza(data, IntPairData.CREATOR);
                throw ListHashing.unsupported(data);
            }
            case 8: {
                // This payload contains a ParcelFileDescriptor, which is rebuilt from the
                // transaction before the throw.
                FileDescriptorParcel response = (FileDescriptorParcel) zzc.zza(data, FileDescriptorParcel.CREATOR);
                throw ListHashing.unsupported(data);
            }
            case 9: {
                // Code 9 decodes an IndexedNode, whose nested NodeInfo is read as part of the same
                // payload.
                IndexedNode response = (IndexedNode) zzc.zza(data, IndexedNode.CREATOR);
                throw ListHashing.unsupported(data);
            }
            case 10: {
                // Code 10 delivers a ChannelEvent and follows the same read, zzc.zzb, callback
                // order as code 3.
                ChannelEvent channelEvent = (ChannelEvent) zzc.zza(data, ChannelEvent.CREATOR);
                zzc.zzb(data);
                onChannelEvent(channelEvent);
                break;
            }
            case 11: {
                // Code 11 carries a Status, and onComplete runs only after that Status has been
                // decoded.
                Status status = (Status) zzc.zza(data, Status.CREATOR);
                zzc.zzb(data);
                onComplete();
                break;
            }
            case 12: {
                IntLongListData response = (IntLongListData) zzc.zza(data, IntLongListData.CREATOR);
                throw ListHashing.unsupported(data);
            }
            case 13: {
                Code13Response response = (Code13Response) zzc.zza(data, Code13Response.CREATOR);
                throw ListHashing.unsupported(data);
            }
            case 14: {
                IndexedPayload response = (IndexedPayload) zzc.zza(data, IndexedPayload.CREATOR);
                throw ListHashing.unsupported(data);
            }
            case 15: {
                // Codes 15 and 16 both decode the same Code15Response type.
                Code15Response response = (Code15Response) zzc.zza(data, Code15Response.CREATOR);
                throw ListHashing.unsupported(data);
            }
            case 16: {
                Code15Response response = (Code15Response) zzc.zza(data, Code15Response.CREATOR);
                throw ListHashing.unsupported(data);
            }
            case 17: {
                Code17Response response = (Code17Response) zzc.zza(data, Code17Response.CREATOR);
                throw ListHashing.unsupported(data);
            }
            case 18: {
                Code18Response response = (Code18Response) zzc.zza(data, Code18Response.CREATOR);
                throw ListHashing.unsupported(data);
            }
            case 19: {
                Code19Response response = (Code19Response) zzc.zza(data, Code19Response.CREATOR);
                throw ListHashing.unsupported(data);
            }
            case 20: {
                Code20Response response = (Code20Response) zzc.zza(data, Code20Response.CREATOR);
                throw ListHashing.unsupported(data);
            }
            case 22: {
                Code22Response response = (Code22Response) zzc.zza(data, Code22Response.CREATOR);
                throw ListHashing.unsupported(data);
            }
            case 23: {
                Code23Response response = (Code23Response) zzc.zza(data, Code23Response.CREATOR);
                throw ListHashing.unsupported(data);
            }
            case 26: {
                IndexedValue response = (IndexedValue) zzc.zza(data, IndexedValue.CREATOR);
                throw ListHashing.unsupported(data);
            }
            case 27: {
                Code27Response response = (Code27Response) zzc.zza(data, Code27Response.CREATOR);
                throw ListHashing.unsupported(data);
            }
            case 28: {
                Code28Response response = (Code28Response) zzc.zza(data, Code28Response.CREATOR);
                throw ListHashing.unsupported(data);
            }
            case 29: {
                Code29Response response = (Code29Response) zzc.zza(data, Code29Response.CREATOR);
                throw ListHashing.unsupported(data);
            }
            case 30: {
                Code30Response response = (Code30Response) zzc.zza(data, Code30Response.CREATOR);
                throw ListHashing.unsupported(data);
            }
            case 34: {
                ByteArrayIntPairTwoData response = (ByteArrayIntPairTwoData) zzc.zza(data, ByteArrayIntPairTwoData.CREATOR);
                throw ListHashing.unsupported(data);
            }
            case 35: {
                AppColors response = (AppColors) zzc.zza(data, AppColors.CREATOR);
                throw ListHashing.unsupported(data);
            }
            case 36: {
                Code36Response response = (Code36Response) zzc.zza(data, Code36Response.CREATOR);
                throw ListHashing.unsupported(data);
            }
            case 37: {
                Code37Response response = (Code37Response) zzc.zza(data, Code37Response.CREATOR);
                throw ListHashing.unsupported(data);
            }
            case 38: {
                Code38Response response = (Code38Response) zzc.zza(data, Code38Response.CREATOR);
                throw ListHashing.unsupported(data);
            }
            case 39: {
                IndexedText response = (IndexedText) zzc.zza(data, IndexedText.CREATOR);
                throw ListHashing.unsupported(data);
            }
            case 40: {
                IntListDataItemData response = (IntListDataItemData) zzc.zza(data, IntListDataItemData.CREATOR);
                throw ListHashing.unsupported(data);
            }
            case 41: {
                Code41Response response = (Code41Response) zzc.zza(data, Code41Response.CREATOR);
                throw ListHashing.unsupported(data);
            }
            case 42: {
                Code42Response response = (Code42Response) zzc.zza(data, Code42Response.CREATOR);
                throw ListHashing.unsupported(data);
            }
            case 43: {
                IndexedFlag response = (IndexedFlag) zzc.zza(data, IndexedFlag.CREATOR);
                throw ListHashing.unsupported(data);
            }
            case 46: {
                Code46Response response = (Code46Response) zzc.zza(data, Code46Response.CREATOR);
                throw ListHashing.unsupported(data);
            }
            case 47: {
                // Code 47 decodes a ByteArrayParcel, so the whole byte array is read from the
                // transaction before the throw.
                ByteArrayParcel response = (ByteArrayParcel) zzc.zza(data, ByteArrayParcel.CREATOR);
                throw ListHashing.unsupported(data);
            }
            case 48: {
                IndexedList response = (IndexedList) zzc.zza(data, IndexedList.CREATOR);
                throw ListHashing.unsupported(data);
            }
            case 49: {
                IndexedParcelList response = (IndexedParcelList) zzc.zza(data, IndexedParcelList.CREATOR);
                throw ListHashing.unsupported(data);
            }
            case 50: {
                IndexedParcelable response = (IndexedParcelable) zzc.zza(data, IndexedParcelable.CREATOR);
                throw ListHashing.unsupported(data);
            }
            // Codes 1, 21, 24, 25, 31 to 33, 44 and 45 have no case, so they land here along with
            // every code above 50.
            default:
                return false;
        }
        // Only the three handled cases reach this point, through break. Writing no exception tells
        // the caller the call succeeded, and true marks the code as handled.
        reply.writeNoException();
        return true;
    }
}
