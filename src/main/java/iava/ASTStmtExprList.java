/*
 * Interprets each child expression in order, left to right, and adds no value of its own.
 */
package iava;

import java.io.Serializable;

class ASTStmtExprList extends SimpleNode implements Serializable {

    ASTStmtExprList(int id) {
        super(id);
    }

    public void interpret(IavaRuntime runtime) {
        int listSize = jjtGetNumChildren();
        for (int i=0;i<listSize;i++)
            jjtGetChild(i).interpret(runtime);
    }
}
