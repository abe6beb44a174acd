/*
 * Runs the recognizer a subclass supplies over every TestSet case, prints each case's confusion
 * matrix, then prints one summary matrix built from all cases. Cases whose test threw are absent
 * from the result list, so the summary covers only completed cases.
 */
package pl.edu.sybeto.yadda.tools.relations.persons.optimization;

import java.util.ArrayList;

import pl.edu.sybeto.yadda.tools.relations.persons.PersonRecognitionTester;
import pl.edu.sybeto.yadda.tools.relations.persons.PersonRecognizer;

public abstract class AbstractRunTest {



     /**
     * Current person recognizer.
     */
    abstract public PersonRecognizer getPersonRecognizer();

  public void recognizePersonsAndWriteResults() {
        TestSet ts=new TestSet();
        ArrayList<PersonRecognitionTester.PersonRecognitionTestResult> res=ts.testRecognizer(this.getPersonRecognizer());

        // getPersonRecognizer is called again here; in the subclasses shown each call builds a new
        // instance, though only its name is used.
        System.out.println("Training tests results on "+this.getPersonRecognizer().getName());

        // Starts empty; addDataFrom folds in each case's data as the loop goes.
        PersonRecognitionTester.PersonRecognitionTestResult sumRes=new PersonRecognitionTester.PersonRecognitionTestResult();

        for (PersonRecognitionTester.PersonRecognitionTestResult singRes:res)
        {
            singRes.writeConfusionMatrix(System.out);
            System.out.println();
            sumRes.addDataFrom(singRes);

        }

        System.out.println("Summary of training tests results on ");

        sumRes.writeConfusionMatrix(System.out);
    }

}
