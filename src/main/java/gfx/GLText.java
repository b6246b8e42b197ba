package gfx;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

/**
 * Text drawn from a font atlas: the characters ' ' to '~' drawn once in white with the typeface at
 * fontSize pixels, then drawn through the batcher as quads (tinted by the current GL colour).
 * A size is the font size on screen, times scale; other characters show as '?'. align 0 centres
 * the line on x, 1 starts it and 2 ends it at x; y is the middle of the line. Every string goes
 * through drawTextRotated.
 */
public class GLText {
	static final char FIRST = ' ', LAST = '~';
	final SpriteBatcher batcher;
	final int fontSize;
	final float[] widths = new float[LAST - FIRST + 1];
	final Sprite[] glyphs = new Sprite[LAST - FIRST + 1];
	final float lineHeight;
	final Texture texture;
	boolean bold;
	public float scale = 1;

	public GLText(SpriteBatcher batcher, Typeface typeface, int fontSize) {
		this.batcher = batcher;
		this.fontSize = fontSize;
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setTypeface(typeface);
		paint.setTextSize(fontSize);
		paint.setColor(Color.WHITE);
		Paint.FontMetrics metrics = paint.getFontMetrics();
		int cellHeight = (int) Math.ceil(metrics.descent - metrics.ascent);
		lineHeight = cellHeight;
		char[] chars = new char[glyphs.length];
		for (int i = 0; i < chars.length; i++)
			chars[i] = (char) (FIRST + i);
		paint.getTextWidths(chars, 0, chars.length, widths);
		int cellWidth = 1;
		for (float w : widths)
			cellWidth = Math.max(cellWidth, (int) Math.ceil(w) + 1);
		int atlasWidth = powerOfTwo(16 * cellWidth), atlasHeight = powerOfTwo((chars.length + 15) / 16 * cellHeight);
		Bitmap bitmap = Bitmap.createBitmap(atlasWidth, atlasHeight, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		for (int i = 0; i < chars.length; i++) {
			int x = i % 16 * cellWidth, y = i / 16 * cellHeight;
			canvas.drawText(chars, i, 1, x, y - metrics.ascent, paint);
			glyphs[i] = new Sprite(atlasWidth, atlasHeight, x, y, widths[i], cellHeight);
		}
		texture = new Texture(batcher.glGraphics, bitmap);
	}

	private static int powerOfTwo(int n) {
		int p = 1;
		while (p < n)
			p *= 2;
		return p;
	}

	/** Loads the atlas again, under a new GL context. */
	public void reload() {
		texture.reload();
	}

	/** Bold text is drawn twice, a hair apart. */
	public void setBold(boolean bold) {
		this.bold = bold;
	}

	/** Centred, at the atlas's font size. */
	public void drawText(float x, float y, String text) {
		drawText(x, y, text, 0, fontSize);
	}

	public void drawText(float x, float y, String text, int align, float size) {
		drawTextRotated(x, y, text, align, size, 0);
	}

	/** A line wider than maxWidth is drawn at the size that makes it maxWidth wide. */
	public void drawTextFit(float x, float y, String text, int align, float size, float maxWidth) {
		float w = text == null ? 0 : width(text, size);
		drawTextRotated(x, y, text, align, w > maxWidth ? size * maxWidth / w : size, 0);
	}

	/** Breaks the text at spaces into lines of at most maxWidth, the first at y, the next below. */
	public void drawTextWrapped(float x, float y, String text, int align, float size, float maxWidth) {
		String line = null;
		for (String word : text.split(" ")) {
			String longer = line == null ? word : line + " " + word;
			if (line != null && width(longer, size) > maxWidth) {
				drawTextRotated(x, y, line, align, size, 0);
				y += lineHeight * size * scale / fontSize;
				line = word;
			} else
				line = longer;
		}
		drawTextRotated(x, y, line, align, size, 0);
	}

	/** The line is laid out as drawText would and turned by angle degrees about its own centre. */
	public void drawTextRotated(float x, float y, String text, int align, float size, float angle) {
		if (text == null)
			return;
		float f = size * scale / fontSize, w = width(text, size);
		float left = align == 1 ? x : align == 2 ? x - w : x - w / 2, centre = left + w / 2;
		double a = Math.toRadians(angle);
		float cos = (float) Math.cos(a), sin = (float) Math.sin(a);
		batcher.beginBatch(texture);
		for (int pass = bold ? 2 : 1; pass > 0; pass--) {
			float gx = left + (pass - 1) * f;
			for (int i = 0; i < text.length(); i++) {
				int g = glyph(text.charAt(i));
				float d = gx + widths[g] * f / 2 - centre;
				batcher.drawSpriteRotated(centre + d * cos, y + d * sin, f, f, angle, glyphs[g]);
				gx += widths[g] * f;
			}
		}
		batcher.endBatch();
	}

	private float width(String text, float size) {
		float w = 0;
		for (int i = 0; i < text.length(); i++)
			w += widths[glyph(text.charAt(i))];
		return w * size * scale / fontSize;
	}

	private static int glyph(char c) {
		return (c < FIRST || c > LAST ? '?' : c) - FIRST;
	}
}
