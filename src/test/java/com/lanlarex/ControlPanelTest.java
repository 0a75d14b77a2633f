/*
 * Runs ControlPanel.main with different arguments and checks three results: the console text, the
 * bytes written into device files under a temporary sensor port folder, and the lines added to a
 * temporary syslog file. Before each test, system properties point the port and the log into the
 * temporary folder. A test then creates the device files it needs before running.
 */
package com.lanlarex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ControlPanelTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private File port;
	private File syslog;

	@Before
	public void pointStandInsAtTmp() {
		port = new File(tmp.getRoot(), "sensorport");
		syslog = new File(tmp.getRoot(), "syslog.log");
		// Both helpers read these properties again on every call, so setting them here moves each
		// test's I/O into its own fresh folder.
		System.setProperty("sensorport.dir", port.getPath());
		System.setProperty("janos.syslog", syslog.getPath());
	}

	private String run(String... args) {
		PrintStream out = System.out;
		ByteArrayOutputStream captured = new ByteArrayOutputStream();
		System.setOut(new PrintStream(captured, true));
		try {
			ControlPanel.main(args);
		}
		finally {
			// Restored in finally so a throwing main cannot leave later tests printing into a dead
			// buffer.
			System.setOut(out);
		}
		return captured.toString();
	}

	private File device(String name) throws Exception {
		port.mkdirs();
		File file = new File(port, name);
		file.createNewFile();
		return file;
	}

	private byte[] read(File file) throws Exception {
		return Files.readAllBytes(file.toPath());
	}

	@Test
	public void usage() throws Exception {
		String usage = run();
		assertTrue(usage.startsWith("CONTROLPANEL"));
		assertTrue(usage.contains("-VOLUME volume"));

		File panel = device("00000000000000fa");
		// With -help given first, only the usage text is printed and the panel file stays empty,
		// even though a volume follows.
		assertEquals(usage, run("-help", "-volume", "50"));
		assertEquals(0, read(panel).length);
	}

	@Test
	public void setVolume() throws Exception {
		File first = device("00000000000000fa");
		File second = device("12345678000000fa");
		// Only addresses whose low byte is FA are written; the FB device must stay empty.
		File other = device("00000000000000fb");

		String out = run("-volume", "50");
		byte[] expected = new byte[20];
		expected[10] = 4;
		expected[11] = 127;
		assertArrayEquals(expected, read(first));
		assertArrayEquals(expected, read(second));
		assertEquals(0, read(other).length);
		String line1 = "Panel at 00000000000000FA set volume to 50 percent";
		String line2 = "Panel at 12345678000000FA set volume to 50 percent";
		assertTrue(out, out.contains(line1) && out.contains(line2));
		String log = new String(read(syslog));
		assertTrue(log, log.contains(line1) && log.contains(line2));

		run("-volume", "100");
		// At 100 percent the byte is 0xFF, which Java reads back as -1.
		assertEquals(-1, read(first)[11]);
	}

	@Test
	public void unknownOption() {
		assertEquals("unknown parameter: bogus", run("-bogus").trim());
	}

	@Test
	public void errors() throws Exception {
		assertEquals("must specify a volume parameter between 0% and 100%.", run("-volume").trim());
		for (String value : new String[] { "abc", "101" }) {
			assertEquals("invalid volume specified: '" + value + "', volume parameter must be between 0% and 100%.",
					run("-volume", value).trim());
		}

		// The port folder has not been created yet, so listing it fails.
		assertEquals("unable to get external device list.", run("-volume", "50").trim());

		// A directory under the device's name makes the block write fail.
		new File(port, "00000000000000fa").mkdirs();
		assertEquals("unable to write to the control panel: 00000000000000FA.", run("-volume", "50").trim());

		String illegal = run("50");
		assertTrue(illegal, illegal.startsWith("Illegal parameter usage") && illegal.contains("CONTROLPANEL"));
	}
}
