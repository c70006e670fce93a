/*
 * Bundles an int with a NodeInfo. The int is written as field 2, and the node is written as field
 * 3, a nested safe-parcelable with its own header.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

public final class IndexedNode extends AbstractSafeParcelable {
    public static final Parcelable.Creator<IndexedNode> CREATOR = new SwitchingParcelCreator(4);

    public final int index;
    public final NodeInfo node;

    public IndexedNode(int index, NodeInfo node) {
        this.index = index;
        this.node = node;
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        int dataPosition = SafeParcelWriter.beginObjectHeader(out);
        SafeParcelWriter.writeInt(out, 2, this.index);
        // A null node is skipped instead of written, so whatever reads this object must allow
        // field 3 to be missing.
        SafeParcelWriter.writeParcelable(out, 3, this.node, flags, false);
        SafeParcelWriter.finishObjectHeader(out, dataPosition);
    }
}
