/*
 * Merges is-person-v2 members into is-person-v4 nodes by shared co-contributors. Each node reached
 * through is-person-v2 is visited, and for each of its members the contributors of every record
 * naming that member under has-contributor are gathered; the member appears in its own list. The
 * member reuses the person_v4 node of the first earlier member whose list shares an entry with its
 * own; otherwise a new numbered node is minted. The groups map of handled members and their lists
 * lives for the whole run, across all is-person-v2 nodes. The counter enters via others[0] and the
 * final value leaves via others[1][0].
 */
package pl.edu.sybeto.yadda.graphquerying.addingToGraphMethods;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;

import org.openrdf.model.URI;
import org.openrdf.model.ValueFactory;
import org.openrdf.query.QueryLanguage;
import org.openrdf.query.TupleQuery;
import org.openrdf.query.TupleQueryResult;
import org.openrdf.repository.RepositoryConnection;

public class AddIsPersonV2_1 extends GeneralChangeAdder
{


    protected AddIsPersonV2_1()    {   super();    }

    protected static AddIsPersonV2_1 instance = null;

    /**
     * Returns the one shared instance, building it on the first call; synchronized so racing first
     * calls cannot create two.
     */
    public synchronized static AddIsPersonV2_1 getAddIsPersonV2_1()
    {
        if (instance == null)
            instance = new AddIsPersonV2_1();

        return instance;
    }

    /**
     * others[0] holds the last used person number, others[1] is a long[] that receives the updated number.
     */
    @Override
    protected void performThisAddition(RepositoryConnection con, Object[] others) throws Exception
    {

        long person;
        long[] retVal;

        // Requires a boxed Long at others[0] and a long[] of length at least one at others[1].
        person = (Long)others[0];
        retVal = (long[]) others[1];

        ValueFactory vf = con.getRepository().getValueFactory();
        URI predicate;
        predicate = vf.createURI("http://yadda.sybeto.edu.pl/yadda#is-person-v4");

        HashMap<String, LinkedList<String>> groups = new HashMap<String, LinkedList<String>>();

       String zeroQueryString;
       TupleQuery zeroQuery;
       TupleQueryResult zeroRes;

       zeroQueryString  =  "Select distinct x  \n";
       // The subject is left unbound, so each distinct target node is listed once regardless of
       // how many members it has.
       zeroQueryString +=  "from \n{} <http://yadda.sybeto.edu.pl/yadda#is-person-v2> {x}  \n";


       zeroQuery = con.prepareTupleQuery(QueryLanguage.SERQL, zeroQueryString);
       zeroRes = zeroQuery.evaluate();


       String firstQueryString;
       TupleQuery firstQuery;
       TupleQueryResult firstRes;

       String secondQueryString;
       TupleQuery secondQuery;
       TupleQueryResult secondRes;



       String creaStr;


       LinkedList<String> contributors;
       String thisStr;
       boolean succ;

       while (zeroRes.hasNext())
       {


           firstQueryString  =  "Select distinct y  \n";
           // The target node is wrapped in angle brackets so it is matched as a URI.
           firstQueryString +=  "from \n{y} <http://yadda.sybeto.edu.pl/yadda#is-person-v2> {<";
           firstQueryString += zeroRes.next().getValue("x").toString()  + ">}  \n";
           firstQueryString +=  "";

           firstQuery = con.prepareTupleQuery(QueryLanguage.SERQL, firstQueryString);
           firstRes = firstQuery.evaluate();


           while (firstRes.hasNext())
           {




              thisStr = firstRes.next().getValue("y").toString();


            secondQueryString  =  "Select distinct z  \n";
            // Both has-contributor patterns hang off the same unnamed record, so z collects every
            // contributor of each record that lists thisStr, including thisStr.
            secondQueryString +=  "from {} <http://yadda.sybeto.edu.pl/yadda#has-contributor> {<";
            secondQueryString +=  thisStr + ">};  \n";
            secondQueryString +=  "<" + "http://yadda.sybeto.edu.pl/yadda#has-contributor" + "> {z}  \n";
            secondQueryString +=  "";

            secondQuery = con.prepareTupleQuery(QueryLanguage.SERQL, secondQueryString);
            secondRes = secondQuery.evaluate();


            // A separate list per member is needed because each list is stored in groups as that
            // member's value.
            contributors = new LinkedList<String>();


            while (secondRes.hasNext())
                contributors.add(secondRes.next().getValue("z").toString());
            secondRes.close();

            succ = false;

            Set<Map.Entry<String, LinkedList<String>>> groupSet = groups.entrySet();


            // The labelled break stops at the first shared entry; when several groups match,
            // HashMap order decides which one is used. The search compares groups × members ×
            // co-contributors strings.
            outerLoop:
            for (Map.Entry<String, LinkedList<String>> group : groupSet)
            {
                for (String groupMember : group.getValue())
                {
                    for (String candidate : contributors)
                        if (candidate.equals(groupMember))
                        {

                           String existingPersonQueryString;
                           existingPersonQueryString  =  "Select distinct x  \n";
                           // Each key in groups was given an is-person-v4 statement before being
                           // stored, so this query normally returns it. If it returns nothing, a
                           // new person_v4 number is minted.
                           existingPersonQueryString +=  "from {<" + group.getKey() + ">} <" + "http://yadda.sybeto.edu.pl/yadda#is-person-v4" + "> {x}  \n";
                           existingPersonQueryString +=  "";

                           TupleQueryResult existingPersonRes = con.prepareTupleQuery(QueryLanguage.SERQL, existingPersonQueryString).evaluate();


                           creaStr = null;

                           if (existingPersonRes.hasNext())
                           {
                               creaStr = existingPersonRes.next().getValue("x").toString();
                           }
                           else
                           {
                               person++;
                               creaStr = "http://yadda.sybeto.edu.pl/person_v4#" + person;
                           }
                           existingPersonRes.close();

                            // The earlier member and the current one both point to the same node
                            // afterwards.
                            con.add(vf.createURI(group.getKey()), predicate, vf.createURI(creaStr));
                            con.add(vf.createURI(thisStr), predicate, vf.createURI(creaStr));


                            succ = true;
                            break outerLoop;
                        }
                }
            }

            // Example: counter 20; m1 with [m1, m2] matches nothing and gets person_v4#21. m2 with
            // [m1, m2] then matches m1's entry and is linked to person_v4#21 as well.
            if (!succ)
            {
                person++;
                creaStr = "http://yadda.sybeto.edu.pl/person_v4#" + person;
                con.add(vf.createURI(thisStr), predicate, vf.createURI(creaStr));
            }
            // An empty list, from a member with no records, can never be matched. Putting a member
            // that is already present replaces its earlier list.
            groups.put(thisStr, contributors);
           }
           firstRes.close();

       }
       zeroRes.close();


        retVal[0] = person;
    }


}
