/* Stand-in for the platform's BWMeta model (model.bwmeta.y): a content file with its locations. */
package pl.edu.sybeto.model.bwmeta.y;

import java.util.ArrayList;
import java.util.List;

/**
 * A content file: its type (e.g. "plain-text") and the locations it can be fetched from.
 */
public class YContentFile extends YContentEntry<YContentFile> {

	private final List<String> locations = new ArrayList<String>();

	public YContentFile(String type) {
		super(type);
	}

	@Override
	public boolean isFile() {
		return true;
	}

	public List<String> getLocations() {
		return locations;
	}

	public YContentFile addLocation(String location) {
		locations.add(location);
		return this;
	}
}
