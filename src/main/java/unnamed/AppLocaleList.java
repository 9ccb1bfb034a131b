/*
 * Wraps an Android LocaleList in a LocaleListWrapper and builds instances from comma-separated
 * language tags, reusing one shared empty instance. Equality compares the wrappers, while hashCode
 * and toString read the inner LocaleList directly.
 */
package unnamed;

import android.os.LocaleList;

import java.util.Locale;

public final class AppLocaleList {
    public final LocaleListWrapper list;
    public static final AppLocaleList EMPTY;

    public AppLocaleList(final LocaleListWrapper list) {
        super();
        this.list = list;
    }

    // Shared instance around an empty LocaleList, returned for a null or empty tag string
    static {
        final LocaleList emptyList = new LocaleList(new Locale[0]);
        EMPTY = new AppLocaleList(new LocaleListWrapper(emptyList));
    }

    // Parse a comma-separated language-tag string into an app LocaleList; a null or empty argument yields the shared EMPTY instance.
    public static AppLocaleList fromTags(final String s) {
        if (s != null && !s.isEmpty()) {
            // The -1 limit keeps trailing empty pieces, so a trailing comma still adds an entry
            // and the array length always equals the comma count plus one.
            final String[] split = s.split(",", -1);
            final int length = split.length;
            final Locale[] locales = new Locale[length];
            for (int i = 0; i < length; i++) {
                final String tag = split[i];
                final int state = LocaleConstants.state;
                // Each piece is parsed on its own with Locale.forLanguageTag and stored at the
                // same index, so the list keeps the order of the input string.
                locales[i] = Locale.forLanguageTag(tag);
            }
            return new AppLocaleList(new LocaleListWrapper(new LocaleList(locales)));
        }
        return AppLocaleList.EMPTY;
    }

    @Override
    public boolean equals(final Object o) {
        // Any object that is not an AppLocaleList, including null, compares unequal.
        return o instanceof AppLocaleList && this.list.equals(((AppLocaleList)o).list);
    }

    @Override
    public int hashCode() {
        return this.list.list.hashCode();
    }

    @Override
    public String toString() {
        return this.list.list.toString();
    }
}
