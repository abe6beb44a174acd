/*
 * Declares string constants for a relation vocabulary: namespace prefixes, and relation
 * identifiers made by appending a hyphenated local name to NS_YADDA. Every field is a static final
 * String set from literals or from concatenation of other constants, so each is a compile-time
 * constant. Java copies such constants into the classes that read them, so changing a value here
 * means recompiling those classes too. The class holds no state and no methods, and callers read
 * the fields statically.
 */
package pl.edu.sybeto.yadda.tools.relations;

public class RelConstants {

    /**
     * Each namespace prefix ends in '#', so appending a local name produces a fragment identifier;
     * for example, RL_NAME is NS_YADDA followed by "has-name".
     */
    public static final String NS_AFFILIATION = "http://yadda.sybeto.edu.pl/affiliation#";
    public static final String NS_CONTRIBUTOR = "http://yadda.sybeto.edu.pl/contributor#";
    public static final String NS_DOCUMENT = "http://yadda.sybeto.edu.pl/document#";
    public static final String NS_INSTITUTION = "http://yadda.sybeto.edu.pl/institution#";
    public static final String NS_CATEGORY_REF = "http://yadda.sybeto.edu.pl/category-ref#";
    public static final String NS_PERSON = "http://yadda.sybeto.edu.pl/person#";
    public static final String NS_PERSON_V1 = "http://yadda.sybeto.edu.pl/person_v1#";
    public static final String NS_PERSON_V2 = "http://yadda.sybeto.edu.pl/person_v2#";
    /**
     * The V1_1 and V2_1 field names carry the person_v3 and person_v4 suffixes in their values, so
     * match these constants by their string values, not by the digits in their names.
     */
    public static final String NS_PERSON_V1_1 = "http://yadda.sybeto.edu.pl/person_v3#";
    public static final String NS_PERSON_V2_1 = "http://yadda.sybeto.edu.pl/person_v4#";
    public static final String NS_PERSON_V5 = "http://yadda.sybeto.edu.pl/person_v5#";
    public static final String NS_PERSON_V6 = "http://yadda.sybeto.edu.pl/person_v6#";
    public static final String NS_REFERENCE = "http://yadda.sybeto.edu.pl/reference#";
    public static final String NS_YADDA = "http://yadda.sybeto.edu.pl/yadda#";

    /**
     * From here down, every relation value is NS_YADDA plus a fixed local name, so all relations
     * share one namespace no matter which entity they describe.
     */
    public static final String RL_CONTAINS_AFFILIATION = NS_YADDA + "contains-affiliation";
    public static final String RL_IS_AFFILIATED_WITH = NS_YADDA + "is-affiliated-with";
    public static final String RL_IS_DOCUMENT = NS_YADDA + "is-document";
    public static final String RL_IS_INSTITUTION = NS_YADDA + "is-institution";
    
    public static final String RL_IS_PERSON_V1 = NS_YADDA + "is-person-v1";
    public static final String RL_IS_PERSON_V2 = NS_YADDA + "is-person-v2";
    /**
     * As with the namespaces above, the V1_1 and V2_1 relations have the is-person-v3 and
     * is-person-v4 values.
     */
    public static final String RL_IS_PERSON_V1_1 = NS_YADDA + "is-person-v3";
    public static final String RL_IS_PERSON_V2_1 = NS_YADDA + "is-person-v4";
    public static final String RL_IS_PERSON_V5 = NS_YADDA + "is-person-v5";
    public static final String RL_IS_PERSON_V6 = NS_YADDA + "is-person-v6";
    /**
     * The value of RL_IS_PERSON is a leading substring of every versioned is-person value, so code
     * telling them apart must compare whole strings, not prefixes.
     */
    public static final String RL_IS_PERSON = NS_YADDA + "is-person";
    
    public static final String RL_HAS_INSTANCE = NS_YADDA + "has-instance";
    public static final String RL_HAS_CONTRIBUTOR = NS_YADDA + "has-contributor";
    public static final String RL_REFERENCES = NS_YADDA + "references";
    public static final String RL_HAS_POSITION_IN_DOCUMENT = NS_YADDA + "has-position-in-document";

    public static final String RL_BOOK = NS_YADDA + "in-book";
    public static final String RL_CONTACT_EMAIL = NS_YADDA + "has-contact-email";
    public static final String RL_CONTACT_FAX = NS_YADDA + "has-contact-fax";
    public static final String RL_CONTACT_PHONE = NS_YADDA + "has-contact-phone";
    public static final String RL_CONTACT_URL = NS_YADDA + "has-contact-url";
    public static final String RL_FORENAMES = NS_YADDA + "has-forenames";
    public static final String RL_ISSUE = NS_YADDA + "in-issue";
    public static final String RL_JOURNAL = NS_YADDA + "in-journal";
    public static final String RL_KEYWORDS = NS_YADDA + "has-key-words";
    public static final String RL_NAME = NS_YADDA + "has-name";
    public static final String RL_PAGES = NS_YADDA + "is-between-pages";
    public static final String RL_PART = NS_YADDA + "in-part";
    public static final String RL_PUBLISHER = NS_YADDA + "has-publisher";
    public static final String RL_SECTION = NS_YADDA + "in-section";
    public static final String RL_SERIES = NS_YADDA + "in-series";
    public static final String RL_SURNAME = NS_YADDA + "has-surname";
    /**
     * RL_SURNAME's value is likewise a prefix of this one, so matching must compare whole strings
     * here too.
     */
    public static final String RL_SURNAME_HASH = NS_YADDA + "has-surname-hash";
    /**
     * The local names use the spelling "initialz" exactly as written, and any string compared
     * against them must match it.
     */
    public static final String RL_INITIALZ_SURNAME = NS_YADDA + "has-initialz-with-surname";
    public static final String RL_INITIALZ_NO_SURNAME = NS_YADDA + "has-initialz-no-surname";
    public static final String RL_TEXT = NS_YADDA + "has-text";
    public static final String RL_TITLE = NS_YADDA + "has-title";
    public static final String RL_VOLUME = NS_YADDA + "in-volume";
    public static final String RL_YEAR = NS_YADDA + "published-in-year";
    // categories
    public static final String RL_CATEGORY_CLC = NS_YADDA + "is-in-category-CLC";
    /**
     * Category codes keep their uppercase form in the value, and String.equals is case-sensitive,
     * so a lowercase code will not match.
     */
    public static final String RL_CATEGORY_JEL = NS_YADDA + "is-in-category-JEL";
    public static final String RL_CATEGORY_MSC = NS_YADDA + "is-in-category-MSC";
    public static final String RL_CATEGORY_PACS = NS_YADDA + "is-in-category-PACS";
    public static final String RL_CATEGORY_QICS = NS_YADDA + "is-in-category-QICS";
    public static final String RL_CATEGORY_ZDM = NS_YADDA + "is-in-category-ZDM";
    public static final String RL_CATEGORY_CEJSH = NS_YADDA + "is-in-category-CEJSH";

    /**
     * These person-surname relations have values distinct from RL_SURNAME and RL_SURNAME_HASH, so
     * each pair is looked up separately.
     */
    public static final String RL_PERSON_SURNAME_HASH = NS_YADDA + "has-person-surname-hash";
    public static final String RL_PERSON_SURNAME = NS_YADDA + "has-person-surname";
    
    
    /**
     * This value differs from RL_HAS_POSITION_IN_DOCUMENT in its middle part, and neither value is
     * a prefix of the other.
     */
    public static final String RL_HAS_POSITION_IN_REFERENCE_DOCUMENT = NS_YADDA + "has-position-in-reference-document";
}
