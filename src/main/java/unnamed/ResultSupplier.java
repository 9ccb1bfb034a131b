/*
 * A no-argument source of one untyped Object value.
 */
package unnamed;

/**
 * Supplies a value on request.
 *
 */
public interface ResultSupplier {

  Object get();
}
