/*
 * Evaluates == and != over two operands. If the left value is a PrimitiveType, both sides are
 * compared as primitives through PrimitiveType.equals. Otherwise both are compared as object
 * references. A boolean PrimitiveType result is pushed.
 */
package iava;

import java.io.Serializable;

class ASTEquality
    extends SimpleNode implements IavaMessages, Serializable
{
    ASTEquality(int i) { super(i); }

    public void interpret(IavaRuntime env) {
        PrimitiveType leftPt = null;
        PrimitiveType rightPt = null;
        Object leftRo = null;
        Object rightRo = null;
        boolean primitive = false;

        jjtGetChild(0).interpret(env);

        // With one child there is no comparison, and the child's value is left as the result.
        if (jjtGetNumChildren() == 1) return;

        // Object or primitive type?
        if (env.top() instanceof PrimitiveType) {
            // The kind of the left operand decides how the right one is treated.
            primitive = true;
            leftPt = (PrimitiveType) env.pop();
        } else {
            leftRo = env.pop();
        }

        String operation = ((ASTOperator)jjtGetChild(1)).name;

        SimpleNode n2 = (SimpleNode) jjtGetChild(2);
        n2.interpret(env);

        // Get same type (primitive only)
        if (primitive && env.top() instanceof PrimitiveType) {
            rightPt = (PrimitiveType) env.pop();
        } else if (primitive) {
            throw new IError("Invalid argument type", 
                              "cannot compare primitive type and object",
                              n2.firstToken, n2.lastToken);
        } else {
            rightRo = env.pop();
        }

        if (primitive) {
            // Primitive datatypes should not be equal if they represent 
            // different data types
            if (leftPt.isBoolean() ^ rightPt.isBoolean()) {
                throw new IError("Invalid argument type",
                                  "boolean must be compared to boolean",
                                  n2.firstToken, n2.lastToken);
            }
       
            // PrimitiveType.equals decides value equality between the two wrapped values.
            boolean b = leftPt.equals(rightPt);
            if (operation.equals("!="))
                b = !b;

            env.push(new PrimitiveType(new Boolean(b)));
        } else {
            // Identity, not equals(): two distinct String objects with the same text compare as
            // unequal.
            boolean b = (leftRo == rightRo);
            if (operation.equals("!="))
                b = !b;

            env.push(new PrimitiveType(new Boolean(b)));
        }
    }
}
