/*
 * Callbacks that the Binder dispatcher calls for data events, channel events and completion.
 */
package app.parcel;

import android.os.IInterface;

public interface WearableCallbacks extends IInterface {
    void onDataEvent(DataEvent event);

    void onChannelEvent(ChannelEvent event);

    void onComplete();
}
