package unnamed;

import java.util.regex.Pattern;

// Paths that are never saved for offline reading: accounts, chat, APIs and uploads.
public final class OfflinePolicy {
    public final Pattern pattern = Pattern.compile("^/(login|logout|register|account|admin|chat|messenger|api)(/|\\.|$)|\\.(php|json)$", Pattern.CASE_INSENSITIVE);
}
