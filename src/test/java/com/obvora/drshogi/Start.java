package com.obvora.drshogi;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;

/** The start command: runs the program under the host, with the script given in -Dscript. */
public class Start extends Host {
	@Test
	public void start() throws Exception {
		String script = System.getProperty("script", "");
		if (script.startsWith("@")) script = new String(Files.readAllBytes(Paths.get(script.substring(1))));
		startPhone(System.getProperty("player", "Alice"));
		System.out.println("> start");
		print();
		if (script.isEmpty()) {
			// With no script the program runs on its own and shows the pages it passes through.
			int mode = -1;
			for (int i = 0; i < 300 && !act().isFinishing(); i++) {
				frame();
				if (game().g_iGameMode != mode) { mode = game().g_iGameMode; print(); }
			}
			print();
			return;
		}
		for (String line : script.split("[;\n]")) step(line);
	}
}
