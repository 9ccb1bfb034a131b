/*
 * Parcelable record of an extras bundle, an item array, an int status and a payload, flattened as
 * fields 1 to 4 inside one object header; CREATOR is a ParcelCreatorFactory built with the byte 4.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public final class SavedStateData extends ParcelableBase {
    public static final Parcelable.Creator<SavedStateData> CREATOR = new ParcelCreatorFactory((byte)4);
    public Bundle extras;
    public ParcelItem[] items;
    public int status;
    public ParcelPayload payload;

    // Writes the extras bundle, item array, int status and payload as numbered entries of one object header.
    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        int headerStart = ParcelWriter2.beginObjectHeader(parcel, 20293);
        ParcelWriter2.writeBundle(parcel, 1, extras);
        ParcelWriter2.writeTypedArray(parcel, 2, items, i);
        int statusValue = status;
        // The int has no writer helper, so field 3's header is written by hand with a size of 4,
        // the byte width of the int written next.
        ParcelWriter2.writeHeader(parcel, 3, 4);
        parcel.writeInt(statusValue);
        ParcelWriter2.writeParcelable(parcel, 4, payload, i);
        // finishObjectHeader needs the position returned by beginObjectHeader, so the two calls
        // must bracket every field write.
        ParcelWriter2.finishObjectHeader(parcel, headerStart);
    }
}
