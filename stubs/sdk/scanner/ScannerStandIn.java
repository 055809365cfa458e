// Stand-in for the camera and its QR-code scanning (a device, not here). What the camera "sees"
// is set with the system property lizard.scan.text: scan() returns that text, or null (nothing
// scanned) when it is unset or empty.
package scanner;

public class ScannerStandIn {

	/** The text of the code in front of the camera, or null. */
	public static String scan() {
		String text = System.getProperty("lizard.scan.text");
		return text == null || text.isEmpty() ? null : text;
	}
}
