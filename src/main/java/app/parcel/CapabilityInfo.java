package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.wearable.Node;
import wearable.WearableParcelCreator;

/**
 * Its creator is a WearableParcelCreator, not a SwitchingParcelCreator like most types in this
 * package.
 */
public final class CapabilityInfo extends AbstractSafeParcelable implements com.google.android.gms.wearable.CapabilityInfo {
    public static final Parcelable.Creator<CapabilityInfo> CREATOR = new WearableParcelCreator(3);

    public final String name;

    public final ArrayList capabilities;

    public CapabilityInfo(String name, ArrayList capabilities) {
        this.name = name;
        this.capabilities = capabilities;
        com.google.android.gms.common.internal.Preconditions.checkNotNull(name);
        com.google.android.gms.common.internal.Preconditions.checkNotNull(capabilities);
    }

    @Override
    public final String getName() {
        return this.name;
    }

    @Override
    public final Set<Node> getNodes() {
        return new HashSet<Node>(this.capabilities);
    }

    @Override
    public final boolean equals(Object cast) {
        if (this == cast) {
            return true;
        }
        // Requires the exact class. Both field comparisons below accept null.
        if (cast == null || CapabilityInfo.class != cast.getClass()) {
            return false;
        }
        CapabilityInfo obj = (CapabilityInfo) cast;
        String str = this.name;
        if (str == null ? obj.name != null : !str.equals(obj.name)) {
            return false;
        }
        ArrayList list = this.capabilities;
        return list == null ? obj.capabilities == null : list.equals(obj.capabilities);
    }

    @Override
    public final int hashCode() {
        String str = this.name;
        int i = 0;
        int hashCode = str != null ? str.hashCode() : 0;
        ArrayList list = this.capabilities;
        if (list != null) {
            i = list.hashCode();
        }
        // Equal objects hash alike because both methods read name and capabilities. With both
        // null, the result is (0 + 31) * 31 + 0 = 961.
        return ((hashCode + 31) * 31) + i;
    }

    @Override
    public final String toString() {
        return "CapabilityInfo{" + this.name + ", " + String.valueOf(this.capabilities) + "}";
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        int dataPosition = SafeParcelWriter.beginObjectHeader(out);
        // Only fields 2 and 3 are written. Field 1 is not.
        SafeParcelWriter.writeString(out, 2, this.name, false);
        SafeParcelWriter.writeTypedList(out, 3, this.capabilities, false);
        SafeParcelWriter.finishObjectHeader(out, dataPosition);
    }
}
