/* Stand-in for the platform's metadata extractor: the first box of a document is its title, the
   second its authors, separated by commas, semicolons or "and", each parsed by the author parser
   set. */
package pl.edu.sybeto.yadda.tools.content;

import java.util.ArrayList;
import java.util.List;

import pl.edu.sybeto.yadda.tools.content.model.boxed.BxDocument;
import pl.edu.sybeto.yadda.tools.metadata.model.DocAuthor;
import pl.edu.sybeto.yadda.tools.metadata.model.DocMetadata;

public class TextMetadataExtractor implements IMetadataExtractor {

	private IAuthorParser authorParser;

	public DocMetadata extractMetadata(BxDocument document) {
		DocMetadata metadata = new DocMetadata();
		List<List<String>> boxes = document.getBoxes();
		if (boxes.size() > 0) {
			metadata.setTitle(join(boxes.get(0)));
		}
		if (boxes.size() > 1) {
			List<DocAuthor> authors = new ArrayList<DocAuthor>();
			for (String name : join(boxes.get(1)).split("\\s*(?:,|;|\\band\\b)\\s*")) {
				if (name.length() == 0) {
					continue;
				}
				DocAuthor author = authorParser.parse(name);
				authors.add(author != null ? author : new DocAuthor(null, name));
			}
			metadata.setAuthors(authors);
		}
		return metadata;
	}

	private String join(List<String> lines) {
		StringBuilder text = new StringBuilder();
		for (String line : lines) {
			if (text.length() > 0) {
				text.append(' ');
			}
			text.append(line);
		}
		return text.toString();
	}

	public void setAuthorParser(IAuthorParser authorParser) {
		this.authorParser = authorParser;
	}

}
