/*
 * Derives forename initials for contributors and stores them as a literal. A SeRQL query yields
 * every contributor with its forenames and surname, one row per record and value combination. The
 * forenames are stripped of quotes and diacritics and split on non-word characters. The first
 * character of each non-empty piece is joined into the stored string.
 */
package pl.edu.sybeto.yadda.graphquerying.addingToGraphMethods;

import org.openrdf.model.URI;
import org.openrdf.model.Value;
import org.openrdf.model.ValueFactory;
import org.openrdf.query.BindingSet;
import org.openrdf.query.QueryLanguage;
import org.openrdf.query.TupleQuery;
import org.openrdf.query.TupleQueryResult;
import org.openrdf.repository.RepositoryConnection;

import pl.edu.sybeto.yadda.tools.trans.DiacriticsRemover;

/**
 * Stores, for each contributor that has a name and a surname, the initials of the words in its
 * name alone under has-initialz-no-surname.
 */
public class AddNameInitials_F5 extends GeneralChangeAdder
{
    protected AddNameInitials_F5()    {   super();    }

    protected static AddNameInitials_F5 instance = null;

    /**
     * Lazily builds the single instance; synchronized so concurrent first calls share one object.
     */
    public synchronized static AddNameInitials_F5 getAddNameInitials()
    {
        if (instance == null)
            instance = new AddNameInitials_F5();

        return instance;
    }

    /**
     * Reads nothing from others.
     */
    @Override
    protected void performThisAddition(RepositoryConnection con, Object[] others) throws Exception
    {
        ValueFactory vf = con.getRepository().getValueFactory();
        URI predicate = vf.createURI("http://yadda.sybeto.edu.pl/yadda#has-initialz-no-surname");
        con.getRepository().getValueFactory();


        // There is no DISTINCT, so a contributor listed in several records yields several rows and
        // the same statement is added once per row.
        String queryString = "SELECT x,y,z\n" +
                "FROM {} <http://yadda.sybeto.edu.pl/yadda#has-contributor> {x} " +
                "<http://yadda.sybeto.edu.pl/yadda#has-forenames> {y};" +
                "<http://yadda.sybeto.edu.pl/yadda#has-surname> {z}";
        TupleQuery query = con.prepareTupleQuery(QueryLanguage.SERQL, queryString);
        TupleQueryResult result = query.evaluate();

        String answer = null;
        Value valueOfX, valueOfY, valueOfZ;
        String strYZ = null;
        String[] strYZArray = null;
        String strX = null;
        String strZ = null;
        StringBuilder sb = new StringBuilder("");
        while (result.hasNext())
        {
            BindingSet bindings = result.next();

            valueOfX = bindings.getValue("x");
            valueOfY = bindings.getValue("y");
            valueOfZ = bindings.getValue("z");
            // The URI text, with quotes removed, is turned back into a URI for the subject.
            strX = valueOfX.toString().replaceAll("\"","");
            // Name "Jan Maria" with surname "Kowalski" gives "JM".
            strYZ = valueOfY.toString().replaceAll("\"","");
            strYZ = DiacriticsRemover.removeDiacritics(strYZ);
            // \W matches anything outside ASCII letters, digits and underscore, so any accented
            // letter left after removeDiacritics acts as a separator and splits the word. A
            // hyphenated name such as "Anna-Maria" gives "AM".
            strYZArray = strYZ.split("\\W");
            // split returns an empty array when the name is only separators, for example "-".
            if(strYZArray.length == 0) continue;
            sb.setLength(0);
            for(String part: strYZArray)
                if(part.length() > 0)
                    sb.append(part.charAt(0));
            strYZ = sb.toString();
            // An empty forenames value splits into a single empty piece, so an empty literal is
            // stored for it.
            con.add(vf.createURI(strX), predicate, vf.createLiteral( strYZ ));

        }
        result.close();



    }

}
