/* Stand-in for the platform's box extractor: reads each content file as UTF-8 text and makes a
   box of every run of non-blank lines, files in the order given. */
package pl.edu.sybeto.yadda.tools.content;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.CodingErrorAction;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import pl.edu.sybeto.yadda.tools.content.model.boxed.BxDocument;

public class TextBoxExtractor implements IBoxExtractor {

	/**
	 * @return null when the files hold no text
	 * @throws IOException when a file is not UTF-8 text
	 */
	public BxDocument extractBoxes(ContentFiles files) throws IOException {
		BxDocument document = new BxDocument();
		for (byte[] content : files.getFiles().values()) {
			String text = StandardCharsets.UTF_8.newDecoder()
					.onMalformedInput(CodingErrorAction.REPORT)
					.onUnmappableCharacter(CodingErrorAction.REPORT)
					.decode(ByteBuffer.wrap(content)).toString();
			List<String> box = new ArrayList<String>();
			for (String line : text.split("\r?\n")) {
				if (line.trim().length() > 0) {
					box.add(line.trim());
				} else if (!box.isEmpty()) {
					document.addBox(box);
					box = new ArrayList<String>();
				}
			}
			if (!box.isEmpty()) {
				document.addBox(box);
			}
		}
		return document.getBoxes().isEmpty() ? null : document;
	}

}
