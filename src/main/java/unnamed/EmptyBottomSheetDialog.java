/*
 * A FlatBufferTable subtype with no members of its own.
 */
package unnamed;

public final class EmptyBottomSheetDialog extends FlatBufferTable {
}
