package unnamed;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

// Kind 15: reads a BundleParcel back as ParcelWriter2 wrote it.
public final class BundleCreator implements Parcelable.Creator<BundleParcel> {
    public final byte kind;

    public BundleCreator(byte kind) {
        this.kind = kind;
    }

    @Override
    public final BundleParcel createFromParcel(Parcel parcel) {
        parcel.readInt();
        int end = parcel.readInt() + parcel.dataPosition();
        Bundle bundle = null;
        while (parcel.dataPosition() < end) {
            int id = parcel.readInt() & 0xFFFF;
            int next = parcel.readInt() + parcel.dataPosition();
            if (id == 2) {
                bundle = parcel.readBundle(BundleParcel.class.getClassLoader());
            }
            parcel.setDataPosition(next);
        }
        return new BundleParcel(bundle);
    }

    @Override
    public final BundleParcel[] newArray(int size) {
        return new BundleParcel[size];
    }
}
