/*
 * A declared type: child 0 is the primitive or named type it delegates to, and dimension is the
 * array rank, which is zero for a non-array type.
 */
package iava;

import java.io.Serializable;

class ASTType extends SimpleNode implements Serializable {

    int dimension;

    ASTType(int id) {
        super(id);
    }

    public void interpret(IavaRuntime runtime) {
        jjtGetChild(0).interpret(runtime);
    }


    boolean isArray() {
        return dimension > 0;
    }

    boolean isPrimitive() {
        return jjtGetChild(0) instanceof ASTPrimitiveType;
    }
}
