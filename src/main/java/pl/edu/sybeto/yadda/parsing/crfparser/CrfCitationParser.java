/*
 * Turns one free-text bibliographic reference into a YRelation of labelled fields, using a
 * conditional random field model loaded from a gzipped classpath resource. init deserializes the
 * model into the acrf field and has to run before parse, which dereferences that field. parse has
 * TextToMinorTagACRF split the text into token pieces and feature lines, and the model labels
 * those lines. calculateCategoryList then merges the pieces into words by majority vote, and
 * clearGaps and chooseCluster smooth the word labels. The words of each category are finally
 * joined into attributes, while author words go through AuthorParser to become one attribute per
 * author with forename and surname parts.
 */
package pl.edu.sybeto.yadda.parsing.crfparser;

import cc.mallet.pipe.Pipe;
import cc.mallet.pipe.iterator.LineGroupIterator;
import cc.mallet.types.Instance;
import cc.mallet.types.InstanceList;
import cc.mallet.types.LabelsSequence;
import cc.mallet.grmm.learning.ACRF;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.StringReader;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

import pl.edu.sybeto.model.bwmeta.y.YAttribute;
import pl.edu.sybeto.model.bwmeta.y.YRelation;
import pl.edu.sybeto.yadda.common.YaddaException;
import pl.edu.sybeto.yadda.parsing.ICitationParser;
import pl.edu.sybeto.yadda.parsing.authorparser.AuthorParser;
import pl.edu.sybeto.yadda.parsing.deprec.auxil.MInstance;
import pl.edu.sybeto.yadda.parsing.deprec.crfadapter.TextToMinorTagACRF;

/** 
 * A class that parses reference string in CRF way.
 */
public class CrfCitationParser implements ICitationParser {

    /**
     * Model shared by every parse call on this object; it stays null until init succeeds and is
     * replaced by each later init call.
     */
    private ACRF acrf = null;
    
    /**
     * Returns this so construction and loading can be chained. A ClassNotFoundException and an
     * IOException while reading are both rethrown as YaddaException with the same message.
     */
    public CrfCitationParser init() throws YaddaException{
        InputStream is = this.getClass().getClassLoader()
                .getResourceAsStream("pl/edu/sybeto/yadda/parsing/acrf.ser.gz");
        ObjectInputStream ois = null;
        try {
            // The resource is read as gzip-compressed Java serialization, so it has to hold one
            // serialized ACRF written that way.
            ois = new ObjectInputStream(new BufferedInputStream(
                    new GZIPInputStream(is)));
            try {
                // The cast throws ClassCastException, not YaddaException, if the stream holds an
                // object of another type.
                acrf = (ACRF) ois.readObject();
            } catch (ClassNotFoundException e) {
                throw new YaddaException("Cannot load the CRF model", e);
            }
            // Closing the ObjectInputStream also closes the wrapped buffered, gzip and resource
            // streams.
            ois.close();
        } catch (IOException e) {
            throw new YaddaException("Cannot load the CRF model", e);
        }
        return this;
    }
        
    /**
     * This is supposed to be an entry-point. It accepts a reference 'text', and tries to parse it
     * as a single reference extracted from documents bibliography section.
     */
    @Override
    public YRelation parse(String text) throws YaddaException {
        
        
        // Receives every parsed attribute; its type is set at the very end to article or book.
        YRelation parsed = new YRelation();
        StringBuilder sb = new StringBuilder("");
        LinkedList<MInstance> instances = null;
        try {
            // Fills sb with the feature text for the model and returns the token pieces as
            // MInstance objects. The labelling loop below writes the model's i-th label onto the
            // i-th piece, so the two are used position for position.
            instances = TextToMinorTagACRF.convertStringToFeatureStringBuilder(text, sb).instances;
        } catch (IOException e) {
            e.printStackTrace();
        }
        
        
        Pipe pipe = acrf.getInputPipe();
        // LineGroupIterator cuts the feature text into groups at lines of only whitespace, and the
        // true flag drops those separator lines. Each group then becomes one Instance as it passes
        // through the input pipe stored with the model.
        Iterator<Instance> testSource = new LineGroupIterator(
                 new StringReader(sb.toString()), Pattern.compile("^\\s*$"), true);
             InstanceList testing = new InstanceList(pipe);
             testing.addThruPipe(testSource);
             
             // Labels in piece order; this list is replaced below by a list with one label per
             // word.
             LinkedList<String> categList = new LinkedList<String>();
             // Only the best labelling of the first instance is read, so the whole reference is
             // handled as a single sequence. Because label i is written onto piece i, the label
             // sequence may not be longer than the piece list.
             LabelsSequence ls = (LabelsSequence) acrf.getBestLabels(testing).get(0);
             for (int i=0;i<ls.size();i++){
                 instances.get(i).predictedCategory = ls.get(i).toString();
                 
                 categList.add(ls.get(i).toString());
             }
               
             LinkedList<String> wordList = new LinkedList<String>();
             // Returns one category per merged word and appends the words themselves to wordList
             // in the same order; the categList passed in is not read there.
             categList = calculateCategoryList(instances,categList,wordList);
             // The corrected list has one entry more than wordList, because gapCorrectMethod
             // appends an author entry. The loops below stop at wordList.size() and never read
             // that extra entry.
             categList = correctCategoryList(categList);
             
           StringBuilder sbn = new StringBuilder(wordList.get(0));
           for (int fff = 1;fff<wordList.size();fff++)
               
             sbn.append(" "+wordList.get(fff));
               
           // Joins all words labelled author into one space-separated string, in text order, for
           // AuthorParser.
           StringBuilder authorsTogetherStringBuilder = new StringBuilder("");
           
           int fff = 0;
           for (;fff<wordList.size();fff++){
               if (categList.get(fff).equals("author")){
                   authorsTogetherStringBuilder.append(wordList.get(fff));
                   // The break skips the for-update, so the index is advanced here. Without this
                   // step the second loop would start on the same word and append the first author
                   // word twice.
                   fff++;
                   break;
               }
           }

           
           // Continues from the word after the first author word. Each further author word gets a
           // leading space, so the joined string never starts with a blank.
           for (;fff<wordList.size();fff++){
               if (categList.get(fff).equals("author")){
                   authorsTogetherStringBuilder.append(" "+wordList.get(fff));
               }
           }
           LinkedList<StringBuilder> separateAuthorForenamesList = new LinkedList<StringBuilder>();
           LinkedList<String> separateAuthorSurnamesList = new LinkedList<String>();
           // AuthorParser fills the forename and surname lists from the joined string; the loop
           // below pairs the two lists by index.
           AuthorParser.normalizeAuthorNames((authorsTogetherStringBuilder), separateAuthorForenamesList, separateAuthorSurnamesList);
           AuthorParser.addDotsAfterShortNames(separateAuthorForenamesList);
           // Runs only up to the shorter of the two lists, so a surplus forename or surname entry
           // produces no attribute.
           for (int s1=0;(s1<separateAuthorSurnamesList.size()&&(s1<separateAuthorForenamesList.size()));s1++){
                    
                    StringBuilder fn = separateAuthorForenamesList.get(s1);
                    String sn = separateAuthorSurnamesList.get(s1);
                    YAttribute ya = new YAttribute();
                    // The value is "forenames surname", or the surname alone when there are no
                    // forenames. The separate sub-attributes below are added only for a non-empty
                    // part.
                    ya.setValue((fn==null ? "" : fn+" ")+sn);
                    ya.setKey("reference-parsed-author");                  
                    if (separateAuthorForenamesList.get(s1)!=null&&separateAuthorForenamesList.get(s1).length()>0) //attribute for author forenames, if present
                        ya.addAttribute(new YAttribute("reference-parsed-author-forenames",separateAuthorForenamesList.get(s1).toString()));
                    if (separateAuthorSurnamesList.get(s1)!=null&&separateAuthorSurnamesList.get(s1).length()>0) //attribute for author surname, if present
                        ya.addAttribute(new YAttribute("reference-parsed-author-surname",separateAuthorSurnamesList.get(s1)));
                    // One reference-parsed-author attribute per forename and surname pair, added
                    // in list order.
                    parsed.addAttribute(ya);
            }
           
           
           // One builder per collected field, each paired with a flag that records whether its
           // first word is in. Every later word is then appended with exactly one leading space.
           StringBuilder toTitle = new StringBuilder("");
           boolean tTi = false;
           StringBuilder toInstitution = new StringBuilder("");
           boolean tI = false;
           StringBuilder toAddress = new StringBuilder("");
           boolean tA = false;
           StringBuilder toNote = new StringBuilder("");
           boolean tN = false;
           StringBuilder toJournal = new StringBuilder("");
           boolean tJ = false;
           StringBuilder toType = new StringBuilder("");
           boolean tTy = false;
           StringBuilder toVolume = new StringBuilder("");
           boolean tV = false;
           StringBuilder toPages = new StringBuilder("");
           boolean tPa = false;
           StringBuilder toBooktitle = new StringBuilder("");
           boolean tB = false;
           StringBuilder toMonth = new StringBuilder("");
           boolean tM = false;
           StringBuilder toPublisher = new StringBuilder("");
           boolean tPu = false;           
           StringBuilder toEditor = new StringBuilder("");
           boolean tE = false;
           // toDate does not use its flag for spacing: both year and date words go into it, and
           // the separator is chosen from its current length.
           StringBuilder toDate = new StringBuilder("");
           boolean tD = false;
           
           // Sends each word to a builder by its corrected category. Words labelled author or
           // IGNORE-ME, and any category not listed, match no branch and are dropped here.
           // Example: words "J." and "Virol." labelled journal give "J. Virol.".
           for (int hhh = 0; hhh < wordList.size(); hhh++) {
               
               // Year words and date words share toDate in text order. Example: year "1997,"
               // followed by date "Nov." gives "1997, Nov." before cleanup.
               if (categList.get(hhh).equals("year")) {
                   if (toDate.length() == 0) {
                       toDate.append(wordList.get(hhh));
                   } else {
                       toDate.append(" " + wordList.get(hhh));
                   }
               } else

               if (categList.get(hhh).equals("title")) {
                   if (!tTi) {
                       toTitle.append(wordList.get(hhh));
                       tTi = true;
                   } else {
                       toTitle.append(" " + wordList.get(hhh));
                   }
               } else

               if (categList.get(hhh).equals("type")) {
                   // the type category is recognised but not collected
               } else

               if (categList.get(hhh).equals("institution")) {
                   if (!tI) {
                       toInstitution.append(wordList.get(hhh));
                       tI = true;
                   } else {
                       toInstitution.append(" " + wordList.get(hhh));
                   }
               } else

               if (categList.get(hhh).equals("address")) {
                   if (!tA) {
                       toAddress.append(wordList.get(hhh));
                       tA = true;
                   } else {
                       toAddress.append(" " + wordList.get(hhh));
                   }
               } else

               if (categList.get(hhh).equals("note")) {
                   if (!tN) {
                       toNote.append(wordList.get(hhh));
                       tN = true;
                   } else {
                       toNote.append(" " + wordList.get(hhh));
                   }
               } else

               if (categList.get(hhh).equals("journal")) {
                   if (!tJ) {
                       toJournal.append(wordList.get(hhh));
                       tJ = true;
                   } else {
                       toJournal.append(" " + wordList.get(hhh));
                   }
               } else

               if (categList.get(hhh).equals("volume")) {
                   if (!tV) {
                       toVolume.append(wordList.get(hhh));
                       tV = true;
                   } else {
                       toVolume.append(" " + wordList.get(hhh));
                   }
               } else

               if (categList.get(hhh).equals("pages")) {
                   if (!tPa) {
                       toPages.append(wordList.get(hhh));
                       tPa = true;
                   } else {
                       toPages.append(" " + wordList.get(hhh));
                   }
               } else

               if (categList.get(hhh).equals("booktitle")) {
                   if (!tB) {
                       toBooktitle.append(wordList.get(hhh));
                       tB = true;
                   } else {
                       toBooktitle.append(" " + wordList.get(hhh));
                   }
               } else

               if (categList.get(hhh).equals("month")) {
                   if (!tM) {
                       toMonth.append(wordList.get(hhh));
                       tM = true;
                   } else {
                       toMonth.append(" " + wordList.get(hhh));
                   }
               } else

               if (categList.get(hhh).equals("publisher")) {
                   if (!tPu) {
                       toPublisher.append(wordList.get(hhh));
                       tPu = true;
                   } else {
                       toPublisher.append(" " + wordList.get(hhh));
                   }
               } else
               
               if (categList.get(hhh).equals("editor")) {
                   if (!tE) {
                       toEditor.append(wordList.get(hhh));
                       tE= true;
                   } else {
                       toEditor.append(" " + wordList.get(hhh));
                   }
               } else
               
               if (categList.get(hhh).equals("date")) {
                   // Date words join the same builder as year words, so mixed year and date words
                   // end up in one string.
                   if (toDate.length() == 0) {
                       toDate.append(wordList.get(hhh));
                       tD= true;
                   } else {
                       toDate.append(" " + wordList.get(hhh));
                   }
               }
               
            
           }
           
           // Drops one trailing comma from each field. Example: "Phys. Rev. B," becomes "Phys.
           // Rev. B".
           checkAndCorrectIfLastIsNotCharacter(toTitle);
           checkAndCorrectIfLastIsNotCharacter(toInstitution);
           checkAndCorrectIfLastIsNotCharacter(toAddress);
           checkAndCorrectIfLastIsNotCharacter(toNote);
           checkAndCorrectIfLastIsNotCharacter(toJournal);
           checkAndCorrectIfLastIsNotCharacter(toVolume);
           checkAndCorrectIfLastIsNotCharacter(toPages);
           checkAndCorrectIfLastIsNotCharacter(toBooktitle);
           checkAndCorrectIfLastIsNotCharacter(toMonth);
           checkAndCorrectIfLastIsNotCharacter(toPublisher);
           checkAndCorrectIfLastIsNotCharacter(toEditor);
           checkAndCorrectIfLastIsNotCharacter(toDate);
           
           // Afterwards toDate holds only digit runs: "(1999)" gives "1999" and "17 (3) (2005)"
           // gives "17 3 2005". Text with no digits becomes empty, and then no year attribute is
           // added.
           takeCareAboutYear(toDate);
           
           // Only non-empty fields become attributes. The institution text is stored under the
           // reference-parsed-university key, and the year and date text under
           // reference-parsed-year.
           if (toTitle.length()!=0) parsed.addAttribute("reference-parsed-title",toTitle.toString());
           if (toInstitution.length()!=0) parsed.addAttribute("reference-parsed-university",toInstitution.toString());
           if (toAddress.length()!=0) parsed.addAttribute("reference-parsed-address",toAddress.toString());
           if (toNote.length()!=0) parsed.addAttribute("reference-parsed-note",toNote.toString());
           if (toJournal.length()!=0) parsed.addAttribute("reference-parsed-journal",toJournal.toString());
           if (toVolume.length()!=0) parsed.addAttribute("reference-parsed-volume",toVolume.toString());
           if (toPages.length()!=0) parsed.addAttribute("reference-parsed-pages",toPages.toString());
           if (toBooktitle.length()!=0) parsed.addAttribute("reference-parsed-booktitle",toBooktitle.toString());
           if (toMonth.length()!=0) parsed.addAttribute("reference-parsed-month",toMonth.toString());
           if (toPublisher.length()!=0) parsed.addAttribute("reference-parsed-publisher",toPublisher.toString());
           if (toEditor.length()!=0) parsed.addAttribute("reference-parsed-editor",toEditor.toString());
           if (toDate.length()!=0) parsed.addAttribute("reference-parsed-year",toDate.toString());
           
           // Any booktitle word makes the relation a book; otherwise it is an article, even when
           // no journal text was found.
           if (toBooktitle.length()==0){
               parsed.setType("article");
           }else{
               parsed.setType("book");
           }
           
           return parsed;
    }
    
    /**
     * Rewrites the builder in place to the digit runs it contains, joined by single spaces. All
     * other characters, including the letters of a month name, are discarded, and an empty builder
     * stays empty.
     */
    private void takeCareAboutYear(StringBuilder toDate) {
        StringBuilder after = new StringBuilder();
        Matcher matcher = Pattern.compile("[0-9]+", Pattern.CASE_INSENSITIVE).matcher(toDate);
        if (matcher.find())
            after.append(toDate.substring(matcher.start(), matcher.end())); 
        while (matcher.find())
            after.append(" "+toDate.substring(matcher.start(), matcher.end())); 
        // The builder is cleared only after all matches have been read, because the matcher scans
        // this same builder.
        toDate.setLength(0);
        toDate.append(after);
    }

    /**
     * Removes the last character only when it is a comma. Other trailing punctuation such as a
     * period stays, and only one comma goes, so ",," ends as ",".
     */
    private void checkAndCorrectIfLastIsNotCharacter(StringBuilder sb) {
        
        // An empty builder has no last character, and the subSequence call below would get a
        // negative start index.
        if (sb.length() == 0) {
            return;
        }

        CharSequence test = sb.subSequence(sb.length() - 1, sb.length());
        Matcher matcher = Pattern.compile("[,]", Pattern.CASE_INSENSITIVE).matcher(test);

        if (matcher.find()) {
            sb.deleteCharAt(sb.length() - 1);
            return;
        }

    }

    
    
    /**
     * Smoothing is gap filling followed by keeping a single run per category, both done in
     * gapCorrectMethod.
     */
    private static LinkedList<String> correctCategoryList(LinkedList<String> categList) {
        return gapCorrectMethod(categList);
    }
    
    /**
     * Fills one-word gaps (permittedGap 1), appends an author entry, then keeps only the longest
     * run of each category. The appended entry lengthens a trailing author run by one, or forms a
     * one-entry author run at the end. It can therefore decide which author run counts as longest:
     * with two author runs of three words, the one at the end becomes four long and wins.
     */
    private static LinkedList<String> gapCorrectMethod(LinkedList<String> categList) {
        LinkedList<String> ll = clearGaps(categList,1);
       
        ll.add("author"); //addLast "author"
        
        ll = chooseCluster(ll);
        
        return ll;
    }

    /**
     *  That method keeps, for every category, only its largest cluster; all other positions
     *  are marked as "IGNORE-ME".
     * @param clearedList a list after action <code>clearGaps()</code>
     */
    private static LinkedList<String> chooseCluster(LinkedList<String> clearedList){
        // Runs of equal consecutive categories, in list order, as (category, length) pairs.
        // Example: [author, author, title, author] gives (author,2), (title,1), (author,1).
        LinkedList<Entry<String,Integer>> clusterSize = new LinkedList<Entry<String,Integer>>();

        // get(0) needs a non-empty list; gapCorrectMethod always appends one entry before calling
        // here.
        String lastCateg = clearedList.get(0);
        int counter = 0;
        HashMap<String,Integer> hm = new HashMap<String, Integer>();
        for (int qqq = 0;qqq<clearedList.size();qqq++){
            if (lastCateg.equals(clearedList.get(qqq))){
                counter++;
            }else{
                // hm serves only to obtain a Map.Entry for the finished run and is cleared right
                // after, so it never holds more than one key.
                hm.put(lastCateg, counter);
                Entry <String,Integer> e = hm.entrySet().iterator().next();
                clusterSize.add(e);
                hm.clear();
                lastCateg = clearedList.get(qqq);
                counter = 1;
            }
        }
        
        // The last run never meets a differing entry inside the loop, so it is recorded here.
        hm.put(lastCateg, counter);
        Entry <String,Integer> e = hm.entrySet().iterator().next();
        clusterSize.add(e);
        hm.clear();
        
        //NOW I HAVE LIST WITH ALL CLUSTERS AND THEIR SIZES!!!!!!!!!!! 
        
        Iterator it = clusterSize.iterator();
        // Longest run length per category. A run replaces the stored entry only when it is
        // strictly longer, so on a tie the earliest run's value stays stored.
        HashMap<String,Integer> maxClusterSize = new HashMap<String,Integer>();
        while (it.hasNext()){
            Entry<String, Integer> e1 = (Entry)it.next();
            
            if (maxClusterSize.containsKey(e1.getKey())){
                if (maxClusterSize.get(e1.getKey())<e1.getValue()){
                    maxClusterSize.put(e1.getKey(), e1.getValue());
                }
            }else{
                maxClusterSize.put(e1.getKey(), e1.getValue());
            }
        }
        
        
        //HERE I GET HashMap<String,Integer> CONTAINING KEY->CATEGORIES, AND VALUE->larger size of cluster!!!!!!!
        LinkedList<String> retList = new LinkedList<String>();
        
        Iterator<Entry<String,Integer>> it1 = clusterSize.iterator();
        
        // Walks the runs in order and rebuilds a list of the same total length. The first run
        // whose length equals its category's maximum keeps its labels, and that maximum is then
        // set to Integer.MAX_VALUE, so every later run of the category becomes IGNORE-ME, even one
        // of equal length. Example: (author,2),(title,1),(author,2) gives author, author, title,
        // IGNORE-ME, IGNORE-ME.
        for (int sss = 0;sss<clusterSize.size();sss++){
            Entry<String,Integer> e2 = clusterSize.get(sss);
            if (maxClusterSize.get(e2.getKey())==e2.getValue()){
                  for (int fff = 0;fff<e2.getValue();fff++){
                      retList.add(e2.getKey());
                  }
                  maxClusterSize.put(e2.getKey(), Integer.MAX_VALUE);      
            }else{
                for (int fff = 0;fff<e2.getValue();fff++){
                    retList.add("IGNORE-ME");
                }
            }
            
             
        }
        
        return retList;
    }
    
    /**
     * That method fills gaps that are no longer than <code>permittedGap</code> in <code>categList</code>
     * with the category surrounding them.
     * 
     * @param categList to fix up
     * @param permittedGap maximum length of a gap to fill
     */
    private static LinkedList<String> clearGaps(LinkedList<String> categList,int permittedGap){
        LinkedList<Integer> delIndexes = new LinkedList<Integer>();
        LinkedList<String> usedCategList = new LinkedList<String>();
        LinkedList<String> finalCategList = new LinkedList<String>();
        
        // get(0) requires a non-empty list; for an empty LinkedList it throws
        // IndexOutOfBoundsException.
        String currentStr = categList.get(0);
        usedCategList.add(currentStr);
        List<String> fragmentList = null;
        // The output has the same length as the input. Each step copies the current entry, and a
        // closed gap is written as one copy of the current category per gap position, in place of
        // the gap's own entries.
        for (int currentIndex = 0;currentIndex<categList.size();currentIndex++){
            boolean killmode=false;
            // Comparisons always read the input list, so an entry filled earlier does not change
            // what later windows see.
            currentStr = categList.get(currentIndex);
            finalCategList.add(currentStr);
            
            // look ahead at most permittedGap + 1 elements
            if (currentIndex+permittedGap+2<=categList.size()){
                fragmentList = categList.subList(currentIndex+1, currentIndex+permittedGap+2);
            }else{
                // Near the end the window shrinks to the entries that remain; for the last entry
                // it is empty, and that entry is only copied.
                fragmentList = categList.subList(currentIndex+1, categList.size());            }
                
                
            // killmode turns on at the first differing entry in the window. A later entry that
            // equals the current category closes the gap: the current category is written offset
            // times for the gap positions. The index then jumps so that the matching entry is
            // added by the outer loop.
            for (int offset = 0;offset<fragmentList.size();offset++){
                String stringFromFragmentList = fragmentList.get(offset);
                boolean equalsStrings =currentStr.equals(stringFromFragmentList); 
                    // An entry equal to the current one seen before any different entry leaves
                    // killmode off and does nothing. A fill therefore only happens for a gap that
                    // begins right after the current entry.
                    if((killmode==false)&&(equalsStrings==false)){ killmode=true;}
                    else{
                        if ((killmode==true)&&(equalsStrings==true)){ 
                            // Example with permittedGap 1: [author, title, author, journal] at
                            // index 0 sees the window [title, author]. Title turns killmode on,
                            // the author at offset 1 closes the gap, and one author is written for
                            // position 1. The index moves to 1, so the loop increment resumes at
                            // 2, and the result is [author, author, author, journal].
                            for (int k = 0;k<offset;k++){
                                finalCategList.add(currentStr);
                            }
                            
                            currentIndex+=offset;
                            
                             break;
                        }
                    }
                }
            
        }

       
        return finalCategList;
    }

    /**
     * Merges the model's token pieces into words using each MInstance's starter and ender flags,
     * and gives each word one category. wordList receives the words and the returned list their
     * categories, index for index; the categList parameter is not read.
     */
    private static LinkedList<String> calculateCategoryList(
            LinkedList<MInstance> instances, LinkedList<String> categList,LinkedList<String> wordList) {
        LinkedList<String> finalCateg = new LinkedList<String>();
        
        HashMap<String,Integer> hm = new HashMap<String,Integer>();
        Integer first = null;
        StringBuilder sb = new StringBuilder("");
        for (int iii = 0;iii<instances.size();iii++){
            MInstance i = instances.get(iii);
            String given = i.predictedCategory;
            String winnerCateg = null;
            // A piece that both starts and ends a word is a whole word and keeps its own label.
            if (i.starter == true && i.ender == true){
                finalCateg.add(new String(i.predictedCategory));
                wordList.add(i.name);                
            }else{
                if (i.starter == false && i.ender == true ){
                    // The pieces of a word are concatenated with no separator between them.
                    sb.append(i.name);                                                  //TO WordList
                    wordList.add(sb.toString());
                    sb.setLength(0);
                    // Last piece of a multi-piece word: its text completes the word in sb, and the
                    // word gets the label seen most often among its pieces. Example: pieces "Phys"
                    // and "." labelled journal and journal give the word "Phys." with journal;
                    // labels title, journal, journal give journal.
                    addCategoryInstance(hm,given);
       
                    int intMax = Collections.max(hm.values());
                    // On a tie the category is whichever maximal key the HashMap iterator returns
                    // first, which need not be the earliest piece's label.
                    Iterator it = hm.entrySet().iterator();
                    while (it.hasNext()){
                        Map.Entry<String, Integer> entry = (java.util.Map.Entry<String, Integer>) it.next();
                        if (entry.getValue().equals(intMax)){
                            winnerCateg = entry.getKey();
                            break;
                        }
                    }
                    finalCateg.add(new String(winnerCateg));
                }else{
                    if (i.starter == true && i.ender == false){
                        sb.append(i.name);                                              //TO WordList
                        // First piece of a multi-piece word: the counts are reset here rather than
                        // at the word's end, so they cover only this word's pieces.
                        hm.clear();  
                        addCategoryInstance(hm,given);
                        first = iii;
                    }else
                        if (i.starter == false && i.ender == false){
                        sb.append(i.name);                                              //TO WordList
                        addCategoryInstance(hm,given);
                    }
                }
            }
        }
 
        return finalCateg;
    }

    /**
     * Increments the count for the category in hm, starting at 1 the first time the category is
     * seen.
     */
    private static void addCategoryInstance(HashMap<String, Integer> hm,
            String category) {
        if (hm.containsKey(category)){
            int i = hm.get(category);
            hm.put(category, i + 1);
        }else{
            hm.put(category, 1);
        }
        
    }
        
    /**
     * Sample reference strings in many styles: bracketed and dotted numbering, author-year
     * prefixes, initials before or after surnames, initials spaced out with dots, and non-ASCII
     * names written as Unicode escapes.
     */
    private final static String referenceTexts[] = {
        "[8], Lacey A.A., Nikolopoulos C., Reading M., A mathematical model for modulated differential scanning calorimetry, J. Therm. Anal. 50, 1997, 279 - 333",
        "[18], M. Cook, A. Gould, N. Brand, J. Davies, R. Strutt, R. Shaknovich, J. Licht, S. Waxman, Z. Chen, S. Gluecksohn-Waelsch, R. Krumlauf, A. Zelent, Expression of the zinc-finger gene PLZF at rhombomere boundaries in the vertebrate hindbrain, Proc. Natl. Acad. Sci. USA, 92, 1995, 2249 - 2253",
        "Sokal I, Otto-Bruc AE, Surgucheva I, Verlinde CL, Wang CK, Baehr W, Palczewski K. (1999) Conformational changes in guanylyl cyclase-activating protein 1 (GCAP1) and its tryptophan mutants as a function of calcium concentration. J Biol Chem.; 274: 19829-37.",
        "Kondo, T., Miyamoto, K., Gasa, S., Taniguchi, N. & Kawakami, Y. (1989) Purification and characterization of glutathi one disulfide-stimulated Mg2+-ATPase from human erythrocytes. Biochem. Biophys. Res. Commun. 162, 1-8.",
        "P. Allia, F. Vinai, Phys. Rev. B, 26, 6141, 1982",
        "D. Orgassa, H. Fujiwara, T.C. Schulthess, W.H. Butler, J. Appl. Phys., 87, 5870, 2000",
        "15. K.E.H.M. Hanssen, P.E. Mijnarends, Phys. Rev. B, 34, 5009, 1986",
        "55. G.-R. Lin, W.-C. Chen, C.-S. Chang, S.-C. Chao, K.-H. Wu, T.M. Hsu, W.C. Lee, C.-L. Pan, IEEE J. Quantum Electron., 34, 1740, 1998",
        "13. E. Moreno-Barriuso, R. Navarro, J. Opt. Soc. Am. A, 17, 974, 2000",
        "\u015aledziewska-G\u00f3jska E, Grzesiuk E, P\u0142achta A, Janion C. (1992) Mutagenesis of Escherichia coli.: A method for determining mutagenic specificity by analysis of tRNA suppressors. Mutagenesis.; 7: 41-6.",
        "3. A.A. Kanashov, A.M. Rubenchik, Physica D, 4, 122,  1981",
        "17. R.H. Blick, R.J. Haug, D.W. van der Weide, K. von Klitzing,  K. Eberl, Appl. Phys. Lett., 67, 3924, 1995",
        "2. Kadare, G. & Haenni, A. (1997) Virus-encoded RNA helicase. J. Virol. 71, 2583-2590.",
        "Sum J., Leung C., Young G.H. and Kan W. (1999):  On the Kalman filtering method in neural-network training and pruning. -- IEEE Trans. Neural Netw., Vol. 10, No. 1, pp. 161--166.",
        "D. Orgassa, H. Fujiwara, T.C. Schulthess, W.H. Butler, J. Appl. Phys., 87, 5870, 2000",
        "Rogan GJ, Bookout JT, Duncan DR, Fuchs RL, Lavrik PB, Love SL, Mueth M, Olson T, Owens ED, Raymond PJ, Zalewski J (2000) Compositional analysis of tubers from insect and virus resistant potato plants. J Agric Food Chem 48: 5936-5945.",
        "Maier B, Gluba W, Bernier B, Turner T, Mohammad K, Guise T, Sutherland A, Thorner M, Scrable H (2004) Modulation of mammalian life span by a short isoform of p53. Genes Dev 18: 306-319.",
        "8. A.K. Zvezdin, V.A. Kotov, Modern Magnetooptics and  Magnetooptical Materials, IoP, Bristol 1997",
        "Hwang JY, Koch KW. (2002) Calcium- and myristoyl-dependent properties of guanylate cyclase-activating protein-1 and protein-2. Biochemistry.; 41: 13021-8.",
        "8. S. Visnovsk'y, Czech. J. Phys. B, 36, 625,  1986",
        "6. Y. Chen, D.M. Bagnall, H.J. Koh, K.T. Park, K. Hiraga, Z. Zhu, T.Yao, J. Appl. Phys., 84, 3912 (1998)",
        "McFadden et al., 2000, D.G. McFadden, J. Charite, J.A. Richardson, D. Srivastava, A.B. Firulli, E.N. Olson, A GATA-dependent right ventricular enhancer controls dHAND transcription in the developing heart, Development, 127, 2000, 5331 - 5341",
        "Castenmiller and West, 1998, J.J.M. Castenmiller, C.E. West, Bioavailability and bioconversion of carotenoids, Annual Review of Nutrition, 18, 1998, 19 - 38",
        "1960Le03, R.M. Lessler, M.C. Michel, Phys. Rev., 118, 1960, 263",
        "Spindt, C.A., A Thin-Film Field-Emission Cathode. Journal of Applied Physics, 1968. 39(7): p. 3504-3505.",
        "[1], I.M. Bassat, P. Nigam, D. Singh, R. Marchant, Bioresour. Technol., 58, 1996",
        "[16], T.K. Sarma, D. Chowdhury, A. Paul, A. Chattopadhyay, Chem. Commun., 2002, 1048",
        "[13], J.J. McIntire, S.E. Umetsu, O. Akbari, M. Potter, V.K. Kuchroo, G.S. Barsh, Identification of Tapr (an airway hyperreactivity regulatory locus) and the linked Tim gene family, Nat Immunol, 2, 12, 2001, 1109 - 1116",
        "[13], P.K. Mehta, J. Am. Ceram. Soc., 56, 6, 1973, 315 - 319",
        "Lin and Yamazaki, 2003, J.H. Lin, M. Yamazaki, Role of P-glycoprotein in pharmacokinetics. Clinical implications, Drug Dispos., 42, 1, 2003, 59 - 98",
        "[25], F.M. van der Kooij, D. van der Beek, unpublished results",
        "Shennan, 2002, S.J. Shennan, Genes, Memes and Human History, 2002, Thames and Hudson, London",
        "[6], S. Boza, J. Mart\u00edn, Equivalent expressions for norms in classical Lorentz spaces, Forum Math., 17 (3) (2005) 361\u2013373.",
        "Klatt (1973), D. Klatt, Interaction between two factors that influence vowel duration, Journal of the Acoustical Society of America, 54, 1973, 1102 - 1104",
        "Nooteboom & Doodeman (1980), S.G. Nooteboom, G. Doodeman, Production and perception of vowel length in spoken sentences, Journal of the Acoustical Society of America, 67, 1980, 276 - 287",
        "Munhall, Vatikiotis-Bateson, & Tohkura (1994a), K. Munhall, E. Vatikiotis-Bateson, Y. Tohkura, X-ray film database for speech research, The Journal of the Acoustical Society of America, 98, 1994, 1222 - 1224",
        "[32], R. Vlahos, S. Bozinovski, J.E. Jones, M. Hansen, L. Irving, G. Andeerson, Proteomic and genomic profiling to identify pathogenic mechanisms of inflammation, proteolysis and wasting in a murine COPD model, Eur Respir J, 2004",
        "Schneider\u00a0et\u00a0al., 2002, T. Schneider, S. Sheloske, B. Povh, A method for cryosectioning of plant roots for proton microprobe analysis, International Journal of PIXE, 12, 2002, 101 - 107",
        "[53], P.E McKibbin, S.J Cotton, H.D McCarthy, G Williams, Life Sci., 51, 1992, 1301 - 1307",
        "Gebhart, 1984, E. Gebhart, Chromosomal aberrations in lymphocytes of patients under chemotherapy, G. Obe, Mutations in Man, 1984, Springer-Verlag, Heidelberg, 198 - 222",
        "Ahler, 1979, S.A. Ahler, Functional analysis of nonobsidian chipped stone artifacts: terms, variables, and quantification, B. Hayden, Lithic Use-Wear Analysis, 1979, Academic Press, New York, 301 - 328",
        "Campbell (1992), W.N. Campbell, Syllable-based segment duration, G. Bailly, C. Bonoit, T. Sawallis, Talking Machines: Theories, Models, and Design, 1992, Elsevier Science, Amsterdam, 211 - 224",
        "12, Spitzer ED, Spitzer SG, Freundlich LF, Casadevall A. Persistence of initial infection in recurrent , Cryptococcosis neoformas meningitis. Lancet 1993;341:595\u20136.",
        "[6], http://www.ensembl.org/Rattus_norvegicus/",
        "15. Th. Haslwanter, H. Ritsch, Phys. Rev.  A, 38, 5652, 1988",
        "15., Olsson G, Rehnqvist N, Sjogren A, Erhardt L, Lundman T, Long-term treatment with metoprolol after myocardial infarction: effect on 3 year mortality and morbidity, J Am Coll Cardiol 5, 1985, 1428 - 1437",
        "J Am Coll Cardiol 28, 1996, 20 - 24",
        "BMJ 291, 1985, 97 - 104",
        "[43], Rizzo T.G., Phys. Rev. D 50, 1994, 325",
        "5, Betts S., King J., There's a right way and a wrong way: In vivo and in vitro folding, misfolding and subunit assembly of the P22 tailspike, Structure Fold. Des. 7, 1999, R131 - 139",
        "[13], Adams M . D . , Celniker S . E . , Holt R . A . , Evans C . A . , Gocayne J . D . , Amanatides P . G . , Scherer S . E . , Li P . W . , Hoskins R . A . , Galle R . F . , George R . A . , Lewis S . E . , Richards S . , Ashburner M . , Henderson S . N . , Sutton G . G . , Wortman J . R . , Yandell M . D . , Zhang Q . , Chen L . X . , Brandon R . C . , Rogers Y . H . , Blazej R . G . , Champe M . , Pfeiffer B . D . , Wan K . H . , Doyle C . , Baxter E . G . , Helt G . , Nelson C . R . , Gabor G . L . , Abril J . F . , Agbayani A . , An H . J . , Andrews - Pfannkoch C . , Baldwin D . , Ballew R . M . , Basu A . , Baxendale J . , Bayraktaroglu L . , Beasley E . M . , Beeson K . Y . , Benos P . V . , Berman B . P . , Bhandari D . , Bolshakov S . , Borkova D . , Botchan M . R . , Bouck J . , Brokstein P . , Brottier P . , Burtis K . C . , Busam D . A . , Butler H . , Cadieu E . , Center A . , Chandra I . , Cherry J . M . , Cawley S . , Dahlke C . , Davenport L . B . , Davies P . , de Pablos B . , Delcher A . , Deng Z . , Mays A . D . , Dew I . , Dietz S . M . , Dodson K . , Doup L . E . , Downes M . , Dugan - Rocha S . , Dunkov B . C . , Dunn P . , Durbin K . J . , Evangelista C . C . , Ferraz C . , Ferriera S . , Fleischmann W . , Fosler C . , Gabrielian A . E . , Garg N . S . , Gelbart W . M . , Glasser K . , Glodek A . , Gong F . , Gorrell J . H . , Gu Z . , Guan P . , Harris M . , Harris N . L . , Harvey D . , Heiman T . J . , Hernandez J . R . , Houck J . , Hostin D . , Houston K . A . , Howland T . J . , Wei M . H . , Ibegwam C . , Jalali M . , Kalush F . , Karpen G . H . , Ke Z . , Kennison J . A . , Ketchum K . A . , Kimmel B . E . , Kodira C . D . , Kraft C . , Kravitz S . , Kulp D . , Lai Z . , Lasko P . , Lei Y . , Levitsky A . A . , Li J . , Li Z . , Liang Y . , Lin X . , Liu X . , Mattei B . , McIntosh T . C . , McLeod M . P . , McPherson D . , Merkulov G . , Milshina N . V . , Mobarry C . , Morris J . , Moshrefi A . , Mount S . M . , Moy M . , Murphy B . , Murphy L . , Muzny D . M . , Nelson D . L . , Nelson D . R . , Nelson K . A . , Nixon K . , Nusskern D . R . , Pacleb J . M . , Palazzolo M . , Pittman G . S . , Pan S . , Pollard J . , Puri V . , Reese M . G . , Reinert K . , Remington K . , Saunders R . D . , Scheeler F . , Shen H . , Shue B . C . , Siden - Kiamos I . , Simpson M . , Skupski M . P . , Smith T . , Spier E . , Spradling A . C . , Stapleton M . , Strong R . , Sun E . , Svirskas R . , Tector C . , Turner R . , Venter E . , Wang A . H . , Wang X . , Wang Z . Y . , Wassarman D . A . , Weinstock G . M . , Weissenbach J . , Williams S . M . , Woodage T . , Worley K . C . , Wu D . , Yang S . , Yao Q . A . , Ye J . , Yeh R . F . , Zaveri J . S . , Zhan M . , Zhang G . , Zhao Q . , Zheng L . , Zheng X . H . , Zhong F . N . , Zhong W . , Zhou X . , Zhu S . , Zhu X . , Smith H . O . , Gibbs R . A . , Myers E . W . , Rubin G . M . , Venter J . C . , The genome sequence of , Drosophila melanogaster , Science 287 , 2000 , 2185 - 2195"
        
    };
    
}
