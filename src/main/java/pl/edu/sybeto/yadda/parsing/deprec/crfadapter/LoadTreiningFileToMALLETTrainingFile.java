/*
 * Turns a tagged citation text into a CRF training file. Each nonblank line starts with a field
 * tag such as <author>, which becomes the category of every token cut from the rest of the line,
 * and blank lines separate references. plainTextToMReferences builds MReference objects through
 * getCategoryAndTrimString, extractInstances and the feature helpers. mReferencesToFiles then
 * writes one line per token: its category, its text and features, and every other token of the
 * same reference marked with its offset. main sets the static output prefix and seeds one
 * reference before parsing.
 */
package pl.edu.sybeto.yadda.parsing.deprec.crfadapter;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pl.edu.sybeto.yadda.parsing.deprec.auxil.MInstance;
import pl.edu.sybeto.yadda.parsing.deprec.auxil.MReference;

//TODO: ujednolicic ekstraktor wstepny z MajorTag
@Deprecated
public class LoadTreiningFileToMALLETTrainingFile {
    private static final Logger log = LoggerFactory.getLogger(LoadTreiningFileToMALLETTrainingFile.class);

    /**
     * The platform line separator ends each written token line, so the output's line endings
     * follow the machine the code runs on.
     */
    public static final String NEW_LINE = System.getProperty("line.separator");
    /**
     * Token regex with four alternatives tried at each position: a run of ASCII letters, a run of
     * digits, one punctuation character from the listed set, or one angle bracket. For example
     * "Smith," yields "Smith" and ",", and "12-15" yields "12", "-" and "15". Characters in none
     * of these classes, such as accented letters, are skipped by find.
     */
    private static final String CZASTKA_TAGU = "([a-zA-Z]+)|([0-9]+)|([\\-\\.,\\(\\)\\&\\:\"/'`~;\\[\\]])|([<>])";
    /**
     * Matches any single non-letter, so when find fails on a token, the token is made only of
     * ASCII letters; NIE_LANCUCH_CYFR does the same for digits.
     */
    private static final String NIE_LANCUCH_LITER = "([^a-zA-Z])";
    private static final String NIE_LANCUCH_CYFR = "([^0-9])";
    /**
     * The output prefix is joined directly to the file number with no separator added, so "/tmp/"
     * gives "/tmp/1.txt" and "out" gives "out1.txt".
     */
    private static String referencesFileLocation = "/tmp/";

    /** Funkcja wywolywana z linii komend
     *
     * @param args
     * 		- optional 1 element: output file location prefix
     * @throws FileNotFoundException
     * @throws IOException
     */
    public static void main(String[] args) throws FileNotFoundException, IOException {
        // Exactly one argument replaces the output prefix; any other count keeps the default.
        if (args.length == 1) {
            referencesFileLocation = args[0];
        }
        LoadTreiningFileToMALLETTrainingFile me = new LoadTreiningFileToMALLETTrainingFile();
        // The input is read from a fixed absolute path, decoded with the platform default charset.
        FileInputStream is = new FileInputStream(new File(
            "/home/someuser/dane/parsowanie_cytowan_crfem/metadata-extraction/refs-parsing/urn:math-thar.mathdoc.fr:NUMDAM:AFST_1949_4_13__1_0.xml.cit.txt"));

        BufferedReader br = new BufferedReader(new InputStreamReader(is));

        // Seeds the list with one empty reference, because parsing calls getLast and needs at
        // least one element.
        LinkedList<MReference> refs = new LinkedList<MReference>();
        refs.add(new MReference());

        // Parsing closes the reader when it finishes; writing then walks the completed list.
        plainTextToMReferences(br, refs);
        mReferencesToFiles(refs);
    }

    /** Funkcja przetwarzajaca z postaci pamieciowej do postaci pliku treningowego dla CRFem
     *
     * @param refs
     * @throws IOException
     */
    private static void mReferencesToFiles(LinkedList<MReference> refs) throws IOException {
        int nrRef = 0;
        String name = null;
        StringBuffer sb = null;

        // Only one file is opened here, so every reference goes to prefix + "1.txt". FileWriter
        // truncates an existing file, so earlier output at that name is replaced.
        nrRef++;
        name = referencesFileLocation + nrRef + ".txt";
        File fref = new File(name);
        if (!fref.exists()) {
            fref.createNewFile();
        }
        BufferedWriter bw = new BufferedWriter(new FileWriter(fref));

        // References for which isStarted is false are skipped and write nothing.
        for (MReference r : refs) {
            if (!r.isStarted()) {
                continue;
            }
            MInstance o_outer = null;
            MInstance o_inner = null;

            Iterator<MInstance> it_inner = null;
            Iterator<MInstance> it_outer = null;

            it_outer = r.instances.iterator();
            int i_outer = 0;
            while (it_outer.hasNext()) {
                o_outer = it_outer.next();
                // Each token gets its own line: category, the separator " ---- ", "W=" plus its
                // text, then its own features separated by spaces.
                sb = new StringBuffer("");
                sb.append(o_outer.category + " ---- ");
                sb.append("W=" + o_outer.name + " ");
                for (String feature : o_outer.feature) {
                    sb.append(feature + " ");
                }

                // A second pass over the same reference appends every other token with offset pos
                // = inner index minus outer index, negative before and positive after. For tokens
                // A, B, C the line of B is "cat ---- W=B fB W=A@-1 fA@-1 W=C@1 fC@1". The work
                // grows with the square of the reference length.
                it_inner = r.instances.iterator();
                int i_inner = 0;
                while (it_inner.hasNext()) {
                    o_inner = it_inner.next();

                    // The token itself is skipped, since its unsuffixed text and features are
                    // already on the line.
                    if (i_inner != i_outer) {
                        int pos = i_inner - i_outer;
                        sb.append("W=" + o_inner.name + "@" + pos + " ");
                        for (String feature : o_inner.feature) {
                            sb.append(feature + "@" + pos + " ");
                        }
                    }
                    i_inner++;
                }
                // Flushing after each line keeps what was already written on disk if a later step
                // throws.
                bw.write(sb.toString() + NEW_LINE);
                bw.flush();
                i_outer++;
            }
        }
        bw.close();
    }

    /** Funkcja przetwarzajaca referencje linia po linii
     *
     * @param br
     * @param loadTimeLinkedList
     * @throws IOException
     */
    private static void plainTextToMReferences(BufferedReader br, LinkedList<MReference> loadTimeLinkedList)
            throws IOException {
        String str = null;
        StringBuffer categ = null;
        Pattern p = Pattern.compile(CZASTKA_TAGU);

        // Lines are read until readLine returns null. Blank lines split references, and nonblank
        // lines must open with a known tag.
        str = br.readLine();

        while (str != null) {

            if (str.length() == 0) {
                // A new reference is appended only when the last one reports isStarted, so blank
                // lines that follow an unstarted reference add nothing.
                if (loadTimeLinkedList.getLast().isStarted()) {
                    loadTimeLinkedList.add(new MReference());
                }

            }
            else {
                // A fresh buffer is used per line. getCategoryAndTrimString fills it with the tag
                // name as an out-parameter and returns the text after the tag.
                categ = new StringBuffer("");
                str = getCategoryAndTrimString(str, categ);
                // A null result means the line had no recognised leading tag; such lines are
                // logged there and contribute no tokens.
                if (str != null) {
                    extractInstances(str, categ.toString(), loadTimeLinkedList, p);
                }
            }

            str = br.readLine();
        }

        br.close();
    }

    /** Funkcja ekstrahujaca obiekty do postaci pamieciowej
     *
     * @param str
     * @param categ
     * @param loadTimeLinkedList
     * @param p
     */
    private static void extractInstances(String str, String categ, LinkedList<MReference> loadTimeLinkedList,
        Pattern p) {

        MInstance i = null;
        boolean first = false;

        // Splitting on single whitespace characters leaves empty strings where spaces repeat or
        // lead the line, and those are skipped.
        String[] strA = str.split("\\s");
        for (String s : strA) {
            if (s.length() == 0) {
                continue;
            }
            Matcher matcher = p.matcher(s);
            i = null;
            // Within one whitespace-separated chunk, the first regex match gets TAG_STARTOWY and
            // the last gets TAG_KONCOWY. A chunk with a single match gets both, and a chunk with
            // no match adds nothing. For example "Smith," gives "Smith" with TAG_STARTOWY and ","
            // with TAG_KONCOWY.
            first = true;
            while (matcher.find()) {
                i = new MInstance();
                if (first) {
                    i.feature.add("TAG_STARTOWY");
                }
                i.name = s.substring(matcher.start(), matcher.end());
                i.category = categ;
                // Features are stored in this order: TAG_STARTOWY, then the sign, length and
                // letter/digit features, with TAG_KONCOWY appended after the loop.
                addOneSignSpecialFeature(i);
                addLengthFeature(i);
                addChainYearLowercaseUppercaseFeature(i);

                // Tokens go to the last reference in the list, which is the one opened by the most
                // recent qualifying blank line.
                loadTimeLinkedList.getLast().addInstance(i);
                first = false;
            }
            // i still refers to the last instance created for this chunk, so the end marker lands
            // on the chunk's final token.
            if (i != null) {
                i.feature.add("TAG_KONCOWY");
            }
        }
    }

    /** Funkcja odpowiadajaca za informowanie, czy ekstrahowany znacznik jest lancuchem liter,
     *  liczb, czy nadaje sie na rok
     *
     * @param i
     */
    private static void addChainYearLowercaseUppercaseFeature(MInstance i) {
        // All-digit tokens get LANCUCH_CYFR and return early. The year check accepts values
        // strictly between 1900 and 2099, so "1949" adds ZAWIERA_ROKIEM while "1900" and "2099" do
        // not. Digit strings beyond int range fail parseInt and keep only LANCUCH_CYFR.
        Matcher m1 = Pattern.compile(NIE_LANCUCH_CYFR).matcher(i.name);
        if (!m1.find()) {
            i.feature.add("LANCUCH_CYFR");
            try {
                int licz = Integer.parseInt(i.name);
                if (licz < 2099 && licz > 1900) {
                    i.feature.add("ZAWIERA_ROKIEM");
                }
            } catch (NumberFormatException e) {
                // digit string too long for int, cannot be a year
            }
            return;
        }
        // All-letter tokens get LANCUCH_LITER plus case features taken from the first character.
        // "smith" gets ZACZYNA_SIE_Z_MALEJ_LITERY and ZAWIERA_MALE_ZNAKI, "Smith" gets only
        // ZACZYNA_SIE_Z_DUZEJ_LITERY, and "ABC" gets that plus ZAWIERA_DUZE_ZNAKI.
        Matcher m2 = Pattern.compile(NIE_LANCUCH_LITER).matcher(i.name);
        if (!m2.find()) {
            i.feature.add("LANCUCH_LITER");
            if (i.name.substring(0, 1).toLowerCase().equals(i.name.substring(0, 1))) {
                i.feature.add("ZACZYNA_SIE_Z_MALEJ_LITERY");
                if (i.name.toLowerCase().equals(i.name)) {
                    i.feature.add("ZAWIERA_MALE_ZNAKI");
                }
            }
            else if (i.name.substring(0, 1).toUpperCase().equals(i.name.substring(0, 1))) {
                i.feature.add("ZACZYNA_SIE_Z_DUZEJ_LITERY");
                if (i.name.toUpperCase().equals(i.name)) {
                    i.feature.add("ZAWIERA_DUZE_ZNAKI");
                }

            }
            return;
        }
    }

    /** Funkcja podpowiadajaca, czy rozpoznany element ma jeden lub dwa znaki
     *
     * @param i
     */
    private static void addLengthFeature(MInstance i) {
        // Only lengths one and two get a feature; longer tokens get nothing from here.
        if (i.name.length() == 1) {
            i.feature.add("MA_DLUGOSC_JEDEN");
        }
        else if (i.name.length() == 2) {
            i.feature.add("MA_DLUGOSC_DWA");
        }
    }

    /** Funkcja rozpoznajaca jeden ze znakow specjalnych
     *
     * @param i
     */
    private static void addOneSignSpecialFeature(MInstance i) {
        // These are whole-token equality tests, so a feature is added only when the token is
        // exactly that single character, and at most one branch fires.
        if (i.name.equals("&")) {
            i.feature.add("JEST_AMPERSANDEM");
        }
        else if (i.name.equals("'")) {
            i.feature.add("JEST_APOSTROFEM");
        }
        else if (i.name.equals("*")) {
            i.feature.add("JEST_GWIAZDKA");
        }
        else if (i.name.equals("\\")) {
            i.feature.add("JEST_BACK_SLASHEM");
        }
        else if (i.name.equals("^")) {
            i.feature.add("JEST_DASZKIEM");
        }
        else if (i.name.equals(":")) {
            i.feature.add("JEST_DWUKROPKIEM");
        }
        else if (i.name.equals("*")) {
            i.feature.add("JEST_GWIAZDKA");
        }
        else if (i.name.equals(".")) {
            i.feature.add("JEST_KROPKA");
        }
        else if (i.name.equals("@")) {
            i.feature.add("JEST_MALPA");
        }
        else if (i.name.equals("-")) {
            i.feature.add("JEST_MYSLNIKIEM");
        }
        else if (i.name.equals(">")) {
            i.feature.add("JEST_NAWIASEM_KATOWYM_KONC");
        }
        else if (i.name.equals("<")) {
            i.feature.add("JEST_NAWIASEM_KATOWYM_POCZ");
        }
        else if (i.name.equals("}")) {
            i.feature.add("JEST_NAWIASEM_KLAMROWYM_KONC");
        }
        else if (i.name.equals("{")) {
            i.feature.add("JEST_NAWIASEM_KLAMROWYM_POCZ");
        }
        else if (i.name.equals("]")) {
            i.feature.add("JEST_NAWIASEM_KWADRATOWYM_KONC");
        }
        else if (i.name.equals("[")) {
            i.feature.add("JEST_NAWIASEM_KWADRATOWYM_POCZ");
        }
        else if (i.name.equals(")")) {
            i.feature.add("JEST_NAWIASEM_OKRAGLYM_KONC");
        }
        else if (i.name.equals("(")) {
            i.feature.add("JEST_NAWIASEM_OKRAGLYM_POCZ");
        }
        else if (i.name.equals("%")) {
            i.feature.add("JEST_PROCENTEM");
        }
        else if (i.name.equals(",")) {
            i.feature.add("JEST_PRZECINKIEM");
        }
        else if (i.name.equals("?")) {
            i.feature.add("JEST_ZNAKIEM_ZAPYTANIA");
        }
        else if (i.name.equals("/")) {
            i.feature.add("JEST_SLASHEM");
        }
        else if (i.name.equals(";")) {
            i.feature.add("JEST_SREDNIKIEM");
        }
        else if (i.name.equals("~")) {
            i.feature.add("JEST_TYLDA");
        }
        else if (i.name.equals("!")) {
            i.feature.add("JEST_WYKRZYKNIKIEM");
        }
        else if (i.name.equals("#")) {
            i.feature.add("JEST_HASHEM");
        }
        else if (i.name.equals("$")) {
            i.feature.add("JEST_DOLAREM");
        }
        else if (i.name.equals("=")) {
            i.feature.add("JEST_ROWNA_SIE");
        }
        else if (i.name.equals("\"")) {
            i.feature.add("JEST_CUDZYSLOWEM");
        }
        else if (i.name.equals("|")) {
            i.feature.add("JEST_KRESKA");
        }
    }

    /**
     * Recognises a fixed set of lowercase opening tags only at the very start of the line, appends
     * the tag name to categ and returns the rest of the line. For example "<year>1949" gives
     * category "year" and text "1949". Only the leading tag is removed; whatever follows it,
     * closing tags included, is tokenised under that category.
     */
    private static String getCategoryAndTrimString(String str, StringBuffer categ) {
        if (str.startsWith("<author>")) {
            str = str.substring("<author>".length());
            categ.append("author");
        }
        else if (str.startsWith("<year>")) {
            str = str.substring("<year>".length());
            categ.append("year");
        }
        else if (str.startsWith("<title>")) {
            str = str.substring("<title>".length());
            categ.append("title");
        }
        else if (str.startsWith("<type>")) {
            str = str.substring("<type>".length());
            categ.append("type");
        }
        else if (str.startsWith("<institution>")) {
            str = str.substring("<institution>".length());
            categ.append("institution");
        }
        else if (str.startsWith("<address>")) {
            str = str.substring("<address>".length());
            categ.append("address");
        }
        else if (str.startsWith("<note>")) {
            str = str.substring("<note>".length());
            categ.append("note");
        }
        else if (str.startsWith("<journal>")) {
            str = str.substring("<journal>".length());
            categ.append("journal");
        }
        else if (str.startsWith("<volume>")) {
            str = str.substring("<volume>".length());
            categ.append("volume");
        }
        else if (str.startsWith("<pages>")) {
            str = str.substring("<pages>".length());
            categ.append("pages");
        }
        else if (str.startsWith("<booktitle>")) {
            str = str.substring("<booktitle>".length());
            categ.append("booktitle");
        }
        else if (str.startsWith("<month>")) {
            str = str.substring("<month>".length());
            categ.append("month");
        }
        else if (str.startsWith("<publisher>")) {
            str = str.substring("<publisher>".length());
            categ.append("publisher");
        }
        else if (str.startsWith("<editor>")) {
            str = str.substring("<editor>".length());
            categ.append("editor");
        }
        else if (str.startsWith("<date>")) {
            str = str.substring("<date>".length());
            categ.append("date");
        }
        else {
            // Unrecognised lines, including those with spaces before the tag, are logged at info
            // level and skipped by returning null, with categ left empty.
            log.info(str);
            return null;
        }
        return str;
    }
}
