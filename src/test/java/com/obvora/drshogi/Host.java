package com.obvora.drshogi;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.google.android.gms.ads.AdView;
import com.obvora.drshogi.tool.LeaderboardEntry;
import com.obvora.drshogi.tool.PadButton;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import gfx.GLText;
import gl.StubGL;

/**
 * The host's part, as a phone does it: builds GameActivity, calls the renderer with the GL stand-in
 * frame after frame while the main looper's clock runs, sends taps, back presses and dialog answers,
 * and prints what the page shows. Several phones in one run share the in-memory database; each keeps
 * its own process state (GameActivity's statics, its preferences, its player), swapped in whenever
 * that phone's code runs.
 *
 * Start (the class Start): mvn -B -q test -Dtest=Start -Dscript="wait 2; print" (steps split by ';' or new lines, or
 * -Dscript=@file). Steps: tap X Y | drag X Y DY | pad NAME | square FILE ROW | hand SLOT | wait SECONDS |
 * back | ok [TEXT] | cancel | pause | resume | restart | phone N [NAME [ai]] | print | pass-check.
 */
@RunWith(RobolectricTestRunner.class)
// The app's classes are instrumented so that their wall clock (System.currentTimeMillis, which
// CheckAd's throttles read) runs with the looper's clock, as the two run together on a phone.
@Config(qualifiers = "w360dp-h640dp-xxhdpi", instrumentedPackages = "com.obvora.drshogi")
public class Host {
	static final long WALL_CLOCK_AT_START = new java.util.Date().getTime();
	static final int W = 1080, H = 1920, FRAME_MS = 33;
	static final String[] MODES = {"loading", "offline game", "online game", "ending menu", "online ending",
			"notation viewer", "profile tab", "leaderboard tab", "community tab", "notation tab", "options",
			"exit question", "watching a live game"};

	/** One phone: its activity and the process state that a real phone would hold alone. */
	class Phone {
		final String name, id;
		/** A bot build: GameActivity.bAI is set before each of its activities is built. */
		final boolean ai;
		ActivityController<GameActivity> controller;
		GameActivity activity;
		final Map<Field, Object> statics = new IdentityHashMap<>();
		String pref;
		/** The texts that the phone's last frame drew. */
		final java.util.Set<String> texts = new java.util.LinkedHashSet<>();

		Phone(String name, String id, boolean ai) { this.name = name; this.id = id; this.ai = ai; }
	}

	final StubGL gl = new StubGL();
	final List<Phone> phones = new ArrayList<>();
	Phone current;
	int toastsSeen;

	/** GameActivity's statics that a phone's own process holds, and the rank GameAssets keeps. */
	static final Field[] PER_PHONE = perPhone("mSaveGame", "myName", "myID", "bSignedIn", "mAlreadyLoadedState",
			"bPauseOrStop", "adlistener", "bAI");

	static Field[] perPhone(String... names) {
		try {
			Field[] list = new Field[names.length + 1];
			for (int i = 0; i < names.length; i++) list[i] = GameActivity.class.getDeclaredField(names[i]);
			list[names.length] = GameAssets.class.getDeclaredField("gpMyRank");
			for (Field f : list) f.setAccessible(true);
			return list;
		} catch (NoSuchFieldException e) {
			throw new IllegalStateException(e);
		}
	}

	// ---- phones ----

	/** Starts a phone whose player has this name (its id follows from it) and makes it current. */
	Phone startPhone(String name) {
		return startPhone(name, false);
	}

	/** Starts a phone as above; with ai, a bot build's. */
	Phone startPhone(String name, boolean ai) {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(4000, 0));
		Phone p = new Phone(name, "id" + name.replace(" ", "") + "00000", ai);
		if (phones.isEmpty()) SystemClock.setCurrentTimeMillis(WALL_CLOCK_AT_START);
		// A new phone starts as a fresh install, whatever an earlier run left.
		swap(p);
		phones.add(p);
		launch(p);
		return p;
	}

	/** Builds the phone's activity and hands it its first surface, as the phone's system does. */
	void launch(Phone p) {
		GameActivity.bAI = p.ai;
		p.controller = Robolectric.buildActivity(GameActivity.class).setup();
		p.activity = p.controller.get();
		p.activity.onSurfaceCreated(gl, null);
		p.activity.onSurfaceChanged(gl, W, H);
		recordTexts(p);
		frame();
	}

	/** Ends every phone as its user would, so that what it left in the shared database goes too. */
	@After
	public void closePhones() {
		for (Phone p : phones) {
			if (p.activity.isDestroyed()) continue;
			swap(p);
			p.controller.pause().stop().destroy();
		}
		runLooper(1000);
	}

	/**
	 * Ends the current phone's activity and starts the app again for the same player, as after its
	 * process ended: GameActivity's statics start anew, the phone's preferences stay.
	 */
	void restart() {
		Phone p = current;
		p.activity.finish();
		p.controller.pause().stop().destroy();
		runLooper(1000);
		swap(p);
		setStatics(null);
		launch(p);
	}

	/** Lets the page say what text was drawn: the screen's text objects draw and note each string. */
	static void recordTexts(Phone p) {
		GameScreen g = p.activity.mygame;
		g.glText = recorder(p, g, Typeface.DEFAULT);
		g.glTextThin = recorder(p, g, Typeface.create("sans-serif-light", Typeface.NORMAL));
	}

	static GLText recorder(Phone p, GameScreen g, Typeface typeface) {
		return new GLText(g.batcher, typeface, 32) {
			@Override
			public void drawTextRotated(float x, float y, String text, int align, float size, float angle) {
				p.texts.add(text);
				super.drawTextRotated(x, y, text, align, size, angle);
			}
		};
	}

	void setPlayer(Phone p) {
		System.setProperty("drshogi.player.name", p.name);
		System.setProperty("drshogi.player.id", p.id);
	}

	/** Puts phone p's process state in place of the current one's. */
	void swap(Phone p) {
		if (p == current || p == null) return;
		SharedPreferences prefs = prefs();
		try {
			if (current != null) {
				for (Field f : PER_PHONE) current.statics.put(f, f.get(null));
				current.pref = prefs.getString("game", null);
			}
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
		setStatics(p.statics.isEmpty() ? null : p.statics);
		prefs.edit().clear().putString("game", p.pref).commit();
		current = p;
		setPlayer(p);
	}

	/** Sets the per-phone statics to these values, or to those of a new process (null). */
	static void setStatics(Map<Field, Object> values) {
		try {
			for (Field f : PER_PHONE) f.set(null, values != null ? values.get(f) : initial(f));
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	static Object initial(Field f) {
		switch (f.getName()) {
			case "mSaveGame": return new SaveData();
			case "myName": return "Player";
			case "myID": return "id";
			default: return f.getType() == boolean.class ? Boolean.FALSE : null;
		}
	}

	SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication()
				.getSharedPreferences(GameActivity.class.getSimpleName(), android.content.Context.MODE_PRIVATE);
	}

	GameActivity act() { return current.activity; }

	GameScreen game() { return current.activity.mygame; }

	/**
	 * The package-name check stays in force: it finishes the activity once the profile tab has
	 * shown for 0.3 s. A try begins behind it, as the tests do: past the loading page, the check's
	 * flag is cleared before it is read.
	 */
	void passCheck() {
		while (game().g_iLoadingState < 100) frame();
		game().g_bNeedToSignInAfterInitApp = false;
	}

	// ---- time ----

	/** One frame: every live phone draws, then the main looper runs what fell due. */
	void frame() {
		Phone was = current;
		for (Phone p : phones) {
			// A paused phone's GL view draws nothing, as GLSurfaceView.onPause stops its renderer.
			if (p.activity.isFinishing() || p.activity.isDestroyed() || !p.activity.isResumed()) continue;
			swap(p);
			p.texts.clear();
			p.activity.onDrawFrame(gl);
		}
		runLooper(FRAME_MS);
		swap(was);
	}

	/** Runs the main looper's tasks due in the next ms, each with the state of the phone it belongs to. */
	void runLooper(long ms) {
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		long end = SystemClock.uptimeMillis() + ms;
		while (true) {
			Message head = ReflectionHelpers.getField(Looper.getMainLooper().getQueue(), "mMessages");
			if (head == null || head.getWhen() > end) break;
			Phone owner = owner(head);
			if (owner != null) swap(owner);
			looper.runOneTask();
		}
		long rest = end - SystemClock.uptimeMillis();
		if (rest > 0) looper.idleFor(Duration.ofMillis(rest));
	}

	void waitSeconds(double s) {
		for (int i = 0; i < s * 1000 / FRAME_MS; i++) frame();
	}

	/** The phone whose activity a posted task reaches, found through the objects it holds. */
	Phone owner(Message m) {
		Object root = m.getCallback() != null ? m.getCallback() : m.getTarget();
		GameActivity a = find(root, 4, new IdentityHashMap<>());
		// A dialog button's message holds its click listener in obj, not in its handler.
		if (a == null) a = find(m.obj, 4, new IdentityHashMap<>());
		for (Phone p : phones) if (p.activity == a) return p;
		return null;
	}

	GameActivity find(Object o, int depth, IdentityHashMap<Object, Boolean> seen) {
		if (o == null || depth < 0 || seen.put(o, true) != null) return null;
		if (o instanceof GameActivity) return (GameActivity) o;
		if (o instanceof GameScreen) {
			for (Phone p : phones) if (p.activity.mygame == o) return p.activity;
			return null;
		}
		Class<?> c = o.getClass();
		if (c.isArray() || c.getName().startsWith("java.") || c.getName().startsWith("android.")
				&& !(o instanceof android.os.Handler)) return null;
		for (; c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				if (f.getType().isPrimitive() || Modifier.isStatic(f.getModifiers())) continue;
				try {
					f.setAccessible(true);
					GameActivity a = find(f.get(o), depth - 1, seen);
					if (a != null) return a;
				} catch (RuntimeException | IllegalAccessException e) {
					// a field that can't be opened leads nowhere
				}
			}
		}
		return null;
	}

	// ---- input ----

	void tap(float x, float y) {
		long t = SystemClock.uptimeMillis();
		touch(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		frame();
		touch(MotionEvent.obtain(t, t + FRAME_MS, MotionEvent.ACTION_UP, x, y, 0));
		frame();
		frame();
	}

	/** Puts a finger down at x,y (screen pixels), moves it by dy, lifts it, and lets half a second pass. */
	void drag(float x, float y, float dy) {
		long t = SystemClock.uptimeMillis();
		touch(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		frame();
		touch(MotionEvent.obtain(t, t + FRAME_MS, MotionEvent.ACTION_MOVE, x, y + dy, 0));
		frame();
		touch(MotionEvent.obtain(t, t + 2 * FRAME_MS, MotionEvent.ACTION_UP, x, y + dy, 0));
		waitSeconds(0.5);
	}

	void touch(MotionEvent e) {
		game().onTouch(act().getWindow().getDecorView(), e);
		e.recycle();
	}

	/** Taps the centre of the pad that GameScreen keeps under g_sp{name}Idx. */
	void pad(String name) {
		PadButton p = game().g_pad.m_ScreenPad[padIndex(name)];
		tap(toScreenX(p.x), toScreenY(p.y));
	}

	int padIndex(String name) {
		try {
			Field f = GameScreen.class.getDeclaredField("g_sp" + name + "Idx");
			f.setAccessible(true);
			return f.getInt(game());
		} catch (ReflectiveOperationException e) {
			throw new IllegalArgumentException("no pad " + name);
		}
	}

	/** Taps a board square: file 0..8 from the left, row 0..8 from the top, as the board array counts. */
	void square(int file, int row) {
		GameScreen g = game();
		PadButton p = g.g_pad.m_ScreenPad[g.g_spTileIdx];
		tap(toScreenX(p.x + (file - 4) * 70f * g.g_fRatioWidth), toScreenY(p.y + (row - 4) * 70f * g.g_fRatioHeight));
	}

	/** Taps my hand's slot 0..6. */
	void hand(int slot) {
		GameScreen g = game();
		PadButton p = g.g_pad.m_ScreenPad[g.g_spmePrisonerIdx];
		tap(toScreenX(p.x + (slot - 3) * 45f), toScreenY(p.y));
	}

	static float toScreenX(float x) { return x * H / 800f + W / 2f; }

	static float toScreenY(float y) { return (y + 400f) * H / 800f; }

	void back() {
		act().onBackPressed();
		frame();
	}

	/** Answers the open dialog: OK (with text typed into its field, if any) or Cancel. */
	void answer(boolean ok, String text) {
		AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		if (d == null || !d.isShowing()) throw new IllegalStateException("no dialog open");
		if (text != null) {
			EditText field = find(d.getWindow().getDecorView(), EditText.class);
			if (field != null) field.setText(text);
		}
		d.getButton(ok ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE).performClick();
		frame();
	}

	static <T> T find(View v, Class<T> c) {
		if (c.isInstance(v)) return c.cast(v);
		if (v instanceof android.view.ViewGroup) {
			android.view.ViewGroup g = (android.view.ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				T e = find(g.getChildAt(i), c);
				if (e != null) return e;
			}
		}
		return null;
	}

	void pause() {
		current.controller.pause();
		frame();
	}

	void resume() {
		current.controller.resume();
		act().onSurfaceCreated(gl, null);
		act().onSurfaceChanged(gl, W, H);
		frame();
	}

	// ---- what the page shows ----

	String page() {
		StringBuilder s = new StringBuilder();
		GameScreen g = game();
		s.append("== phone ").append(phones.indexOf(current) + 1).append(" (").append(current.name).append(")");
		if (act().isFinishing()) s.append(": finished");
		if (g == null) return s.append('\n').toString();
		s.append(": mode ").append(g.g_iGameMode).append(' ').append(MODES[g.g_iGameMode]).append('\n');
		if (g.board != null && (g.g_iGameMode <= GameScreen.NOTATION || g.g_iGameMode == GameScreen.WATCH_GAME) && g.g_iGameMode != GameScreen.LOADING) s.append(board(g.board));
		if (g.g_iGameMode == GameScreen.ENDING_MENU) s.append(String.format("  result: %s; offline %dW %dL %dD%n",
				new String[] {"win", "loss", "draw", "none"}[g.board.me.iResult], g.g_iOffWin, g.g_iOffLose, g.g_iOffDraw));
		if (g.g_iGameMode == GameScreen.ONLINE || g.g_iGameMode == GameScreen.MULTI_ENDING) {
			s.append(String.format("  me %s (%d), opponent %s (%d)", g.board.me.cName, g.board.me.iRating, g.board.opp.cName, g.board.opp.iRating));
			if (g.g_iGameMode == GameScreen.MULTI_ENDING) s.append("; result: ").append(new String[] {"win", "loss", "draw", "none"}[g.board.me.iResult]).append(' ').append(g.board.me.strRatingAcquired);
			s.append('\n');
			if (g.emoticonOpp.bVisible) s.append("  opponent's emoticon: ").append(g.g_strEmoticon[g.emoticonOpp.m_iValue]).append('\n');
		}
		if (!current.texts.isEmpty()) s.append("texts: ").append(String.join(" | ", current.texts)).append('\n');
		s.append("pads:");
		PadButton[] pads = g.g_pad.m_ScreenPad;
		for (Field f : GameScreen.class.getDeclaredFields()) {
			if (!f.getName().startsWith("g_sp") || !f.getName().endsWith("Idx")) continue;
			try {
				f.setAccessible(true);
				int i = f.getInt(g);
				if (i >= pads.length || !pads[i].isActive) continue;
				PadButton p = pads[i];
				s.append(String.format(" %s[%.0f,%.0f %.0fx%.0f]", f.getName().substring(4, f.getName().length() - 3),
						toScreenX(p.x - p.w), toScreenY(p.y - p.h), 2 * p.w * H / 800f, 2 * p.h * H / 800f));
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		}
		s.append('\n');
		if (g.toast != null && g.toast.bVisible) s.append("on-screen toast: rank ").append(g.toast.iRankDisp).append('\n');
		if (ShadowToast.shownToastCount() > toastsSeen) {
			toastsSeen = ShadowToast.shownToastCount();
			s.append("toast: ").append(ShadowToast.getTextOfLatestToast()).append('\n');
		}
		if (g.g_iGameMode == GameScreen.TAB_PROFILE || g.g_iGameMode == GameScreen.OPTIONS) {
			SaveData v = GameActivity.mSaveGame;
			s.append(String.format("save: rating %d, %d games (%d won, %d lost, %d drawn), streak %d, resets %d;"
					+ " music %s, sound %s, dots %s, stone style %d%n", v.iGetRating(), v.getGameCount(), v.iBWin + v.iWWin,
					v.iBLose + v.iWLose, v.iBDraw + v.iWDraw, v.iStreak, v.iReset, v.musicDisabled ? "off" : "on",
					v.soundDisabled ? "off" : "on", v.bDotStyle ? "on" : "off", v.iStoneStyle));
		}
		AdView banner = find(act().getWindow().getDecorView(), AdView.class);
		if (banner != null) s.append("banner: ").append(banner.getVisibility() == View.VISIBLE ? "shown" : "hidden").append('\n');
		android.app.Dialog d = ShadowAlertDialog.getLatestDialog();
		if (d != null && d.isShowing() && d instanceof AlertDialog)
			s.append("dialog: ").append(shadowOf((AlertDialog) d).getTitle()).append(" / ")
					.append(shadowOf((AlertDialog) d).getMessage()).append('\n');
		Intent i;
		while ((i = shadowOf(act()).getNextStartedActivity()) != null)
			s.append("intent: ").append(i.getAction()).append(' ').append(i.getDataString()).append('\n');
		return s.toString();
	}

	static String board(ShogiBoard b) {
		StringBuilder s = new StringBuilder();
		String kinds = "PLNSBRGK";
		for (int y = 0; y < 9; y++) {
			s.append("  ");
			for (int x = 0; x < 9; x++) {
				StoneSprite t = b.tile[x][y];
				String c = ".";
				if (t.stone != StoneSprite.EMPTY) {
					int k = t.type;
					c = k >= PieceRules.PROMOTEDPAWN ? "+" + kinds.charAt(b.shogi.Demotion(k)) : " " + kinds.charAt(k);
					if (t.bWhite) c = c.toLowerCase();
				}
				s.append(String.format("%3s", c));
			}
			s.append('\n');
		}
		s.append(String.format("  my hand %s, opponent's hand %s; clocks me %.1f opp %.1f; turn %s%n",
				java.util.Arrays.toString(b.shogi.mePrisoner), java.util.Arrays.toString(b.shogi.oppPrisoner),
				b.me.fTimeLeft, b.opp.fTimeLeft, b.bTurnOnWhite ? "white" : "black"));
		return s.toString();
	}

	void print() {
		System.out.print(page());
	}

	// ---- the start command ----

	void step(String line) {
		String[] parts = line.trim().split("\\s+", 2);
		String rest = parts.length > 1 ? parts[1] : "";
		String[] args = rest.split("\\s+");
		switch (parts[0]) {
			case "": return;
			case "tap": tap(Float.parseFloat(args[0]), Float.parseFloat(args[1])); break;
			case "drag": drag(Float.parseFloat(args[0]), Float.parseFloat(args[1]), Float.parseFloat(args[2])); break;
			case "pad": pad(args[0]); break;
			case "square": square(Integer.parseInt(args[0]), Integer.parseInt(args[1])); break;
			case "hand": hand(Integer.parseInt(args[0])); break;
			case "wait": waitSeconds(Double.parseDouble(args[0])); break;
			case "back": back(); break;
			case "ok": answer(true, rest.isEmpty() ? null : rest); break;
			case "cancel": answer(false, null); break;
			case "pause": pause(); break;
			case "resume": resume(); break;
			case "restart": restart(); break;
			case "pass-check": passCheck(); break;
			case "print": break;
			case "phone": {
				int n = Integer.parseInt(args[0]);
				if (n <= phones.size()) swap(phones.get(n - 1));
				else startPhone(args.length > 1 ? args[1] : "Player" + n, args.length > 2 && args[2].equals("ai"));
				break;
			}
			default: throw new IllegalArgumentException("unknown step: " + line);
		}
		System.out.println("> " + line.trim());
		print();
	}
}
