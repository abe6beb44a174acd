/*
 * Turns a tagged reference corpus, read from the classpath resource label-extractor.txt, into CRF
 * training and test files. main hands the lines to plainTextToMReferences, which starts a new
 * MReference at blank lines, takes each line's leading tag as its category via
 * getCategoryAndTrimString and lets extractInstances cut the rest into MInstance tokens with
 * features. mReferencesToFiles then writes one line per token, putting the first 201 references
 * into train.txt and the next 150 into test.txt under referencesFileLocation. Tokens always go to
 * the last MReference in the list, so the list must hold one before parsing.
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
import java.util.Iterator;
import java.util.LinkedList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pl.edu.sybeto.yadda.parsing.deprec.auxil.MInstance;
import pl.edu.sybeto.yadda.parsing.deprec.auxil.MReference;

/**
 * Tworzy obiekty MReference z tagów z Cora. 
 */
public class TextToMajorTagSimpleCRF{
	
			private final static Logger log = LoggerFactory.getLogger(TextToMajorTagSimpleCRF.class);
			public static final String NEW_LINE = System.getProperty("line.separator");
			/**
			 * Matches either a run of characters other than comma, space and newline, or a lone
			 * comma, so "Smith,J." yields the tokens "Smith", "," and "J.".
			 */
			private static final String CALY_TAG = "([^, \n]+)|,";
			/**
			 * Used with find(): one character outside a-zA-Z shows a token is not made only of
			 * ASCII letters; NIE_LANCUCH_CYFR does the same for digits.
			 */
			private static final String NIE_LANCUCH_LITER = "([^a-zA-Z])";
			private static final String NIE_LANCUCH_CYFR = "([^0-9])";

	/** Atrybuty */    
	private static String referencesFileLocation = "/home/user/Pulpit/ICM/SCRFxLx200x150/";
	
	/** Metoda uruchamiająca, jeśli klasa występuje samotnie. */
	public static void main(String[] args) throws FileNotFoundException, IOException 	{

		//weryfikacja parametrów
		if(args.length==1) {
			// Exactly one argument replaces the output directory; it is joined directly with
			// "train.txt", so it needs a trailing separator.
			referencesFileLocation = args[0];
		}

		/** Inicjalizacja plików i strumieni wejściowych i wyjściowych */	
		TextToMajorTagSimpleCRF me = new TextToMajorTagSimpleCRF();
		
		//strumień tekstu
		InputStream is = me.getClass().getClassLoader().getResourceAsStream("pl/edu/sybeto/yadda/parsing/label-extractor.txt");
		// Reads with the platform default charset.
		BufferedReader br = new BufferedReader(new InputStreamReader(is));
		
		/** Właściwa ekstrakcja tokenów w formie obiektów Instances */
		LinkedList<MReference> refs = new LinkedList<MReference>();
		// Seeds the list so refs.getLast() has a target for the first tokens.
		refs.add(new MReference());
		
		plainTextToMReferences(br, refs);
		
		/** Tworzenie odpowiednich plików */
		mReferencesToFiles(refs);
	}
	
	/**
	 * Each token becomes "name FEATURE1 FEATURE2  category", with features upper-cased, the
	 * category lower-cased and two spaces before it (a trailing space plus a leading one).
	 * References with index 0 to 200 go to train.txt and 201 to 350 go to test.txt. References
	 * that are not isStarted still use up an index but write nothing. FileWriter truncates
	 * existing files, and the directory must already exist.
	 */
	private static void mReferencesToFiles(LinkedList<MReference> refs) throws IOException {
		//meta
		int nrRef=0;
		String name = null;
		StringBuffer sb = null;
		
		int maxTrain = 200;
		int maxTest = 150;
		
		nrRef++;
		name = referencesFileLocation + "train";
		name = name + ".txt";
		File fref = new File(name);
		if (!fref.exists()) {
			fref.createNewFile();
		}
		BufferedWriter bw = new BufferedWriter(new FileWriter(fref));
		
		boolean next=false;
		Iterator<MReference> it_ref = refs.iterator();
		int i_ref=0;
		while (it_ref.hasNext()) {
			MReference r= it_ref.next();
			// The first time the index passes maxTrain (at 201) the train writer is closed and
			// test.txt is opened; next keeps this from happening twice.
			if(i_ref>maxTrain && !next){
				next=true;
			
				bw.close();
				nrRef++;
				name = referencesFileLocation + "test";
				name = name +  ".txt";
				fref = new File(name);
				if (!fref.exists()) {
					fref.createNewFile();
				}
				bw = new BufferedWriter(new FileWriter(fref));

			}
			// Index 351 is past maxTrain+maxTest, so at most 150 references reach test.txt; with
			// fewer references the loop just ends and the close after it shuts whichever writer is
			// open.
			if(i_ref>maxTrain+maxTest){
				next=true;
				
				bw.flush();
				bw.close();
				
				return;
			}
			if(r.isStarted()){

				
				MInstance o_outer= null;
				MInstance o_inner= null;
				Iterator<MInstance> it_inner=null;
				Iterator<MInstance> it_outer=null;
				
				it_outer = r.instances.iterator();
				int i_outer=0;
				while (it_outer.hasNext()) {
					o_outer= it_outer.next();
					sb = new StringBuffer("");
					
					sb.append(o_outer.name + " ");
					
				
					for (String feature : o_outer.feature) {
						sb.append(feature.toUpperCase() + " ");
					}
					
					it_inner = r.instances.iterator();
					sb.append(" "+o_outer.category.toLowerCase());
					
					// Flushing after each line keeps the file complete up to the last written
					// token if a later write throws.
					bw.write(sb.toString() + NEW_LINE);
					bw.flush();
					i_outer++;
				}
				
			}
			
			i_ref++;
		}		
	
		bw.close();
		
	}

	/**
	 * Reads to end of input and closes the reader. A blank line starts a new MReference only when
	 * the last one isStarted, so runs of blank lines leave no empty references. Lines whose start
	 * is not a known tag are skipped.
	 */
	private static void plainTextToMReferences(BufferedReader br, LinkedList<MReference> refs) throws IOException {
			String str =null;
			StringBuffer categ=null;
			Pattern pattern = Pattern.compile(CALY_TAG);
			
			str=br.readLine();
			while(str!=null){
				
				//sprawdzanie czy nastąpiła koniec linii tzn. koniec tekstu referencji dla jednego przypadku
				if(str.length()==0){
					if(refs.getLast().isStarted())
						refs.add(new MReference());
				}
				else{
					//pomijanie linii w pliku nie pasujących formatem do początku linii referencji 
					categ = new StringBuffer("");
					// Returns the line without its opening tag and fills categ, or null for an
					// unknown tag.
					str = getCategoryAndTrimString(str, categ);
					if(str!=null){
						extractInstances(str,categ.toString(),refs,pattern);
						
					}
				}
				str=br.readLine();
			}
			br.close();
	}

	/**
	 * Splits on single whitespace characters, so consecutive spaces give empty pieces, which are
	 * skipped. Each pattern match inside a piece becomes an MInstance with the line's category,
	 * appended to the current last reference. Features are added in a fixed order: special sign,
	 * length, then character class.
	 */
	private static void extractInstances(String str, String categ, LinkedList<MReference> refs , Pattern pattern) {
		String[] strA = str.split("\\s");
		
		for (String s : strA) {
			if(s.length() != 0){
				Matcher matcher = pattern.matcher(s);
				MInstance i=null;
				boolean first = true;
			
				//dla każdego podciągu pasującego do wyrażenia regularnego tworzony jest obiekt Instance 
				//i przypisywany do właściwej referencji waz z cechami
				while (matcher.find()) {
					i = new MInstance();
					i.name = s.substring(matcher.start(), matcher.end());
					
					//TODO ąśćżżźńł
					
					i.category=categ;
					
					addOneSignSpecialFeature(i);
					
					addLengthFeature(i);
					addChainYearLowercaseUppercaseFeature(i);
					
					refs.getLast().addInstance(i);
					
					first = false;
				}
			}
		}
		
	}

	/**
	 * An all-digit token gets LANCUCH_CYFR and, if it lies strictly between 1900 and 2099,
	 * ZAWIERA_ROKIEM: "1999" gets both, "2099" only the first. A token of ASCII letters gets
	 * LANCUCH_LITER plus case features: "Smith" gets ZACZYNA_SIE_Z_DUZEJ_LITERY, "IEEE" also
	 * ZAWIERA_DUZE_ZNAKI, and "and" gets ZACZYNA_SIE_Z_MALEJ_LITERY and ZAWIERA_MALE_ZNAKI. Mixed
	 * tokens such as "J." get none of these.
	 */
	private static void addChainYearLowercaseUppercaseFeature(MInstance i) {
		Matcher matcherNieCyfr = Pattern.compile(NIE_LANCUCH_CYFR).matcher(i.name);
		if(!matcherNieCyfr.find()){
			//tzn. nie istnieje podciąg niepasujący do liczby tj. jest to jedna wielka liczba
			i.feature.add("LANCUCH_CYFR");
			try {
				// Digit strings too long for an int throw NumberFormatException, which is caught,
				// so "12345678901" keeps only LANCUCH_CYFR.
				int licz = Integer.parseInt(i.name);
				if(licz<2099 && licz > 1900)
					i.feature.add("ZAWIERA_ROKIEM");
			} catch (NumberFormatException e) {
				//liczba zbyt duża, by być rokiem
			}
			return;
		}
		Matcher matcherNieLiter = Pattern.compile(NIE_LANCUCH_LITER).matcher(i.name);
		if (!matcherNieLiter.find()) {
			//tzn. nie istnieje podciąg niepasujący do wyrazu tj. jest to wyraz
			i.feature.add("LANCUCH_LITER");
			
			//TODO rozszerzyć ten sposób rozpoznawania o:
			//"Once we have candidate SURNAME and FORENAME instances from the list lookup,
			//	we still need to accept only those that are pairs appearing
			//	together within some author-sequence."
			
			//ustal czy zaczyna się od małej litery
			if (i.name.substring(0, 1).toLowerCase().equals(i.name.substring(0, 1))) {
				i.feature.add("ZACZYNA_SIE_Z_MALEJ_LITERY");
				//ustal czy cały wgl. zawiera się z małych liter
				if (i.name.toLowerCase().equals(i.name)) {
					i.feature.add("ZAWIERA_MALE_ZNAKI");
				}
			}
			//jeśli nie, to czy zaczyna się dużej
			else {
				// For a letters-only token whose first letter is not lower case, this test always
				// holds.
				if (i.name.substring(0, 1).toUpperCase().equals(i.name.substring(0, 1))) {
					i.feature.add("ZACZYNA_SIE_Z_DUZEJ_LITERY");
					//czy cały wgl. zawiera się z dużych liter
					if (i.name.toUpperCase().equals(i.name)) {
						i.feature.add("ZAWIERA_DUZE_ZNAKI");
					}
				}
			}
		}
	}

	/**
	 * Marks tokens of one or two characters; longer tokens get no length feature.
	 */
	private static void addLengthFeature(MInstance i) {
		if (i.name.length() == 1)
			i.feature.add("MA_DLUGOSC_JEDEN");
												
		else if (i.name.length() == 2)
			i.feature.add("MA_DLUGOSC_DWA");
	}

	/**
	 * Adds at most one feature. The first sign in the chain's order that occurs anywhere in the
	 * token wins, so "J." gets JEST_KROPKA and "&-" gets only JEST_AMPERSANDEM.
	 */
	private static void addOneSignSpecialFeature(MInstance i) {
                if (i.name.indexOf("&")!=-1) 
						{
					i.feature.add("JEST_AMPERSANDEM");
				} else if (i.name.indexOf("'")!=-1)
						{
					i.feature.add("JEST_APOSTROFEM");
				} else if (i.name.indexOf("*")!=-1) {
					i.feature.add("JEST_GWIAZDKA");
				} else if (i.name.indexOf("\\")!=-1) {
					i.feature.add("JEST_BACK_SLASHEM");
				} else if (i.name.indexOf("^")!=-1) {
					i.feature.add("JEST_DASZKIEM");
				} else if (i.name.indexOf(":")!=-1) {
					i.feature.add("JEST_DWUKROPKIEM");
				} else if (i.name.indexOf("*")!=-1) {
					i.feature.add("JEST_GWIAZDKA");
				} else if (i.name.indexOf(".")!=-1) {
					i.feature.add("JEST_KROPKA");
				} else if (i.name.indexOf("@")!=-1) {
					i.feature.add("JEST_MALPA");
				} else if (i.name.indexOf("-")!=-1) {
					i.feature.add("JEST_MYSLNIKIEM");
				} else if (i.name.indexOf(">")!=-1) {
					i.feature.add("JEST_NAWIASEM_KATOWYM_KONC");
				} else if (i.name.indexOf("<")!=-1) {
					i.feature.add("JEST_NAWIASEM_KATOWYM_POCZ");
				} else if (i.name.indexOf("}")!=-1) {
					i.feature.add("JEST_NAWIASEM_KLAMROWYM_KONC");
				} else if (i.name.indexOf("{")!=-1) {
					i.feature.add("JEST_NAWIASEM_KLAMROWYM_POCZ");
				} else if (i.name.indexOf("]")!=-1) {
					i.feature.add("JEST_NAWIASEM_KWADRATOWYM_KONC");
				} else if (i.name.indexOf("[")!=-1) {
					i.feature.add("JEST_NAWIASEM_KWADRATOWYM_POCZ");
				} else if (i.name.indexOf(")")!=-1) {
					i.feature.add("JEST_NAWIASEM_OKRAGLYM_KONC");
				} else if (i.name.indexOf("(")!=-1) {
					i.feature.add("JEST_NAWIASEM_OKRAGLYM_POCZ");
				} else if (i.name.indexOf("%")!=-1) {
					i.feature.add("JEST_PROCENTEM");
				} else if (i.name.indexOf(",")!=-1) { //TODO przecinek
					i.feature.add("JEST_PRZECINKIEM");
				} else if (i.name.indexOf("?")!=-1) {
					i.feature.add("JEST_ZNAKIEM_ZAPYTANIA");
				} else if (i.name.indexOf("/")!=-1) {
					i.feature.add("JEST_SLASHEM");
				} else if (i.name.indexOf(";")!=-1) {
					i.feature.add("JEST_SREDNIKIEM");
				} else if (i.name.indexOf("~")!=-1) {
					i.feature.add("JEST_TYLDA");
				} else if (i.name.indexOf("!")!=-1) {
					i.feature.add("JEST_WYKRZYKNIKIEM");
				} else if (i.name.indexOf("#")!=-1) {
					i.feature.add("JEST_HASHEM");
				} else if (i.name.indexOf("$")!=-1) {
					i.feature.add("JEST_DOLAREM");
				} else if (i.name.indexOf("=")!=-1) {
					i.feature.add("JEST_ROWNA_SIE");
				} else if (i.name.indexOf("\"")!=-1) {
					i.feature.add("JEST_CUDZYSLOWEM");
				}  else if (i.name.indexOf("|")!=-1) {
					i.feature.add("JEST_KRESKA");
				}	
	}
	
	/**
	 * Recognises fifteen opening tags, only at the very start of the line, so leading whitespace
	 * makes a line unknown. A match strips the tag and appends its bare name to categ:
	 * "<year>1999." returns "1999." with categ "year". Otherwise the line is logged at info level
	 * and null is returned so the caller drops it.
	 */
	private static String getCategoryAndTrimString(String str, StringBuffer categ) {
									if(str.startsWith("<author>")){
									str=str.substring("<author>".length());
									categ.append("author");
								}
								else if(str.startsWith("<year>")){
									str=str.substring("<year>".length());
									categ.append("year");
								}
								else if(str.startsWith("<title>")){
									str=str.substring("<title>".length());
									categ.append("title");
								}
								else if(str.startsWith("<type>")){
									str=str.substring("<type>".length());
									categ.append("type");
								}
								else if(str.startsWith("<institution>")){
									str=str.substring("<institution>".length());
									categ.append("institution");
								}
								else if(str.startsWith("<address>")){
									str=str.substring("<address>".length());
									categ.append("address");
								}
								else if(str.startsWith("<note>")){
									str=str.substring("<note>".length());
									categ.append("note");
								}
								else if(str.startsWith("<journal>")){
									str=str.substring("<journal>".length());
									categ.append("journal");
								}
								else if(str.startsWith("<volume>")){
									str=str.substring("<volume>".length());
									categ.append("volume");
								}
								else if(str.startsWith("<pages>")){
									str=str.substring("<pages>".length());
									categ.append("pages");
								}
								else if(str.startsWith("<booktitle>")){
									str=str.substring("<booktitle>".length());
									categ.append("booktitle");
								}
								else if(str.startsWith("<month>")){
									str=str.substring("<month>".length());
									categ.append("month");
								}
								else if(str.startsWith("<publisher>")){
									str=str.substring("<publisher>".length());
									categ.append("publisher");
								}
								else if(str.startsWith("<editor>")){
									str=str.substring("<editor>".length());
									categ.append("editor");
								}
								else if(str.startsWith("<date>")){
									str=str.substring("<date>".length());
									categ.append("date");
								}
								else{
									
									log.info(str);
									return null;
								}
		return str;
	}	
}
