/* Stand-in for the platform's older BWMeta model (yadda.bwmeta.model), read by the deprecated RelationshipStorageFeeder: the common type of elements, persons and institutions. */
package pl.edu.sybeto.yadda.bwmeta.model;

/**
 * An item that can be exported or stored: an element, a person or an institution.
 */
public interface YExportable {

	String getId();
}
