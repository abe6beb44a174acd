/*
 * Collects the plain-text contents of a metadata element as strings. getFulltexts walks the
 * element's content tree through preparePlaintexts and processPlainTextEntry, which recurse into
 * directories and keep only files typed plain-text. It then fetches the DATA part of each file's
 * first location from the archive facade and reads it as UTF-8 lines. The archive facade is
 * injected through the setter and must be set before the first call. A failure on one file is
 * logged and that file is skipped, so the result holds only the non-empty texts that could be
 * read.
 */
package pl.edu.sybeto.yadda.tools.content;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pl.edu.sybeto.model.bwmeta.y.YContentDirectory;
import pl.edu.sybeto.model.bwmeta.y.YContentEntry;
import pl.edu.sybeto.model.bwmeta.y.YContentFile;
import pl.edu.sybeto.model.bwmeta.y.YElement;
import pl.edu.sybeto.yadda.service3.archive.IArchiveFacade2;

public class FulltextFacade implements IFulltextFacade {

	private static final String FTXT_PART_TYPE = "DATA";
	
	private final static Logger log = LoggerFactory.getLogger(FulltextFacade.class);
	
	private IArchiveFacade2 archiveFacade;
	
	@Override
	public List<String> getFulltexts(YElement el, String lang){
		List<String> ftxts = new ArrayList<String>();
		List<YContentFile> plainTexts = preparePlaintexts(el.getContents());
		for (YContentFile ftxt : plainTexts){
			if (ftxt.getLocations() == null || ftxt.getLocations().isEmpty()){
				continue;
			}	
			// Only the first location is tried; the file's other locations are not used as
			// fallbacks.
			String ftxtUri = ftxt.getLocations().get(0);
			if (StringUtils.isBlank(ftxtUri))
				continue;
			try {
				InputStream is = archiveFacade.fetchPartContent(ftxtUri, FTXT_PART_TYPE);
				if (is == null){
					log.warn("Archive object part [" + FTXT_PART_TYPE + "] not found for object " + ftxtUri);
					continue;
				}
				BufferedReader reader = new BufferedReader(new InputStreamReader(is, Charset.forName("UTF-8")));    
				StringBuilder builder = new StringBuilder ();
				try {
					String buf = reader.readLine();
					while (buf != null){
						// Each line gets a trailing newline, so a file with lines a and b yields
						// "a\nb\n" whatever line endings it had.
						builder.append(buf).append('\n');
						buf = reader.readLine();
					}
				} finally {
					reader.close();
				}
				String fullText = builder.toString();
				// A file with empty content is left out, so the list can be shorter than the
				// number of plain-text files found.
				if (!fullText.isEmpty()){
					ftxts.add(fullText);
				}
			} catch(Exception e) {
				log.error("Error occurred while processing fulltext [" + ftxtUri + "]", e);
			}
		}
		return ftxts;
	}
	
	private List<YContentFile> preparePlaintexts(List<YContentEntry> yEntries) {
		List<YContentFile> result = new ArrayList<YContentFile>();
		for (YContentEntry<?> yEntry : yEntries) {
			result.addAll(processPlainTextEntry(yEntry));
		}

		return result;
	}

	private List<YContentFile> processPlainTextEntry(YContentEntry<?> yEntry) {
		List<YContentFile> result = new ArrayList<YContentFile>();

		// Directories are flattened depth-first, so files come out in the order they appear in the
		// tree.
		if (yEntry.isDirectory()) {
			YContentDirectory yDirectory = (YContentDirectory) yEntry;
			for (YContentEntry<?> yChild : yDirectory.getEntries()) {
				result.addAll(processPlainTextEntry(yChild));
			}
		} else if (yEntry.isFile() && "plain-text".equals(((YContentFile) yEntry).getType())) {
			result.add((YContentFile) yEntry);
		}

		return result;
	}
	
	
	public IArchiveFacade2 getArchiveFacade() {
		return archiveFacade;
	}

	public void setArchiveFacade(IArchiveFacade2 archiveFacade) {
		this.archiveFacade = archiveFacade;
	}
}
