/*
 * Writes exactly one string or boolean value for a single field into the ProtoEncoder. Callers set
 * fieldName and inline before adding a value, and a second add on the same instance throws an
 * EncodingException.
 */
package unnamed;

import java.io.IOException;

public final class ValueEncoderContextImpl implements ValueEncoderSink {

    public final ProtoEncoder encoder;
    /**
     * This field is passed to the encoder as is, so it must be set before either add call.
     */
    public FieldInfo fieldName;
    /**
     * Once true, every further add throws; nothing here resets it.
     */
    public boolean valueWritten = false;
    public boolean inline = false;

    public ValueEncoderContextImpl(ProtoEncoder encoder) {
        this.encoder = encoder;
    }

    @Override
    public final ValueEncoderSink addString(String value) throws IOException {
        if(!valueWritten) {
            this.valueWritten = true;
            FieldInfo field = this.fieldName;
            boolean inline = this.inline;
            this.encoder.writeString(field, value, inline);
            return this;
        } else {
            throw new EncodingException("Cannot encode a second value in the ValueEncoderContext");
        }
    }

    @Override
    public final ValueEncoderSink addBoolean(boolean value) throws IOException {
        // Booleans are written as integers, true as 1 and false as 0.
        int encoded = 1;
        if(!valueWritten) {
            this.valueWritten = true;
            FieldInfo field = this.fieldName;
            if(!value) {
                encoded = 0;
            }

            boolean inline = this.inline;
            this.encoder.writeInt(field, encoded, inline);
            return this;
        } else {
            throw new EncodingException("Cannot encode a second value in the ValueEncoderContext");
        }
    }
}
