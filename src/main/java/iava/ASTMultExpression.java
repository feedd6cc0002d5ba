package iava;

import java.io.Serializable;

class ASTMultExpression  extends SimpleNode implements IavaMessages,Serializable {
	
	ASTMultExpression(int i) { super(i);}

	public void interpret(IavaRuntime stc) {
		PrimitiveType   value, newval; 
		int		i;
		SimpleNode    	node;
		ASTOperator		op;
		
		// Children alternate operand, operator, operand, so count is always odd.
		int count = jjtGetNumChildren();

		
		    //  First evaluate the first expression, and apply the * or /
		    //  to it.  If there's only one child, we're done, since we must leave
		    //  the evaluated value of the single child on the stack.
		
		node = (SimpleNode)jjtGetChild(0);
		node.interpret(stc);

		// With a single operand the node adds nothing and the stack is left as it was.
		if (count == 1)  // if single expression, its value is already on the stack
			return;
		else {    // If there's more, we have to produce an explicit push 
			    //   of the result of this expression.
			    //   pop the symbol value (of PrimitiveType)
			    
		    if (!(stc.top() instanceof PrimitiveType)) 
		    	throw new IError("Invalid argument type", "primitive type expected", node.firstToken, node.lastToken);
		    // Boolean operands are rejected on both sides because *, / and % need arithmetic
		    // types.
		    value = (PrimitiveType)stc.pop();
		    
		    //  If expression is of type Boolean, error
		    
		    if (value.getClazz().equals(Boolean.TYPE)) 
		    	throw new IError("Invalid argument type", "arithmetic type expected", node.firstToken, node.lastToken);    
		} 
		newval = null;
		// Each pass consumes one operator and one operand, folding left to right, so a*b/c is
		// (a*b)/c.
		for (i=1; i<count; ) {
		    op = (ASTOperator) jjtGetChild(i++);
		    node = (SimpleNode) jjtGetChild(i++);
			node.interpret(stc);
            if (!(stc.top() instanceof PrimitiveType)) 
            	throw new IError("Invalid argument type", "primitive type expected", node.firstToken, node.lastToken);
			else
		        newval = (PrimitiveType)stc.pop();
		    if (newval.getClazz().equals(Boolean.TYPE)) 
		    	throw new IError("Invalid argument type", "arithmetic type expected", node.firstToken, node.lastToken);    

			try {
				if (op.name.equals("*"))
					value = value.mult(newval);
				else if (op.name.equals("/"))
					value = value.div(newval);
				else if (op.name.equals("%")) 
					value = value.remainder(newval);
			} catch (Exception e) {
				// Failures in the arithmetic, such as a thrown division error, surface as an
				// IError on the right-hand operand.
				throw new IError("Invalid argument type", "in expression (" + e.toString() + ")", node.firstToken, node.lastToken);
			}
		}
		// Exactly one value is left on the stack in place of all the operands.
		stc.push(value);  // push this value on stack
   	}
}
