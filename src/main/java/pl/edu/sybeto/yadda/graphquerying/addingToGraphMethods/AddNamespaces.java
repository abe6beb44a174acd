/*
 * Registers namespace prefixes on the connection from a text stream whose lines alternate between
 * a prefix and its namespace.
 */
package pl.edu.sybeto.yadda.graphquerying.addingToGraphMethods;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.openrdf.repository.RepositoryConnection;
import org.openrdf.repository.RepositoryException;

public class AddNamespaces extends GeneralChangeAdder implements IChangeAdder
{
    protected AddNamespaces()    {   super();    }

    protected static AddNamespaces instance = null;

    public synchronized static AddNamespaces getAddNamespaces()
    {
        if (instance == null)
            instance = new AddNamespaces();

        return instance;
    }

    /**
     * Reads alternating prefix and namespace lines from the stream in others[0].
     */
    @Override
    protected void performThisAddition(RepositoryConnection con, Object[] others) throws IOException, RepositoryException
    {
        // others[0] must be an InputStream. It is read with the platform default charset and is
        // not closed here.
        InputStream input = (InputStream)others[0];

        BufferedReader reader = new BufferedReader(new InputStreamReader(input));


        String prefix = null;
        String core = null;

        while (true)
        {
            prefix = reader.readLine();
            core = reader.readLine();
            // Reading stops at the first missing line, so a final prefix without a namespace is
            // ignored. Lines are used untrimmed, and blank lines count as entries.
            if (prefix == null || core == null)
                break;

            con.setNamespace(prefix, core);
        }


    }
}
