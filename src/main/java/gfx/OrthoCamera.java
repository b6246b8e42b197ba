package gfx;

import com.obvora.framework.impl.GLGraphics;

import javax.microedition.khronos.opengles.GL10;

/**
 * A 2D view height units tall and as wide as the surface's aspect allows, with (0, 0) at the
 * centre of the surface and y pointing down.
 */
public class OrthoCamera {
	final GLGraphics glGraphics;
	final float height;

	public OrthoCamera(GLGraphics glGraphics, float height) {
		this.glGraphics = glGraphics;
		this.height = height;
	}

	/** Sets viewport and projection for the current surface size. */
	public void update() {
		GL10 gl = glGraphics.getGL();
		int w = glGraphics.getWidth(), h = glGraphics.getHeight();
		float halfWidth = height * w / h / 2;
		gl.glViewport(0, 0, w, h);
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadIdentity();
		gl.glOrthof(-halfWidth, halfWidth, height / 2, -height / 2, 1, -1);
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadIdentity();
	}
}
