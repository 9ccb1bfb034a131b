/*
 * Type with no members whose only role is to implement SerializableMarker.
 */
package unnamed;

public final class EmptyMarker implements SerializableMarker {
}
