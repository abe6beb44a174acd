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
 * Turns a tagged reference file into CRF training and test files with one piece of a token per
 * line: the piece, its features, then its category.
 */
public class TextToMinorTagSimpleCRF {
	private static final Logger log = LoggerFactory.getLogger(TextToMinorTagSimpleCRF.class);

	/**
	 * Output line endings follow the platform running this.
	 */
	public final static String NEW_LINE = System.getProperty("line.separator");

	/**
	 * A piece is a run of ASCII letters, a run of digits, one listed punctuation mark, or one
	 * angle bracket. Other characters, such as '*', '@' or non-ASCII letters, belong to no piece
	 * and are dropped.
	 */
	private final static String CZASTKA_TAGU = "([a-zA-Z]+)|([0-9]+)|([\\-\\.,\\(\\)\\&\\:\"/'`~;\\[\\]])|([<>])";
	private final static String NIE_LANCUCH_LITER = "([^a-zA-Z])";
	private final static String NIE_LANCUCH_CYFR = "([^0-9])";

	private static String referencesFileLocation = "/home/someuser/Pulpit/ICM/SCRFxSx200x150/";
	
	/**
	 * Wczytuje oznaczone referencje z zasobu i zapisuje je
	 * jako zbiory treningowy i testowy.
	 * 
	 * @param args opcjonalnie miejsce zapisu referencji
	 * @throws IOException 
	 * @throws FileNotFoundException 
	 */
	public static void main(String[] args) throws FileNotFoundException, IOException {
		//jesli podano jeden argument, to jest to miejsce zapisu
		if (args.length==1) referencesFileLocation = args[0];
		TextToMinorTagSimpleCRF me = new TextToMinorTagSimpleCRF();
		InputStream is = me.getClass().getClassLoader().getResourceAsStream("pl/edu/sybeto/yadda/parsing/label-extractor.txt");
		BufferedReader br = new BufferedReader(new InputStreamReader(is));
		LinkedList<MReference> refs = new LinkedList<MReference>();
		//pierwsza, pusta referencja do wypelnienia
		refs.add(new MReference());
		plainTextToMReferences(br, refs);
		mReferencesToFiles(refs);
	}


	/**
	 * metoda zapisujaca zawartosć szkieletów referencji
	 * do rozbicia na zbiory treningowe i testowe
	 * 
	 * @param refs
	 * @throws IOException
	 */
	private static void mReferencesToFiles(LinkedList<MReference> refs) throws IOException {
		// Existing files are overwritten, not appended to.
		int nrRef = 0;
		String name = null;
		StringBuffer sb = null;
		int maxTrain=200;
		int maxTest=150;

		//do pliku/zbioru treningowego
		nrRef++;
		name = referencesFileLocation+"train.txt";
		File fref = new File(name);
		if (!fref.exists()) fref.createNewFile();
		BufferedWriter bw = new BufferedWriter(new FileWriter(fref));
		boolean next = false;


	   	  Iterator<MReference> it_ref = refs.iterator();
	      Iterator<MInstance> it_outer = null; Iterator<MInstance> it_inner = null;
	      MInstance o_outer = null; MInstance o_inner = null;
	      MReference r = null;
	      int i_ref = 0; int i_outer = 0;

	      //dla kazdej referencji
	      while(it_ref.hasNext()){
	    	  r = it_ref.next();
	    	  //czy to juz inny zbior?
	    	  if(i_ref>maxTrain && !next){
	    		  next=true;
	    		  bw.close();
	    		  //do pliku/zbioru testowego
	    		  nrRef++;
	    		  name = referencesFileLocation+"test2.txt";
	    		  fref = new File(name);
	    		  if (!fref.exists()) fref.createNewFile();
	    		  bw = new BufferedWriter(new FileWriter(fref));
	    	  }
	    	  //po zapisaniu obu zbiorow konczymy
	    	  if(i_ref>maxTrain+maxTest){
	    		  next=true;
	    		  bw.flush();
	    		  bw.close();
	    		  return ;
	    	  }
	    	  //tylko referencje, ktore maja instancje
	    	  if(r.isStarted()){
	    		  it_outer = r.instances.iterator();
	    		  i_outer = 0;

	    		  //dla kazdej instancji referencji
	    		  while ( it_outer.hasNext() ) {
	    			  o_outer = it_outer.next();
	    			  sb = new StringBuffer("");
	    			  sb.append(o_outer.name+" ");
	    			  //umieszczamy cechy tej czesci tokena
	    			  for ( String feature : o_outer.feature ) {
	    	    			  sb.append(feature.toUpperCase()+" ");
	    			  }
	    			  it_inner = r.instances.iterator();
	    			  // Features already end in a space, so the category follows two spaces.
	    			  // Example: "Smith TAG_STARTOWY LANCUCH_LITER ZACZYNA_SIE_Z_DUZEJ_LITERY
	    			  // author".
	    			  sb.append(" "+o_outer.category.toLowerCase());
	    			  bw.write(sb.toString()+NEW_LINE);
	    			  //flush po kazdej linii
	    			  bw.flush();
	    			  i_outer++;
	    		  }
	    	  }
	    	  i_ref++;
	      }
	      bw.close();
	}


	/**
	 * metoda tworzaca struktore szkieletu referencji
	 * w oparciu o plik tekstowy
	 * 
	 * @param br
	 * @param refs
	 * @throws IOException
	 */
	private static void plainTextToMReferences(BufferedReader br, LinkedList<MReference> refs) throws IOException {
		String str = null; 
		StringBuffer categ = null; 
		
		Pattern pattern = Pattern.compile(CZASTKA_TAGU);

		str = br.readLine();
		while (str != null) {
			//jesli nowa referencja
			if (str.length() == 0) {
				// Runs of blank lines start only one new reference.
				if (refs.getLast().isStarted()) {
					refs.add(new MReference());
				}
			} else { 	
				//jesli normalnie dana
				categ = new StringBuffer("");
				//linie z nieznanym znacznikiem sa pomijane
				str = getCategoryAndTrimString(str, categ);
				if(str!=null){
					extractInstances(str, categ.toString(), refs, pattern);
				}
			}
			str = br.readLine();
		}
		br.close();
	}

	
	/**
	 * Dzieli podany tekst na slowa, a slowa na czastki wg wzorca;
	 * kazda czastka staje sie instancja z cechami i kategoria,
	 * dodawana do ostatniej referencji.
	 * 
	 * @param str
	 * @param categ
	 * @param refs
	 * @param pattern
	 */
	private static void extractInstances(String str, String categ, LinkedList<MReference> refs, Pattern pattern) {
		// Example: "pp.12-15" gives the pieces "pp", ".", "12", "-" and "15".
		String[] strA = str.split("\\s");
		MInstance i = null;

		//dla kazdego slowa
		for (String s : strA) {
			if(s.length()==0) continue;
			Matcher matcher = pattern.matcher(s);
			i = null;
			boolean first = true;

			//dla kazdej czastki slowa
			while (matcher.find()) {
				i = new MInstance();

				//pierwsza czastka slowa
				if (first) {
					// A word with a single piece gets both TAG_STARTOWY and TAG_KONCOWY.
					i.feature.add("TAG_STARTOWY");
				}
				
				i.name = s.substring(matcher.start(), matcher.end());
				i.category = categ;
				addOneSignSpecialFeature(i);
				addChainYearLowercaseUppercaseFeature(i);
				refs.getLast().addInstance(i);
				first=false;
			}
			//ostatnia czastka slowa
			if(i!=null)i.feature.add("TAG_KONCOWY");
		}
	}

	/**
	 * Tworzy cechy oparte na zasadzie
	 * lancuch cyfr / czy jest rokiem
	 * lancuch liter
	 * zaczyna się z malej/małe znaki
	 * zaczyna sie z dużej/duże znaki
	 * 
	 * @param i
	 */
	private static void addChainYearLowercaseUppercaseFeature(MInstance i) {

		Matcher matcherNieCyfr = Pattern.compile(NIE_LANCUCH_CYFR).matcher(i.name);
		// nazwa jest lancuchem cyfr
		if (!matcherNieCyfr.find()) {
			i.feature.add("LANCUCH_CYFR");
			try {
				// More than ten digits overflow int and throw, so such runs get only LANCUCH_CYFR.
				int licz = Integer.parseInt(i.name);
				// Accepts 1901 to 2098 only.
				if (licz < 2099 && licz > 1900) {
					i.feature.add("ZAWIERA_ROKIEM");
				}
			} catch (NumberFormatException e) {
				//liczba zbyt duza, aby byc rokiem
			}
		} else {
			Matcher matcherNieLiter = Pattern.compile(NIE_LANCUCH_LITER).matcher(i.name);
			// nazwa jest lancuchem liter
			if (!matcherNieLiter.find()) {
				i.feature.add("LANCUCH_LITER");

				//jesli zaczyna sie od malej litery
				if (i.name.substring(0, 1).toLowerCase().equals(i.name.substring(0, 1))) {
					i.feature.add("ZACZYNA_SIE_Z_MALEJ_LITERY");
					//czy same male litery
					if (i.name.toLowerCase().equals(i.name)) {
						i.feature.add("ZAWIERA_MALE_ZNAKI");
					}
				} else { 
					//jesli zaczyna sie od duzej litery
					if (i.name.substring(0, 1).toUpperCase().equals(i.name.substring(0, 1))) {
						i.feature.add("ZACZYNA_SIE_Z_DUZEJ_LITERY");
						//czy same duze litery
						if (i.name.toUpperCase().equals(i.name)) {
							i.feature.add("ZAWIERA_DUZE_ZNAKI");
						}
					}
				}
			}
		}
	}

	/**
	 *Dodaje cechy zwiazane z dlugością tekstu.
	 *
	 *@param i
	 */
	private static void addLengthFeature(MInstance i) {
		if(i.name.length() ==1) i.feature.add("MA_DLUGOSC_JEDEN");
		else if(i.name.length() ==2) i.feature.add("MA_DLUGOSC_DWA");
		
	}
	
	
	/**
	 * Dodaje ceche dla pierwszego rozpoznanego znaku specjalnego w nazwie.
	 * 
	 * @param i
	 */
	private static void addOneSignSpecialFeature(MInstance i) {
		// Only the first match in this order adds a feature. A piece holds at most one punctuation
		// mark, so at most one feature is added.
		if (i.name.indexOf("&") != -1) {
			i.feature.add("JEST_AMPERSANDEM");
		} else if (i.name.indexOf("'") != -1) {
			i.feature.add("JEST_APOSTROFEM");
		} else if (i.name.indexOf("*") != -1) {
			i.feature.add("JEST_GWIAZDKA");
		} else if (i.name.indexOf("\\") != -1) {
			i.feature.add("JEST_BACK_SLASHEM");
		} else if (i.name.indexOf("^") != -1) {
			i.feature.add("JEST_DASZKIEM");
		} else if (i.name.indexOf(":") != -1) {
			i.feature.add("JEST_DWUKROPKIEM");
		} else if (i.name.indexOf("*") != -1) {
			i.feature.add("JEST_GWIAZDKA");
		} else if (i.name.indexOf(".") != -1) {
			i.feature.add("JEST_KROPKA");
		} else if (i.name.indexOf("@") != -1) {
			i.feature.add("JEST_MALPA");
		} else if (i.name.indexOf("-") != -1) {
			i.feature.add("JEST_MYSLNIKIEM");
		} else if (i.name.indexOf(">") != -1) {
			i.feature.add("JEST_NAWIASEM_KATOWYM_KONC");
		} else if (i.name.indexOf("<") != -1) {
			i.feature.add("JEST_NAWIASEM_KATOWYM_POCZ");
		} else if (i.name.indexOf("}") != -1) {
			i.feature.add("JEST_NAWIASEM_KLAMROWYM_KONC");
		} else if (i.name.indexOf("{") != -1) {
			i.feature.add("JEST_NAWIASEM_KLAMROWYM_POCZ");
		} else if (i.name.indexOf("]") != -1) {
			i.feature.add("JEST_NAWIASEM_KWADRATOWYM_KONC");
		} else if (i.name.indexOf("[") != -1) {
			i.feature.add("JEST_NAWIASEM_KWADRATOWYM_POCZ");
		} else if (i.name.indexOf(")") != -1) {
			i.feature.add("JEST_NAWIASEM_OKRAGLYM_KONC");
		} else if (i.name.indexOf("(") != -1) {
			i.feature.add("JEST_NAWIASEM_OKRAGLYM_POCZ");
		} else if (i.name.indexOf("%") != -1) {
			i.feature.add("JEST_PROCENTEM");
		} else if (i.name.indexOf(",") != -1) {
			i.feature.add("JEST_PRZECINKIEM");
		} else if (i.name.indexOf("?") != -1) {
			i.feature.add("JEST_ZNAKIEM_ZAPYTANIA");
		} else if (i.name.indexOf("/") != -1) {
			i.feature.add("JEST_SLASHEM");
		} else if (i.name.indexOf(";") != -1) {
			i.feature.add("JEST_SREDNIKIEM");
		} else if (i.name.indexOf("~") != -1) {
			i.feature.add("JEST_TYLDA");
		} else if (i.name.indexOf("!") != -1) {
			i.feature.add("JEST_WYKRZYKNIKIEM");
		} else if (i.name.indexOf("#") != -1) {
			i.feature.add("JEST_HASHEM");
		} else if (i.name.indexOf("$") != -1) {
			i.feature.add("JEST_DOLAREM");
		} else if (i.name.indexOf("=") != -1) {
			i.feature.add("JEST_ROWNA_SIE");
		} else if (i.name.indexOf("\"") != -1) {
			i.feature.add("JEST_CUDZYSLOWEM");
		} else if (i.name.indexOf("|") != -1) {
			i.feature.add("JEST_KRESKA");
		}
	}

	
	/**
	 * Moves the category from a known leading tag into categ and returns the rest of the line.
	 * Lines with any other start are printed and give null, so the caller skips them.
	 */
	private static String getCategoryAndTrimString(String str, StringBuffer categ) {
		if (str.startsWith("<author>")) {
			str = str.substring("<author>".length());
			categ.append("author");
		} else if (str.startsWith("<year>")) {
			str = str.substring("<year>".length());
			categ.append("year");
		} else if (str.startsWith("<title>")) {
			str = str.substring("<title>".length());
			categ.append("title");
		} else if (str.startsWith("<type>")) {
			str = str.substring("<type>".length());
			categ.append("type");
		} else if (str.startsWith("<institution>")) {
			str = str.substring("<institution>".length());
			categ.append("institution");
		} else if (str.startsWith("<address>")) {
			str = str.substring("<address>".length());
			categ.append("address");
		} else if (str.startsWith("<note>")) {
			str = str.substring("<note>".length());
			categ.append("note");
		} else if (str.startsWith("<journal>")) {
			str = str.substring("<journal>".length());
			categ.append("journal");
		} else if (str.startsWith("<volume>")) {
			str = str.substring("<volume>".length());
			categ.append("volume");
		} else if (str.startsWith("<pages>")) {
			str = str.substring("<pages>".length());
			categ.append("pages");
		} else if (str.startsWith("<booktitle>")) {
			str = str.substring("<booktitle>".length());
			categ.append("booktitle");
		} else if (str.startsWith("<month>")) {
			str = str.substring("<month>".length());
			categ.append("month");
		} else if (str.startsWith("<publisher>")) {
			str = str.substring("<publisher>".length());
			categ.append("publisher");
		} else if (str.startsWith("<editor>")) {
			str = str.substring("<editor>".length());
			categ.append("editor");
		} else if (str.startsWith("<date>")) {
			str = str.substring("<date>".length());
			categ.append("date");
		} else {
			System.out.println(str);
			return null;
		}
		return str;
	}
}
