/*
 * Stand-in for the platform's BWMeta XML reader (yadda.bwmeta.serialization): reads the plain
 * BWMeta XML subset below into model.bwmeta.y objects; BwmetaReader2 is the working reader.
 *
 * The XML subset (no namespaces; unknown elements and attributes are ignored):
 *
 * <bwmeta>                                   root; its children are read in order. A lone
 *                                            <element>, <person> or <institution> may be the root.
 *   <element id="ID">                        -> YElement
 *     <name lang="en" type="canonical">T</name>        names; type defaults to "canonical",
 *                                                      getDefaultName() is the first canonical one
 *     <description lang="en" type="abstract">A</description>   descriptions (abstracts)
 *     <id scheme="bwmeta1.id-class.DOI">10.1000/1</id>          other identifiers
 *     <structure hierarchy="bwmeta1.hierarchy-class.hierarchy_Journal">
 *       <ancestor level="bwmeta1.level.hierarchy_Journal_Journal" id="J1">
 *         <name>Journal of Examples</name>              ancestors, outermost first
 *       </ancestor>
 *       <current level="bwmeta1.level.hierarchy_Journal_Article" position="12-34"/>
 *     </structure>
 *     <date type="published">2008-03-15</date>   text "YYYY", "YYYY-MM" or "YYYY-MM-DD"
 *                                                (other text leaves year and month 0)
 *     <contributor role="author">                contributors, in document order
 *       <name type="forename">Jan</name>         types: forename, surname, canonical (full name)
 *       <name type="surname">Kowalski</name>
 *       <name type="canonical">Jan Kowalski</name>
 *       <affiliation-ref ref="a1"/>              refers to an <affiliation id> of this element
 *       <attribute key="contact-email">jan@example.org</attribute>
 *     </contributor>
 *     <affiliation id="a1">Institute of Examples, Warsaw</affiliation>
 *     <relation type="reference-to">             references, in document order
 *       <target scheme="bwmeta1.id-class.YADDA">ID2</target>   optional id of the cited element
 *       <attribute key="reference-text">J. Doe, Some title, 2001</attribute>
 *     </relation>
 *     <tags type="keyword" lang="en"><tag>graphs</tag><tag>persons</tag></tags>
 *     <contents>                                 content tree
 *       <directory type="full-text">
 *         <file type="plain-text"><location>archive://ID/plain.txt</location></file>
 *       </directory>
 *     </contents>
 *   </element>
 *   <person id="P1"><name type="surname">Kowalski</name></person>
 *   <institution id="I1"><name>Institute of Examples</name></institution>
 * </bwmeta>
 *
 * Texts are trimmed; a missing attribute gives null (only a name's type has a default).
 */
package pl.edu.sybeto.yadda.bwmeta.serialization;

import java.io.InputStream;

import pl.edu.sybeto.yadda.common.YaddaException;

/**
 * Reads BWMeta XML (the subset documented above) from a stream.
 */
public abstract class BwmetaReader {

	/**
	 * @param in the XML
	 * @param options reading options; the stand-in takes none (pass null)
	 * @return an ArrayList of YElement, YPerson and YInstitution in document order
	 * @throws YaddaException when the stream is null, unreadable or not well-formed XML
	 */
	public abstract Object read(InputStream in, Object options) throws YaddaException;
}
