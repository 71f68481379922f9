/*
 * Starts Main as a separate JVM with the test's class path and checks its exit code and combined
 * output for help, a missing gateHome and an input that is not RUCM. The last of these must be
 * refused before "Loading Gate" is printed. One test instead calls Main.getCurrentPath in this
 * JVM, with the class path property temporarily changed.
 */
package snt.rucm.nlp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Runs the program as its own process, as a user starts it, for the jobs that end before GATE
 * loads.
 */
public class MainTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Holds the last run's combined stdout and stderr.
	 */
	private String output;

	private int run(String... args) throws IOException, InterruptedException {
		String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		// The first four slots hold the java binary, -cp, the class path and the main class, and
		// the caller's arguments follow them.
		String[] command = new String[args.length + 4];
		command[0] = java;
		command[1] = "-cp";
		command[2] = System.getProperty("java.class.path");
		command[3] = Main.class.getName();
		System.arraycopy(args, 0, command, 4, args.length);
		Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
		// Writing one newline and then closing stdin gives the child a line followed by end of
		// stream, so a read from the console returns instead of waiting.
		try (OutputStream in = process.getOutputStream()) {
			in.write('\n');
		}
		// Output is read to the end before waitFor so the child cannot block on a full pipe.
		output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		return process.waitFor();
	}

	@Test
	public void helpAndMissingGateHome() throws Exception {
		assertEquals(0, run("--help"));
		assertTrue(output, output.contains("Usage: RUCM-NLP.jar") && output.contains("--check"));
		assertEquals(1, run());
		assertTrue(output, output.contains("gateHome"));
	}

	@Test
	public void inputInAnotherFormatIsRefusedBeforeGateLoads() throws Exception {
		File input = folder.newFile("other.xml");
		Files.write(input.toPath(), "<Spec><line>Basic Flow</line></Spec>".getBytes(StandardCharsets.UTF_8));
		assertEquals(1, run(folder.getRoot().getPath(), "-f", input.getPath()));
		assertTrue(output, output.contains("not in the correct RUCM format"));
		assertTrue(output, !output.contains("Loading Gate"));
	}

	@Test
	public void defaultInputOfAJarStartedInItsFolderIsBesideIt() {
		String classPath = System.getProperty("java.class.path");
		// The class path becomes a bare jar name, as when the jar is started from its own folder.
		// The finally block restores it because the property is JVM-wide.
		System.setProperty("java.class.path", "RUCM-NLP.jar");
		try {
			assertEquals(new File(Main.DOC_NAME).getAbsoluteFile(), new File(Main.getCurrentPath() + "/" + Main.DOC_NAME));
		} finally {
			System.setProperty("java.class.path", classPath);
		}
	}
}
