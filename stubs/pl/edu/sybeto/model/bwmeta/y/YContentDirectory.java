/* Stand-in for the platform's BWMeta model (model.bwmeta.y): a content directory holding further entries. */
package pl.edu.sybeto.model.bwmeta.y;

import java.util.ArrayList;
import java.util.List;

/**
 * A content directory holding files and further directories.
 */
@SuppressWarnings("rawtypes")
public class YContentDirectory extends YContentEntry<YContentDirectory> {

	private final List<YContentEntry> entries = new ArrayList<YContentEntry>();

	public YContentDirectory(String type) {
		super(type);
	}

	@Override
	public boolean isFile() {
		return false;
	}

	public List<YContentEntry> getEntries() {
		return entries;
	}

	public YContentDirectory addEntry(YContentEntry entry) {
		entries.add(entry);
		return this;
	}
}
