/*
 * Describes a node with an id, a display name, a hop count and a nearby flag, exposed through the
 * Node interface and written as fields 2 to 5. Identity rests on the id alone: equals and hashCode
 * ignore the other three fields. So two snapshots of the same node with different hop counts are
 * equal.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.wearable.Node;

public final class NodeInfo extends AbstractSafeParcelable implements Node {
    public static final Parcelable.Creator<NodeInfo> CREATOR = new SwitchingParcelCreator(12);

    public final String nodeId;
    public final String displayName;
    /**
     * Node has no getter for this value, so it shows up only in toString and in the parcel.
     */
    public final int hops;
    public final boolean isNearby;

    public NodeInfo(String nodeId, String displayName, int hops, boolean isNearby) {
        this.nodeId = nodeId;
        this.displayName = displayName;
        this.hops = hops;
        this.isNearby = isNearby;
    }

    @Override
    public final String getId() {
        return this.nodeId;
    }

    @Override
    public final String getDisplayName() {
        return this.displayName;
    }

    @Override
    public final boolean isNearby() {
        return this.isNearby;
    }

    @Override
    public final boolean equals(Object other) {
        if (!(other instanceof NodeInfo)) {
            return false;
        }
        return ((NodeInfo) other).nodeId.equals(this.nodeId);
    }

    /**
     * Requires a non-null nodeId, the same field that equals relies on.
     */
    @Override
    public final int hashCode() {
        return this.nodeId.hashCode();
    }

    @Override
    public final String toString() {
        return "Node{" + this.displayName + ", id=" + this.nodeId + ", hops=" + this.hops + ", isNearby=" + this.isNearby + "}";
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        int dataPosition = SafeParcelWriter.beginObjectHeader(out);
        // A null id or display name is omitted from the parcel instead of being written as null.
        SafeParcelWriter.writeString(out, 2, this.nodeId, false);
        SafeParcelWriter.writeString(out, 3, this.displayName, false);
        SafeParcelWriter.writeInt(out, 4, this.hops);
        SafeParcelWriter.writeBoolean(out, 5, this.isNearby);
        SafeParcelWriter.finishObjectHeader(out, dataPosition);
    }
}
