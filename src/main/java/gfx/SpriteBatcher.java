package gfx;

import com.obvora.framework.impl.GLGraphics;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * Collects sprites of one texture as quads and draws them with one glDrawElements call at
 * endBatch (or sooner, when maxSprites are waiting). Sprites are placed by their centre; angles
 * are in degrees, clockwise on screen (y points down); a negative scale mirrors the sprite.
 */
public class SpriteBatcher {
	final GLGraphics glGraphics;
	final int maxSprites;
	final float[] verticesBuffer;
	final FloatBuffer vertices;
	final ShortBuffer indices;
	int bufferIndex;
	int numSprites;
	/** The texture of the current batch. */
	public Texture boundTexture;

	public SpriteBatcher(GLGraphics glGraphics, int maxSprites) {
		this.glGraphics = glGraphics;
		this.maxSprites = maxSprites;
		verticesBuffer = new float[maxSprites * 16];
		vertices = ByteBuffer.allocateDirect(maxSprites * 64).order(ByteOrder.nativeOrder()).asFloatBuffer();
		indices = ByteBuffer.allocateDirect(maxSprites * 12).order(ByteOrder.nativeOrder()).asShortBuffer();
		for (int i = 0; i < maxSprites * 4; i += 4)
			indices.put((short) i).put((short) (i + 1)).put((short) (i + 2))
					.put((short) (i + 2)).put((short) (i + 3)).put((short) i);
		indices.flip();
	}

	public void beginBatch(Texture texture) {
		texture.bind();
		boundTexture = texture;
		numSprites = 0;
		bufferIndex = 0;
	}

	public void endBatch() {
		if (numSprites == 0)
			return;
		GL10 gl = glGraphics.getGL();
		vertices.clear();
		vertices.put(verticesBuffer, 0, bufferIndex);
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		vertices.position(0);
		gl.glVertexPointer(2, GL10.GL_FLOAT, 16, vertices);
		vertices.position(2);
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 16, vertices);
		gl.glDrawElements(GL10.GL_TRIANGLES, numSprites * 6, GL10.GL_UNSIGNED_SHORT, indices);
		gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
		numSprites = 0;
		bufferIndex = 0;
	}

	public void drawSprite(float x, float y, Sprite sprite) {
		quad(x, y, sprite.width, sprite.height, 0, sprite);
	}

	public void drawSprite(float x, float y, float scaleX, float scaleY, Sprite sprite) {
		quad(x, y, sprite.width * scaleX, sprite.height * scaleY, 0, sprite);
	}

	public void drawSpriteRotated(float x, float y, float angle, Sprite sprite) {
		quad(x, y, sprite.width, sprite.height, angle, sprite);
	}

	public void drawSpriteRotated(float x, float y, float scaleX, float scaleY, float angle, Sprite sprite) {
		quad(x, y, sprite.width * scaleX, sprite.height * scaleY, angle, sprite);
	}

	/** As above, moved shiftX to the right on screen whatever the angle (a piece being turned over). */
	public void drawSpriteRotated(float x, float y, float scaleX, float scaleY, float angle, float shiftX, Sprite sprite) {
		quad(x + shiftX, y, sprite.width * scaleX, sprite.height * scaleY, angle, sprite);
	}

	/** align 0 centres the sprite on x, 1 puts its left edge and 2 its right edge at x. */
	public void drawSpriteAligned(float x, float y, int align, Sprite sprite) {
		drawSpriteAligned(x, y, 1, 1, align, sprite);
	}

	public void drawSpriteAligned(float x, float y, float scaleX, float scaleY, int align, Sprite sprite) {
		float w = sprite.width * scaleX;
		quad(align == 1 ? x + w / 2 : align == 2 ? x - w / 2 : x, y, w, sprite.height * scaleY, 0, sprite);
	}

	private void quad(float x, float y, float w, float h, float angle, Sprite s) {
		if (numSprites == maxSprites)
			endBatch();
		double a = Math.toRadians(angle);
		float cos = (float) Math.cos(a), sin = (float) Math.sin(a);
		corner(x, y, -w / 2, -h / 2, cos, sin, s.u1, s.v1);
		corner(x, y, w / 2, -h / 2, cos, sin, s.u2, s.v1);
		corner(x, y, w / 2, h / 2, cos, sin, s.u2, s.v2);
		corner(x, y, -w / 2, h / 2, cos, sin, s.u1, s.v2);
		numSprites++;
	}

	private void corner(float x, float y, float dx, float dy, float cos, float sin, float u, float v) {
		verticesBuffer[bufferIndex++] = x + dx * cos - dy * sin;
		verticesBuffer[bufferIndex++] = y + dx * sin + dy * cos;
		verticesBuffer[bufferIndex++] = u;
		verticesBuffer[bufferIndex++] = v;
	}
}
