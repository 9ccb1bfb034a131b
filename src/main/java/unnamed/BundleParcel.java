/*
 * Parcelable wrapper around a Bundle whose writeToParcel emits only that bundle, as field 2 inside
 * a header section; the holder and stateHolder fields are never written to the parcel.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public final class BundleParcel extends ParcelableBase {
    public static final Parcelable.Creator<BundleParcel> CREATOR = new BundleCreator((byte) 15);
    public final Bundle extras;
    public ParcelStore holder;
    public NotificationContent stateHolder;

    public BundleParcel(Bundle bundle) {
        this.extras = bundle;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        // The position returned here must be passed to endHeader so the section can be closed
        // after the field is written.
        int beginHeader = ParcelWriter2.beginHeader(parcel, 20293);
        ParcelWriter2.writeBundle(parcel, 2, this.extras);
        ParcelWriter2.endHeader(parcel, beginHeader);
    }
}
