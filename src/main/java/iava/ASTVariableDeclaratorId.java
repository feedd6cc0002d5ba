/*
 * Holds a declared variable's name and array dimension for its parent to read; interpreting it
 * does nothing.
 */
package iava;

import java.io.Serializable;

class ASTVariableDeclaratorId extends SimpleNode implements Serializable {

    String name;
    int dimension;

    ASTVariableDeclaratorId(int id) {
        super(id);
    }

    public void interpret(IavaRuntime runtime) {
    }

    boolean isArray() {
        return dimension > 0;
    }
}
