package unnamed;

// An immediate update that keeps asset packs.
public final class UpdateOptions {
}
