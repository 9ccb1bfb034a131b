package unnamed;

import android.os.Bundle;
import android.os.Parcel;

/*
 * Sections of a parcel: a header holds the field id (with 0xFFFF in the high half) and then the
 * section's length, written once the section ends.
 */
public abstract class ParcelWriter2 {
    public static int beginHeader(Parcel parcel, int id) {
        parcel.writeInt(0xFFFF0000 | id);
        parcel.writeInt(0);
        return parcel.dataPosition();
    }

    public static void endHeader(Parcel parcel, int start) {
        int end = parcel.dataPosition();
        parcel.setDataPosition(start - 4);
        parcel.writeInt(end - start);
        parcel.setDataPosition(end);
    }

    public static void writeBundle(Parcel parcel, int id, Bundle bundle) {
        if (bundle != null) {
            int start = beginHeader(parcel, id);
            parcel.writeBundle(bundle);
            endHeader(parcel, start);
        }
    }
}
