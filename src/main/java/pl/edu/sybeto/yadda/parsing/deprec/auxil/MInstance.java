package pl.edu.sybeto.yadda.parsing.deprec.auxil;

import java.util.LinkedList;

/**
 * One piece of a reference word, as cut by the crfadapter programs: its text, the category it was
 * tagged with, the category a model predicted for it, whether it starts or ends its word, and the
 * names of its features.
 */
public class MInstance {

	public String name;

	public String category;

	public String predictedCategory;

	public boolean starter;

	public boolean ender;

	public LinkedList<String> feature = new LinkedList<String>();

}
