package pl.edu.sybeto.yadda.tools.content;

import java.util.List;

import pl.edu.sybeto.model.bwmeta.y.YElement;

/** Interface for beans returning full text content */
public interface IFulltextFacade {

	/** @return full text content of the element */
	public List<String> getFulltexts(YElement el, String lang);
	
}
