/* Stand-in for the platform's additional search parameter: the type of the optional extra arguments of a search; the in-memory search acts on none. */
package pl.edu.sybeto.yadda.service.search.query.additional;

/**
 * An optional extra argument of a search.
 */
public abstract class AdditionalSearchParameter {
}
