/* Stand-in for the platform's analysis tools: finds the reference section of a plain full text
   (the lines after a "References" or "Bibliography" heading) and splits it into references: a
   line starting with "[n]" or "n." opens a new one, other lines continue it; without such
   numbering every non-blank line is one reference. */
package pl.edu.sybeto.yadda.analysis.bibref;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BibReferenceExtractor implements IBibReferenceExtractor {

	private static final Pattern HEADING = Pattern.compile(
			"(?i)\\s*(?:[0-9]+\\.?\\s*)?(references|bibliography|literature|literatura|bibliografia)\\s*:?\\s*");

	private static final Pattern NUMBERED = Pattern.compile("\\s*(?:\\[[0-9]+\\]|[0-9]+\\.)\\s+(.*)");

	public String[] extractBibReferences(String fulltext) {
		String[] lines = fulltext.split("\r?\n");
		int start = -1;
		for (int i = 0; i < lines.length; i++) {
			if (HEADING.matcher(lines[i]).matches()) {
				start = i + 1;
			}
		}
		if (start < 0) {
			return new String[0];
		}
		boolean numbered = false;
		for (int i = start; i < lines.length; i++) {
			if (NUMBERED.matcher(lines[i]).matches()) {
				numbered = true;
			}
		}
		List<String> references = new ArrayList<String>();
		StringBuilder current = null;
		for (int i = start; i < lines.length; i++) {
			String line = lines[i].trim();
			if (line.length() == 0) {
				continue;
			}
			Matcher matcher = NUMBERED.matcher(line);
			if (!numbered || matcher.matches()) {
				if (current != null) {
					references.add(current.toString());
				}
				current = new StringBuilder(numbered ? matcher.group(1).trim() : line);
			} else if (current != null) {
				current.append(' ').append(line);
			}
		}
		if (current != null) {
			references.add(current.toString());
		}
		return references.toArray(new String[references.size()]);
	}

}
