package pl.edu.sybeto.yadda.parsing.deprec.auxil;

import java.util.LinkedList;

/**
 * One reference: its pieces in the order they were read.
 */
public class MReference {

	public LinkedList<MInstance> instances = new LinkedList<MInstance>();

	public void addInstance(MInstance instance) {
		instances.add(instance);
	}

	/**
	 * @return true once the reference holds a piece
	 */
	public boolean isStarted() {
		return !instances.isEmpty();
	}

}
