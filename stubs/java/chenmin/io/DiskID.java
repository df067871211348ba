/*
 * Stand-in for the disk serial reader chenmin.io.DiskID, which no registry serves: it returns this
 * machine's id from /etc/machine-id and throws when none can be read.
 */
package chenmin.io;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public class DiskID {

	public static String DiskID() throws IOException {
		String id = new String(Files.readAllBytes(Paths.get("/etc/machine-id")), StandardCharsets.US_ASCII).trim();
		if (id.isEmpty()) {
			throw new IOException("no disk id can be read");
		}
		return id;
	}
}
