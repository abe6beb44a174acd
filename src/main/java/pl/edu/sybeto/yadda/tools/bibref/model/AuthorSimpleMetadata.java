package pl.edu.sybeto.yadda.tools.bibref.model;

/** simple metadata for document author.
 * keeps a normalized form of the name used during matching
 *
 */
public class AuthorSimpleMetadata {

	private final String surname;
	
	private final String givennames;
	
	private final String normalized;
	
	/**
	 * Derives the normalized form from the names, e.g. surname "Smith" with given names "John
	 * Paul" gives "Smith, JP".
	 */
	public AuthorSimpleMetadata(String surname, String givennames){
		this.surname = surname;
		this.givennames = givennames;
		this.normalized = normalize(givennames, surname);
	}
	
	/**
	 * Stores the normalized form exactly as passed; it is not recomputed from the names.
	 */
	public AuthorSimpleMetadata(String surname, String givennames, String normalized){
		this.surname = surname;
		this.givennames = givennames;
		this.normalized = normalized;
	}
	
	public String getGivennames() {
		return givennames;
	}

	public String getSurname() {
		return surname;
	}

	public String getNormalized() {
		return normalized;
	}

	private String normalize(String givennames, String surname){
		String normGivennames = (givennames == null) ? "" : givennames;
		/** keep only uppercase letters (initials) of givennames */
		normGivennames = normGivennames.replaceAll("\\P{Lu}","");
		// Without any capital letters in the given names, the result is the surname alone, with no
		// trailing comma.
		return surname + ((normGivennames.isEmpty()) ? "" 
				: ", " + normGivennames);
	}
}
