package gfx;

/**
 * A region of a texture, given in pixels from the texture's top left corner: its texture
 * coordinates and its size, which is its size on screen when drawn at scale 1.
 */
public class Sprite {
	final float u1, v1, u2, v2;
	final float width, height;

	public Sprite(Texture texture, float x, float y, float width, float height) {
		this(texture.width, texture.height, x, y, width, height);
	}

	/** A region of any texture of textureWidth x textureHeight pixels. */
	public Sprite(int textureWidth, int textureHeight, float x, float y, float width, float height) {
		u1 = x / textureWidth;
		v1 = y / textureHeight;
		u2 = (x + width) / textureWidth;
		v2 = (y + height) / textureHeight;
		this.width = width;
		this.height = height;
	}
}
