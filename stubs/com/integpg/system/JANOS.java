// Stand-in for the JANOS controller's system log, for running off the device: each message is
// appended as one line to the file named by the system property janos.syslog (default "syslog.log").
package com.integpg.system;

import java.io.FileWriter;
import java.io.IOException;

public class JANOS {

	public static void syslog(String message) {
		try (FileWriter writer = new FileWriter(System.getProperty("janos.syslog", "syslog.log"), true)) {
			writer.write(message + System.lineSeparator());
		}
		catch (IOException ex) {
			// the device's log never fails its caller
		}
	}
}
