/*
 * Writes and reads length-prefixed fields in an Android Parcel. Each field starts with an int
 * giving its total size, header included, followed by an int field id. startField writes a
 * placeholder size and back-patches the previous field's size, while hasField walks headers
 * forward from readPosition up to endPosition. child() opens a nested buffer that shares the same
 * three stores and has a deeper indent.
 */
package unnamed;

import android.os.Parcel;
import android.util.SparseIntArray;

public final class ParcelBuffer extends ParcelWriter {
    public final String indent;
    public final Parcel parcel;
    public final int startPosition;
    public final int endPosition;
    public final SparseIntArray headerPositions = new SparseIntArray();
    public int lastFieldId = -1;
    public int readPosition;
    public int currentFieldId = -1;

    public ParcelBuffer(Parcel parcel) {
        this(parcel, parcel.dataPosition(), parcel.dataSize(), "", new ParcelStore(0), new ParcelStore(0), new ParcelStore(0));
    }

    public ParcelBuffer(Parcel parcel, int startPosition, int endPosition, String indent, ParcelStore stringStore, ParcelStore stringArrayStore, ParcelStore parcelableStore) {
        super(stringStore, stringArrayStore, parcelableStore);
        this.parcel = parcel;
        this.startPosition = startPosition;
        this.endPosition = endPosition;
        this.readPosition = startPosition;
        this.indent = indent;
    }

    @Override
    public final ParcelBuffer child() {
        Parcel parcel = this.parcel;
        int dataPosition = parcel.dataPosition();
        int i = this.readPosition;
        int i2 = i;
        // A child of a buffer that has read nothing yet extends to the parent's end; otherwise it
        // ends at the parent's readPosition.
        if (i == this.startPosition) {
            i2 = this.endPosition;
        }
        return new ParcelBuffer(parcel, dataPosition, i2, IntMath.concat(new StringBuilder(), this.indent, "  "), this.stringStore, this.stringArrayStore, this.parcelableStore);
    }

    @Override
    public final boolean hasField(int fieldId) {
        while (this.readPosition < this.endPosition) {
            int i = this.currentFieldId;
            if (i == fieldId) {
                return true;
            }
            // Ids compare as decimal strings, not numbers. When looking for 9 while at 10,
            // scanning continues because "10" sorts before "9"; the scan stops early only when the
            // current id sorts after the requested one.
            if (String.valueOf(i).compareTo(String.valueOf(fieldId)) > 0) {
                return false;
            }
            this.parcel.setDataPosition(this.readPosition);
            int readInt = this.parcel.readInt();
            this.currentFieldId = this.parcel.readInt();
            this.readPosition += readInt;
        }
        return this.currentFieldId == fieldId;
    }

    @Override
    public final void startField(int fieldId) {
        int i = this.lastFieldId;
        // The previous field's size is the distance from its header to the current position: a
        // header at 100 with the position now at 140 gets 40 written at 100. The newest field
        // keeps size 0 until the next startField.
        if (i >= 0) {
            int i2 = this.headerPositions.get(i);
            int dataPosition = this.parcel.dataPosition();
            this.parcel.setDataPosition(i2);
            this.parcel.writeInt(dataPosition - i2);
            this.parcel.setDataPosition(dataPosition);
        }
        this.lastFieldId = fieldId;
        this.headerPositions.put(fieldId, this.parcel.dataPosition());
        this.parcel.writeInt(0);
        this.parcel.writeInt(fieldId);
    }
}
