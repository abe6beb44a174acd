/*
 * Links contributors that share a surname hash to a common person_v1 node. The groups returned by
 * WhichSubjectsSharesSameObject for has-surname-hash are walked one at a time. Each group's hash
 * value is looked up among existing person nodes through has-person-surname-hash. A node found
 * there is reused; otherwise a new numbered node is made. Every subject in the group then gets an
 * is-person-v1 link to that node. The person counter comes in through others[0] and the last
 * number used goes back through others[1][0], so later runs continue the numbering.
 */
package pl.edu.sybeto.yadda.graphquerying.addingToGraphMethods;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.openrdf.model.URI;
import org.openrdf.model.ValueFactory;
import org.openrdf.query.QueryLanguage;
import org.openrdf.query.TupleQuery;
import org.openrdf.query.TupleQueryResult;
import org.openrdf.repository.RepositoryConnection;

import pl.edu.sybeto.yadda.graphquerying.specializedqueries.WhichSubjectsSharesSameObject;

public class AddIsPersonV1 extends GeneralChangeAdder
{
    protected AddIsPersonV1()    {   super();    }

    protected static AddIsPersonV1 instance = null;

    /**
     * Creates the shared instance on the first call; synchronized so that concurrent first callers
     * all receive the same object.
     */
    public synchronized static AddIsPersonV1 getAddIsPersonV1()
    {
        if (instance == null)
            instance = new AddIsPersonV1();

        return instance;
    }

    /**
     * others[0] holds the last used person number, others[1] is a long[] that receives the updated number.
     */
    @Override
    protected void performThisAddition(RepositoryConnection con, Object[] others) throws Exception
    {

        String predicateString = "<http://yadda.sybeto.edu.pl/yadda#has-surname-hash>";


        HashMap<String, List<String>> surnameGroups = WhichSubjectsSharesSameObject.perform(con, predicateString);
        Set<Map.Entry<String, List<String>>> entries = surnameGroups.entrySet();


        ValueFactory vf = con.getRepository().getValueFactory();
        URI predicate;
        URI innerPredicate;
        URI outerPredicate;
        predicate = vf.createURI("http://yadda.sybeto.edu.pl/yadda#is-person-v1");
        outerPredicate = vf.createURI("http://yadda.sybeto.edu.pl/yadda#has-person-surname-hash");
        innerPredicate = vf.createURI("http://yadda.sybeto.edu.pl/yadda#has-surname-hash");

        long person;
        long[] retVal;

        // others[0] must be a boxed Long, since an Integer fails this cast, and others[1] must be
        // a long[] with at least one slot.
        person = (Long)others[0];
        retVal = (long[]) others[1];

        String firstQueryString;
        TupleQuery firstQuery;
        TupleQueryResult result;
        String creationalString = null;
        List<String> contributors;
        for (Map.Entry<String, List<String>> entry : entries)
        {
            contributors = entry.getValue();


            firstQueryString  =         "Select distinct x  \n";
            // The group key goes between the braces with no brackets or quotes of its own, so it
            // must already be written as a SeRQL value, such as a quoted literal.
            firstQueryString += "from {x} <" + outerPredicate + "> {" + entry.getKey() + "}  \n";
            firstQueryString +=         "";

            firstQuery = con.prepareTupleQuery(QueryLanguage.SERQL, firstQueryString);
            result = firstQuery.evaluate();

            // A person node already carrying this hash is reused; a fresh person number is minted
            // only when none exists.
            if (result.hasNext())
            {
                creationalString = result.next().getValue("x").toString();
            }
            else
            {
                person++;
                creationalString = "http://yadda.sybeto.edu.pl/person_v1#" + person;
            }
            result.close();


            // Quotes are stripped from the key so the stored literal holds the bare hash. The
            // statement is added whether the node was found or newly minted.
            con.add(vf.createURI(creationalString), outerPredicate, vf.createLiteral(entry.getKey().replaceAll("\"", "")));


            for (String contributor : contributors)
                con.add(vf.createURI(contributor), predicate, vf.createURI(creationalString));

        }

        // Example: starting from 5, two hashes with no node yet produce person_v1#6 and
        // person_v1#7, and 7 is written back.
        retVal[0] = person;
    }


}
