/*
 * Turns citation text into token feature lines for a sequence labelling model; the input has one
 * tagged field per line and blank lines between citations. plainTextToMReferences reads the lines
 * and strips the leading field tag with getCategoryAndTrimString. It passes the rest to
 * extractInstances, which splits it into tokens, adds feature codes to each and appends them to
 * the last MReference of a shared list. That list must start with one MReference because tokens
 * always go to its last element. mReferencesToStringBuilder renders the tokens as text for a
 * caller, while main renders a classpath resource into numbered files through mReferencesToFiles.
 */
package pl.edu.sybeto.yadda.parsing.deprec.crfadapter;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import pl.edu.sybeto.yadda.parsing.deprec.auxil.MInstance;
import pl.edu.sybeto.yadda.parsing.deprec.auxil.MReference;

/**
 * Convert tagged citation text into feature lines.
 * Each output line describes a single token: its category, "----",
 * the token's own features and the features of neighbouring tokens
 * suffixed with "@" and their relative position.
 */
public class TextToMinorTagACRF {

	/**
	 * Line ending appended after every rendered token line, taken from the running platform.
	 */
	public static final String NEW_LINE = System.getProperty("line.separator");
	
    /**
     * Each find() yields one token: a run of letters, a run of digits, one listed punctuation mark
     * or one angle bracket. Characters outside these classes, such as "!" or "?", never become
     * tokens.
     */
    private static final String CZASTKA_TAGU = "([a-zA-Z]+)|([0-9]+)|([\\-\\.,\\(\\)\\&\\:\"/'`~;\\[\\]])|([<>])";
    /**
     * find() on this pattern fails only when every character is a letter, which is how all-letter
     * tokens are recognised.
     */
    private static final String NIE_LANCUCH_LITER = "([^a-zA-Z])";
    private static final String NIE_LANCUCH_CYFR = "([^0-9])";
    /**
     * Prefix of the output file names; it is joined directly to the file number, so a directory
     * given to main needs its trailing separator.
     */
    private static String referencesFileLocation="/tmp/";
    
	
	public TextToMinorTagACRF() {
	}

    /**
     * The whole text is parsed in one pass, so the feature lines of every citation in it are
     * appended to retsb, but only the first reference of the list is returned. When the text
     * yields no tokens, that is the empty reference created here.
     */
    public static MReference convertStringToFeatureStringBuilder(String str, StringBuilder retsb) throws IOException {
    	LinkedList<MReference> refs = new LinkedList<MReference>();
    	refs.add(new MReference());
    	BufferedReader br = new BufferedReader(new StringReader(str));
		plainTextToMReferences(br, refs);
		retsb.append(mReferencesToStringBuilder(refs));
		return refs.get(0);
	}

	/**
	 * Produces one line per token of each reference whose isStarted is true: category, " ---- ",
	 * the token's own features, then neighbour features with offsets. References that are not
	 * started add no lines.
	 */
	private static StringBuilder mReferencesToStringBuilder(LinkedList<MReference> refs) {
		// pętla na instancje (słowa) -> wypisanie kategorii i składników
		StringBuilder retStr = new StringBuilder("");
		StringBuffer sb = null;
		Iterator<MReference> it_ref = refs.iterator(); 
		MReference r;
		MInstance o_outer=null, o_inner;
		Iterator<MInstance> it_inner=null, it_outer=null;
		int i_ref=0, i_outer, i_inner, pos;
		while ( it_ref.hasNext() )
		{
			r = it_ref.next();
			if ( r.isStarted() )
			{
				it_outer = r.instances.iterator();
				i_outer = 0;
				while ( it_outer.hasNext() )
				{
					o_outer = it_outer.next();
					sb = new StringBuffer("");
					// For example, an author token "Smith" with features F01, F04 and F42 begins
					// its line "author ---- F01 F04 F42 ".
					sb.append(o_outer.category + " ---- ");
					for ( String feature : o_outer.feature )
						sb.append(feature+" ");
					it_inner = r.instances.iterator();
					i_inner = 0;
					while ( it_inner.hasNext() )
					{
						o_inner = it_inner.next();
						// Neighbours within seven tokens on either side contribute their features,
						// suffixed with the signed offset, as in the files mReferencesToFiles
						// writes to train the model. For example, a token at index 1 seen from
						// index 3 adds "F04@-2". The window never crosses a reference boundary
						// because both loops run over the same reference.
						if ( i_inner != i_outer && Math.abs(i_outer-i_inner)<=7  )
						{
							pos = i_inner-i_outer;
							for ( String feature : o_inner.feature )
								sb.append(feature+"@"+pos+" ");
						}
						i_inner++;
					}
					retStr.append(sb.toString() + NEW_LINE);
					i_outer++;
				}
			}
			i_ref++;
		}
		return retStr;
	}

	/**
	 * A single argument replaces the output prefix; with none, files go to /tmp/1.txt and
	 * /tmp/2.txt.
	 */
	public static void main(String[] args) throws FileNotFoundException, IOException {
		if ( args.length==1 )
			referencesFileLocation = args[0];
		TextToMinorTagACRF me = new TextToMinorTagACRF();
		InputStream is = me.getClass().getClassLoader().getResourceAsStream("pl/edu/sybeto/yadda/parsing/label-extractor.txt");
		BufferedReader br = new BufferedReader( new InputStreamReader( is ) );
		LinkedList<MReference> refs = new LinkedList<MReference>();
		refs.add(new MReference());
		plainTextToMReferences(br, refs);
		mReferencesToFiles(refs);
	}

	private static void mReferencesToFiles(LinkedList<MReference> refs) throws IOException {
		// pętla na instancje (słowa) -> wypisanie kategorii i składników
		StringBuffer sb = null;
		Iterator<MReference> it_ref = refs.iterator(); 
		// References with index 0 to 557 (558 of them) go to the first file and those with index
		// 558 to 757 (200) go to the second; later ones are not written. The index counts every
		// reference in the list, started or not.
		int maxTrain=557, maxTest = 200; 
		int nrRef=0;
		boolean next;
		String name;
		File fref;
		BufferedWriter bw;
		next=false;
		nrRef++;
		name = referencesFileLocation+ nrRef + ".txt";
		fref = new File(name);
		if ( !fref.exists() )
			fref.createNewFile();
		bw = new BufferedWriter(new FileWriter( fref ));
		MReference r;
		MInstance o_outer=null, o_inner;
		Iterator<MInstance> it_inner=null, it_outer=null;
		int i_ref=0, i_outer, i_inner, pos;
		while ( it_ref.hasNext() )
		{
			r = it_ref.next();
			// Switches to the next numbered file at index 558; next keeps it from switching again.
			if ( i_ref>maxTrain && !next )
			{
				next=true;
				bw.close();
				nrRef++;
				name = referencesFileLocation +nrRef + ".txt";
				fref = new File(name);
				if ( !fref.exists() )
					fref.createNewFile();
				bw = new BufferedWriter(new FileWriter( fref ));
			}
			// At index 758 the remaining references are dropped, and the method returns after
			// closing the writer.
			if ( i_ref>(maxTrain+maxTest) )
			{
				next=true;
				bw.flush();
				bw.close();
				return;
			}
			if ( r.isStarted() )
			{
				it_outer = r.instances.iterator();
				i_outer = 0;
				while ( it_outer.hasNext() )
				{
					o_outer = it_outer.next();
					sb = new StringBuffer("");
					sb.append(o_outer.category + " ---- ");
					for ( String feature : o_outer.feature )
						sb.append(feature+" ");
					it_inner = r.instances.iterator();
					i_inner = 0;
					while ( it_inner.hasNext() )
					{
						o_inner = it_inner.next();
						// The same seven-token window as in mReferencesToStringBuilder, so the
						// model is trained on the features it is later given.
						if ( i_inner != i_outer && Math.abs(i_outer-i_inner)<=7  )
						{
							pos = i_inner-i_outer;
							for ( String feature : o_inner.feature )
								sb.append(feature+"@"+pos+" ");
						}
						i_inner++;
					}
					bw.write(sb.toString() + NEW_LINE);
					bw.flush();
					i_outer++;
				}
			}
			i_ref++;
		}
		bw.close();
	}

	private static void plainTextToMReferences(BufferedReader br, LinkedList<MReference> refs) throws IOException {
		String str=null;
		StringBuffer categ=null;
		Pattern pattern = Pattern.compile(CZASTKA_TAGU);
		for ( str=br.readLine(); str!=null; str=br.readLine() ) 
		{
			// A new reference is added only when the last one reports it has started, so a run of
			// blank lines adds at most one.
			if ( str.length() == 0 )
			{
				if ( refs.getLast().isStarted() )
					refs.add(new MReference());
			}else
			{
				categ = new StringBuffer("");
				// categ is filled as a side effect, while the returned string has the tag removed.
				str = getCategoryAndTrimString(str,categ);
				if ( str!=null )
					extractInstances(str, categ.toString(), refs, pattern);
			}
		}
		br.close();
	}

	private static void extractInstances(String str, String categ, LinkedList<MReference> refs, Pattern pattern) {
		MInstance i;
		// Splitting on single whitespace characters leaves empty strings where spaces repeat,
		// which the length check skips.
		String[] strA = str.split("\\s");
		boolean first;
		for ( String s : strA ) 
		{
			if ( s.length()!=0 )
			{
				Matcher matcher = pattern.matcher( s );
				i = null;
				first = true;
				// Within one word the first token gets F01 and starter, and after the loop the
				// last one gets F02 and ender; a one-token word gets both. For example, "Smith,"
				// yields "Smith" with F01, F04, F42 and "," with F17, F02.
				while ( matcher.find() ) 
				{ 
		 		   	i = new MInstance();
		 		   	i.starter=false;
		 		   	i.ender=false;
	 		   		if ( first )
	 		   		{
	 		   			i.feature.add("F01");
	 		   			i.starter=true;
	 		   		}
		 		   	i.name = s.substring( matcher.start(), matcher.end() );
		 		   	i.category = categ;
					addOneSignSpecialFeature(i);
					addChainYearLowercaseUppercaseFeature(i);
					refs.getLast().addInstance(i);
					first=false;
		 		} 
				// i stays null when no piece of the word matched, so such a word adds no token.
				if ( i!=null )
				{
			   		i.feature.add("F02");
			   		i.ender=true;
				}
			}
		}
	}

	/**
	 * All-digit tokens get F03, plus F39 when the number lies between 1901 and 2098. All-letter
	 * tokens get F04, then F43 with F40 if the first letter and the whole token are lowercase, or
	 * F42 with F41 if they are uppercase. For example, "IEEE" gets F04, F42, F41 and "1999" gets
	 * F03, F39.
	 */
	private static void addChainYearLowercaseUppercaseFeature(MInstance i) {
		int licz;
		Matcher matcherNieCyfr = Pattern.compile(NIE_LANCUCH_CYFR).matcher( i.name );
		if ( !matcherNieCyfr.find() ) {
			i.feature.add("F03");
			// longer digit chains cannot be years and may not fit in an int
			if ( i.name.length() <= 9 ) {
				licz = Integer.parseInt(i.name);
				// Both bounds are exclusive, so 1900 and 2099 get no F39.
				if ( licz<2099 && licz > 1900 )
					i.feature.add("F39");
			}
		} else {
				Matcher matcherNieLiter = Pattern.compile(NIE_LANCUCH_LITER).matcher( i.name );
				if ( !matcherNieLiter.find() ) 
				{
					i.feature.add("F04");
					// A first character that lowercasing leaves unchanged counts as lowercase, so
					// the uppercase branch is reached only when lowercasing changes it.
					if ( i.name.substring(0,1).toLowerCase().equals(i.name.substring(0,1)) ) {
						i.feature.add("F43");
						if ( i.name.toLowerCase().equals(i.name) )
							i.feature.add("F40");
					}else if ( i.name.substring(0,1).toUpperCase().equals(i.name.substring(0,1)) ) {
						i.feature.add("F42");
						if ( i.name.toUpperCase().equals(i.name) )
							i.feature.add("F41");
					}
				}
		}
	}

	/**
	 * Adds F06 for a one-character name and F05 for a two-character name; longer names get
	 * nothing.
	 */
	private static void addLengthFeature(MInstance i) {
		if ( i.name.length()==1 )
			i.feature.add("F06");
		else if ( i.name.length()==2 )
			i.feature.add("F05");
	}

	/**
	 * Maps a one-character token to its punctuation feature code and leaves other tokens
	 * unchanged. The comparisons run in order and the first match decides.
	 */
	private static void addOneSignSpecialFeature(MInstance i) {
		if ( i.name.equals("&") )
			i.feature.add("F26");
		else if ( i.name.equals("'") )
			i.feature.add("F07");
		else if ( i.name.equals("*") )
			i.feature.add("F29");
		else if ( i.name.equals("\\") )
			i.feature.add("F25");
		else if ( i.name.equals("^") )
			i.feature.add("F31");
		else if ( i.name.equals(":") )
			i.feature.add("F16");
		else if ( i.name.equals("*") )
			i.feature.add("F28");
		else if ( i.name.equals(".") )
			i.feature.add("F20");
		else if ( i.name.equals("@") )
			i.feature.add("F27");
		else if ( i.name.equals("-") )
			i.feature.add("F18");
		else if ( i.name.equals(">") )
			i.feature.add("F15");
		else if ( i.name.equals("<") )
			i.feature.add("F14");
		else if ( i.name.equals("}") )
			i.feature.add("F13");
		else if ( i.name.equals("{") )
			i.feature.add("F12");
		else if ( i.name.equals("]") )
			i.feature.add("F09");
		else if ( i.name.equals("[") )
			i.feature.add("F08");
		else if ( i.name.equals(")") )
			i.feature.add("F11");
		else if ( i.name.equals("(") )
			i.feature.add("F10");
		else if ( i.name.equals("%") )
			i.feature.add("F32");
		else if ( i.name.equals(",") )
			i.feature.add("F17");
		else if ( i.name.equals("?") )
			i.feature.add("F22");
		else if ( i.name.equals("/") )
			i.feature.add("F24");
		else if ( i.name.equals(";") )
			i.feature.add("F23");
		else if ( i.name.equals("~") )
			i.feature.add("F33");
		else if ( i.name.equals("!") )
			i.feature.add("F19");
		else if ( i.name.equals("#") )
			i.feature.add("F34");
		else if ( i.name.equals("$") )
			i.feature.add("F35");
		else if ( i.name.equals("=") )
			i.feature.add("F36");
		else if ( i.name.equals("\"") )
			i.feature.add("F37");
		else if ( i.name.equals("|") )
			i.feature.add("F38");
	}

	/**
	 * Only a tag at the very start of the line is recognised; it is removed and its name is
	 * appended to categ. A line without a known tag keeps its text and is labelled author. For
	 * example, "<year>1999." gives year and "1999.".
	 */
	private static String getCategoryAndTrimString(String str, StringBuffer categ) {
		if ( str.startsWith("<author>") )
		{
			str = str.substring("<author>".length());
			categ.append("author");
		}else if ( str.startsWith("<year>") )
		{
			str = str.substring("<year>".length());
			categ.append("year");
		}else if ( str.startsWith("<title>") )
		{
			str = str.substring("<title>".length());
			categ.append("title");
		}else if ( str.startsWith("<type>") )
		{
			str = str.substring("<type>".length());
			categ.append("type");
		}else if ( str.startsWith("<institution>") )
		{
			str = str.substring("<institution>".length());
			categ.append("institution");
		}else if ( str.startsWith("<address>") )
		{
			str = str.substring("<address>".length());
			categ.append("address");
		}else if ( str.startsWith("<note>") )
		{
			str = str.substring("<note>".length());
			categ.append("note");
		}else if ( str.startsWith("<journal>") )
		{
			str = str.substring("<journal>".length());
			categ.append("journal");
		}else if ( str.startsWith("<volume>") )
		{
			str = str.substring("<volume>".length());
			categ.append("volume");
		}else if ( str.startsWith("<pages>") )
		{
			str = str.substring("<pages>".length());
			categ.append("pages");
		}else if ( str.startsWith("<booktitle>") )
		{
			str = str.substring("<booktitle>".length());
			categ.append("booktitle");
		}else if ( str.startsWith("<month>") )
		{
			str = str.substring("<month>".length());
			categ.append("month");
		}else if ( str.startsWith("<publisher>") )
		{
			str = str.substring("<publisher>".length());
			categ.append("publisher");
		}else if ( str.startsWith("<editor>") )
		{
			str = str.substring("<editor>".length());
			categ.append("editor");
		}else if ( str.startsWith("<date>") )
		{
			str = str.substring("<date>".length());
			categ.append("date");
		}else
		{
			categ.append("author");
		}
		return str;
	}

}
