/*
 * Evaluates a chain of && and || operators. The children alternate operand, operator, operand, and
 * so on. It walks them left to right with a running boolean and stops evaluating as soon as the
 * current value settles the result. The final result is pushed as a boolean PrimitiveType.
 */
package iava;

import java.io.Serializable;

class ASTCondAndOr
    extends SimpleNode implements IavaMessages, Serializable
{
    ASTCondAndOr(int i) { super(i); }

    public void interpret(IavaRuntime env) {
        SimpleNode n = (SimpleNode) jjtGetChild(0);
        n.interpret(env);

        int count = jjtGetNumChildren();
        // A single child means no operator, so that child's value stays on the stack untouched.
        if (count == 1) return;
           
        if (!(env.top() instanceof PrimitiveType)) {
            throw new IError("Invalid argument type", "boolean expected",
                              n.firstToken, n.lastToken);
        }
           
        PrimitiveType pt = (PrimitiveType) env.pop();
        if (pt.isBoolean()) {
            int i = 1;
            // Index i moves two children per step: first the operator, then its right operand.
            while (i < count) {

                boolean b = ((Boolean)pt.value()).booleanValue();

                String operator = ((ASTOperator)jjtGetChild(i++)).name;
                // Short-circuit: a running false before && or a running true before || is final.
                // For example, in "false && x", x is never interpreted and false is pushed.
                if (!b && operator.equals("&&") || b && operator.equals("||")) {
                    env.push(pt);
                    return;
                }

                n = (SimpleNode) jjtGetChild(i++);
                n.interpret(env);

                if (!(env.top() instanceof PrimitiveType)) {
                    throw new IError("Invalid argument type", "boolean expected",
                                      n.firstToken, n.lastToken);
                }
                   
                PrimitiveType pt1 = (PrimitiveType) env.pop();
                // Every right operand must also be a boolean PrimitiveType; a number or object
                // raises "boolean expected".
                if (!pt1.isBoolean()) {
                    throw new IError("Invalid argument type", "boolean expected",
                                      n.firstToken, n.lastToken);
                }

                boolean b1 = ((Boolean)pt1.value()).booleanValue();

                // The new running value feeds the next operator, so "true && true || false" yields
                // true after two steps.
                if (operator.equals("&&")) {
                    b = b && b1;
                    pt = new PrimitiveType(new Boolean(b));
                } else if (operator.equals("||")) {
                    b = b || b1;
                    pt = new PrimitiveType(new Boolean(b));
                }
            }
            env.push(pt);
        } else {
            throw new IError("Invalid argument type", "boolean expected",
                              n.firstToken, n.lastToken);
        }
    }
}
