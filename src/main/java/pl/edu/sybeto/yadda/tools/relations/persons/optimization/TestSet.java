/*
 * Holds three fixed test cases, each naming an XML data resource and two CSV resources listing
 * expected and unexpected results, and runs one recognizer against every case through
 * PersonRecognitionTester. Results come back in case order. A case whose tester construction or
 * run throws one of the caught checked exceptions is logged and skipped, so the returned list can
 * be shorter than the case array and its positions then no longer match the cases.
 */
package pl.edu.sybeto.yadda.tools.relations.persons.optimization;

import java.io.IOException;
import java.util.ArrayList;

import org.openrdf.query.MalformedQueryException;
import org.openrdf.query.QueryEvaluationException;
import org.openrdf.repository.RepositoryException;
import org.slf4j.LoggerFactory;

import pl.edu.sybeto.yadda.common.YaddaException;
import pl.edu.sybeto.yadda.tools.relations.persons.PersonRecognitionTester;
import pl.edu.sybeto.yadda.tools.relations.persons.PersonRecognizer;

public class TestSet {

    /**
     * Groups the three resource paths of one case; testRecognizer reads the fields directly.
     */
    static class TestData{

        String xmlWithData;
        String toRecognize;
        String toNotRecognize;


        public TestData(String xmlWithData,String toRecognize,String toNotRecognize)
        {
            this.xmlWithData=xmlWithData;
            this.toRecognize=toRecognize;
            this.toNotRecognize=toNotRecognize;
        }

    }

    TestData[] testdatas = {
        new TestData(
         "/pl/edu/sybeto/yadda/tools/relations/persons/optimization/co-occurence/person-a.xml",
            "/pl/edu/sybeto/yadda/tools/relations/persons/optimization/co-occurence/should_be.csv",
            "/pl/edu/sybeto/yadda/tools/relations/persons/optimization/co-occurence/should-not-be.csv"),
        new TestData
        ("/pl/edu/sybeto/yadda/tools/relations/persons/optimization/person-b/person-b.xml",
            "/pl/edu/sybeto/yadda/tools/relations/persons/optimization/person-b/should-be.csv",
            "/pl/edu/sybeto/yadda/tools/relations/persons/optimization/person-b/should-not-be.csv"),
        new TestData(
        "/pl/edu/sybeto/yadda/tools/relations/persons/optimization/person-c-discipline/person-c_a.xml",
            "/pl/edu/sybeto/yadda/tools/relations/persons/optimization/person-c-discipline/should-be.csv",
            "/pl/edu/sybeto/yadda/tools/relations/persons/optimization/person-c-discipline/should-not-be.csv")

    };


    public ArrayList<PersonRecognitionTester.PersonRecognitionTestResult> testRecognizer(PersonRecognizer recognizer)
    {
        ArrayList<PersonRecognitionTester.PersonRecognitionTestResult> ret=new ArrayList<PersonRecognitionTester.PersonRecognitionTestResult>();
        for (TestData td:testdatas)
        {
            try {
        // Each case gets its own tester, but the same recognizer instance is passed to every case.
        PersonRecognitionTester tester=new PersonRecognitionTester("tempTest",td.xmlWithData
            ,td.toRecognize,td.toNotRecognize,recognizer);
        PersonRecognitionTester.PersonRecognitionTestResult res=tester.testRecognizing();
        // Added only when the test completed; an unchecked exception is not caught here and ends
        // the whole loop.
        ret.add(res);
        } catch(RepositoryException ex) {LoggerFactory.getLogger(TestSet.class).error("Exception caught",ex);}
         catch(YaddaException ex) {LoggerFactory.getLogger(TestSet.class).error("Exception caught",ex);}
         catch(MalformedQueryException ex) {LoggerFactory.getLogger(TestSet.class).error("Exception caught",ex);}
         catch(QueryEvaluationException ex) {LoggerFactory.getLogger(TestSet.class).error("Exception caught",ex);}
         catch(IOException ex) {LoggerFactory.getLogger(TestSet.class).error("Exception caught",ex);}

        }

        // Empty when every case failed, which callers then see as no results rather than an error.
        return ret;
    }

}
