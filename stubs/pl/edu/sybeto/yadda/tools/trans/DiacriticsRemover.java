/* Stand-in for the platform's transliteration helper: diacritics stripped, a few letters spelled
 * as their sounds, Cyrillic transliterated; computed in memory from the text given. */
package pl.edu.sybeto.yadda.tools.trans;

import java.text.Normalizer;
import java.util.HashMap;
import java.util.Map;

/**
 * Turns a text into plain Latin letters: letters that are not a base letter with marks
 * (Æ, Ð, Ø, Þ, Ł, ß, ...) are spelled as their sounds, Cyrillic is transliterated, and what is
 * left is decomposed (NFD) with its combining marks dropped. Other characters are kept.
 */
public class DiacriticsRemover {

	private static final Map<Character, String> LETTERS = new HashMap<Character, String>();

	static {
		String[] pairs = {
			"æ", "ae", "ð", "dh", "ø", "oe", "þ", "th", "ł", "l", "đ", "d", "ß", "ss", "œ", "oe",
			"ı", "i", "ħ", "h",
			"а", "a", "б", "b", "в", "v", "г", "g", "д", "d", "е", "e", "ё", "e", "ж", "zh",
			"з", "z", "и", "i", "й", "y", "к", "k", "л", "l", "м", "m", "н", "n", "о", "o",
			"п", "p", "р", "r", "с", "s", "т", "t", "у", "u", "ф", "f", "х", "kh", "ц", "ts",
			"ч", "ch", "ш", "sh", "щ", "shch", "ъ", "", "ы", "y", "ь", "", "э", "e", "ю", "yu",
			"я", "ya", "і", "i", "ї", "yi", "є", "ye", "ґ", "g", "ў", "u", "ј", "j", "љ", "lj",
			"њ", "nj", "ђ", "dj", "ћ", "c", "џ", "dz", "ѕ", "dz"
		};
		for (int i = 0; i < pairs.length; i += 2) {
			LETTERS.put(pairs[i].charAt(0), pairs[i + 1]);
		}
	}

	/**
	 * Spells the text in plain Latin letters; an upper-case letter gives an upper-case spelling,
	 * all in capitals when a neighbouring letter is a capital too ("ÆÐØÞ" gives "AEDHOETH",
	 * "Жуков" gives "Zhukov").
	 * @param text text to convert, not null
	 * @return the text without diacritics
	 */
	public static String removeDiacritics(String text) {
		StringBuilder sb = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			String sound = LETTERS.get(Character.toLowerCase(c));
			if (sound == null) {
				sb.append(c);
			} else if (!Character.isUpperCase(c) || sound.length() == 0) {
				sb.append(sound);
			} else if (capitalNeighbour(text, i)) {
				sb.append(sound.toUpperCase());
			} else {
				sb.append(Character.toUpperCase(sound.charAt(0))).append(sound.substring(1));
			}
		}
		return Normalizer.normalize(sb, Normalizer.Form.NFD).replaceAll("\\p{M}", "");
	}

	private static boolean capitalNeighbour(String text, int i) {
		int j = i + 1 < text.length() && Character.isLetter(text.charAt(i + 1)) ? i + 1 : i - 1;
		return j >= 0 && Character.isUpperCase(text.charAt(j));
	}
}
