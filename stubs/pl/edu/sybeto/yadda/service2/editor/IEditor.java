/* Stand-in for the platform's editor interface: the execution modes of an editor batch. */
package pl.edu.sybeto.yadda.service2.editor;

/**
 * The editor's constants.
 */
public interface IEditor {

    /**
     * How a batch of operations runs. TRANSACTIONAL: all operations are applied, or none.
     */
    enum EXECUTION_MODE {
        TRANSACTIONAL
    }
}
