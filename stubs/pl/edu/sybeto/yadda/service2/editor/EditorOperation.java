/* Stand-in for the platform's editor operation: the base of the SAVE and TAG operations an editor batch holds. */
package pl.edu.sybeto.yadda.service2.editor;

/**
 * One operation of an editor batch, named by its kind ("SAVE" or "TAG").
 */
public abstract class EditorOperation {

    private final String operation;

    protected EditorOperation(String operation) {
        this.operation = operation;
    }

    public String getOperation() {
        return operation;
    }
}
