/*
 * Holds a base key; a WrappedKey argument contributes its inner key, so wrappers never nest.
 */
package app.concurrency;

import T1.l_2;

public final class WrappedKey implements Q1.b_2 {
    public final Q1.b_2 key;

    public WrappedKey(Q1.b_2 baseKey, l_2 safeCast) {
        U1.c.e(baseKey, "baseKey");
        this.key = baseKey instanceof WrappedKey ? ((WrappedKey) baseKey).key : baseKey;
    }
}
