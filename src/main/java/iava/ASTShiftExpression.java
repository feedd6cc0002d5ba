/*
 * Evaluates a left-associative chain of <<, >> and >>> shifts. Child 0 is the first operand, and
 * later children come in operator, operand pairs that are each applied to the running result held
 * in arg. That result is pushed once, at the end. Every operand must be a PrimitiveType for which
 * isLong() holds, and a single child leaves its value on the stack untouched.
 */
package iava;

import java.io.Serializable;

class ASTShiftExpression extends SimpleNode implements IavaMessages, Serializable {

    ASTShiftExpression(int id) {
        super(id);
    }

    public void interpret(IavaRuntime runtime) {
        int children = jjtGetNumChildren();
        SimpleNode additiveExpression = (SimpleNode)jjtGetChild(0);
        additiveExpression.interpret(runtime);
        if (children == 1) return;
        if (runtime.top() instanceof PrimitiveType)
            ; // nothing
        else
            throw new IError("Invalid argument type", "integral type expected", additiveExpression.firstToken, additiveExpression.lastToken);
        PrimitiveType arg = (PrimitiveType)runtime.pop();
        if (arg.isLong())
            ; // nothing
        else
            throw new IError("Invalid argument type", "integral type expected", additiveExpression.firstToken, additiveExpression.lastToken);
        Object mult = null;
        // i advances twice per pass, so with 1 + 2n children exactly n shifts run; e.g. a << 1 >>
        // 2 computes (a << 1) >> 2.
        for (int i=1;i<children;) {
            ASTOperator operator = (ASTOperator)jjtGetChild(i++);
            SimpleNode operand = (SimpleNode)jjtGetChild(i++);
            operand.interpret(runtime);
            if (runtime.top() instanceof PrimitiveType)
                ; // nothing
            else
                throw new IError("Invalid argument type", "integral type expected", operand.firstToken, operand.lastToken);
            PrimitiveType arg2 = (PrimitiveType)runtime.pop();
            if (arg2.isLong())
                ; // nothing
            else
                throw new IError("Invalid argument type", "integral type expected", operand.firstToken, operand.lastToken);
            try {
                // The flag passed to rightshift is true only for >>>, the unsigned form, and false
                // for >>.
                if (operator.name.equals("<<"))
                    arg = arg.leftshift(arg2);
                else if (operator.name.equals(">>"))
                    arg = arg.rightshift(arg2,false);
                else if (operator.name.equals(">>>"))
                    arg = arg.rightshift(arg2,true);
            }
            catch(Exception e) {
                e.printStackTrace();
                throw new IError("Invalid argument type", "in expression ("+e.toString()+")", operand.firstToken, operand.lastToken);
            }
        }
        // Only the final result reaches the stack; the intermediate values live only in arg.
        runtime.push(arg);
    }
}
