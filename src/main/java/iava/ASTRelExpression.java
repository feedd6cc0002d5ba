/*
 * Evaluates a relational comparison (<, >, <=, >=) between two arithmetic operands and pushes the
 * Boolean result wrapped in a PrimitiveType. Child 0 is the left operand, child 1 the operator and
 * child 2 the right operand; a node with a single child only passes that child's value through.
 */
package iava;

import java.io.Serializable;

class ASTRelExpression extends SimpleNode implements IavaMessages, Serializable {

    ASTRelExpression(int id) {
        super(id);
    }

    public void interpret(IavaRuntime runtime) {
        SimpleNode shiftExpression = (SimpleNode)jjtGetChild(0);
        shiftExpression.interpret(runtime);
        // With one child this node is just its operand, so the operand's result stays on the stack
        // as it was pushed.
        if (jjtGetNumChildren() == 1) return;
        if (runtime.top() instanceof PrimitiveType)
            ; // nothing
        else
            throw new IError("Invalid argument type", "arithmetic type expected", shiftExpression.firstToken, shiftExpression.lastToken);
        // The left value is popped before the right operand runs, so the right operand's result is
        // what the next check inspects.
        PrimitiveType arg = (PrimitiveType)runtime.pop();
        // A boolean is a PrimitiveType but has no order, so it is refused with the same error as a
        // reference value.
        if (arg.getClazz().equals(boolean.class))
            throw new IError("Invalid argument type", "arithmetic type expected", shiftExpression.firstToken, shiftExpression.lastToken);


        ASTOperator operator = (ASTOperator)jjtGetChild(1);

        SimpleNode additiveExpression = (SimpleNode)jjtGetChild(2);
        additiveExpression.interpret(runtime);
        if (runtime.top() instanceof PrimitiveType)
            ; // nothing
        else
            throw new IError("Invalid argument type", "arithmetic type expected", additiveExpression.firstToken, additiveExpression.lastToken);
        PrimitiveType arg2 = (PrimitiveType)runtime.pop();
        if (arg2.getClazz().equals(boolean.class))
            throw new IError("Invalid argument type", "arithmetic type expected", additiveExpression.firstToken, additiveExpression.lastToken);

        try {
            // A char compares by its code, so 'A' < 'a'.
            if (arg.getClazz().equals(char.class))
                arg = new PrimitiveType(new Integer(((Character)arg.value()).charValue()));
            if (arg2.getClazz().equals(char.class))
                arg2 = new PrimitiveType(new Integer(((Character)arg2.value()).charValue()));
            // Both sides widen to double before the comparison; e.g. an int 3 against the char
            // 'a', now Integer 97, compares 3.0 < 97.0 and gives true.
            double value = ((Number)arg.value()).doubleValue(), value2 = ((Number)arg2.value()).doubleValue();
            if (operator.name.equals("<"))
                runtime.push(new PrimitiveType(new Boolean(value < value2)));
            else if (operator.name.equals(">"))
                runtime.push(new PrimitiveType(new Boolean(value > value2)));
            else if (operator.name.equals("<="))
                runtime.push(new PrimitiveType(new Boolean(value <= value2)));
            else if (operator.name.equals(">="))
                runtime.push(new PrimitiveType(new Boolean(value >= value2)));
        }
        catch(Exception e) {
            e.printStackTrace();
            // Any failure while unwrapping, such as a value that is not a Number, is reported at
            // the right operand's tokens.
            throw new IError("Invalid argument type", "in expression ("+e.toString()+")", additiveExpression.firstToken, additiveExpression.lastToken);
        }
    }
}
