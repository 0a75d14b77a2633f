// Stand-in for the JANOS controller's sensor port, for running off the device: the port is the
// folder named by the system property sensorport.dir (default "sensorport"), each entry in it one
// external device named by its address as 16 hex digits, holding the last block written to it.
package com.integpg.sensor;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;

public class SensorPort {

	private static File portDir() {
		return new File(System.getProperty("sensorport.dir", "sensorport"));
	}

	public static long[] externalDeviceList() throws IOException {
		String[] names = portDir().list();
		if (null == names) {
			throw new IOException("unable to list " + portDir());
		}
		return Arrays.stream(names).mapToLong(name -> Long.parseUnsignedLong(name, 16)).toArray();
	}

	public static void writeDeviceBlock(long address, byte[] block) throws IOException {
		Files.write(new File(portDir(), String.format("%016x", address)).toPath(), block);
	}
}
