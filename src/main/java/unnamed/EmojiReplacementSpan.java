/*
 * Draws one emoji glyph in place of a text range, sized from the line's font metrics. getSize
 * computes scale and width from the glyph metrics in the rasterizer's flat-buffer table. draw uses
 * that width for the background rectangle, so getSize must run before draw. Drawing swaps the
 * paint's typeface for the rasterizer's, draws two chars from its char array, then restores the
 * original typeface.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.FontMetricsInt;
import android.graphics.Typeface;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.CharacterStyle;
import android.text.style.ReplacementSpan;

/**
 * Replaces a range of characters with an emoji, scales the emoji to fit the line height.
 *
 */
public final class EmojiReplacementSpan extends ReplacementSpan {

  // Recycle any objects used in layout/rendering to limit GC
  private final FontMetricsInt fontMetrics = new FontMetricsInt();

  // These fields are initialized by getSize()
  private short width = -1; // Scaled width of the represented emoji (in pixels).
  /**
   * Line height divided by glyph height; stays 1.0 until getSize runs.
   */
  private float scale = 1.0f;

  /**
   * Supplies the typeface, the glyph chars (two per offset) and the flat-buffer glyph metrics.
   */
  private final GlyphRasterizer rasterizer;

  // Reused between draw() calls; not thread-safe.
  private TextPaint cachedPaint;

  public EmojiReplacementSpan(GlyphRasterizer rasterizer) {
    NullChecks.checkNotNull(rasterizer, "rasterizer cannot be null");

    this.rasterizer = rasterizer;
  }

  @Override
  public final void draw(Canvas canvas, CharSequence text,
      int start, int end, float x, int top, int baseline, int bottom, Paint paint) {

    // Draw the background.
    TextPaint p = null;

    if (paint instanceof TextPaint) {
      p = (TextPaint) paint;
    }
    if (text instanceof Spanned) {
      Spanned spanned = (Spanned) text;
      CharacterStyle[] styleSpans = spanned.getSpans(start, end, CharacterStyle.class);

      // Check to make sure the span is unique and not just copied in its entirety multiple times.
      if (styleSpans.length != 0 && (styleSpans.length != 1 || styleSpans[0] != this)) {
        // Apply the other character styles to a copy of the paint.
        p = cachedPaint;
        if (p == null) {
          p = new TextPaint();
          cachedPaint = p;
        }
        // Other styles are merged onto a reused copy, so the caller's paint is never modified by
        // them.
        p.set(paint);
        for (CharacterStyle styleSpan : styleSpans) {
          styleSpan.updateDrawState(p);
        }
      }
    }

    // The bgColor of a TextPaint instance defaults to 0 (transparent).
    if (p != null && p.bgColor != 0) {
      // The background spans from x to x plus the width set by getSize, and from top to bottom.
      float right = width + x;
      int origColor = p.getColor();
      Paint.Style origStyle = p.getStyle();
      p.setColor(p.bgColor);
      p.setStyle(Paint.Style.FILL);
      canvas.drawRect(x, top, right, bottom, p);
      // Style and colour are restored so the glyph and later text draw with the paint's own
      // settings.
      p.setStyle(origStyle);
      p.setColor(origColor);
    }

    // Draw the emoji glyph.
    Tracer tracer = Tracer.instance();
    // getClass throws NullPointerException if instance() returned null.
    tracer.getClass();

    float adjustedY = (float) baseline;

    Paint origPaint = p == null ? paint : p;

    ObjectTable asObjectTable = this.rasterizer.objectTable;
    Typeface emojiWrapper = (Typeface) asObjectTable.values;

    Typeface originalTypeface = origPaint.getTypeface();

    origPaint.setTypeface(emojiWrapper);

    // Each glyph takes two chars, so offset 3 draws chars 6 and 7.
    int charIdx = this.rasterizer.offset * 2;
    char[] emoji = (char[]) asObjectTable.chars;
    canvas.drawText(emoji, charIdx, 2, x, adjustedY , origPaint);

    // Restoring the typeface keeps the emoji typeface from leaking into text drawn later with this
    // paint.
    origPaint.setTypeface(originalTypeface);
  }

  @Override
  public final int getSize(Paint paint, CharSequence text,
      int start, int end, FontMetricsInt fm) {
    Paint.FontMetricsInt fontMetrics = this.fontMetrics;
    paint.getFontMetricsInt(fontMetrics);

    // Ascent is negative, so ascent -40 and descent 10 give a height of 50.
    float referenceMetricsHeight = Math.abs(fontMetrics.descent - fontMetrics.ascent) * 1.0f;

    // Scale is the line height divided by the glyph height stored in field 14.
    GlyphRasterizer emojiRasterizer = this.rasterizer;
    FlatBufferTable asTable = emojiRasterizer.getFlatBufferTable();
    // A zero field offset means the field is absent, and the value then reads as 0.
    int heightOffset = asTable.getShortField(14);
    this.scale = referenceMetricsHeight
        / (heightOffset != 0 ? asTable.buffer.getShort(heightOffset + asTable.vtableOffset) : (short) 0);

    // The height is read again without being used.
    FlatBufferTable flatBufferTable = emojiRasterizer.getFlatBufferTable();
    heightOffset = flatBufferTable.getShortField(14);
    if (heightOffset != 0) {
      flatBufferTable.buffer.getShort(heightOffset + flatBufferTable.vtableOffset);
    }

    // The width stored in field 12, scaled.
    FlatBufferTable flatBufferTable1 = emojiRasterizer.getFlatBufferTable();
    int offset = flatBufferTable1.getShortField(12);
    // With height 50 over a glyph height of 100, scale is 0.5, so a stored width of 120 becomes
    // 60; the product is truncated to a short.
    short width = (short) (int) ((offset != 0 ? flatBufferTable1.buffer.getShort(offset + flatBufferTable1.vtableOffset) : (short) 0) * this.scale);

    this.width = width;
    // Passing the paint's own metrics back keeps the emoji from changing the line height.
    if (fm != null) {
      fm.ascent = fontMetrics.ascent;
      fm.descent = fontMetrics.descent;
      fm.top = fontMetrics.top;
      fm.bottom = fontMetrics.bottom;
    }

    return width;
  }
}
