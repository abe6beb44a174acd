package pl.edu.sybeto.yadda.tools.content.model.boxed;

import java.util.ArrayList;
import java.util.List;

/** Document as a sequence of text boxes in reading order, each box a list of text lines */
public class BxDocument {

	private final List<List<String>> boxes = new ArrayList<List<String>>();

	public void addBox(List<String> lines) {
		boxes.add(lines);
	}

	public List<List<String>> getBoxes() {
		return boxes;
	}

}
