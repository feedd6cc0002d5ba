/*
 * Evaluates each operand in turn and folds it into one running PrimitiveType. andOrXor gets two
 * flags that are true only for & and for | respectively, so ^ arrives with both false. The chain
 * leaves a single value on the runtime stack.
 */
package iava;

import java.io.Serializable;

/**
 * Evaluates a left-associative chain of &, | and ^ over integral or boolean operands, children
 * alternating operand and operator.
 */
class ASTAndOrXor extends SimpleNode implements IavaMessages, Serializable {

    ASTAndOrXor(int id) {
        super(id);
    }

    public void interpret(IavaRuntime runtime) {
        int children = jjtGetNumChildren();
        SimpleNode equality = (SimpleNode)jjtGetChild(0);
        equality.interpret(runtime);
        // A lone operand keeps its value on the stack untouched.
        if (children == 1) return;
        // Peeking before popping makes a non-primitive, such as a String or an object, fail at the
        // operand that produced it.
        if (!(runtime.top() instanceof PrimitiveType))
            throw new IError("Invalid argument type", "integral type expected", equality.firstToken, equality.lastToken);
        PrimitiveType arg = (PrimitiveType)runtime.pop();
        // i steps by two: an operator child, then its right operand.
        for (int i=1;i<children;) {
            ASTOperator operator = (ASTOperator)jjtGetChild(i++);
            SimpleNode operand = (SimpleNode)jjtGetChild(i++);
            operand.interpret(runtime);
            if (!(runtime.top() instanceof PrimitiveType))
                throw new IError("Invalid argument type", "integral type expected", operand.firstToken, operand.lastToken);
            PrimitiveType arg2 = (PrimitiveType)runtime.pop();
            try {
                // andOrXor refuses decimal operands, and a boolean beside a number, by throwing.
                arg = arg.andOrXor(arg2, operator.name.equals("&"), operator.name.equals("|"));
            }
            catch(Exception e) {
                throw new IError("Invalid argument type", "in expression ("+e.toString()+")", operand.firstToken, operand.lastToken);
            }
        }
        runtime.push(arg);
    }
}
