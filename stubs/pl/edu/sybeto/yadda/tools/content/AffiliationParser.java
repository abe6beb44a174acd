/* Stand-in for the platform's affiliation parser handed to BwmetaMapper: plain, splits the text at commas. */
package pl.edu.sybeto.yadda.tools.content;

import pl.edu.sybeto.yadda.tools.metadata.model.DocAffiliation;

/**
 * "Institute of Physics, Warsaw, Poland" gives institution "Institute of Physics" and country
 * "Poland"; a text without commas is the institution alone. Blank text gives null.
 */
public class AffiliationParser implements IAffiliationParser {

	@Override
	public DocAffiliation parse(String text) {
		if (text == null || text.trim().length() == 0) {
			return null;
		}
		DocAffiliation affiliation = new DocAffiliation(text.trim());
		String[] parts = text.split(",");
		affiliation.setInstitution(parts[0].trim());
		if (parts.length > 1 && parts[parts.length - 1].trim().length() > 0) {
			affiliation.setCountry(parts[parts.length - 1].trim());
		}
		return affiliation;
	}
}
