/*
 * Holds a start page and an end page, set either directly or by parsing a position string with
 * PositionMatcher; a blank value never replaces a page that is already stored.
 */
package pl.edu.sybeto.yadda.tools.metadata;

import org.apache.commons.lang.StringUtils;

import pl.edu.sybeto.yadda.common.utils.PositionMatcher;

/**
 * Class for get page position from string
 * 
 *
 */
public class PositionExtractor {

	private String pageFrom;
	private String pageTo;
	
	public PositionExtractor() {		
		
	}
	
	public PositionExtractor(String position) {
		extract(position);		
	}

	
	/**
	 * Blank input or a null PositionMatcher result leaves both pages null; otherwise the first two
	 * array entries become the start and end page.
	 */
	private void extract(String position) {
            if (StringUtils.isBlank(position)) {
                return;
            }	    
            String[] extractPosition = PositionMatcher.parse(position);
            
            if (extractPosition == null) {
                return;
            }
            setPageFrom(extractPosition[0]);
            setPageTo(extractPosition[1]);
	}

	
	public String getPageFrom() {
		return pageFrom;
	}

	public void setPageFrom(String pageFrom) {
		if (StringUtils.isNotBlank(pageFrom))
			this.pageFrom = pageFrom;
	}

	public void setPageTo(String pageTo) {
		if (StringUtils.isNotBlank(pageTo))
			this.pageTo = pageTo;
	}

	public String getPageTo() {
		return pageTo;
	}
	
}
