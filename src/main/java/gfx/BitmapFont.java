package gfx;

/**
 * Digits cut from a row of ten glyphs ('0' to '9') in a texture of textureWidth x textureHeight
 * pixels, drawn into the batch that is open on that texture. align 0 centres the number on x, 1
 * starts it and 2 ends it at x; y is its middle; other characters leave a gap. Every number goes
 * through drawTextFlipped.
 */
public class BitmapFont {
	final SpriteBatcher batcher;
	final Sprite[] digits = new Sprite[10];
	final float glyphWidth;

	public BitmapFont(SpriteBatcher batcher, int textureWidth, int textureHeight, int offsetX, int offsetY,
			int glyphWidth, int glyphHeight) {
		this.batcher = batcher;
		this.glyphWidth = glyphWidth;
		for (int i = 0; i < 10; i++)
			digits[i] = new Sprite(textureWidth, textureHeight, offsetX + i * glyphWidth, offsetY, glyphWidth, glyphHeight);
	}

	public void drawText(float x, float y, String text, int align, float scale) {
		drawTextFlipped(x, y, text, align, scale, false);
	}

	/** flipped turns the number upside down where it stands, for the player across the table. */
	public void drawTextFlipped(float x, float y, String text, int align, float scale, boolean flipped) {
		float w = glyphWidth * scale, total = w * text.length();
		float left = align == 1 ? x : align == 2 ? x - total : x - total / 2;
		for (int i = 0; i < text.length(); i++) {
			int d = text.charAt(i) - '0';
			float gx = left + w * (i + .5f);
			if (d >= 0 && d < 10)
				batcher.drawSpriteRotated(flipped ? 2 * left + total - gx : gx, y, scale, scale, flipped ? 180 : 0, digits[d]);
		}
	}
}
