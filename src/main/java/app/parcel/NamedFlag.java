/*
 * Holds a name and a boolean as a parcelable value that compares and hashes by both fields.
 * writeToParcel writes the name as field 1 and the boolean as field 2.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import wearable.WearableParcelCreator;

public final class NamedFlag extends AbstractSafeParcelable {
    public static final Parcelable.Creator<NamedFlag> CREATOR = new WearableParcelCreator(7);

    public final String name;

    public final boolean enabled;

    public NamedFlag(String name, boolean enabled) {
        this.name = name;
        this.enabled = enabled;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        // instanceof accepts any NamedFlag, and the class is final, so no subclass can make
        // equality one-sided.
        if (!(other instanceof NamedFlag)) {
            return false;
        }
        NamedFlag namedFlag = (NamedFlag) other;
        if (this.name.equals(namedFlag.name) && this.enabled == namedFlag.enabled) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Arrays.hashCode over name and enabled gives 31 * (31 + name.hashCode()) +
        // Boolean.hashCode(enabled), where true hashes to 1231 and false to 1237. It covers the
        // same two fields that equals compares.
        Object[] objArr = new Object[2];
        Boolean bool2 = this.enabled;
        objArr[0] = this.name;
        objArr[1] = bool2;
        return Arrays.hashCode(objArr);
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        int dataPosition = SafeParcelWriter.beginObjectHeader(out);
        SafeParcelWriter.writeString(out, 1, this.name, false);
        SafeParcelWriter.writeBoolean(out, 2, this.enabled);
        SafeParcelWriter.finishObjectHeader(out, dataPosition);
    }
}
