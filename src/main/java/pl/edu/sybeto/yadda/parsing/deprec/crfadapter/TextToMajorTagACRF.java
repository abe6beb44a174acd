/*
 * Builds CRF training and test files from a tagged citation resource on the classpath. Each line
 * starts with a field tag naming its category, blank lines separate references, and the rest of
 * the line is cut into tokens with string features. plainTextToMReferences builds MReference lists
 * through getCategoryAndTrimString, extractInstances and the feature helpers. mReferencesToFiles
 * writes one line per token with its category, its features, and the features of tokens up to
 * seven positions away tagged with their offset. An early block of references goes to a first file
 * and the next block to a second.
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

public class TextToMajorTagACRF {

    private static final Logger                            log        = LoggerFactory.getLogger(TextToMajorTagACRF.class);

    public static final String                             NEW_LINE                     = System.getProperty("line.separator");
    /**
     * Token regex: a run of characters other than comma, space and newline, or a lone comma. So
     * "Smith," yields "Smith" and ",", while "12-15" and "pp." stay single tokens. Tabs never
     * reach it, since lines are split on whitespace first.
     */
    private static final String                            CALY_TAG                     = "([^, \n]+)|,";
    private static final String                            NIE_LANCUCH_LITER            = "([^a-zA-Z])";
    private static final String                            NIE_LANCUCH_CYFR             = "([^0-9])";
    /**
     * The output prefix is joined directly to the file number, giving prefix + "1.txt" for the
     * first block and prefix + "2.txt" for the second.
     */
    private static String referencesFileLocation = "/tmp/";

     // run to create treining files for CRF
    
    public static void main(String[] args) throws FileNotFoundException, IOException {

        // One argument replaces the output prefix; otherwise the default is kept.
        if(args.length==1){
            referencesFileLocation = args[0];
        }
        
        TextToMajorTagACRF me = new TextToMajorTagACRF();
        // The input is a classpath resource, decoded with the platform default charset.
        InputStream is = me.getClass().getClassLoader().getResourceAsStream("pl/edu/sybeto/yadda/parsing/label-extractor.txt");
        BufferedReader br = new BufferedReader(new InputStreamReader(is));
        // One empty reference is seeded because parsing appends tokens to getLast of this list.
        LinkedList<MReference> refs = new LinkedList<MReference>();
            refs.add(new MReference());
            
        plainTextToMReferences(br, refs);

        mReferencesToFiles(refs);
        
    }

    private static void mReferencesToFiles(LinkedList<MReference> refs) throws IOException {
        int nrRef = 0;
        // Reference indices 0 to maxTrain go to file 1 and the next maxTest indices to file 2; the
        // index also counts skipped references.
        int maxTrain = 557;
        int maxTest = 200;
        String name = null;
        StringBuffer sb = null;

        nrRef++;
        name = referencesFileLocation+ nrRef +".txt";
        File fref = new File(name);
        if(!fref.exists()){
            fref.createNewFile();
        }
        BufferedWriter bw = new BufferedWriter(new FileWriter(fref));
        
        boolean next =  false;
        
        MInstance o_outer = null;
        MInstance o_inner = null;
        
        MReference r = null;
        
        Iterator<MInstance> it_inner = null;
        Iterator<MInstance> it_outer = null;

        Iterator<MReference> it_ref = refs.iterator();
        int i_ref = 0;
        while(it_ref.hasNext()){
            r = it_ref.next();
            
            // When the index first exceeds maxTrain, at 558, the first file is closed and prefix +
            // "2.txt" is opened; next keeps this switch from happening twice.
            if(i_ref > maxTrain  && next == false){
                next = true;
                bw.close();
                nrRef++;
                name = referencesFileLocation+ nrRef +".txt";
                fref = new File(name);
                if(!fref.exists()){
                    fref.createNewFile();
                }
                bw = new BufferedWriter(new FileWriter(fref));
            }
            // At index 758, past maxTrain + maxTest, writing stops and the method returns. Indices
            // 0–557 and 558–757 are written, and the rest of the list is ignored.
            if(i_ref > (maxTrain + maxTest)){
                next = true;
                bw.flush();
                bw.close();
                return;
            }

            // Unstarted references write nothing but still advance the index, so they use up a
            // slot in the split.
            if(!r.isStarted()){
                i_ref++;
                continue;
            }

            it_outer = r.instances.iterator();
            int i_outer = 0;
            while(it_outer.hasNext()){
                o_outer = it_outer.next();
                
                // Unlike the W= format, the line holds only the category and features, not the
                // token text.
                sb = new StringBuffer("");
                sb.append(o_outer.category+" ---- ");
                for(String feature: o_outer.feature){
                sb.append(feature+" ");
                }
                
                it_inner = r.instances.iterator();
                int i_inner = 0;
                while(it_inner.hasNext()){
                    o_inner = it_inner.next();
                    
                    if(! (i_inner == i_outer) ){
                        int pos = i_inner - i_outer;
                        // Neighbour features are added only within a window of seven tokens on
                        // each side. For the token at index 10, indices 3 through 17 except 10
                        // contribute, with suffixes @-7 to @7.
                        if(Math.abs(i_outer - i_inner)<=7){
                            for(String feature: o_inner.feature){
                                sb.append(feature + "@" + pos + " ");
                            }
                        }
                    }
                    i_inner++;
                }
                // Lines are flushed one by one, so what was written stays on disk if a later step
                // fails.
                bw.write(sb.toString() + NEW_LINE);
                bw.flush();
                i_outer++;
            }
            i_ref++;
        }
        bw.close();
    }

    private static void plainTextToMReferences(BufferedReader br, LinkedList<MReference> loadTimeLinkedList) throws IOException {
        String str = null;
        StringBuffer categ = null;
        Pattern p = Pattern.compile(CALY_TAG);

        str = br.readLine();

        while (str != null) {

            // A blank line opens a new reference only when the last one reports isStarted, so
            // blank lines after an unstarted reference add nothing.
            if(str.length()==0){
                if(loadTimeLinkedList.getLast().isStarted()){
                    loadTimeLinkedList.add(new MReference());
                }
                
            } else {
                categ = new StringBuffer("");
                // The tag name goes into categ. A null return means no recognised leading tag, and
                // the line adds no tokens.
                str = getCategoryAndTrimString(str, categ);
                if(str!=null){
                    extractInstances(str, categ.toString(), loadTimeLinkedList, p);
                }
            }

            str = br.readLine();
        }

        br.close();
        
    }

    private static void extractInstances(String str, String categ, LinkedList<MReference> loadTimeLinkedList, Pattern p) {
        
        MInstance i = null;
        
        // Empty pieces from repeated or leading whitespace are skipped.
        String[] strA = str.split("\\s");
        for(String s : strA){
            if(s.length()==0){
                continue;
            }
            // Every regex match becomes one instance carrying the line's category; this variant
            // adds no start or end markers.
            Matcher matcher = p.matcher(s);
            i = null;
            boolean first = true;
            while (matcher.find()) {
                i = new MInstance();
                i.name = s.substring(matcher.start(), matcher.end());
                i.category = categ;
                addOneSignSpecialFeature(i);
                addLengthFeature(i);
                addChainYearLowercaseUppercaseFeature(i);
    
                // Instances go to the most recently opened reference.
                loadTimeLinkedList.getLast().addInstance(i);
                first = false;
            }
        }
        
        
    }

    private static void addChainYearLowercaseUppercaseFeature(MInstance i) {
        // All-digit tokens get LANCUCH_CYFR, plus ZAWIERA_ROKIEM when the value is between 1901
        // and 2098. A digit string too long for int fails parseInt and keeps only LANCUCH_CYFR.
        Matcher m1 = Pattern.compile(NIE_LANCUCH_CYFR).matcher(i.name);
        if(!m1.find()){
            i.feature.add("LANCUCH_CYFR");
            try{
                int licz = Integer.parseInt(i.name);
                if(licz<2099&&licz>1900){
                    i.feature.add("ZAWIERA_ROKIEM");
                }
            }catch(NumberFormatException e){
                // digit string too long for int, cannot be a year
            }
            return;
        }
        // All-letter tokens get LANCUCH_LITER and case features from the first letter. Mixed
        // tokens such as "pp." or "12-15" get nothing here, and with no length or sign feature
        // either they end with an empty feature list.
        Matcher m2 = Pattern.compile(NIE_LANCUCH_LITER).matcher(i.name);
        if(!m2.find()){
            i.feature.add("LANCUCH_LITER");
            if(i.name.substring(0, 1).toLowerCase().equals(i.name.substring(0, 1))){
                i.feature.add("ZACZYNA_SIE_Z_MALEJ_LITERY");
                if(i.name.toLowerCase().equals(i.name)){
                    i.feature.add("ZAWIERA_MALE_ZNAKI");
                }
            }else if(i.name.substring(0, 1).toUpperCase().equals(i.name.substring(0, 1))){
                i.feature.add("ZACZYNA_SIE_Z_DUZEJ_LITERY");
                if(i.name.toUpperCase().equals(i.name)){
                    i.feature.add("ZAWIERA_DUZE_ZNAKI");
                }
                
            }
            return;
        }
    }

    /**
     * Only lengths one and two are marked; for example "," gets MA_DLUGOSC_JEDEN alongside
     * JEST_PRZECINKIEM.
     */
    private static void addLengthFeature(MInstance i) {
        if(i.name.length()==1){
            i.feature.add("MA_DLUGOSC_JEDEN");
        }else if(i.name.length()==2){
            i.feature.add("MA_DLUGOSC_DWA");
        }
    }

    /**
     * These are whole-token equality tests, so a feature is added only for a token that is exactly
     * one of these characters, and at most one branch applies.
     */
    private static void addOneSignSpecialFeature(MInstance i) {
        if(i.name.equals("&")){
            i.feature.add("JEST_AMPERSANDEM");                  //38
        }else if(i.name.equals("'")){
            i.feature.add("JEST_APOSTROFEM");                   //39
        }else if(i.name.equals("*")){
            i.feature.add("JEST_GWIAZDKA");                     //42
        }else if(i.name.equals("\\")){
            i.feature.add("JEST_BACK_SLASHEM");                 //92
        }else if(i.name.equals("^")){
            i.feature.add("JEST_DASZKIEM");                     //94
        }else if(i.name.equals(":")){
            i.feature.add("JEST_DWUKROPKIEM");                  //58
        }else if(i.name.equals("*")){
            i.feature.add("JEST_GWIAZDKA");                     //42
        }else if(i.name.equals(".")){
            i.feature.add("JEST_KROPKA");                       //46
        }else if(i.name.equals("@")){
            i.feature.add("JEST_MALPA");                        //64
        }else if(i.name.equals("-")){
            i.feature.add("JEST_MYSLNIKIEM");                   //45
        }else if(i.name.equals(">")){
            i.feature.add("JEST_NAWIASEM_KATOWYM_KONC");        //62
        }else if(i.name.equals("<")){
            i.feature.add("JEST_NAWIASEM_KATOWYM_POCZ");        //60
        }else if(i.name.equals("}")){
            i.feature.add("JEST_NAWIASEM_KLAMROWYM_KONC");      //125
        }else if(i.name.equals("{")){
            i.feature.add("JEST_NAWIASEM_KLAMROWYM_POCZ");      //123
        }else if(i.name.equals("]")){   
            i.feature.add("JEST_NAWIASEM_KWADRATOWYM_KONC");    //93
        }else if(i.name.equals("[")){
            i.feature.add("JEST_NAWIASEM_KWADRATOWYM_POCZ");    //91
        }else if(i.name.equals(")")){
            i.feature.add("JEST_NAWIASEM_OKRAGLYM_KONC");       //41
        }else if(i.name.equals("(")){
            i.feature.add("JEST_NAWIASEM_OKRAGLYM_POCZ");       //40
        }else if(i.name.equals("%")){
            i.feature.add("JEST_PROCENTEM");                    //37
        }else if(i.name.equals(",")){
            i.feature.add("JEST_PRZECINKIEM");                  //44
        }else if(i.name.equals("?")){
            i.feature.add("JEST_ZNAKIEM_ZAPYTANIA");            //63
        }else if(i.name.equals("/")){
            i.feature.add("JEST_SLASHEM");                      //47
        }else if(i.name.equals(";")){
            i.feature.add("JEST_SREDNIKIEM");                   //59
        }else if(i.name.equals("~")){
            i.feature.add("JEST_TYLDA");                        //126
        }else if(i.name.equals("!")){
            i.feature.add("JEST_WYKRZYKNIKIEM");                //33
        }else if(i.name.equals("#")){
            i.feature.add("JEST_HASHEM");                       //35
        }else if(i.name.equals("$")){
            i.feature.add("JEST_DOLAREM");                      //36
        }else if(i.name.equals("=")){
            i.feature.add("JEST_ROWNA_SIE");                    //61
        }else if(i.name.equals("\"")){
            i.feature.add("JEST_CUDZYSLOWEM");                  //34
        }else if(i.name.equals("|")){
            i.feature.add("JEST_KRESKA");                      //124
        }
    }
    /**
     * A known lowercase tag is stripped only at the very start of the line. Its name goes into
     * categ and the remaining text is returned, so "<pages>12-15" gives "pages" and "12-15".
     */
    private static String getCategoryAndTrimString(String str, StringBuffer categ) {
        if(str.startsWith("<author>")){
            str = str.substring("<author>".length());
            categ.append("author");
        }else if(str.startsWith("<year>")){
            str = str.substring("<year>".length());
            categ.append("year");
        }else if(str.startsWith("<title>")){
            str = str.substring("<title>".length());
            categ.append("title");
        }else if(str.startsWith("<type>")){
            str = str.substring("<type>".length());
            categ.append("type");
        }else if(str.startsWith("<institution>")){
            str = str.substring("<institution>".length());
            categ.append("institution");
        }else if(str.startsWith("<address>")){
            str = str.substring("<address>".length());
            categ.append("address");
        }else if(str.startsWith("<note>")){
            str = str.substring("<note>".length());
            categ.append("note");
        }else if(str.startsWith("<journal>")){
            str = str.substring("<journal>".length());
            categ.append("journal");
        }else if(str.startsWith("<volume>")){
            str = str.substring("<volume>".length());
            categ.append("volume");
        }else if(str.startsWith("<pages>")){
            str = str.substring("<pages>".length());
            categ.append("pages");
        }else if(str.startsWith("<booktitle>")){
            str = str.substring("<booktitle>".length());
            categ.append("booktitle");
        }else if(str.startsWith("<month>")){
            str = str.substring("<month>".length());
            categ.append("month");
        }else if(str.startsWith("<publisher>")){
            str = str.substring("<publisher>".length());
            categ.append("publisher");
        }else if(str.startsWith("<editor>")){
            str = str.substring("<editor>".length());
            categ.append("editor");
        }else if(str.startsWith("<date>")){
            str = str.substring("<date>".length());
            categ.append("date");
        }else{
            // Any other line is logged at info level and yields null, so it is skipped.
            log.info(str);
            return null;
        }
        return str;
    }
    
}
