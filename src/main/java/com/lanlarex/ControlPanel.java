/*
 * Parses command-line flags into groups and applies each one it recognizes. The only recognized
 * group, volume, converts a percentage to a 0–255 level and writes it in turn to external devices
 * whose address ends in the byte 250, printing and logging each write. Groups come one at a time
 * from ParameterGroups, with their options, and an unknown name ends the run.
 */
package com.lanlarex;

import com.integpg.sensor.SensorPort;
import com.integpg.system.JANOS;

import java.io.IOException;
import java.util.ArrayList;

public class ControlPanel {

	private static final String USAGE_STRING =
			"CONTROLPANEL\n\n" +
			"Options:\r\n" +
			"  -VOLUME volume     Sets the volume level to a value between 0% and 100%\n\n" +
			"Set options for the control panel";
	
	public static void main(String[] args) {

		ParameterGroups parameters = new ParameterGroups(args);

		// Help wins over any other group; names arrive lowercased without dashes, so -HELP also
		// matches.
		if (parameters.isEmpty() || parameters.containsParameterGroup("help")) {
			System.out.println(USAGE_STRING);
		}
		else {
			while (parameters.hasMoreParameters()) {

				String parameterGroupName = parameters.getNextParameterGroup();
				ArrayList<String> parameterOptions = parameters.getParameterOptions(parameterGroupName);
	
				// this could replaced with a map of Consumer functions, if we need to do more
				// than this one command.
				switch (parameterGroupName) {
	
				case "volume":
					// A failed volume setting prints its message, and the loop moves on to the
					// next group.
					try {
						processSetVolume(parameterOptions);
					}
					catch (Exception ex) {
						System.out.println(ex.getMessage());				
					}
					break;
				default:
					System.out.println("unknown parameter: " + parameterGroupName);
					return;
				}
			}
		}
	}

	private static long[] getExternalAddresses() {
		try {
			return SensorPort.externalDeviceList();
		}
		catch (IOException ex) {
			throw new RuntimeException("unable to get external device list.");
		}
	}

	private static String getAddressString(long address) {
		// Left-pads the hex form to sixteen digits, e.g. 0xFA becomes 00000000000000fa.
		String addressString = "0000000000000000" + Long.toHexString(address);
		return addressString.substring(addressString.length() - 16);
	}

	private static void processSetVolume(ArrayList<String> options) {
		
		int volume;
		if (0 == options.size()) {
			throw new RuntimeException("must specify a volume parameter between 0% and 100%.");
		}
		try {
			// Fractions truncate, so 75.9 gives 75; a value like 50% fails to parse and is
			// reported as invalid.
			volume = Double.valueOf(options.get(0)).intValue();
			if (0 > volume || 100 < volume) {
				throw new Exception();
			}
		} catch (Exception ex) {
			throw new RuntimeException("invalid volume specified: '" + options.get(0)+ "', volume parameter must be between 0% and 100%.");			
		}
		
		for (long externalModuleAddress : getExternalAddresses()) {
			String addressString = getAddressString(externalModuleAddress).toUpperCase();
			// the low byte of the address identifies control panel modules
			if (250 == (externalModuleAddress & 0xff)) {
				try {
					// Integer scaling: 50 gives 12750/100 = 127, and 100 gives 255.
					byte[] writeBlock = getSetVolumeWriteBlock(volume * 255 / 100);
					SensorPort.writeDeviceBlock(externalModuleAddress, writeBlock);
					String result = String.format("Panel at %s set volume to %d percent", addressString, volume);
					System.out.println(result);
					JANOS.syslog(result);
				}
				catch (IOException ex) {
					// Stops at the first failed write, so later panels in the list are not set.
					throw new RuntimeException(String.format("unable to write to the control panel: %s.", addressString));
				}	
			}
		}
	}
	
	private static byte[] getSetVolumeWriteBlock(int volume) {
		// All twenty bytes are zero except byte 10, which holds 4, and byte 11, which holds the
		// level; 255 is stored as byte -1, the same bits.
		byte[] bytes = new byte[20];
		bytes[10] = 4;
		bytes[11] = (byte)volume;
		return bytes;
	}

}
