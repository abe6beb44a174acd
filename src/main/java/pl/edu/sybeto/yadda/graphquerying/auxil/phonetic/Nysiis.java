package pl.edu.sybeto.yadda.graphquerying.auxil.phonetic;

/**
 * NYSIIS code of a name, as commons-codec computes it in its strict form: letters only, the code
 * cut to at most 6 characters ("Schulz" gives "SAL"). A text with no letters gives "".
 */
public class Nysiis extends org.apache.commons.codec.language.Nysiis {

}
