/*
 * Turns BWmeta model objects into RDF statements, adds them to an openrdf repository and returns
 * how many statements were added. The public store entry point opens one connection and value
 * factory, dispatches each item by its runtime type, and passes the connection down to per-type
 * methods. For elements, storeElement calls helpers in turn; each helper takes the running
 * statement count as a parameter and returns it increased by the statements it added. Subjects are
 * URIs built from the element id. Affiliations, contributors and references get positional URIs,
 * and a later helper rebuilds affiliation URIs from the same indexes. The repository must be set
 * before store is called.
 */
package pl.edu.sybeto.yadda.tools.relations;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.openrdf.model.URI;
import org.openrdf.model.ValueFactory;
import org.openrdf.repository.Repository;
import org.openrdf.repository.RepositoryConnection;
import org.openrdf.repository.RepositoryException;
import org.springframework.beans.factory.annotation.Required;

import pl.edu.sybeto.yadda.bwmeta.converters.BwmetaConverterDLToNew;
import pl.edu.sybeto.yadda.bwmeta.model.YAffiliation;
import pl.edu.sybeto.yadda.bwmeta.model.YAncestor;
import pl.edu.sybeto.yadda.bwmeta.model.YAttribute;
import pl.edu.sybeto.yadda.bwmeta.model.YContributor;
import pl.edu.sybeto.yadda.bwmeta.model.YCurrent;
import pl.edu.sybeto.yadda.bwmeta.model.YElement;
import pl.edu.sybeto.yadda.bwmeta.model.YExportable;
import pl.edu.sybeto.yadda.bwmeta.model.YInstitution;
import pl.edu.sybeto.yadda.bwmeta.model.YName;
import pl.edu.sybeto.yadda.bwmeta.model.YPerson;
import pl.edu.sybeto.yadda.bwmeta.model.YRelation;
import pl.edu.sybeto.yadda.bwmeta.model.YStructure;
import pl.edu.sybeto.yadda.bwmeta.model.YTagList;
import pl.edu.sybeto.yadda.bwmeta.serialization.BwmetaWriter120;
import pl.edu.sybeto.yadda.common.YaddaException;
import pl.edu.sybeto.yadda.desklight.serialization.BwmetaReader105;

/**
 * The only state is the injected repository; each store call gets its own connection, so no
 * connection is kept between calls.
 */
@Deprecated
public class RelationshipStorageFeeder {
	private static final Log log = LogFactory.getLog(RelationshipStorageFeeder.class);

	/**
	 * Set through setRepository; store dereferences it without a check, so it must be set first.
	 */
	protected Repository repository;

	@Deprecated
	public int store(Collection<YExportable> items) throws YaddaException {
		if (items == null) {
			return 0;
		}
		RepositoryConnection conn = null;
		try {
			conn = repository.getConnection();
			ValueFactory valueFactory = repository.getValueFactory();
			int count = 0;
			for (YExportable item : items) {
				if (item instanceof YElement) {
					count += storeElement(conn, valueFactory, (YElement) item);
				} else if (item instanceof YInstitution) {
					count += storeInstitution(conn, valueFactory, (YInstitution) item);
				} else if (item instanceof YPerson) {
					count += storePerson(conn, valueFactory, (YPerson) item);
				} else {
					log.warn("Ignoring item of type " + item.getClass().getName());
				}
			}
			conn.close();
			return count;
		} catch (RepositoryException e) {
			// Errors from close are swallowed here so that the exception that caused the failure
			// is the one propagated.
			if (conn != null) { try { conn.close(); } catch (RepositoryException ee) {} }
			throw new YaddaException("Cannot store items", e);
		} catch (RuntimeException e) {
			if (conn != null) { try { conn.close(); } catch (RepositoryException ee) {} }
			throw e;
		}
	}

	@Deprecated
	public int store(YExportable... items) throws YaddaException {
		// Wraps the array in a fixed-size list view and delegates, so the count and type-dispatch
		// rules are those of the collection overload.
		return store(Arrays.asList(items));
	}

	/**
	 * Adds statements in a fixed order: page range and current-level name, keyword lists,
	 * hierarchy ancestors, then affiliations, contributors and references. The document subject is
	 * the document namespace followed by the element id, and the returned value counts every
	 * statement added for this element.
	 */
	protected int storeElement(RepositoryConnection conn, ValueFactory valueFactory, YElement item) throws RepositoryException {
		int statementsAdded = 0;
		URI uDocument = valueFactory.createURI("http://yadda.sybeto.edu.pl/document#" + item.getId());
		statementsAdded = extractPagesAndCurrentInterpretation(conn, item, valueFactory, uDocument, statementsAdded);
		statementsAdded = extractTagList(conn, item, valueFactory, uDocument, statementsAdded);
		// The journal hierarchy is checked first, so an element carrying both journal and book
		// structures only gets its journal ancestors stored.
		if (item.getStructure("bwmeta1.hierarchy-class.hierarchy_Journal") != null) {
			statementsAdded = extractHierarchyJournalAncestors(conn, item, valueFactory, uDocument, statementsAdded);
		} else if (item.getStructure("bwmeta1.hierarchy-class.hierarchy_Book") != null) {
			statementsAdded = extractHierarchyBookAncestors(conn, item, valueFactory, uDocument, statementsAdded);
		}

		//[5.] affiliations: (item’s affiliations)
		int affilCounter = 0;
		for (YAffiliation yaffil : item.getAffiliations()) {
			// The suffix is the affiliation's position in getAffiliations, giving a0, a1 and so
			// on. addContributorToAffiliationBound rebuilds the same URI from the same position,
			// so getAffiliations must return the same order in both loops.
			URI uAffil = valueFactory.createURI("http://yadda.sybeto.edu.pl/affiliation#" + item.getId() + "#a" + affilCounter++);
			conn.add(uDocument, valueFactory.createURI("http://yadda.sybeto.edu.pl/yadda#contains-affiliation"), uAffil);
			statementsAdded++;
		}

		//[6.] contributors: (item’s contributors)
		int contribCounter = 0;
		for (YContributor cont : item.getContributors()) {
			// Each contributor gets a positional URI c0, c1 and so on, scoped by the element id.
			// The contributor's affiliation links, names and contact properties are then attached
			// to this URI.
			URI uCont = valueFactory.createURI("http://yadda.sybeto.edu.pl/contributor#" + item.getId() + "#c" + contribCounter++);
			conn.add(uDocument, valueFactory.createURI("http://yadda.sybeto.edu.pl/yadda#has-contributor"), uCont);
			statementsAdded++;
			//[6.1.] affiliations: (contributor’s contributor b/affiliation)
			statementsAdded = addContributorToAffiliationBound(conn, item, statementsAdded, valueFactory, cont, uCont);

			statementsAdded = addInnerContributorProps(conn, valueFactory, cont, uCont, statementsAdded);

		}
		//[7.] references: (reference-to relations)
		int refCounter = 0;
		for (YRelation ref : item.getRelations("reference-to")) {
			// Only relations of type reference-to are stored. Each becomes a positional URI r0, r1
			// and so on, linked from the document; no further properties of the relation are
			// stored.
			URI uReference = valueFactory.createURI("http://yadda.sybeto.edu.pl/reference#" + item.getId() + "#r" + refCounter++);
			conn.add(uDocument, valueFactory.createURI("http://yadda.sybeto.edu.pl/yadda#references"), uReference);
			statementsAdded++;
		}
		return statementsAdded;
	}

	/**
	 * Reads one element file with BwmetaReader105, converts the result with BwmetaConverterDLToNew
	 * and writes it out as XML with BwmetaWriter120 to a fixed output file. Failures in reading,
	 * converting or writing are printed and not thrown, so the caller gets no signal.
	 */
	private void checkConverter() {
		InputStream is = null;

		BwmetaReader105 bwmetaReader105 = new BwmetaReader105();
		BwmetaConverterDLToNew bwmetaConverterDLToNew = new BwmetaConverterDLToNew();
		BwmetaWriter120 bwmetaWriter120 = new BwmetaWriter120();

		try {
			is = new FileInputStream("/media/FAT32/fragments_2/element/000/element-000123505903525100012331587214350000000000013000.xml");

			try {

				List<Object> dlElems = (List<Object>) bwmetaReader105.read(is, null);
				List<Object> yElems = (List<Object>)bwmetaConverterDLToNew.convert(dlElems);
				String xml = bwmetaWriter120.write(yElems, null);

				FileOutputStream fos = new FileOutputStream("/home/jdoe/converted.xml");
				try {
					// getBytes encodes the XML with the platform default charset.
					fos.write(xml.getBytes());
					fos.flush();
					fos.close();
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}

			} catch (YaddaException e) {
				e.printStackTrace();
			}
		} catch (FileNotFoundException e) {
		e.printStackTrace();
		}
	}

	/**
	 * Adds one has-key-words literal per tag list, holding the string form of that list's values
	 * collection. All keywords of one list therefore end up in a single literal rather than one
	 * literal per keyword.
	 */
	private int extractTagList(RepositoryConnection conn,YElement item, ValueFactory valueFactory, URI uDocument, int statementsAdded) throws RepositoryException {
		//[1.] key-words: ##extracted from the element's tag lists
		String text = null;
		for(YTagList o_lyt:item.getTagLists()) {
			text = o_lyt.getValues().toString();
			if (text != null) {
				conn.add(uDocument, valueFactory.createURI("http://yadda.sybeto.edu.pl/yadda#has-key-words"), valueFactory.createLiteral(text));
				statementsAdded++;
			}
		}
		return statementsAdded;
	}

	private int extractPagesAndCurrentInterpretation(RepositoryConnection conn, YElement item,
			ValueFactory valueFactory, URI uDocument, int statementsAdded) throws RepositoryException {
		// Only the current entry of the journal structure is consulted; elements with only a book
		// structure get no pages or name statements here.
		YStructure ys = item.getStructure("bwmeta1.hierarchy-class.hierarchy_Journal");
		if (ys != null && ys.getCurrent() != null) {
			YCurrent yc = ys.getCurrent();

			//[3.] pages: ##extracted from element’s current interpretation: is-between-pages
			if (yc.getPosition() != null) {
				conn.add(uDocument, valueFactory.createURI("http://yadda.sybeto.edu.pl/yadda#is-between-pages"), valueFactory.createLiteral(yc.getPosition()));
				statementsAdded++;
			}
			//[4.] element's name, stored according to its current level (title, issue, journal, ...)
			if (item.getOneName().getText() != null) {
				String level = yc.getLevel();
				if (level.equals("bwmeta1.level.hierarchy_Journal_Article")) {
					conn.add(uDocument, valueFactory.createURI("http://yadda.sybeto.edu.pl/yadda#has-title"), valueFactory.createLiteral(item.getOneName().getText()));
					statementsAdded++;
				} else if (level.equals("bwmeta1.level.hierarchy_Journal_Number")) {
					conn.add(uDocument,valueFactory.createURI("http://yadda.sybeto.edu.pl/yadda#in-issue"), valueFactory.createLiteral(item.getOneName().getText()));
					statementsAdded++;
				} else if (level.equals("bwmeta1.level.hierarchy_Journal_Journal")) {
					conn.add(uDocument, valueFactory.createURI("http://yadda.sybeto.edu.pl/yadda#in-journal"), valueFactory.createLiteral(item.getOneName().getText()));
					statementsAdded++;
				} else if (level.equals("bwmeta1.level.hierarchy_Journal_Publisher")) {
					conn.add(uDocument,valueFactory.createURI("http://yadda.sybeto.edu.pl/yadda#has-publisher"), valueFactory.createLiteral(item.getOneName().getText()));
					statementsAdded++;
				} else if (level.equals("bwmeta1.level.hierarchy_Journal_Volume")) {
					conn.add(uDocument, valueFactory.createURI("http://yadda.sybeto.edu.pl/yadda#in-volume"), valueFactory.createLiteral(item.getOneName().getText()));
					statementsAdded++;
				} else if (level.equals("bwmeta1.level.hierarchy_Journal_Year")) {
					conn.add(uDocument, valueFactory.createURI("http://yadda.sybeto.edu.pl/yadda#published-in-year"), valueFactory.createLiteral(item.getOneName().getText()));
					statementsAdded++;
				}
			}
		}
		return statementsAdded;
	}

	private int addContributorToAffiliationBound(RepositoryConnection conn,
			YElement item, int statementsAdded, ValueFactory valueFactory,
			YContributor cont, URI uCont) throws RepositoryException {
		// For each affiliation reference of the contributor, scans the element's affiliations and
		// links the contributor to each one whose id matches, using the matching position to
		// rebuild the a-index URI. Example: with affiliations whose ids are p and q and a
		// reference q, the match is at index 1, so the link targets the affiliation URI ending in
		// #a1. A reference that matches no affiliation adds nothing.
		for (String afilref : cont.getAffiliationRefs()) {
			// index of the affiliation within the element, matching the URIs built in storeElement
			int inner_affilCounter  = 0;
			for (YAffiliation afil : item.getAffiliations()) {
				if (afil.getId().equals(afilref)) {
					URI uAffil = valueFactory.createURI("http://yadda.sybeto.edu.pl/affiliation#" + item.getId() + "#a" + inner_affilCounter);
					conn.add(uCont, valueFactory.createURI("http://yadda.sybeto.edu.pl/yadda#is-affiliated-with"), uAffil);
					statementsAdded++;
				}
				// The counter must advance on every affiliation, matched or not, to stay aligned
				// with the positions used in storeElement.
				inner_affilCounter++;
			}
		}
		return statementsAdded;
	}

	private int addInnerContributorProps(RepositoryConnection conn, ValueFactory valueFactory, YContributor cont,
			URI uCont, int statementsAdded) throws RepositoryException {
		// Only names typed forename or surname are stored; other name types are skipped.
		for (YName name : cont.getNames( )) {
			if (name.getType().equals("forename")) {
				conn.add(uCont, valueFactory.createURI("http://yadda.sybeto.edu.pl/yadda#has-forenames"),  valueFactory.createLiteral(name.getText()));
				statementsAdded++;
			} else if (name.getType().equals("surname")) {
				conn.add(uCont, valueFactory.createURI("http://yadda.sybeto.edu.pl/yadda#has-surname"), valueFactory.createLiteral(name.getText()));
				statementsAdded++;
			}
		}

		// Only the four contact attribute keys are mapped to predicates; any other attribute key
		// is ignored.
		for(YAttribute attr: cont.getAttributes()){
			if (attr.getKey().equals("contact-email")) {
				conn.add(uCont, valueFactory.createURI("http://yadda.sybeto.edu.pl/yadda#has-contact-email"), valueFactory.createLiteral(attr.getValue()));
				statementsAdded++;
			} else if (attr.getKey().equals("contact-fax")) {
				conn.add(uCont, valueFactory.createURI("http://yadda.sybeto.edu.pl/yadda#has-contact-fax"), valueFactory.createLiteral(attr.getValue()));
				statementsAdded++;
			} else if (attr.getKey().equals("contact-phone")) {
				conn.add(uCont, valueFactory.createURI("http://yadda.sybeto.edu.pl/yadda#has-contact-phone"), valueFactory.createLiteral(attr.getValue()));
				statementsAdded++;
			} else if (attr.getKey().equals("contact-url")) {
				conn.add(uCont, valueFactory.createURI("http://yadda.sybeto.edu.pl/yadda#has-contact-url"), valueFactory.createLiteral(attr.getValue()));
				statementsAdded++;
			}
		}
		return statementsAdded;
	}

	private int extractHierarchyBookAncestors(RepositoryConnection conn,YElement item, ValueFactory valueFactory, URI uDocument,
			int statementsAdded) throws RepositoryException {
		// storeElement calls this only after confirming that the book structure exists, so ys is
		// not null here.
		YStructure ys = item.getStructure("bwmeta1.hierarchy-class.hierarchy_Book");
		String level;
		Iterator<YAncestor> i_yanc = ys.getAncestors().iterator();
		YAncestor o_yanc;
		String text = null;

		while (i_yanc.hasNext()) {
			o_yanc = i_yanc.next();
			level = o_yanc.getLevel();
			text = o_yanc.getOneName().getText();
			// Each ancestor at a recognised book level with a non-null name text adds one
			// statement; ancestors at other levels add nothing.
			if (level.equals("bwmeta1.level.hierarchy_Book_Book") && text!=null) {
				conn.add(uDocument, valueFactory.createURI("http://yadda.sybeto.edu.pl/yadda#in-book"), valueFactory.createLiteral(o_yanc.getOneName().getText()));
				statementsAdded++;
			} else if (level.equals("bwmeta1.level.hierarchy_Book_Part") && text!=null) {
				conn.add(uDocument, valueFactory.createURI("http://yadda.sybeto.edu.pl/yadda#in-part"), valueFactory.createLiteral(o_yanc.getOneName().getText()));
				statementsAdded++;
			} else if (level.equals("bwmeta1.level.hierarchy_Book_Publisher") && text!=null) {
				conn.add(uDocument, valueFactory.createURI("http://yadda.sybeto.edu.pl/yadda#has-publisher"), valueFactory.createLiteral(o_yanc.getOneName().getText()));
				statementsAdded++;
			} else if (level.equals("bwmeta1.level.hierarchy_Book_Section") && text!=null) {
				conn.add(uDocument, valueFactory.createURI("http://yadda.sybeto.edu.pl/yadda#in-section"), valueFactory.createLiteral(o_yanc.getOneName().getText()));
				statementsAdded++;
			} else if (level.equals("bwmeta1.level.hierarchy_Book_Series") && text!=null) {
				conn.add(uDocument, valueFactory.createURI("http://yadda.sybeto.edu.pl/yadda#in-series"), valueFactory.createLiteral(o_yanc.getOneName().getText()));
				statementsAdded++;
			}
		}
		return statementsAdded;
	}

	private int extractHierarchyJournalAncestors(RepositoryConnection conn,YElement item, ValueFactory valueFactory, URI uDocument,
			int statementsAdded) throws RepositoryException {
			// Called only when storeElement has found a journal structure, so ys is not null. Each
			// ancestor at a recognised journal level adds one statement when its name text is
			// present. These statements may use the same predicates as the current-level name
			// stored by extractPagesAndCurrentInterpretation.
			YStructure ys = item.getStructure("bwmeta1.hierarchy-class.hierarchy_Journal");

			String text = null;
			for(YAncestor o_yanc:ys.getAncestors()) {
				String level = o_yanc.getLevel();

				text = o_yanc.getOneName().getText();
				if (level.equals("bwmeta1.level.hierarchy_Journal_Journal") && text!=null) {
					conn.add(uDocument, valueFactory.createURI("http://yadda.sybeto.edu.pl/yadda#in-journal"), valueFactory.createLiteral(o_yanc.getOneName().getText()));
					statementsAdded++;
				} else if (level.equals("bwmeta1.level.hierarchy_Journal_Year") && text!=null) {
					conn.add(uDocument, valueFactory.createURI("http://yadda.sybeto.edu.pl/yadda#published-in-year"), valueFactory.createLiteral(o_yanc.getOneName().getText()));
					statementsAdded++;
				} else if (level.equals("bwmeta1.level.hierarchy_Journal_Volume") && text !=null) {
					conn.add(uDocument, valueFactory.createURI("http://yadda.sybeto.edu.pl/yadda#in-volume"), valueFactory.createLiteral(o_yanc.getOneName().getText()));
					statementsAdded++;
				} else if (level.equals("bwmeta1.level.hierarchy_Journal_Number") && text!=null) {
					conn.add(uDocument, valueFactory.createURI("http://yadda.sybeto.edu.pl/yadda#in-issue"), valueFactory.createLiteral(o_yanc.getOneName().getText()));
					statementsAdded++;
				} else if (level.equals("bwmeta1.level.hierarchy_Journal_Article") && text!=null) {
					conn.add(uDocument, valueFactory.createURI("http://yadda.sybeto.edu.pl/yadda#has-title"), valueFactory.createLiteral(o_yanc.getOneName().getText()));
					statementsAdded++;
				} else if (level.equals("bwmeta1.level.hierarchy_Journal_Publisher") && text!=null) {
					conn.add(uDocument, valueFactory.createURI("http://yadda.sybeto.edu.pl/yadda#has-publisher"), valueFactory.createLiteral(o_yanc.getOneName().getText()));
					statementsAdded++;
				}
			}
		return statementsAdded;
	}

	/**
	 * Adds no statements and returns 0, so institutions pass through store without changing the
	 * count. Being protected, it can be overridden by a subclass.
	 */
	protected int storeInstitution(RepositoryConnection conn, ValueFactory valueFactory, YInstitution item) throws RepositoryException {
		return 0;
	}


	/**
	 * Behaves like storeInstitution for persons: nothing is added and 0 is returned.
	 */
	protected int storePerson(RepositoryConnection conn, ValueFactory valueFactory, YPerson item) throws RepositoryException {
		return 0;
	}

	public Repository getRepository() {
		return repository;
	}


	/**
	 * The Required marker lets a Spring container that checks required properties reject a bean
	 * definition that leaves the repository unset.
	 */
	public @Required void setRepository(Repository sailRepository) {
		this.repository = sailRepository;
	}


}
