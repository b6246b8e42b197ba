/*
 * Puts an image into a GL texture: each constructor ends in load, which takes the given bitmap or
 * decodes the named asset, asks GL for a new texture id, uploads the pixels with linear filtering,
 * unbinds it and records the pixel size. reload runs load again, and bind makes the current id the
 * bound 2D texture.
 */
package gfx;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLUtils;

import com.obvora.framework.impl.GLGame;
import com.obvora.framework.impl.GLGraphics;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.khronos.opengles.GL10;

/**
 * An image in GL, from a PNG asset or from a bitmap drawn in code (kept for reloads). A new GL
 * context loses every texture: reload loads it again under a new id.
 */
public class Texture {
	final GLGraphics glGraphics;
	final AssetManager assets;
	final String fileName;
	final Bitmap bitmap;
	int textureId;
	int width, height;

	public Texture(GLGame game, String fileName) {
		this(game.getGLGraphics(), game.getAssets(), fileName, null);
	}

	Texture(GLGraphics glGraphics, Bitmap bitmap) {
		this(glGraphics, null, null, bitmap);
	}

	private Texture(GLGraphics glGraphics, AssetManager assets, String fileName, Bitmap bitmap) {
		this.glGraphics = glGraphics;
		this.assets = assets;
		this.fileName = fileName;
		this.bitmap = bitmap;
		load();
	}

	/**
	 * A decoded asset is recycled once uploaded, but a bitmap given in code is never recycled
	 * here, so reload can upload it again.
	 */
	private void load() {
		Bitmap image = bitmap;
		if (image == null) {
			try (InputStream in = assets.open(fileName)) {
				image = BitmapFactory.decodeStream(in);
			} catch (IOException e) {
				throw new RuntimeException("Couldn't load texture " + fileName, e);
			}
		}
		GL10 gl = glGraphics.getGL();
		int[] ids = new int[1];
		gl.glGenTextures(1, ids, 0);
		textureId = ids[0];
		gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId);
		GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, image, 0);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
		gl.glBindTexture(GL10.GL_TEXTURE_2D, 0);
		// Sprite divides its pixel region by these sizes to get texture coordinates; for example,
		// x 64 on a texture 256 wide gives u 0.25.
		width = image.getWidth();
		height = image.getHeight();
		if (image != bitmap)
			image.recycle();
	}

	public void reload() {
		load();
	}

	public void bind() {
		glGraphics.getGL().glBindTexture(GL10.GL_TEXTURE_2D, textureId);
	}
}
