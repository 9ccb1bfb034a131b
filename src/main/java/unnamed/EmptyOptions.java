/*
 * Value type with no fields: all instances compare equal and share one fixed hash built from nine
 * constant entries, which keeps equals and hashCode consistent. INSTANCE is the shared value.
 */
package unnamed;

import java.util.Arrays;

public final class EmptyOptions {
    public static final EmptyOptions INSTANCE = new EmptyOptions();

    @Override
    public final boolean equals(Object obj) {
        return obj == this || ((obj instanceof EmptyOptions) && AlarmSettingsParser.objectsEqual(null, null) && AlarmSettingsParser.objectsEqual(null, null) && AlarmSettingsParser.objectsEqual(null, null) && AlarmSettingsParser.objectsEqual(null, null) && AlarmSettingsParser.objectsEqual(null, null));
    }

    @Override
    public final int hashCode() {
        return Arrays.hashCode(new Object[]{Boolean.FALSE, Boolean.FALSE, null, Boolean.FALSE, Boolean.FALSE, null, null, null, null});
    }
}
