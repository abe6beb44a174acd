/*
 * Labels the words of one citation string with a conditional random field model and turns them
 * into a YRelation of reference-parsed attributes. init deserializes the model into the acrf field
 * and must run before parse, which reads that field. parse turns the text into feature lines and
 * token instances and has the model label every token. It then merges tokens into words by
 * majority label in calculateCategoryList, and smooths the word labels in clearGaps and
 * chooseCluster so that each label keeps one run. Finally it joins each label's words into
 * attribute values, splits authors with AuthorParser, and picks the book or article type from
 * whether any booktitle text was found.
 */
package pl.edu.sybeto.yadda.parsing;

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
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

import pl.edu.sybeto.model.bwmeta.y.YAttribute;
import pl.edu.sybeto.model.bwmeta.y.YRelation;
import pl.edu.sybeto.yadda.common.YaddaException;
import pl.edu.sybeto.yadda.parsing.authorparser.AuthorParser;
import pl.edu.sybeto.yadda.parsing.deprec.auxil.MInstance;
import pl.edu.sybeto.yadda.parsing.deprec.crfadapter.TextToMinorTagACRF;

public class CrfCitationParser implements ICitationParser {

	/**
	 * Model deserialized by init; it stays null until init succeeds, and parse dereferences it
	 * without a check, so init must be called first on each instance.
	 */
	private ACRF acrf=null;
	
	/**
	 * Loads the model from the classpath. An I/O or class-loading error is thrown as a
	 * YaddaException.
	 */
	public void init() throws YaddaException
	{
		
		// The resource is a gzip-compressed Java serialization of an ACRF; ClassLoader lookups are
		// relative to the classpath root, so the path has no leading slash.
		InputStream is = getClass().getClassLoader().getResourceAsStream("pl/edu/sybeto/yadda/parsing/acrf.ser.gz");

		ObjectInputStream ois=null;
		
		try {
			// Streams are layered so bytes are decompressed first, then buffered, then
			// deserialized; swapping the gzip and object layers would make readObject see
			// compressed bytes.
			ois = new ObjectInputStream (new BufferedInputStream(new GZIPInputStream(is)));
			try {
				// The cast assumes the stored object is an ACRF; an object of another class raises
				// ClassCastException rather than YaddaException.
				acrf = (ACRF) ois.readObject();
			} catch (ClassNotFoundException e) {
				// Raised when the serialized model refers to a class that cannot be found on the
				// classpath.
				throw new YaddaException("Cannot load the CRF model", e);
			}
			// Closing the outer object stream also closes the buffered, gzip and resource streams
			// beneath it.
			ois.close();
		} catch (IOException e) {
			throw new YaddaException("Cannot load the CRF model", e);
		}
		
		
	}
	
	
	/**
	 * The steps run in a fixed order: token labels must be stored on the instances before
	 * calculateCategoryList reads them, and tokens must be merged into words before gap
	 * correction, because both correction passes work on word-level labels.
	 */
	@Override
	public YRelation parse(String text) throws YaddaException {
	
		
		YRelation parsed = new YRelation();
		
		// Output buffer: the converter writes the feature lines into it, and they are piped to the
		// model below.
		StringBuilder sb =new StringBuilder(""); 
		LinkedList<MInstance> instances = null ;
		try {
			// The returned instances are token-level and must line up one-to-one with the label
			// positions the model produces, because the labeling loop indexes both by the same i.
			instances = TextToMinorTagACRF.convertStringToFeatureStringBuilder(text, sb).instances;
		} catch (IOException e1) {
			// On an I/O error only the stack trace is printed and instances stays null.
			e1.printStackTrace();
		}
		// The model's own input pipe is reused so the feature lines get the same feature encoding
		// the model expects.
		Pipe pipe = acrf.getInputPipe();
		// Lines are grouped into one Instance per block separated by blank or whitespace-only
		// lines; the true flag drops those separator lines from the groups.
		Iterator<Instance> testSource = new LineGroupIterator
			(new StringReader (sb.toString()), Pattern.compile("^\\s*$"), true);
		InstanceList testing = new InstanceList (pipe);
		testing.addThruPipe(testSource);

		//Assign solution to strings
		
		LinkedList<String> categList = new LinkedList<String>();
		// Only the first sequence's labels are read, so the feature text for a citation is
		// expected to form a single block; labels of any further blocks would be ignored.
		LabelsSequence ls = (LabelsSequence) acrf.getBestLabels(testing).get(0);
		for (int i = 0; i < ls.size(); i++) {
			// Each token's label is stored on its instance so calculateCategoryList can read it
			// from there when it merges tokens into words.
			instances.get(i).predictedCategory=ls.get(i).toString();
			categList.add(ls.get(i).toString());
		}
		
		LinkedList<String> wordList = new LinkedList<String>();
		// wordList is an output parameter filled with the merged words; the returned labels are
		// word-level and parallel to it.
		categList = calculateCategoryList(instances,categList,wordList);
		// After correction the list is one entry longer than wordList because gapCorrectMethod
		// appends an extra author label, so every loop below is bounded by wordList.size() and
		// never reads that last entry.
		categList=correctCategoryList(categList);
		
		//Let's handle the authors
		StringBuilder sbn =new StringBuilder(wordList.get(0));
		for (int fff = 1;fff<wordList.size();fff++) sbn.append(" "+wordList.get(fff));
		StringBuilder authorsTogetherStringBuilder = new StringBuilder("");
		int fff;
		// Finds the first author-labelled word and adds it without a leading space; fff is
		// advanced past it before the break so the next loop resumes after it. With no author
		// word, fff ends at wordList.size() and the builder stays empty.
		for (fff=0;fff<wordList.size();fff++) {
			if (categList.get(fff).equals("author")) {
				authorsTogetherStringBuilder.append(wordList.get(fff));
				fff++;
				break;
			}
		}
		// Each later author word is prefixed with one space. chooseCluster keeps a single run per
		// label, so these words form one contiguous stretch.
		for (;fff<wordList.size();fff++) {
			if (categList.get(fff).equals("author")) {
				authorsTogetherStringBuilder.append(" "+wordList.get(fff));
			}
		}
		
		//normalize authorNames
		LinkedList<String> separateAuthorForenamesList = new LinkedList<String>();
		LinkedList<String> separateAuthorSurnamesList = new LinkedList<String>();
		// The parser fills the two lists as output parameters, one forename and one surname per
		// author position.
		AuthorParser.normalizeAuthorNames(authorsTogetherStringBuilder,separateAuthorForenamesList,separateAuthorSurnamesList);
		
		// Stops at the shorter list, so a surname or forename with no partner at the same index
		// produces no attribute.
		for (int s1=0;s1<separateAuthorSurnamesList.size()&&s1<separateAuthorForenamesList.size();s1++){
			String fn = separateAuthorForenamesList.get(s1);
			String sn = separateAuthorSurnamesList.get(s1);
			
			//reference-parsed-author
			YAttribute ya = new YAttribute();
			// A null forename yields the surname alone; otherwise forename, one space and surname,
			// so forename X and surname Y give "X Y".
			ya.setValue((fn==null ? "" : fn+" ")+sn);
			ya.setKey("reference-parsed-author");
			//reference-parsed-author forenames
			ya.addAttribute(new YAttribute("reference-parsed-author-forenames",separateAuthorForenamesList.get(s1)));
			//reference-parsed-author surnames
			ya.addAttribute(new YAttribute("reference-parsed-author-surname",separateAuthorSurnamesList.get(s1)));
			
			//add yattribute
			parsed.addAttribute(ya);
		}
		
		// Each builder collects the words of one label joined by single spaces; the boolean beside
		// it records that the first word was added, so later words get a leading space.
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
		StringBuilder toDate = new StringBuilder("");
		boolean tD = false;
					
		
		// Labels not named in this chain, such as author and IGNORE-ME, fall through and their
		// words are dropped. Both year and date words go into toDate, which checks its length
		// instead of a flag. Since chooseCluster keeps one run per label, each builder receives
		// one contiguous run, except toDate, which can receive a year run and a date run.
		for (int hhh=0;hhh<wordList.size();hhh++) {
			//date
			if (categList.get(hhh).equals("year")) {
				//force to date - IGNORING YEAR
				if (toDate.length()==0) toDate.append(wordList.get(hhh));
				else {toDate.append(" "+wordList.get(hhh));}
			}
			//title
			else if (categList.get(hhh).equals("title")) {
				if (tTi==false) {toTitle.append(wordList.get(hhh));tTi=true;}
				else {toTitle.append(" "+wordList.get(hhh));}
			}
			//ignore type
			else if (categList.get(hhh).equals("type")) {
				// Words labelled type are skipped outright, so no builder receives them.
				continue;
			}
			//institution -> university
			else if (categList.get(hhh).equals("institution")) {
				if (tI==false) {toInstitution.append(wordList.get(hhh));tI=true;}
				else {toInstitution.append(" "+wordList.get(hhh));}
			}
			//address -> address
			else if (categList.get(hhh).equals("address")) {
				if (tA==false) {toAddress.append(wordList.get(hhh));tA=true;}
				else {toAddress.append(" "+wordList.get(hhh));}
			}
			//note -> note
			else if (categList.get(hhh).equals("note")) {
				if (tN==false) {toNote.append(wordList.get(hhh));tN=true;}
				else {toNote.append(" "+wordList.get(hhh));}
			}
			//journal -> journal
			else if (categList.get(hhh).equals("journal")) {
				if (tJ==false) {toJournal.append(wordList.get(hhh));tJ=true;}
				else {toJournal.append(" "+wordList.get(hhh));}
			}
			//volume -> volume
			else if (categList.get(hhh).equals("volume")) {
				if (tV==false) {toVolume.append(wordList.get(hhh));tV=true;}
				else {toVolume.append(" "+wordList.get(hhh));}
			}
			//pages -> pages
			else if (categList.get(hhh).equals("pages")) {
				if (tPa==false) {toPages.append(wordList.get(hhh));tPa=true;}
				else {toPages.append(" "+wordList.get(hhh));}
			}
			//booktitle -> booktitle
			else if (categList.get(hhh).equals("booktitle")) {
				if (tB==false) {toBooktitle.append(wordList.get(hhh));tB=true;}
				else {toBooktitle.append(" "+wordList.get(hhh));}
			}
			//month -> month
			else if (categList.get(hhh).equals("month")) {
				if (tM==false) {toMonth.append(wordList.get(hhh));tM=true;}
				else {toMonth.append(" "+wordList.get(hhh));}
			}
			//publisher -> publisher
			else if (categList.get(hhh).equals("publisher")) {
				if (tPu==false) {toPublisher.append(wordList.get(hhh));tPu=true;}
				else {toPublisher.append(" "+wordList.get(hhh));}
			}
			//editor - ignore
			else if (categList.get(hhh).equals("editor")) {
				if (tE==false) {toEditor.append(wordList.get(hhh));tE=true;}
				else {toEditor.append(" "+wordList.get(hhh));}
			}
			//date -> date
			else if (categList.get(hhh).equals("date")) {
				// This branch tests the shared toDate length rather than a flag, so date words
				// join correctly after any year words appended earlier.
				if (toDate.length()==0) {toDate.append(wordList.get(hhh));tD=true;}
				else {toDate.append(" "+wordList.get(hhh));}
			}
			
		}
		
		// strip a trailing non-word character from each collected field
		if (toTitle.length()!=0) {
			// Only one trailing non-word character is removed: a title ending in "calorimetry," is
			// stored ending in "calorimetry", "pp.:" would become "pp.", and a field ending in a
			// letter or digit is stored unchanged.
			Matcher m = Pattern.compile("\\W$", Pattern.CASE_INSENSITIVE).matcher(toTitle);
			if (m.find()) {
				parsed.addAttribute("reference-parsed-title",toTitle.toString().substring(0,toTitle.length()-1));
			}
			else {
				parsed.addAttribute("reference-parsed-title",toTitle.toString());
			}
		}
		if (toInstitution.length()!=0) {
			Matcher m = Pattern.compile("\\W$", Pattern.CASE_INSENSITIVE).matcher(toInstitution);
			if (m.find()) {
				// Institution text is stored under the university key.
				parsed.addAttribute("reference-parsed-university",toInstitution.toString().substring(0,toInstitution.length()-1));
			}
			else {
				parsed.addAttribute("reference-parsed-university",toInstitution.toString());
			}
		}
		if (toAddress.length()!=0) {
			Matcher m = Pattern.compile("\\W$", Pattern.CASE_INSENSITIVE).matcher(toAddress);
			if (m.find()) {
				parsed.addAttribute("reference-parsed-address",toAddress.toString().substring(0,toAddress.length()-1));
			}
			else {
				parsed.addAttribute("reference-parsed-address",toAddress.toString());
			}
		}
		if (toNote.length()!=0) {
			Matcher m = Pattern.compile("\\W$", Pattern.CASE_INSENSITIVE).matcher(toNote);
			if (m.find()) {
				parsed.addAttribute("reference-parsed-note",toNote.toString().substring(0,toNote.length()-1));
			}
			else {
				parsed.addAttribute("reference-parsed-note",toNote.toString());
			}
		}
		if (toJournal.length()!=0) {
			Matcher m = Pattern.compile("\\W$", Pattern.CASE_INSENSITIVE).matcher(toJournal);
			if (m.find()) {
				parsed.addAttribute("reference-parsed-journal",toJournal.toString().substring(0,toJournal.length()-1));
			}
			else {
				parsed.addAttribute("reference-parsed-journal",toJournal.toString());
			}
		}
		if (toVolume.length()!=0) {
			Matcher m = Pattern.compile("\\W$", Pattern.CASE_INSENSITIVE).matcher(toVolume);
			if (m.find()) {
				parsed.addAttribute("reference-parsed-volume",toVolume.toString().substring(0,toVolume.length()-1));
			}
			else {
				parsed.addAttribute("reference-parsed-volume",toVolume.toString());
			}
		}
		if (toPages.length()!=0) {
			Matcher m = Pattern.compile("\\W$", Pattern.CASE_INSENSITIVE).matcher(toPages);
			if (m.find()) {
				parsed.addAttribute("reference-parsed-pages",toPages.toString().substring(0,toPages.length()-1));
			}
			else {
				parsed.addAttribute("reference-parsed-pages",toPages.toString());
			}
		}
		if (toBooktitle.length()!=0) {
			Matcher m = Pattern.compile("\\W$", Pattern.CASE_INSENSITIVE).matcher(toBooktitle);
			if (m.find()) {
				parsed.addAttribute("reference-parsed-booktitle",toBooktitle.toString().substring(0,toBooktitle.length()-1));
			}
			else {
				parsed.addAttribute("reference-parsed-booktitle",toBooktitle.toString());
			}
		}
		if (toMonth.length()!=0) {
			Matcher m = Pattern.compile("\\W$", Pattern.CASE_INSENSITIVE).matcher(toMonth);
			if (m.find()) {
				parsed.addAttribute("reference-parsed-month",toMonth.toString().substring(0,toMonth.length()-1));
			}
			else {
				parsed.addAttribute("reference-parsed-month",toMonth.toString());
			}
		}
		if (toPublisher.length()!=0) {
			Matcher m = Pattern.compile("\\W$", Pattern.CASE_INSENSITIVE).matcher(toPublisher);
			if (m.find()) {
				parsed.addAttribute("reference-parsed-publisher",toPublisher.toString().substring(0,toPublisher.length()-1));
			}
			else {
				parsed.addAttribute("reference-parsed-publisher",toPublisher.toString());
			}
		}
		if (toDate.length()!=0) {
			Matcher m = Pattern.compile("\\W$", Pattern.CASE_INSENSITIVE).matcher(toDate);
			if (m.find()) {
				// Collected year and date words are stored together under the year key.
				parsed.addAttribute("reference-parsed-year",toDate.toString().substring(0,toDate.length()-1));
			}
			else {
				parsed.addAttribute("reference-parsed-year",toDate.toString());
			}
		}
		
		// The type depends only on booktitle: any booktitle word makes the relation a book, and
		// everything else, including a citation with no recognised fields, is an article.
		if (toBooktitle.length() == 0) {
			//article
			parsed.setType("article");
		}
		else {
			//book
			parsed.setType("book");
		}
		
		
		return parsed;
	}
	
	private static LinkedList<String> correctCategoryList(LinkedList<String> categList) {
		return gapCorrectMethod(categList);
	}
	
	/**
	 * Gap filling runs first, so a run split by one stray label is rejoined before chooseCluster
	 * measures run lengths; in the other order the two halves would count as separate runs and
	 * only one could survive.
	 */
	private static LinkedList<String> gapCorrectMethod(LinkedList<String> categList) {
		LinkedList<String> ll = clearGaps(categList,1);
		// The extra author label sits one past the last word. If the labels end in an author run,
		// it lengthens that run by one: a final run of 2 becomes 3 and outranks an earlier author
		// run of 2, but not one of 3, since ties go to the earlier run. Otherwise it forms a run
		// of length 1 that is kept only when no other author run exists.
		ll.add("author");
		
		ll = chooseCluster(ll);
			
		
		return ll;
	}
	
	/**
	 * Splits the labels into runs of equal consecutive labels, then keeps, for each label, only
	 * the first of its longest runs; every other run is overwritten with IGNORE-ME of the same
	 * length, so the output keeps the input's size. Example: author, author, title, author, title,
	 * title, title has runs author 2, title 1, author 1, title 3 and becomes author, author,
	 * IGNORE-ME, IGNORE-ME, title, title, title.
	 */
	private static LinkedList<String> chooseCluster(LinkedList<String> clearedList){
		LinkedList<Map.Entry<String,Integer>> clusterSize = new LinkedList<Map.Entry<String,Integer>>();
		// Requires a non-empty list; counter starts at 0 because index 0 is compared with itself
		// and counted on the first pass.
		String lastCateg = clearedList.get(0);
		int counter=0;
		HashMap<String,Integer> hm = new HashMap<String,Integer>();
		for (int qqq=0;qqq<clearedList.size();qqq++) {
			if (lastCateg.equals(clearedList.get(qqq))) counter++;
			else {
				// A run has ended: its label and length go into a one-entry map so that entry can
				// be kept as a (label, length) pair, and the map is cleared for the next run.
				hm.put(lastCateg, counter);
				Map.Entry<String, Integer> e = hm.entrySet().iterator().next();
				clusterSize.add(e);
				hm.clear();
				lastCateg=clearedList.get(qqq);
				counter=1;
			}
		}
		// The last run never meets a differing label inside the loop, so it is recorded here.
		hm.put(lastCateg, counter);
		Map.Entry<String, Integer> e = hm.entrySet().iterator().next();
		clusterSize.add(e);
		hm.clear();
		
		Iterator it = clusterSize.iterator();
		
		HashMap<String,Integer> maxClusterSize = new HashMap<String,Integer>();
		while (it.hasNext()) {
			//get the entry
			Map.Entry<String, Integer> e1 = (Map.Entry<String, Integer>) it.next();
			
			// Keeps the longest run length seen for each label.
			if (maxClusterSize.containsKey(e1.getKey())) {
				if (maxClusterSize.get(e1.getKey())<e1.getValue()) {
					maxClusterSize.put(e1.getKey(), e1.getValue());
				}
			}
			else maxClusterSize.put(e1.getKey(), e1.getValue());
		}
		
		LinkedList<String> retList = new LinkedList<String>();
		it = clusterSize.iterator();
		for (int sss=0;sss<clusterSize.size();sss++) {
			Map.Entry<String,Integer> e2 = clusterSize.get(sss);
			if (maxClusterSize.get(e2.getKey())==e2.getValue()) {
				for (int fff=0;fff<e2.getValue();fff++) retList.add(e2.getKey());
				// Raising the stored maximum to Integer.MAX_VALUE stops a later run of the same
				// label and equal length from also being kept.
				maxClusterSize.put(e2.getKey(), Integer.MAX_VALUE);
			} else {
				// IGNORE-ME matches no category that parse collects, so these words are left out
				// of every field.
				for (int fff=0;fff<e2.getValue();fff++) retList.add("IGNORE-ME");
			}
		}
		
		
		return retList;
	}
	
	
	/**
	 * Fills short gaps: when a label reappears within the permittedGap + 1 positions after it,
	 * with a different label in between, the positions in between are overwritten with it. The
	 * output has the same length as the input. With permittedGap 1, title, note, title, journal
	 * becomes title, title, title, journal, while a, b, c, a is unchanged because the second a
	 * lies outside the two-label window after the first.
	 */
	private static LinkedList<String> clearGaps(LinkedList<String> categList, int permittedGap) {
		String currentStr;
		List<String> fragmentList;
		LinkedList<String> usedCategList = new LinkedList<String>(); //linkedlist as a "Set"
		boolean equalsStrings, killmode;
		
		LinkedList<String> finalCategList = new LinkedList<String>();
		
		// An empty list is not accepted: get(0) throws before the loop.
		currentStr = categList.get(0);
		usedCategList.add(currentStr);
		
		for (int currentIndex=0;currentIndex<categList.size();currentIndex++) {
			killmode=false;
			currentStr=categList.get(currentIndex);
			finalCategList.add(currentStr);
				
				// The window is the next permittedGap + 1 labels, shortened near the end; at the
				// last index it is empty.
				if ((currentIndex+permittedGap+2)<=categList.size()) {
					fragmentList = categList.subList(currentIndex+1, currentIndex+permittedGap+2);
				} else {
					fragmentList = categList.subList(currentIndex+1, categList.size());
				}
				
				for (int offset=0;offset<fragmentList.size();offset++) {
					String stringFromFragmentList = fragmentList.get(offset);
					equalsStrings = (currentStr.equals(stringFromFragmentList));
					// killmode records that a differing label has been seen; an equal label met
					// before any differing one fills nothing, since nothing is out of place yet.
					if ( !killmode && !equalsStrings) {killmode = true;}
					else if ( killmode && equalsStrings) {
						// Appends the current label once for each of the offset skipped positions
						// and moves currentIndex to just before the matching label; the loop's own
						// increment then lands on that label, which is appended as the next
						// current label, keeping output length equal to input length.
						for (int k=0;k<offset;k++){finalCategList.add(currentStr);}
						currentIndex+=offset;
						break;
					}
				}
		}
		return finalCategList;
	}
	
	/**
	 * Merges token labels into word labels. The starter and ender flags mark where a word begins
	 * and ends; the word's text is its tokens' names concatenated with no separator, and its label
	 * is the most frequent token label. Example: tokens 279, -, 333 labelled pages, pages, year
	 * give the word 279-333 labelled pages, by 2 votes to 1.
	 */
	private static LinkedList<String> calculateCategoryList(LinkedList<MInstance> instances, LinkedList<String> categList, LinkedList<String> wordList) {
		LinkedList<String> finalCateg =  new LinkedList<String>();
		HashMap<String, Integer> hm = new HashMap<String,Integer>();
		MInstance i;
		Integer first=null;
		StringBuilder sb = new StringBuilder("");
		for (int iii=0;iii<instances.size();iii++) {
			i=instances.get(iii);
			String given = i.predictedCategory;
			String winnerCateg=null;
			// A one-token word keeps its token's name and label as they are.
			if (i.starter && i.ender) {
				finalCateg.add(new String(i.predictedCategory));
				wordList.add(i.name);
				continue;
			}
			// Closing token: the word is complete, so its text is flushed to wordList and sb is
			// reset for the next word.
			if (!i.starter && i.ender) {
				sb.append(i.name);
				wordList.add(sb.toString());
				sb.setLength(0);
					
				addCategoryInstance(hm,given);
				//calculate "winner"
				int intMax = Collections.max(hm.values());
				Iterator it = hm.entrySet().iterator();
				while (it.hasNext()) {
					Map.Entry<String,Integer> entry = (Map.Entry<String, Integer>) it.next();
					if (entry.getValue().equals(intMax)) {winnerCateg=entry.getKey();break;}
				}
				
				finalCateg.add(new String(winnerCateg));
				continue;
			}
			// Opening token of a multi-token word: vote counts left from the previous word are
			// cleared here, not when a word ends.
			if (i.starter && !i.ender) {
				sb.append(i.name);
					
				hm.clear();
				addCategoryInstance(hm,given);
				first = iii;
				continue;
			}
			// Middle token: adds its name to the word text and its label as one vote.
			if (!i.starter && !i.ender) {
				sb.append(i.name);
					
				addCategoryInstance(hm,given);
				continue;
			}
		}
	
		return finalCateg;
	}
	
	/**
	 * Counts one vote for the category, starting at 1 for a label not seen before.
	 */
	private static void addCategoryInstance(HashMap<String, Integer> hm, String category) {
		//increment
		if (hm.containsKey(category)) {
			int i = hm.get(category);
			hm.put(category,i + 1);
		} else {
			hm.put(category,1);
		}
	}
	
	
	
	
	
	
	/**
	 * Citation strings in several layouts: bracketed or numbered prefixes, author-year prefixes,
	 * initials before or after surnames, and one very long author list with spaced-out initials.
	 */
	private static final String[] referenceTexts = new String[] {

		"[8], Lacey A.A., Nikolopoulos C., Reading M., "
		+ "A mathematical model for modulated differential scanning "
		+ "calorimetry, J. Therm. Anal. 50, 1997, 279 - 333",

		"[18], M. Cook, A. Gould, N. Brand, J. Davies, "
		+ "R. Strutt, R. Shaknovich, J. Licht, S. Waxman, "
		+ "Z. Chen, S. Gluecksohn-Waelsch, R. Krumlauf, "
		+ "A. Zelent, Expression of the zinc-finger gene PLZF "
		+ "at rhombomere boundaries in the vertebrate hindbrain, "
		+ "Proc. Natl. Acad. Sci. USA, 92, 1995, 2249 - 2253",


		"Sokal I, Otto-Bruc AE, Surgucheva I, Verlinde CL, Wang CK, Baehr W, Palczewski K. (1999) "
		+ "Conformational changes in guanylyl cyclase-activating protein 1 (GCAP1) and its tryptophan mutants as a function of calcium concentration. "
		+ "J Biol Chem.; 274: 19829-37.",

		"Kondo, T., Miyamoto, K., Gasa, S., Taniguchi, N. & Kawakami, Y. (1989) "
		+ "Purification and characterization of glutathi one disulfide-stimulated Mg2+-ATPase from human erythrocytes. "
		+ "Biochem. Biophys. Res. Commun. 162, 1-8.",

		"P. Allia, F. Vinai, Phys. Rev. B, 26, 6141, 1982",

		"D. Orgassa, H. Fujiwara, T.C. Schulthess, W.H. Butler, J. Appl. Phys., 87, 5870, 2000",

		"15. K.E.H.M. Hanssen, P.E. Mijnarends, Phys. Rev. B, 34, 5009, 1986",

		"55. G.-R. Lin, W.-C. Chen, C.-S. Chang, S.-C. Chao, K.-H. Wu, T.M. Hsu, "
		+ "W.C. Lee, C.-L. Pan, IEEE J. Quantum Electron., 34, 1740, 1998",

		"13. E. Moreno-Barriuso, R. Navarro, J. Opt. Soc. Am. A, 17, 974, 2000",

		"\u015aledziewska-G\u00f3jska E, Grzesiuk E, P\u0142achta A, Janion C. (1992) "
		+ "Mutagenesis of Escherichia coli.: A method for determining mutagenic specificity by analysis of tRNA suppressors. "
		+ "Mutagenesis.; 7: 41-6.",

		"3. A.A. Kanashov, A.M. Rubenchik, Physica D, 4, 122,  1981",

		"17. R.H. Blick, R.J. Haug, D.W. van der Weide, K. von Klitzing,  "
		+ "K. Eberl, Appl. Phys. Lett., 67, 3924, 1995",

		"2. Kadare, G. & Haenni, A. (1997) Virus-encoded RNA helicase. J. Virol. 71, 2583-2590.",

		"Sum J., Leung C., Young G.H. and Kan W. (1999): "
		+ " On the Kalman filtering method in neural-network training and pruning. -- "
		+ "IEEE Trans. Neural Netw., Vol. 10, No. 1, pp. 161--166.",

		"D. Orgassa, H. Fujiwara, T.C. Schulthess, W.H. Butler, J. Appl. Phys., 87, 5870, 2000",

		"Rogan GJ, Bookout JT, Duncan DR, Fuchs RL, Lavrik PB, Love SL, Mueth M, Olson T, Owens ED, Raymond PJ, Zalewski J (2000) "
		+ "Compositional analysis of tubers from insect and virus resistant potato plants. "
		+ "J Agric Food Chem 48: 5936-5945.",

		"Maier B, Gluba W, Bernier B, Turner T, Mohammad K, Guise T, "
		+ "Sutherland A, Thorner M, Scrable H (2004) Modulation of mammalian life span by a short isoform of p53. "
		+ "Genes Dev 18: 306-319.",

		"8. A.K. Zvezdin, V.A. Kotov, Modern Magnetooptics and  Magnetooptical Materials, IoP, Bristol 1997",

		"Hwang JY, Koch KW. (2002) Calcium- and myristoyl-dependent properties of guanylate cyclase-activating protein-1 and protein-2. "
		+ "Biochemistry.; 41: 13021-8.",

		"8. S. Visnovsk'y, Czech. J. Phys. B, 36, 625,  1986",

		"6. Y. Chen, D.M. Bagnall, H.J. Koh, K.T. Park, K. Hiraga, Z. Zhu, T.Yao, J. Appl. Phys., 84, 3912 (1998)",

		"McFadden et al., 2000, D.G. McFadden, J. Charite, J.A. Richardson, D. Srivastava, "
		+ "A.B. Firulli, E.N. Olson, A GATA-dependent right ventricular enhancer controls dHAND transcription in the developing heart, "
		+ "Development, 127, 2000, 5331 - 5341",

		"Castenmiller and West, 1998, J.J.M. Castenmiller, C.E. West, Bioavailability and bioconversion of carotenoids, "
		+ "Annual Review of Nutrition, 18, 1998, 19 - 38",

		"1960Le03, R.M. Lessler, M.C. Michel, Phys. Rev., 118, 1960, 263",

		"Spindt, C.A., A Thin-Film Field-Emission Cathode. Journal of Applied Physics, 1968. 39(7): p. 3504-3505.",

		"[1], I.M. Bassat, P. Nigam, D. Singh, R. Marchant, Bioresour. Technol., 58, 1996",

		"[16], T.K. Sarma, D. Chowdhury, A. Paul, A. Chattopadhyay, Chem. Commun., 2002, 1048",

		"[13], J.J. McIntire, S.E. Umetsu, O. Akbari, M. Potter, V.K. Kuchroo, G.S. Barsh, "
		+ "Identification of Tapr (an airway hyperreactivity regulatory locus) and the linked Tim gene family, "
		+ "Nat Immunol, 2, 12, 2001, 1109 - 1116",

		"[13], P.K. Mehta, J. Am. Ceram. Soc., 56, 6, 1973, 315 - 319",

		"Lin and Yamazaki, 2003, J.H. Lin, M. Yamazaki, Role of P-glycoprotein in pharmacokinetics. Clinical implications, "
		+ "Drug Dispos., 42, 1, 2003, 59 - 98",

		"[25], F.M. van der Kooij, D. van der Beek, unpublished results",

		"Shennan, 2002, S.J. Shennan, Genes, Memes and Human History, 2002, Thames and Hudson, London",

		"[6], S. Boza, J. Mart\u00edn, Equivalent expressions for norms in classical Lorentz spaces, Forum Math., 17 (3) (2005) 361\u2013373.",

		"Klatt (1973), D. Klatt, Interaction between two factors that influence vowel duration, Journal of the Acoustical Society of America, 54, 1973, 1102 - 1104",

		"Nooteboom & Doodeman (1980), S.G. Nooteboom, G. Doodeman, Production and perception of vowel length in spoken sentences, "
		+ "Journal of the Acoustical Society of America, 67, 1980, 276 - 287",

		"Munhall, Vatikiotis-Bateson, & Tohkura (1994a), K. Munhall, E. Vatikiotis-Bateson, Y. Tohkura, X-ray film database for speech research, "
		+ "The Journal of the Acoustical Society of America, 98, 1994, 1222 - 1224",

		"[32], R. Vlahos, S. Bozinovski, J.E. Jones, M. Hansen, L. Irving, G. Andeerson, "
		+ "Proteomic and genomic profiling to identify pathogenic mechanisms of inflammation, "
		+ "proteolysis and wasting in a murine COPD model, Eur Respir J, 2004",

		"Schneider\u00a0et\u00a0al., 2002, T. Schneider, S. Sheloske, B. Povh, A method for cryosectioning of plant roots for proton microprobe analysis, "
		+ "International Journal of PIXE, 12, 2002, 101 - 107",

		"[53], P.E McKibbin, S.J Cotton, H.D McCarthy, G Williams, Life Sci., 51, 1992, 1301 - 1307",

		"Gebhart, 1984, E. Gebhart, Chromosomal aberrations in lymphocytes of patients under chemotherapy, "
		+ "G. Obe, Mutations in Man, 1984, Springer-Verlag, Heidelberg, 198 - 222",

		"Ahler, 1979, S.A. Ahler, Functional analysis of nonobsidian chipped stone artifacts: terms, variables, and quantification, "
		+ "B. Hayden, Lithic Use-Wear Analysis, 1979, Academic Press, New York, 301 - 328",

		"Campbell (1992), W.N. Campbell, Syllable-based segment duration, "
		+ "G. Bailly, C. Bonoit, T. Sawallis, Talking Machines: Theories, Models, and Design, 1992, Elsevier Science, Amsterdam, 211 - 224",

		"12, Spitzer ED, Spitzer SG, Freundlich LF, Casadevall A. Persistence of initial infection in recurrent , Cryptococcosis neoformas meningitis. "
		+ "Lancet 1993;341:595\u20136.",

		"[6], http://www.ensembl.org/Rattus_norvegicus/",

		"15. Th. Haslwanter, H. Ritsch, Phys. Rev.  A, 38, 5652, 1988",

		"15., Olsson G, Rehnqvist N, Sjogren A, Erhardt L, Lundman T, Long-term treatment with metoprolol after myocardial infarction: "
		+ "effect on 3 year mortality and morbidity, J Am Coll Cardiol 5, 1985, 1428 - 1437",

		"J Am Coll Cardiol 28, 1996, 20 - 24",

		"BMJ 291, 1985, 97 - 104",

		"[43], Rizzo T.G., Phys. Rev. D 50, 1994, 325",

		"5, Betts S., King J., There's a right way and a wrong way: In vivo and in vitro folding, misfolding and subunit assembly of the P22 tailspike, "
		+ "Structure Fold. Des. 7, 1999, R131 - 139",

		"[13], Adams M . D . , Celniker S . E . , Holt R . A . , Evans C . A . , Gocayne J . D . , Amanatides P . G . , Scherer S . E . , Li P . W . , Hoskins R . A . , "
		+ "Galle R . F . , George R . A . , Lewis S . E . , Richards S . , Ashburner M . , Henderson S . N . , Sutton G . G . ,"
		+ " Wortman J . R . , Yandell M . D . , Zhang Q . , Chen L . X . , "
		+ "Brandon R . C . , Rogers Y . H . , Blazej R . G . , "
		+ "Champe M . , Pfeiffer B . D . , Wan K . H . , Doyle C . , "
		+ "Baxter E . G . , Helt G . , Nelson C . R . , Gabor G . L . , "
		+ "Abril J . F . , Agbayani A . , An H . J . , Andrews - Pfannkoch C . , Baldwin D . , "
		+ "Ballew R . M . , Basu A . , Baxendale J . , Bayraktaroglu L . , "
		+ "Beasley E . M . , Beeson K . Y . , Benos P . V . , Berman B . P . , Bhandari D . , Bolshakov S . , "
		+ "Borkova D . , Botchan M . R . , Bouck J . , Brokstein P . , Brottier P . , Burtis K . C . , Busam D . A . , Butler H . , Cadieu E . , "
		+ "Center A . , Chandra I . , Cherry J . M . , Cawley S . , Dahlke C . , Davenport L . B . , "
		+ "Davies P . , de Pablos B . , Delcher A . , Deng Z . , Mays A . D . , Dew I . , Dietz S . M . , "
		+ "Dodson K . , Doup L . E . , Downes M . , Dugan - Rocha S . , Dunkov B . C . , Dunn P . , Durbin K . J . , "
		+ "Evangelista C . C . , Ferraz C . , Ferriera S . , Fleischmann W . , Fosler C . , Gabrielian A . E . , "
		+ "Garg N . S . , Gelbart W . M . , Glasser K . , Glodek A . , "
		+ "Gong F . , Gorrell J . H . , Gu Z . , Guan P . , Harris M . , Harris N . L . , Harvey D . , "
		+ "Heiman T . J . , Hernandez J . R . , Houck J . , Hostin D . , Houston K . A . , Howland T . J . , "
		+ "Wei M . H . , Ibegwam C . , Jalali M . , Kalush F . , Karpen G . H . , "
		+ "Ke Z . , Kennison J . A . , Ketchum K . A . , Kimmel B . E . , Kodira C . D . , "
		+ "Kraft C . , Kravitz S . , Kulp D . , Lai Z . , Lasko P . , Lei Y . , Levitsky A . A . , Li J . , Li Z . , "
		+ "Liang Y . , Lin X . , Liu X . , Mattei B . , McIntosh T . C . , McLeod M . P . , "
		+ "McPherson D . , Merkulov G . , Milshina N . V . , Mobarry C . , Morris J . , "
		+ "Moshrefi A . , Mount S . M . , Moy M . , Murphy B . , Murphy L . , Muzny D . M . , Nelson D . L . , "
		+ "Nelson D . R . , Nelson K . A . , Nixon K . , Nusskern D . R . , Pacleb J . M . , Palazzolo M . , Pittman G . S . , "
		+ "Pan S . , Pollard J . , Puri V . , Reese M . G . , Reinert K . , Remington K . , Saunders R . D . , "
		+ "Scheeler F . , Shen H . , Shue B . C . , Siden - Kiamos I . , Simpson M . , Skupski M . P . , "
		+ "Smith T . , Spier E . , Spradling A . C . , Stapleton M . , Strong R . , Sun E . , Svirskas R . , Tector C . , "
		+ "Turner R . , Venter E . , Wang A . H . , Wang X . , Wang Z . Y . , "
		+ "Wassarman D . A . , Weinstock G . M . , Weissenbach J . , Williams S . M . , Woodage T . , Worley K . C . , "
		+ "Wu D . , Yang S . , Yao Q . A . , Ye J . , Yeh R . F . , Zaveri J . S . , "
		+ "Zhan M . , Zhang G . , Zhao Q . , Zheng L . , Zheng X . H . , Zhong F . N . , "
		+ "Zhong W . , Zhou X . , Zhu S . , Zhu X . , Smith H . O . , Gibbs R . A . , "
		+ "Myers E . W . , Rubin G . M . , Venter J . C . , The genome sequence of , "
		+ "Drosophila melanogaster , Science 287 , 2000 , 2185 - 2195"
	};
	
}
