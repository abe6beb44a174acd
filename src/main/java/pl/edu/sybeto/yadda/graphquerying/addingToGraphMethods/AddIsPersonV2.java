/*
 * Links subjects that share the same has-surname value to a common person_v2 node. For each group
 * returned by WhichSubjectsSharesSameObject on has-surname, a node that carries that surname
 * through has-person-surname is looked up and reused. If there is none, a new numbered node is
 * created and given that surname. Every subject of the group then gets an is-person-v2 link to the
 * node. The counter is read from others[0] and the last number used is written to others[1][0].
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

public class AddIsPersonV2 extends GeneralChangeAdder
{
    protected AddIsPersonV2()    {   super();    }

    protected static AddIsPersonV2 instance = null;

    /**
     * Creates the shared instance on the first call; synchronized so that concurrent callers share
     * one object.
     */
    public synchronized static AddIsPersonV2 getAddIsPersonV2()
    {
        if (instance == null)
            instance = new AddIsPersonV2();

        return instance;
    }

    /**
     * others[0] holds the last used person number, others[1] is a long[] that receives the updated number.
     */
    @Override
    protected void performThisAddition(RepositoryConnection con, Object[] others) throws Exception
    {
        String predicateString = "<http://yadda.sybeto.edu.pl/yadda#has-surname>";

        HashMap<String, List<String>> surnameGroups = WhichSubjectsSharesSameObject.perform(con, predicateString);
        Set<Map.Entry<String, List<String>>> entries = surnameGroups.entrySet();


        ValueFactory vf = con.getRepository().getValueFactory();
        URI predicate;
        URI outerPredicate;
        predicate = vf.createURI("http://yadda.sybeto.edu.pl/yadda#is-person-v2");
        outerPredicate = vf.createURI("http://yadda.sybeto.edu.pl/yadda#has-person-surname");

        long person;
        long[] retVal;

        // The casts need a boxed Long in others[0] and a long[] with at least one slot in
        // others[1].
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
            // The key is inserted as a SeRQL value exactly as given, so a literal key must carry
            // its own quotes.
            firstQueryString += "from {x} <" + outerPredicate + "> {" + entry.getKey() + "}  \n";
            firstQueryString +=         "";

            firstQuery = con.prepareTupleQuery(QueryLanguage.SERQL, firstQueryString);
            result = firstQuery.evaluate();

            if (result.hasNext())
            {
                creationalString = result.next().getValue("x").toString();
            }
            else
            {
                person++;
                creationalString = "http://yadda.sybeto.edu.pl/person_v2#" + person;
                // The surname literal is added only for newly minted nodes, with quotes removed. A
                // later run finds the node through the query above and uses no new number.
                con.add(vf.createURI(creationalString), outerPredicate, vf.createLiteral(entry.getKey().replaceAll("\"", "")));
            }
            result.close();

            for (String contributor : contributors)
                con.add(vf.createURI(contributor), predicate, vf.createURI(creationalString));
        }

        // Example: a counter of 3 and one unseen surname give person_v2#4, and 4 is written back.
        retVal[0] = person;
    }

}
