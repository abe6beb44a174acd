/*
 * Stores an encoded surname key under has-surname-hash for every subject with has-surname, not
 * only contributors; AddIsPersonV1 groups on this predicate. Each surname has its quotes and
 * diacritics removed, then its non-word characters. The result is passed through Nysiis.encode and
 * added as a literal.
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

import pl.edu.sybeto.yadda.graphquerying.auxil.phonetic.Nysiis;
import pl.edu.sybeto.yadda.tools.trans.DiacriticsRemover;

public class AddSurnameHash_F1 extends GeneralChangeAdder
{
    protected AddSurnameHash_F1()    {   super();    }

    protected static AddSurnameHash_F1 instance = null;

    /**
     * Creates the shared instance on first call; synchronized so concurrent callers get one
     * object.
     */
    public synchronized static AddSurnameHash_F1 getAddSurnameHash()
    {
        if (instance == null)
            instance = new AddSurnameHash_F1();

        return instance;
    }

    @Override
    protected void performThisAddition(RepositoryConnection con, Object[] others) throws Exception
    {
        ValueFactory vf = con.getRepository().getValueFactory();
        URI predicate = vf.createURI("http://yadda.sybeto.edu.pl/yadda#has-surname-hash");
        con.getRepository().getValueFactory();


        String queryString = "SELECT y, x \n" +
                "FROM {x} <http://yadda.sybeto.edu.pl/yadda#has-surname> {y} \n";
        TupleQuery query = con.prepareTupleQuery(QueryLanguage.SERQL, queryString);
        TupleQueryResult result = query.evaluate();

        String answer = null;
        Value valueOfX, valueOfY;
        String strY = null, strYa = null;
        String strX = null;
        // One encoder instance is reused for every row.
        Nysiis nysiis = new Nysiis();
        while (result.hasNext())
        {
            BindingSet bindings = result.next();

            valueOfX = bindings.getValue("x");
            valueOfY = bindings.getValue("y");

            strY = valueOfY.toString().replaceAll("\"","");
            strX = valueOfX.toString().replaceAll("\"","");

            strY = DiacriticsRemover.removeDiacritics(strY);
            // For example, "Kowalska-Nowak" becomes "KowalskaNowak" before encoding.
            strYa = strY.replaceAll("\\W", "");

            // If stripping removes everything, as with a surname made only of punctuation or
            // non-ASCII letters, the unstripped string is encoded instead. Encode therefore never
            // receives an empty string from a non-empty surname.
            if(strYa.length() > 0) strY = strYa;
            strY = nysiis.encode(strY);

            con.add(vf.createURI(strX), predicate, vf.createLiteral( strY ));

        }
        result.close();



    }

}
