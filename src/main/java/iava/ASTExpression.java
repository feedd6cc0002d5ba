/*
 * Evaluates an expression that may include an assignment. The left operand must leave a
 * FieldOrSymbolAccess. The right operand is evaluated after that, and its value is assigned
 * through the access object. Operators other than "=" are rejected.
 */
package iava;

import java.io.Serializable;

class ASTExpression
    extends SimpleNode implements IavaMessages, Serializable
{
    ASTExpression(int i) { super(i); }

    public void interpret(IavaRuntime env) {
        SimpleNode n1 = (SimpleNode) jjtGetChild(0);
        n1.interpret(env);

        // With one child there is no operator, and the value passes through.
        if (jjtGetNumChildren() == 1) return;

        SimpleNode n2 = (SimpleNode) jjtGetChild(1);
        String operator = ((ASTOperator)n2).name;

        // A pure value, such as a literal or a method result, cannot be assigned to.
        if (!(env.top() instanceof FieldOrSymbolAccess)) {
            throw new IError("Cannot assign to pure value",
                              "operator '" + operator + "'",
                              n1.firstToken, n1.lastToken);
        }

        FieldOrSymbolAccess fsa = (FieldOrSymbolAccess) env.pop();

        // The left side is resolved before the right side is evaluated, in left-to-right order.
        jjtGetChild(2).interpret(env);

        if (operator.equals("=")) {
            try {
                // The assigned value is consumed, so this branch leaves nothing on the stack.
                fsa.assign(env.pop());
            } catch (IError ie) {
                throw new IError(ie, firstToken, lastToken);
            }
        } else {
            throw new IError("Not yet implemented", "operator '" + 
                              operator + "'", n2.firstToken, n2.lastToken);
        }
    }
}
