/*
 * Abstract base exposing one shared WrappedKey, built with the default priority.
 */
package app.concurrency;

public abstract class ElementKeys extends D0.a_2 {
    public static final WrappedKey ELEMENT_KEY = new WrappedKey(Q1.a_2.a, DefaultPriority.DEFAULT);
}
