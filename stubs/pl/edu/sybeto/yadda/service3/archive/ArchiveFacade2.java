/* Stand-in for the platform's archive service: in-memory object parts by location and part type. */
package pl.edu.sybeto.yadda.service3.archive;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class ArchiveFacade2 implements IArchiveFacade2 {

	private final Map<String, byte[]> parts = new HashMap<String, byte[]>();

	public void putPart(String location, String partType, byte[] content) {
		parts.put(location + "#" + partType, content);
	}

	public InputStream fetchPartContent(String location, String partType) {
		byte[] content = parts.get(location + "#" + partType);
		return content == null ? null : new ByteArrayInputStream(content);
	}

}
