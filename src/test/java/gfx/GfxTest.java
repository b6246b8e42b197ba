package gfx;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Typeface;
import android.os.Looper;

import com.obvora.framework.Screen;
import com.obvora.framework.impl.BaseScreen;
import com.obvora.framework.impl.GLGame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.nio.Buffer;
import java.nio.FloatBuffer;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import gl.StubGL;

/** The game loop and text drawing that every page rests on, driven with the GL stand-in. */
@RunWith(RobolectricTestRunner.class)
public class GfxTest {
	/** Keeps the texture ids made, the bound one, and each quad drawn as {left, top, right, bottom, texture}. */
	static class RecordingGL extends StubGL {
		final List<Integer> made = new ArrayList<>();
		final List<float[]> quads = new ArrayList<>();
		int bound;
		FloatBuffer vertices;

		@Override
		public void glGenTextures(int n, int[] ids, int offset) {
			// The parent fills ids first, so the id recorded is the one just made.
			super.glGenTextures(n, ids, offset);
			made.add(ids[offset]);
		}

		/**
		 * Binding is only recorded, so each drawn quad can be tagged with the texture bound at
		 * draw time.
		 */
		@Override
		public void glBindTexture(int target, int id) {
			bound = id;
		}

		@Override
		public void glVertexPointer(int size, int type, int stride, Buffer pointer) {
			vertices = (FloatBuffer) pointer;
		}

		/**
		 * A quad is six indices and sixteen floats, four per corner. Floats 0-1 and 8-9 are read
		 * as two opposite corners, so quad 1 reads floats 16, 17, 24 and 25.
		 */
		@Override
		public void glDrawElements(int mode, int count, int type, Buffer indices) {
			for (int q = 0; q < count / 6; q++)
				quads.add(new float[] { vertices.get(q * 16), vertices.get(q * 16 + 1),
						vertices.get(q * 16 + 8), vertices.get(q * 16 + 9), bound });
		}
	}

	/** A game whose page records what reaches it and reloads its text on resume, as GameScreen does. */
	public static class Game extends GLGame {
		final List<String> calls = new ArrayList<>();
		GLText text;

		@Override
		public Screen getStartScreen() {
			calls.add("start");
			return new BaseScreen(this) {
				@Override
				public void update(float deltaTime) {
					calls.add("update " + deltaTime);
				}

				@Override
				public void present(float deltaTime) {
					calls.add("present " + deltaTime);
				}

				@Override
				public void pause() {
					calls.add("pause");
				}

				@Override
				public void resume() {
					calls.add("resume");
					if (text != null)
						text.reload();
				}

				@Override
				public void dispose() {
					calls.add("dispose");
				}
			};
		}
	}

	@Test
	public void screenGetsTheLifeCycleAndTheElapsedSeconds() {
		ActivityController<Game> controller = Robolectric.buildActivity(Game.class).setup();
		Game game = controller.get();
		game.onSurfaceCreated(new StubGL(), null);
		// The expected 0.25 in update and present relies on the frame time following the clock
		// that this idle advances.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
		game.onDrawFrame(game.getGLGraphics().getGL());
		controller.pause();
		// A surface made again after pause is what brings the second resume.
		game.onSurfaceCreated(new StubGL(), null);
		controller.destroy();
		assertEquals(List.of("start", "resume", "update 0.25", "present 0.25", "pause", "resume", "dispose"), game.calls);
	}

	@Test
	public void textIsDrawnWhereAskedAndLoadedAgainOnANewSurface() {
		Game game = Robolectric.buildActivity(Game.class).setup().get();
		RecordingGL gl = new RecordingGL();
		game.onSurfaceCreated(gl, null);
		game.text = new GLText(new SpriteBatcher(game.getGLGraphics(), 4), Typeface.DEFAULT, 20);
		int atlas = gl.made.get(0);

		// One quad per character is expected: the first starts at x = 100 and is centred on y =
		// 50.
		game.text.drawText(100, 50, "Hello", 1, 40);
		assertEquals(5, gl.quads.size());
		float[] first = gl.quads.get(0), last = gl.quads.get(4);
		assertEquals(100, first[0], 1e-3);
		assertEquals(50, (first[1] + first[3]) / 2, 1e-3);
		assertEquals(atlas, (int) last[4]);

		gl.quads.clear();
		// With 2 in that place the text ends at x instead, so the fifth quad's right edge is 100.
		game.text.drawText(100, 50, "Hello", 2, 40);
		assertEquals(100, gl.quads.get(4)[2], 1e-3);

		RecordingGL gl2 = new RecordingGL();
		// The new surface triggers resume, whose reload must make exactly one texture on gl2 and
		// draw with it.
		game.onSurfaceCreated(gl2, null);
		game.text.drawText(0, 0, "Hi");
		assertEquals(1, gl2.made.size());
		assertEquals((int) gl2.made.get(0), (int) gl2.quads.get(0)[4]);
	}
}
