/*
 * Passes its arity to the superclass; DEFAULT is a shared arity-one instance.
 */
package app.concurrency;

import T1.l_2;

public final class DefaultPriority extends U1.d_2 implements l_2 {
    public static final DefaultPriority DEFAULT = new DefaultPriority(1);

    public DefaultPriority(int arity) {
        super(arity);
    }
}
