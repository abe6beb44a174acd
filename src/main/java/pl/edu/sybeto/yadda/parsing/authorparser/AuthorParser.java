/*
 * Splits free author text into authors, and each author into forenames and surname, by rewriting
 * the text with regular expressions. parse hands the text to normalizeAuthorNames, which cleans
 * and tokenizes it in repairAndTokenizeAuthorText. It then groups the tokens into authors at
 * "and", at "&" or at a token ending in a comma, and turns each group into "forenames surname" in
 * normalizeAuthorName. Particles such as "van" are first glued to the next word with an
 * underscore, so a surname like "van Beethoven" stays one token and is split back at the end. The
 * forenames and surnames lists are filled in step, one entry for each author.
 */
package pl.edu.sybeto.yadda.parsing.authorparser;

import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import pl.edu.sybeto.yadda.tools.bibref.model.AuthorSimpleMetadata;
import pl.edu.sybeto.yadda.tools.content.IAuthorParser;
import pl.edu.sybeto.yadda.tools.metadata.model.DocAuthor;

/**
 * Splits author texts, such as the author part of a reference, into authors and each author into
 * forenames and surname.
 */
public class AuthorParser implements IAuthorParser {

	/**
	 * Parses the first author of text. Single-letter forenames get a dot after them.
	 */
	@Override
	public DocAuthor parse(String text) {
		if (text == null) {
			return null;
		}
		LinkedList<StringBuilder> forenames = new LinkedList<StringBuilder>();
		LinkedList<String> surnames = new LinkedList<String>();
		normalizeAuthorNames(new StringBuilder(text), forenames, surnames);
		// An empty surname list means the cleaning left no name tokens. Because both lists gain
		// one entry per author, forenames.getFirst() below is always present, though it may hold
		// null.
		if (surnames.isEmpty() || surnames.getFirst().length() == 0) {
			return null;
		}
		addDotsAfterShortNames(forenames);
		DocAuthor author = new DocAuthor(null, text);
		author.setSurname(surnames.getFirst());
		if (forenames.getFirst() != null) {
			author.setForenames(forenames.getFirst().toString());
		}
		return author;
	}

	/**
	 * "Surname, INITIALS" as AuthorSimpleMetadata makes it, e.g. "Smith, JP" for "John Paul
	 * Smith". An author with text only is parsed first.
	 */
	@Override
	public String normalize(DocAuthor author) {
		// If parsing the text finds no name, the author passed in is kept as it is.
		DocAuthor parsed = (author.getSurname() == null) ? parse(author.getText()) : null;
		if (parsed != null) {
			author = parsed;
		}
		return new AuthorSimpleMetadata(author.getSurname(), author.getForenames()).getNormalized();
	}

	/**
	 * As {@link #normalizeAuthorNames(StringBuilder, List, List)}, with the forenames as builders,
	 * so that {@link #addDotsAfterShortNames(LinkedList)} can mend them in place.
	 */
	public static void normalizeAuthorNames(StringBuilder sb, LinkedList<StringBuilder> fn, LinkedList<String> sn) {
		LinkedList<String> forenames = new LinkedList<String>();
		normalizeAuthorNames(sb, forenames, sn);
		for (String f : forenames) {
			fn.add(f == null ? null : new StringBuilder(f));
		}
	}

	/**
	 * Puts a dot after every single-letter name or hyphen-joined part: "J K" becomes "J. K." and
	 * "J-K" becomes "J.-K.". Null entries are left as they are.
	 */
	public static void addDotsAfterShortNames(LinkedList<StringBuilder> forenames) {
		for (StringBuilder fn : forenames) {
			if (fn != null) {
				// Matches a letter that has no letter or dot on either side, so "Jo" and "J." stay
				// unchanged while "J K" becomes "J. K.".
				String dotted = fn.toString().replaceAll("(?<![\\p{L}.])(\\p{L})(?![\\p{L}.])", "$1.");
				fn.setLength(0);
				fn.append(dotted);
			}
		}
	}

	public static void normalizeAuthorNames(StringBuilder sb, List<String> fn, List<String> sn) {
		Matcher matcher;
	    LinkedList<String> tokens = repairAndTokenizeAuthorText(sb);
	    String auth;
	    LinkedList<String> authors = new LinkedList<String>();
	    LinkedList<String> currentAuth = new LinkedList<String>();
	    // Set to 1 means the next token opens a new author, so it is taken even if it ends in a
	    // comma. For "Smith, J., Doe, K." this pairs "Smith," with "J.," and "Doe," with "K.".
	    int beginAuth = 1;
	    for (String tok : tokens) {
	    	matcher = Pattern.compile("^(&|and)$", Pattern.CASE_INSENSITIVE).matcher(tok);
			if (matcher.find()) {
				auth = normalizeAuthorName(currentAuth);
				//store authors
				authors.add(auth);
				//and clear for next one
				currentAuth.clear();
				beginAuth = 1;
				continue;
			}
			
			// The opening token of an author never closes it. This is how "Surname," stays with
			// the initials that follow it.
			if (beginAuth > 0) {
				//name of the first author
				currentAuth.add(tok);
				//name of the first author caught, breaking
				beginAuth = 0;
				continue;
			}
	
			// A later token ending in a comma closes the current author, as in "J.," after
			// "Smith,".
			matcher = Pattern.compile(",$", Pattern.CASE_INSENSITIVE).matcher(tok);
			if (matcher.find()) {
				currentAuth.add(tok);
			    auth = normalizeAuthorName(currentAuth);
			    //store authors
			    authors.add(auth);
			    //and clear for next one
			    currentAuth.clear();
			    beginAuth = 1;
			    continue;
			} else{
		      currentAuth.add(tok);
			}
		
		}
	
		// Flushes the last author, which has no separator after it.
		if (currentAuth.size() > 0) {
			auth = normalizeAuthorName(currentAuth);
			authors.add(auth);
		}
		int index = 0;
		currentAuth.clear();
		for (String s : authors) {
			// A token joined by joinMultiWordNames marks the surname. The underscore turns back
			// into a space, and everything before it, minus the separating space, becomes the
			// forenames. For example, "Ludwig van_Beethoven" gives surname "van Beethoven" and
			// forenames "Ludwig".
			matcher = Pattern.compile("\\b[a-zA-Z0-9]+_\\w+\\b", Pattern.CASE_INSENSITIVE).matcher(s);
			if (matcher.find()) {
				sn.add(s.substring(matcher.start(), matcher.end()).replace('_', ' '));
				if (matcher.start() > 1) {
					fn.add(s.substring(0, matcher.start()-1));
				} else
					fn.add(null);
			} else {
				// Otherwise the last word is the surname: "John Paul Smith" gives "Smith" and
				// "John Paul".
				if (s.lastIndexOf(" ")!=-1) {
					sn.add(s.substring(s.lastIndexOf(" ")+1));
					fn.add(s.substring(0, s.lastIndexOf(" ")));					
				} else {
					sn.add(s);
					fn.add(null);
				}
			}
		}
	
	}
	
	private static String normalizeAuthorName(LinkedList<String> authTokens) {
		String c;
		StringBuilder tmpStr = new StringBuilder(authTokens.get(0));
		for (int ppp = 1;ppp<authTokens.size(); ppp++) tmpStr.append(" " + authTokens.get(ppp));
		
		String[] newTokens=null;
		Matcher matcher;
	
		// The greedy first group reaches the last comma that has text after it. So "Smith, J.,"
		// gives "J., Smith", which puts the name after the comma in front.
		matcher = Pattern.compile("(.+),\\s*(.+)").matcher(tmpStr);
		if (matcher.find()) {
		    c = matcher.group(2) + " " + matcher.group(1);
		    tmpStr.setLength(0);
		    tmpStr.append(c);
		}
	
		while (true) {
		    // ".-" becomes "-" so that "J.-K." keeps its hyphen once the dots are turned into
		    // spaces.
		    matcher = Pattern.compile("\\.\\-").matcher(tmpStr);
		    if (matcher.find()) {
		    	tmpStr.delete(matcher.start(), matcher.end());
		    	tmpStr.insert(matcher.start(), "-");
		    } else {
		    	break;
		    }
		}
	
		while (true) {
	    
		    matcher = Pattern.compile("[\\,\\.]").matcher(tmpStr);
		    
		    if (matcher.find()) {
		    	tmpStr.delete(matcher.start(), matcher.end());
		    	tmpStr.insert(matcher.start(), " ");
		    } else {
		    	break;
		    }
		}
	
		while (true) {
		    matcher = Pattern.compile("  +").matcher(tmpStr);
		    if (matcher.find()) {
			// Inserting one space and then deleting up to the old match end leaves exactly one
			// space, because the match has moved one place right: "J   Smith" becomes "J Smith".
			tmpStr.insert(matcher.start(), " ");
			tmpStr.delete(matcher.start(), matcher.end());
		    } else {
		    	break;
		    }
		}
	
		matcher = Pattern.compile("^\\s+").matcher(tmpStr);
		if (matcher.find()) {
		    tmpStr.delete(matcher.start(), matcher.end());
		}
	
		matcher = Pattern.compile("\\s+$").matcher(tmpStr);
		if (matcher.find()) {
		    tmpStr.delete(matcher.start(), matcher.end());
		}
	
		// A first word of two or more characters followed only by single letters, or
		// letter-hyphen-letter, reads as "Smith J K". The first word moves to the end, giving "J K
		// Smith".
		matcher = Pattern.compile("^[^\\s][^\\s]+(\\s+[^\\s]|\\s+[^\\s]\\-[^\\s])+$").matcher(tmpStr);
		if (matcher.find()) {
		    newTokens = tmpStr.toString().split("\\s+");
		    tmpStr.delete(matcher.start(), matcher.end());
		    tmpStr.setLength(0);
		    for (int lll = 1;lll<newTokens.length;lll++) {
		    	tmpStr.append(newTokens[lll] + " ");
		    }
		    tmpStr.append(newTokens[0]);
		} 
	
		return tmpStr.toString();
	
	}
	
	private static LinkedList<String> repairAndTokenizeAuthorText(StringBuilder sb) {
	    
	    // Everything from "et al" to the end is dropped, along with any authors after it.
	    Matcher matcher = Pattern.compile("et\\.? al\\.?.*$").matcher(sb);
	    if (matcher.find()) {
	    	sb.delete(matcher.start(), matcher.end());
	    }
	
	    // Deletes up to and including the first word of two or more letters followed by a dot and
	    // a space, so "Dr. John Smith" becomes "John Smith".
	    matcher=Pattern.compile("^.*?[\\p{IsUpper}\\p{IsLower}][\\p{IsUpper}\\p{IsLower}]+\\. ").matcher(sb);
	    if (matcher.find()) {
	    	sb.delete(matcher.start(), matcher.end());
	    }
	
	    matcher = Pattern.compile("\\(.*?\\)").matcher(sb);
	    while (matcher.find()) {
	    	sb.delete(matcher.start(), matcher.end());
	    }
	
	    matcher = Pattern.compile("^.*?\\)\\.?").matcher(sb);
	    while (matcher.find()) {
	    	sb.delete(matcher.start(), matcher.end());
	    }
	
	    matcher = Pattern.compile("\\(.*?$").matcher(sb);
	    while (matcher.find()) {
	    	sb.delete(matcher.start(), matcher.end());
	    }
	
	    // Bracket pairs go first, then a leading part that ends in an unmatched "]", then an
	    // unmatched "[" and all that follows it.
	    while (true) {
	    	matcher = Pattern.compile("\\[.*?\\]").matcher(sb);
	    	if (matcher.find()) {
	    		sb.delete(matcher.start(), matcher.end());
	    	} else {
	    		break;
	    	}
	    }
	
	    while (true) {
	    	matcher = Pattern.compile("^.*?\\]\\.?").matcher(sb);
	    	if (matcher.find()) {
	    		sb.delete(matcher.start(), matcher.end());
	    	} else {
	    		break;
	    	}
	    }
	
	    while (true) {
	    	matcher = Pattern.compile("\\[.*?$").matcher(sb);
	    	if (matcher.find()) {
	    		sb.delete(matcher.start(), matcher.end());
	    	} else {
	    		break;
	    	}
	    }
	
	    int index = sb.indexOf(";");
	    while (index != -1) {
	    	sb.deleteCharAt(index);
	    	sb.insert(index, ',');
	    	index = sb.indexOf(";");
	    }
	    
	    // The search resumes after the inserted comma, so each comma gets exactly one space after
	    // it and the loop ends.
	    index = sb.indexOf(",");
	    while (index != -1) {
	    	sb.deleteCharAt(index);
	    	sb.insert(index, ", ");
	    	index = sb.indexOf(",", index + 1);
	    }
	    
	    index = sb.indexOf(":");
	    while (index != -1) {
	    	sb.deleteCharAt(index);
	    	sb.insert(index, " ");
	    	index = sb.indexOf(":");
	    }
	
	    while (true) {
	    	// Underscores are removed here, before joinMultiWordNames. Afterwards the only
	    	// underscores are the ones it inserts, which later mark joined surnames.
	    	matcher = Pattern.compile("[\\:\\\"\\<\\>\\/\\?\\{\\}\\[\\]\\+\\=\\(\\)\\*\\^\\%\\$\\#\\@\\!\\~\\_]")
	    					.matcher(sb);
	    	if (matcher.find()) {
	    		sb.delete(matcher.start(), matcher.end());
	    	} else {
	    		break;
	    	}
	    }
	    
	    joinMultiWordNames(sb);
	    String[] origTokens = sb.toString().split("\\s+");
	    LinkedList<String> tokens = new LinkedList<String>();
	    String tok = null;
	    for (int bbb = 0;bbb<origTokens.length;bbb++) {
		      	tok = origTokens[bbb];
		
			// A token with no letter or "&" ends the author text if it lies in the second half of
			// the tokens. In the first half it discards the tokens gathered so far. For "12 John
			// Smith", "12" is at index 0, below 3/2 = 1, so it is skipped.
			matcher = Pattern.compile("[\\p{IsUpper}\\p{IsLower}&]").matcher(tok);
			if (!matcher.find()) {
				if (bbb >= (origTokens.length/2)) {
					return tokens;
				} else {
					tokens.clear();
					continue;
				}
			}
			
			matcher = Pattern.compile("^(jr|sr|ph\\.?d|m\\.?d|esq)\\.?\\,?$", Pattern.CASE_INSENSITIVE).matcher(tok);
	
			// A suffix is dropped only when the kept token before it is a suffix too.
			if (matcher.find() && tokens.size() > 0) {
			    matcher = Pattern.compile("^(jr|sr|ph\\.?d|m\\.?d|esq)\\.?\\,?$", Pattern.CASE_INSENSITIVE)
			    		.matcher(tokens.peekLast());
			    if (matcher.find()) {
	        		// Get rid of two JRs in a row.
					continue;
			    }
			}
	
		
			// Get rid of roman numerals (II or III)
			matcher = Pattern.compile("^[IVX][IVX]+\\.?\\,?$", Pattern.CASE_INSENSITIVE).matcher(tok);
			if (matcher.find()) {
			    continue;
			}
	
	        tokens.add(tok);
       }
        
	    return tokens;
	}
	
	private static void joinMultiWordNames(StringBuilder sb) {
		// Both matchers find the same particles in the same order, so the start and end offsets
		// recorded at matching positions in the four lists belong to one particle.
		Matcher more = Pattern.compile("\\b(van|von|der|den|de|di|le|el)\\b\\s+", Pattern.CASE_INSENSITIVE).matcher(sb);
		Matcher less = Pattern.compile("\\b(van|von|der|den|de|di|le|el)\\b", Pattern.CASE_INSENSITIVE).matcher(sb);
		LinkedList<Integer> more_s = new LinkedList<Integer>();
		LinkedList<Integer> more_e = new LinkedList<Integer>();
		LinkedList<Integer> less_s = new LinkedList<Integer>();
		LinkedList<Integer> less_e = new LinkedList<Integer>();
	
		String sub_less;
		int st = 0;
		while (more.find() && less.find()) {
			less_e.add(less.end());
			less_s.add(less.start());
			
			more_e.add(more.end());
			more_s.add(more.start());
		}
	
		// replace from the end so earlier offsets stay valid
		while (more_s.size() > 0) {
			// Each particle keeps its own text and the whitespace after it becomes "_": "van
			// Beethoven" becomes "van_Beethoven".
			sub_less = sb.substring(less_s.pollLast(), less_e.pollLast()) + "_";
			st = more_s.pollLast();
			sb.delete(st, more_e.pollLast());
			sb.insert(st, sub_less);
		}
	}
}
