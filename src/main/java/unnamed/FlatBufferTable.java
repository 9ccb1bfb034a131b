/*
 * Base for a FlatBuffers-style table view over a ByteBuffer; constructing any subclass lazily
 * creates the shared FlatBufferFactory instance.
 */
package unnamed;

import java.nio.ByteBuffer;

public abstract class FlatBufferTable {
    public ByteBuffer buffer;
    public int position;
    public int vtableOffset;
    public int vtableLength;

    public FlatBufferTable() {
        if (FlatBufferFactory.instance == null) {
            FlatBufferFactory.instance = new FlatBufferFactory((byte)13);
        }
    }

    public final int getFieldOffset(final int n) {
        // Slots beyond vtableLength return 0 rather than reading past the vtable.
        if (n < this.vtableLength) {
            return this.buffer.getShort(this.vtableOffset + n);
        }
        return 0;
    }
}
