package pl.edu.sybeto.yadda.tools.content;

import java.util.LinkedHashMap;
import java.util.Map;

/** Content files of one document handed in for analysis, by file name, in the order added */
public class ContentFiles {

	private final Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();

	public void addFile(String name, byte[] content) {
		files.put(name, content);
	}

	/** @return the files by name, in the order added */
	public Map<String, byte[]> getFiles() {
		return files;
	}

}
