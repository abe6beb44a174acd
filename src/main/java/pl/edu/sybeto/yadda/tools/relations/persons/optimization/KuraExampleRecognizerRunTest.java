/*
 * Command-line entry that runs the shared test set against a KuraRecognizer and prints per-case
 * and summary confusion matrices.
 */
package pl.edu.sybeto.yadda.tools.relations.persons.optimization;

import pl.edu.sybeto.yadda.tools.relations.persons.PersonRecognizer;
import pl.edu.sybeto.yadda.tools.relations.persons.exampleRecognizer.KuraRecognizer;

public class KuraExampleRecognizerRunTest extends AbstractRunTest {



     /**
     * Current person recognizer.
     */
    @Override
    public PersonRecognizer getPersonRecognizer() {
        // A new recognizer is built on every call.
        return new KuraRecognizer();
    }


    public static void main(String[] args)
    {
        KuraExampleRecognizerRunTest runner=new KuraExampleRecognizerRunTest();
        runner.recognizePersonsAndWriteResults();

    }

}
