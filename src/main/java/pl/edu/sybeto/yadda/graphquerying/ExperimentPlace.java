/*
 * Prints sample outputs so text normalizers and phonetic encoders can be compared by eye.
 * DiacriticsRemover is run on a Cyrillic name and on four Latin letters. Five spelling variants of
 * one surname then go through DoubleMetaphone, Metaphone, RefinedSoundex and Soundex from Apache
 * Commons Codec and the project's Nysiis. Each encoder prints one "** variant: code" line per
 * variant under its heading, so variants that share a code show up side by side.
 */
package pl.edu.sybeto.yadda.graphquerying;

import java.net.IDN;
import java.text.Normalizer;
import java.util.Date;

import org.apache.commons.codec.language.DoubleMetaphone;
import org.apache.commons.codec.language.Metaphone;
import org.apache.commons.codec.language.RefinedSoundex;
import org.apache.commons.codec.language.Soundex;

import pl.edu.sybeto.yadda.graphquerying.auxil.phonetic.Nysiis;
import pl.edu.sybeto.yadda.tools.trans.DiacriticsRemover;

public class ExperimentPlace {
	public static void main(String[] args){
		
		System.out.println("=== Usuwanie diakrytykow z cyrylicy ===");
		String strY = new String("Андрей Николаевич Колмогоров");
		System.out.println(DiacriticsRemover.removeDiacritics(strY));

		System.out.println("=== Podmiana liter na dźwięki ===");
		String strX = new String("ÆÐØÞ");
		System.out.println(DiacriticsRemover.removeDiacritics(strX));
		
		
		System.out.println("* DoubleMetaphone ");
	
		DoubleMetaphone dm = new DoubleMetaphone();
		// The same five inputs are reused for every encoder so the rows line up across headings.
		String 
		s1 = "Szulc",
		s2 = "Szulz",
		s3 = "Shulz",
		s4 = "Schulz",
		s5 = "Schultz";
		// doubleMetaphone(String) returns only the primary code, not the alternate one.
		System.out.println("** "+s1 + ": " + dm.doubleMetaphone(s1));
		System.out.println("** "+s2 + ": " + dm.doubleMetaphone(s2));
		System.out.println("** "+s3 + ": " + dm.doubleMetaphone(s3));
		System.out.println("** "+s4 + ": " + dm.doubleMetaphone(s4));
		System.out.println("** "+s5 + ": " + dm.doubleMetaphone(s5));

		System.out.println("* Metaphone ");
		Metaphone m = new Metaphone();
		System.out.println("** "+s1 + ": " + m.metaphone(s1));
		System.out.println("** "+s2 + ": " + m.metaphone(s2));
		System.out.println("** "+s3 + ": " + m.metaphone(s3));
		System.out.println("** "+s4 + ": " + m.metaphone(s4));
		System.out.println("** "+s5 + ": " + m.metaphone(s5));
		

		System.out.println("* RefinedSoundex ");
		// Unlike Soundex below, RefinedSoundex neither truncates nor pads, so its code length
		// follows the input.
		RefinedSoundex rs = new RefinedSoundex();
		System.out.println("** "+s1 + ": " + rs.soundex(s1));
		System.out.println("** "+s2 + ": " + rs.soundex(s2));
		System.out.println("** "+s3 + ": " + rs.soundex(s3));
		System.out.println("** "+s4 + ": " + rs.soundex(s4));
		System.out.println("** "+s5 + ": " + rs.soundex(s5));		
		
		System.out.println("* Soundex ");
		Soundex s = new Soundex();
		// Soundex keeps the first letter and codes the rest as digits, dropping vowels and repeats
		// and padding to four. For Szulc: S is kept, z is skipped because it shares S's digit 2, u
		// is dropped, l gives 4 and c gives 2, so the result is S420.
		System.out.println("** "+s1 + ": " + s.soundex(s1));
		System.out.println("** "+s2 + ": " + s.soundex(s2));
		System.out.println("** "+s3 + ": " + s.soundex(s3));
		System.out.println("** "+s4 + ": " + s.soundex(s4));
		System.out.println("** "+s5 + ": " + s.soundex(s5));		
		
		System.out.println("* Nysiis ");
		Nysiis n = new Nysiis();
		System.out.println("** "+s1 + ": " + n.encode(s1));
		System.out.println("** "+s2 + ": " + n.encode(s2));
		System.out.println("** "+s3 + ": " + n.encode(s3));
		System.out.println("** "+s4 + ": " + n.encode(s4));
		System.out.println("** "+s5 + ": " + n.encode(s5));		
		
		if(new Date() != null){
			return;
		}

		
		strY = Normalizer.normalize(strY,Normalizer.Form.NFD);
		strY = strY.replaceAll("[^a-zA-Z]","");
		System.out.println("termit-start");
		System.out.println(strY);
		System.out.println("termit-stop");
		
		System.out.println("=================");
		
		strY = new String("Андрей Николаевич Колмогоров");
		
		strY = IDN.toASCII(strY);
		System.out.println("krab-A");
		System.out.println(strY);
		System.out.println("krab-B");
		
		
	}
	
}
