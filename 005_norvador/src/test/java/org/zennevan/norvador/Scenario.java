package org.zennevan.norvador;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;

import org.zennevan.norvador.param.DefaultParametersManager;

/** A copy of the shipped model folder in dir, with the host's working directory dir/project. */
public final class Scenario {

	public static DefaultParametersManager manager(Path dir) throws IOException {
		// Files.copy without REPLACE_EXISTING fails on a file already there, so dir must be fresh
		// for each call.
		for (String sub : new String[] { "Model_scenarios", "Model_input" }) {
			Files.createDirectories(dir.resolve(sub));
			// Relative to the working directory. The try closes the directory stream.
			try (Stream<Path> files = Files.list(Path.of("examples", sub))) {
				for (Path f : (Iterable<Path>) files::iterator) {
					Files.copy(f, dir.resolve(sub).resolve(f.getFileName()));
				}
			}
		}
		Files.createDirectories(dir.resolve("project"));
		// Must be set before the manager is built, since BaseParam derives its paths from it. The
		// property is JVM-wide, so the last call wins.
		System.setProperty("host.wd", dir.resolve("project").toString());
		return new DefaultParametersManager();
	}

	/** Replaces text in a scenario file of dir. */
	public static void edit(Path dir, String file, String from, String to) throws IOException {
		Path f = dir.resolve("Model_scenarios").resolve(file);
		String s = Files.readString(f);
		// An edit that matches nothing fails here instead of leaving the file as it was. Every
		// match is replaced.
		if (!s.contains(from)) {
			throw new IllegalArgumentException(from);
		}
		Files.writeString(f, s.replace(from, to));
	}

	/** What the action prints to standard output. */
	public static String printed(Runnable action) {
		PrintStream out = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buf, true));
		try {
			action.run();
		} finally {
			System.setOut(out);
		}
		// Not trimmed, unlike the printed helper in JLaunchTest.
		return buf.toString();
	}
}
