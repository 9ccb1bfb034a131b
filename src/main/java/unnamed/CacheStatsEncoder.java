/*
 * Writes a CacheStats object's two size fields into an ObjectEncoderContext, each under a
 * FieldDescriptor whose MessageType annotation carries field number 1 or 2.
 */
package unnamed;

import java.io.IOException;

/**
 * {@link ObjectEncoder} for {@link CacheStats}.
 *
 */
public final class CacheStatsEncoder implements ObjectEncoder {

  public static final CacheStatsEncoder INSTANCE = new CacheStatsEncoder();
  public static final FieldDescriptor currentCacheSizeBytes =
      new FieldDescriptor("currentCacheSizeBytes",
          MapSupport.unmodifiableCopy(MapSupport.mapOf(MessageType.class, new IntAnnotation(1))));
  public static final FieldDescriptor maxCacheSizeBytes =
      new FieldDescriptor("maxCacheSizeBytes",
          MapSupport.unmodifiableCopy(MapSupport.mapOf(MessageType.class, new IntAnnotation(2))));

  @Override
  public final void encode(Object value, Object context) throws IOException {
    // Any value other than a CacheStats, or any context other than an ObjectEncoderContext, fails
    // these casts with ClassCastException; field 1 is written before field 2.
    CacheStats stats = (CacheStats) value;
    ObjectEncoderContext ctx = (ObjectEncoderContext) context;
    ctx.add(currentCacheSizeBytes, stats.currentCacheSizeBytes);
    ctx.add(maxCacheSizeBytes, stats.maxCacheSizeBytes);
  }
}
