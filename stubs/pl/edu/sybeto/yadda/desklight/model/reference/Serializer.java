/* Stand-in for the platform's serializer of element ancestors (catalog part ELEMENT_ANCESTORS_V3): a plain text form. */
package pl.edu.sybeto.yadda.desklight.model.reference;

import java.util.List;
import java.util.Map;

import pl.edu.sybeto.yadda.client.model.Ancestor;
import pl.edu.sybeto.yadda.client.model.Ancestors;
import pl.edu.sybeto.yadda.common.YaddaException;

/**
 * Text form of the ELEMENT_ANCESTORS_V3 part: one ancestor a line, four fields separated by a TAB:
 * 
 * <pre>
 * hierarchy-class-extId TAB level-extId TAB ancestor-extId TAB default-name-text
 * </pre>
 * 
 * The lines of one hierarchy run from the element's own level up to the top of the hierarchy, e.g.
 * 
 * <pre>
 * bwmeta1.hierarchy-class.hierarchy_Journal	bwmeta1.level.hierarchy_Journal_Article	bwmeta1.element.a1	On graphs
 * bwmeta1.hierarchy-class.hierarchy_Journal	bwmeta1.level.hierarchy_Journal_Volume	bwmeta1.element.v12	12
 * bwmeta1.hierarchy-class.hierarchy_Journal	bwmeta1.level.hierarchy_Journal_Journal	bwmeta1.element.j	Journal of Graphs
 * </pre>
 * 
 * The name may be left out (three fields). In a name, "\t", "\n" and "\\" stand for a TAB, a line
 * break and a backslash. Blank lines are skipped; a line with fewer than three fields is an error.
 * The context argument of both methods is not used by this form (callers pass null).
 */
public class Serializer {

	/**
	 * @return the Ancestors read from the text
	 * @throws YaddaException on a malformed line
	 */
	public Object toObject(Object context, String text) throws YaddaException {
		Ancestors ancestors = new Ancestors();
		if (text == null) {
			return ancestors;
		}
		for (String line : text.split("\r?\n")) {
			if (line.trim().length() == 0) {
				continue;
			}
			String[] fields = line.split("\t", 4);
			if (fields.length < 3) {
				throw new YaddaException("Malformed ancestors line: " + line);
			}
			String name = fields.length == 4 ? unescape(fields[3]) : null;
			ancestors.addAncestor(fields[0], new Ancestor(fields[2], fields[1], name));
		}
		return ancestors;
	}

	/**
	 * @return the text form of the Ancestors given as object
	 */
	public String toString(Object context, Object object) {
		StringBuilder text = new StringBuilder();
		for (Map.Entry<String, List<Ancestor>> entry : ((Ancestors) object).getHierarchies().entrySet()) {
			for (Ancestor ancestor : entry.getValue()) {
				text.append(entry.getKey()).append('\t').append(ancestor.getLevelExtid()).append('\t')
						.append(ancestor.getExtId());
				if (ancestor.getDefaultNameText() != null) {
					text.append('\t').append(escape(ancestor.getDefaultNameText()));
				}
				text.append('\n');
			}
		}
		return text.toString();
	}

	private static String escape(String name) {
		return name.replace("\\", "\\\\").replace("\t", "\\t").replace("\n", "\\n");
	}

	private static String unescape(String name) {
		StringBuilder result = new StringBuilder();
		for (int i = 0; i < name.length(); i++) {
			char c = name.charAt(i);
			if (c == '\\' && i + 1 < name.length()) {
				char next = name.charAt(++i);
				result.append(next == 't' ? '\t' : next == 'n' ? '\n' : next);
			} else {
				result.append(c);
			}
		}
		return result.toString();
	}
}
