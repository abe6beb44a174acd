package pl.edu.sybeto.yadda.tools.relations.persons.exampleRecognizer;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.openrdf.model.URI;
import org.openrdf.model.ValueFactory;
import org.openrdf.query.BindingSet;
import org.openrdf.query.MalformedQueryException;
import org.openrdf.query.QueryEvaluationException;
import org.openrdf.query.QueryLanguage;
import org.openrdf.query.TupleQuery;
import org.openrdf.query.TupleQueryResult;
import org.openrdf.repository.RepositoryConnection;
import org.openrdf.repository.RepositoryException;

/**
 * Links contributor nodes to person nodes. A contributor carries has-forenames/has-surname, and a
 * person node carries forenames/surname.
 */
public class KuraAddPersonsWorker {


    /**
     * Predicate for a person node's forenames. The lookups in findPersonForContributor match
     * against the literal stored under it.
     */
    String nameURI=("http://yadda.sybeto.edu.pl/yadda#forenames");

    String surnameURI=("http://yadda.sybeto.edu.pl/yadda#surname");


    /** Escapes a value for use inside a double-quoted SPARQL string literal.
     */
    private static String escapeLiteral(String value)
    {
        return value.replace("\\", "\\\\").replace("\"", "\\\"");
    }


    /** Resolving person for single contributor.
     *
     */
    public String findPersonForContributor(RepositoryConnection conn,String contributor) throws  RepositoryException, MalformedQueryException, QueryEvaluationException
    {
        // Both variables are required, so a row always binds name and surname together.
        TupleQuery query=conn.prepareTupleQuery(QueryLanguage.SPARQL, "select distinct  ?name ?surname \n where {<"+contributor+"> <http://yadda.sybeto.edu.pl/yadda#has-forenames> ?name ."+
            "<"+contributor+"><http://yadda.sybeto.edu.pl/yadda#has-surname> ?surname}");

        TupleQueryResult res;

        String name=null;
        String surname=null;
        String id=null;

        res=query.evaluate();
        try
        {
            // Only the first row is used when a contributor has several forenames or surnames.
            if (res.hasNext())
            {
                BindingSet ds=res.next();
                name=ds.getValue("name").stringValue();
                surname=ds.getValue("surname").stringValue();
            }
        }
        finally
        {
            res.close();
        }

        // A contributor without both values is left unlinked, and the method returns null.
        if (surname==null)
        {
            return null;
        }

        // we assume that name is ok in contributor.
        query=conn.prepareTupleQuery(QueryLanguage.SPARQL, "select distinct  ?id \n where {?id  <http://yadda.sybeto.edu.pl/yadda#forenames> \""+escapeLiteral(name)+"\" . "+
            " ?id <http://yadda.sybeto.edu.pl/yadda#surname> \""+escapeLiteral(surname)+"\"}");

        res=query.evaluate();
        try
        {
            if (res.hasNext())
            {
                BindingSet ds=res.next();
                id=ds.getValue("id").stringValue();
            }
        }
        finally
        {
            res.close();
        }

        // First fallback matches a bare initial, e.g. "Ann" matches a stored "A". An empty
        // forename makes substring throw here.
        if (id==null)
        {
            //check names with single chars
            query=conn.prepareTupleQuery(QueryLanguage.SPARQL, "select distinct  ?id \n where {?id  <http://yadda.sybeto.edu.pl/yadda#forenames> \""+escapeLiteral(name.substring(0,1))+"\" . "+
                " ?id <http://yadda.sybeto.edu.pl/yadda#surname> \""+escapeLiteral(surname)+"\"}");

            res=query.evaluate();
            try
            {
                if (res.hasNext())
                {
                    BindingSet ds=res.next();
                    id=ds.getValue("id").stringValue();
                }
            }
            finally
            {
                res.close();
            }
        }


        // Second fallback matches an initial with a dot, e.g. "Ann" matches "A.". The exact match,
        // bare initial and dotted initial are tried in that order, and the first hit wins.
        if (id==null)
        {
            //check names with single char
            query=conn.prepareTupleQuery(QueryLanguage.SPARQL, "select distinct  ?id \n where {?id  <http://yadda.sybeto.edu.pl/yadda#forenames> \""+escapeLiteral(name.substring(0,1))+".\" . "+
                " ?id <http://yadda.sybeto.edu.pl/yadda#surname> \""+escapeLiteral(surname)+"\"}");

            res=query.evaluate();
            try
            {
                if (res.hasNext())
                {
                    BindingSet ds=res.next();
                    id=ds.getValue("id").stringValue();
                }
            }
            finally
            {
                res.close();
            }
        }


        if (id==null)
        {
            //add new person
            id=addPerson(conn, name, surname);
        }

        ValueFactory f = conn.getValueFactory();
        // The link is added with no context.
        conn.add(f.createURI(contributor), f.createURI("http://yadda.sybeto.edu.pl/yadda#is-person"), f.createURI(id));

        return id;
    }

    /**
     * Gives each new person id a random suffix, so two people with the same names still get
     * distinct URIs.
     */
    Random rnd=new Random();

    /** Adds persons to repository
     *
     */
    public String addPerson(RepositoryConnection conn,String name,String surName) throws  RepositoryException {

        // Example: "Ann", "Smith" and nextLong() = -42 give ...#person-Ann-Smith--42. A negative
        // suffix doubles the dash.
        String id = "http://yadda.sybeto.edu.pl/yadda#person-"+ Normalizer.normalize(name, Normalizer.Form.NFD)+"-"+ Normalizer.normalize(surName, Normalizer.Form.NFD)+"-" + rnd.nextLong();
        URI pId = conn.getValueFactory().createURI(id);
        // store data in repo
        ValueFactory f = conn.getValueFactory();
        // The un-normalized names are stored as literals, because later lookups compare these
        // exact strings.
        conn.add(pId, f.createURI(nameURI), f.createLiteral(name));
        conn.add(pId, f.createURI(surnameURI), f.createLiteral(surName));
        return id;
    }


    /** For single person resolves single is-person relation.
     *
     */
    public void checkSingleContributor(RepositoryConnection conn,String contributor) throws  RepositoryException,
        MalformedQueryException, QueryEvaluationException
    {
        System.out.println("Checking contributor "+contributor);

        //check if contributor not already processed
        TupleQuery query=conn.prepareTupleQuery(QueryLanguage.SPARQL, "select distinct  ?z \n where { \n<"+contributor+"> <http://yadda.sybeto.edu.pl/yadda#is-person> ?z \n }");
        TupleQueryResult res=query.evaluate();
        try
        {
            if (!res.hasNext())
            {

                res.close();
                findPersonForContributor(conn, contributor);

            }
            else
            {
                // Only the first link is inspected. A blank link or the bare person namespace
                // counts as unresolved. Resolving again adds a new link and does not remove the
                // old one. The result is closed before the store is written.
                BindingSet ds=res.next();
                String per=ds.getValue("z").stringValue().trim();
                if (per.isEmpty()
                    || per.equals("http://yadda.sybeto.edu.pl/person#"))
                {
                    res.close();
                    findPersonForContributor(conn, contributor);
                }
            }

        }
        finally
        {
            res.close();
        }
    }



    /** Resolves persons from data stored in conn.
     * Consecutively retrieves contributors and for each of them
     * searches for "person". If person is not found, it is added to conn.
     *
     * Person is identified by (surname,forenames) pair.
     */
    public void insertPersons(RepositoryConnection conn) throws  RepositoryException,
        MalformedQueryException, QueryEvaluationException
    {

        // Contributors are the subjects having a surname. Those with forenames only are never
        // visited.
        TupleQuery query = conn.prepareTupleQuery(QueryLanguage.SPARQL, "select distinct ?x \n where { \n ?x <http://yadda.sybeto.edu.pl/yadda#has-surname> ?z \n}");

        TupleQueryResult res;
        res=query.evaluate();
        List<String> contributors=new ArrayList<String>();
        try
        {
            while (res.hasNext())
            {
                BindingSet ds=res.next();
                String x=ds.getValue("x").stringValue();
                contributors.add(x);
            } //while
        }
        finally
        {
            res.close();
        }
        // New triples are written only once the result is closed.
        for (String x : contributors)
        {
            checkSingleContributor(conn, x);
        }
    }

}
