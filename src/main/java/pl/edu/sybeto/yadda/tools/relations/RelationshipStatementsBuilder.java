/*
 * Walks one bwmeta element's Journal or Book structure, tag lists, affiliations, contributors and
 * reference-to relations, and writes literals and resource links into Statements groups. Small
 * private lookups map level names and attribute keys to RelConstants predicates and return null
 * for anything else, which the callers treat as a value to skip. Each URI is a namespace, the
 * element id and a 0-based index, so the number used in a link must match the one used for the
 * group it names. No state is kept between calls.
 */
package pl.edu.sybeto.yadda.tools.relations;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import pl.edu.sybeto.model.bwmeta.y.YAffiliation;
import pl.edu.sybeto.model.bwmeta.y.YAncestor;
import pl.edu.sybeto.model.bwmeta.y.YAttribute;
import pl.edu.sybeto.model.bwmeta.y.YContributor;
import pl.edu.sybeto.model.bwmeta.y.YCurrent;
import pl.edu.sybeto.model.bwmeta.y.YElement;
import pl.edu.sybeto.model.bwmeta.y.YInstitution;
import pl.edu.sybeto.model.bwmeta.y.YName;
import pl.edu.sybeto.model.bwmeta.y.YPerson;
import pl.edu.sybeto.model.bwmeta.y.YRelation;
import pl.edu.sybeto.model.bwmeta.y.YStructure;
import pl.edu.sybeto.model.bwmeta.y.YTagList;

/**
 * Turns bwmeta items into RDF statements (named by RelConstants); the successor of the
 * deprecated RelationshipStorageFeeder. The statements about the document come first, then one
 * group per contributor.
 */
public class RelationshipStatementsBuilder {

	/**
	 * Structure ids passed to getStructure. When an element has both structures, only the Journal
	 * one supplies ancestors, as the else-if below shows.
	 */
	private static final String JOURNAL = "bwmeta1.hierarchy-class.hierarchy_Journal";
	private static final String BOOK = "bwmeta1.hierarchy-class.hierarchy_Book";

	/**
	 * Statements about the element: pages and its own name from the Journal structure's current
	 * level, key words, Journal ancestors (or Book ancestors when it has no Journal structure),
	 * affiliations ("#aN"), contributors ("#cN", each with its affiliations, names, contacts and
	 * 0-based position N) and "reference-to" relations ("#rN").
	 */
	public List<Statements> buildStatements(YElement item) {
		// The document group is added before any contributor group, so it is always at index 0 of
		// the result.
		List<Statements> result = new ArrayList<Statements>();
		Statements document = new Statements(RelConstants.NS_DOCUMENT + item.getId());
		result.add(document);

		YStructure journal = item.getStructure(JOURNAL);
		// Both the structure and its current level must be present. Without a current level no
		// pages or own name are written, though Journal ancestors are still added below.
		if (journal != null && journal.getCurrent() != null) {
			YCurrent current = journal.getCurrent();
			if (current.getPosition() != null) {
				document.addLiteral(RelConstants.RL_PAGES, current.getPosition());
			}
			YName name = item.getDefaultName();
			// Example: a current level of hierarchy_Journal_Volume with default name "12" gives
			// the literal RL_VOLUME "12". An unknown level gives a null predicate and no literal.
			String predicate = currentLevelPredicate(current.getLevel());
			if (name != null && name.getText() != null && predicate != null) {
				document.addLiteral(predicate, name.getText());
			}
		}
		// Each tag list becomes a single keywords literal holding the string form of its values,
		// not one literal per value.
		for (YTagList tags : item.getTagLists()) {
			document.addLiteral(RelConstants.RL_KEYWORDS, tags.getValues().toString());
		}
		if (journal != null) {
			addAncestors(document, journal, true);
		} else if (item.getStructure(BOOK) != null) {
			addAncestors(document, item.getStructure(BOOK), false);
		}

		// An affiliation's number is its list position. affiliationUri is used both here and in
		// the contributor loop, so a contributor's link points at the same "#aN" URI the document
		// lists.
		List<YAffiliation> affiliations = item.getAffiliations();
		for (int a = 0; a < affiliations.size(); a++) {
			document.addResource(RelConstants.RL_CONTAINS_AFFILIATION, affiliationUri(item, a));
		}

		// Counts contributors from 0 in list order, and the same number both names the subject and
		// is stored as the position literal. For example, the third contributor of element X is
		// NS_CONTRIBUTOR + "X#c2" with position "2".
		int position = 0;
		for (YContributor contributor : item.getContributors()) {
			String uri = RelConstants.NS_CONTRIBUTOR + item.getId() + "#c" + position;
			document.addResource(RelConstants.RL_HAS_CONTRIBUTOR, uri);
			Statements about = new Statements(uri);
			// Each reference is compared with every affiliation id. A reference that matches none
			// adds nothing, and one that matches two affiliations sharing an id adds a link to
			// each.
			for (String ref : contributor.getAffiliationRefs()) {
				for (int a = 0; a < affiliations.size(); a++) {
					if (ref.equals(affiliations.get(a).getId())) {
						about.addResource(RelConstants.RL_IS_AFFILIATED_WITH, affiliationUri(item, a));
					}
				}
			}
			for (YName name : contributor.getNames()) {
				// Only "forename" and "surname" names are kept and other types are ignored.
				// Several names of one type give several literals.
				if ("forename".equals(name.getType())) {
					about.addLiteral(RelConstants.RL_FORENAMES, name.getText());
				} else if ("surname".equals(name.getType())) {
					about.addLiteral(RelConstants.RL_SURNAME, name.getText());
				}
			}
			for (YAttribute attribute : contributor.getAttributes()) {
				// Attributes other than the four contact keys are skipped, and so are contact
				// attributes with a null value.
				String predicate = contactPredicate(attribute.getKey());
				if (predicate != null && attribute.getValue() != null) {
					about.addLiteral(predicate, attribute.getValue());
				}
			}
			about.addLiteral(RelConstants.RL_HAS_POSITION_IN_DOCUMENT, Integer.toString(position));
			result.add(about);
			position++;
		}

		int r = 0;
		for (YRelation reference : item.getRelations("reference-to")) {
			// Only the document's link to each reference URI is written, numbered "#r0", "#r1" and
			// so on in relation order. No statements about the reference itself are made here.
			document.addResource(RelConstants.RL_REFERENCES, RelConstants.NS_REFERENCE + item.getId() + "#r" + r++);
		}
		return result;
	}

	/**
	 * Persons give no statements.
	 */
	public List<Statements> buildStatements(YPerson item) {
		// Collections.emptyList is immutable, so callers must not add to the returned list.
		return Collections.emptyList();
	}

	/**
	 * Institutions give no statements.
	 */
	public List<Statements> buildStatements(YInstitution item) {
		return Collections.emptyList();
	}

	/**
	 * Example: index 1 of element X gives NS_AFFILIATION + "X#a1".
	 */
	private String affiliationUri(YElement item, int index) {
		return RelConstants.NS_AFFILIATION + item.getId() + "#a" + index;
	}

	/**
	 * The predicate for the element's own name at its current Journal level, null for other
	 * levels.
	 */
	private String currentLevelPredicate(String level) {
		// Calling equals on the constant lets a null level fall through to null without an
		// exception.
		if ("bwmeta1.level.hierarchy_Journal_Article".equals(level)) {
			return RelConstants.RL_TITLE;
		} else if ("bwmeta1.level.hierarchy_Journal_Number".equals(level)) {
			return RelConstants.RL_ISSUE;
		} else if ("bwmeta1.level.hierarchy_Journal_Journal".equals(level)) {
			return RelConstants.RL_JOURNAL;
		} else if ("bwmeta1.level.hierarchy_Journal_Publisher".equals(level)) {
			return RelConstants.RL_PUBLISHER;
		} else if ("bwmeta1.level.hierarchy_Journal_Volume".equals(level)) {
			return RelConstants.RL_VOLUME;
		} else if ("bwmeta1.level.hierarchy_Journal_Year".equals(level)) {
			return RelConstants.RL_YEAR;
		}
		return null;
	}

	/**
	 * One literal per ancestor with a name, for the levels the deprecated feeder stores.
	 */
	private void addAncestors(Statements document, YStructure structure, boolean journal) {
		// Ancestors with no name, no name text or an unmapped level add nothing. The journal flag
		// picks which level table is consulted.
		for (YAncestor ancestor : structure.getAncestors()) {
			YName name = ancestor.getOneName();
			String predicate = journal ? journalAncestorPredicate(ancestor.getLevel())
					: bookAncestorPredicate(ancestor.getLevel());
			if (name != null && name.getText() != null && predicate != null) {
				document.addLiteral(predicate, name.getText());
			}
		}
	}

	/**
	 * Maps the same six Journal levels to the same predicates as currentLevelPredicate.
	 */
	private String journalAncestorPredicate(String level) {
		if ("bwmeta1.level.hierarchy_Journal_Journal".equals(level)) {
			return RelConstants.RL_JOURNAL;
		} else if ("bwmeta1.level.hierarchy_Journal_Year".equals(level)) {
			return RelConstants.RL_YEAR;
		} else if ("bwmeta1.level.hierarchy_Journal_Volume".equals(level)) {
			return RelConstants.RL_VOLUME;
		} else if ("bwmeta1.level.hierarchy_Journal_Number".equals(level)) {
			return RelConstants.RL_ISSUE;
		} else if ("bwmeta1.level.hierarchy_Journal_Article".equals(level)) {
			return RelConstants.RL_TITLE;
		} else if ("bwmeta1.level.hierarchy_Journal_Publisher".equals(level)) {
			return RelConstants.RL_PUBLISHER;
		}
		return null;
	}

	/**
	 * Maps Book levels only, so any Journal level passed here gives null.
	 */
	private String bookAncestorPredicate(String level) {
		if ("bwmeta1.level.hierarchy_Book_Book".equals(level)) {
			return RelConstants.RL_BOOK;
		} else if ("bwmeta1.level.hierarchy_Book_Part".equals(level)) {
			return RelConstants.RL_PART;
		} else if ("bwmeta1.level.hierarchy_Book_Publisher".equals(level)) {
			return RelConstants.RL_PUBLISHER;
		} else if ("bwmeta1.level.hierarchy_Book_Section".equals(level)) {
			return RelConstants.RL_SECTION;
		} else if ("bwmeta1.level.hierarchy_Book_Series".equals(level)) {
			return RelConstants.RL_SERIES;
		}
		return null;
	}

	/**
	 * Gives null for any key but these four, and the contributor loop then skips that attribute.
	 */
	private String contactPredicate(String key) {
		if ("contact-email".equals(key)) {
			return RelConstants.RL_CONTACT_EMAIL;
		} else if ("contact-fax".equals(key)) {
			return RelConstants.RL_CONTACT_FAX;
		} else if ("contact-phone".equals(key)) {
			return RelConstants.RL_CONTACT_PHONE;
		} else if ("contact-url".equals(key)) {
			return RelConstants.RL_CONTACT_URL;
		}
		return null;
	}
}
