package iava;

import java.io.Serializable;

class ASTAddExpression  extends SimpleNode implements IavaMessages,Serializable {

	ASTAddExpression(int i) { super(i);}

	/**
	 * Folds "a + b - c ..." left to right, children alternating operand and operator. A "+" with a
	 * String on either side concatenates; otherwise both sides must be non-boolean primitives.
	 */
	public void interpret(IavaRuntime stc) {
		int count = jjtGetNumChildren();
		SimpleNode node = (SimpleNode)jjtGetChild(0);
		node.interpret(stc);
		if (count == 1)  // its value is already on the stack
			return;
		SimpleNode left = node;
		// The running value is kept off the stack and pushed once at the end, so the expression
		// adds exactly one value to the stack.
		Object value = stc.pop();
		for (int i=1; i<count; ) {
			ASTOperator op = (ASTOperator) jjtGetChild(i++);
			node = (SimpleNode) jjtGetChild(i++);
			node.interpret(stc);
			Object newval = stc.pop();
			// The String check is made at each step, left to right, so 7 + 2 + "!" adds first and
			// gives "9!".
			if (op.name.equals("+") && (value instanceof String || newval instanceof String)) {
				value = String.valueOf(value) + String.valueOf(newval);
			} else {
				// Both operands are checked before the operation, so a boolean or object fails
				// with "arithmetic type expected".
				PrimitiveType a = arithmetic(value, left), b = arithmetic(newval, node);
				try {
					value = op.name.equals("+") ? a.add(b) : a.subtract(b);
				} catch (Exception e) {
					throw new IError("Invalid argument type", "in expression (" + e.toString() + ")", node.firstToken, node.lastToken);
				}
			}
			left = node;
		}
		stc.push(value);
	}

	private PrimitiveType arithmetic(Object value, SimpleNode node) {
		if (!(value instanceof PrimitiveType) || ((PrimitiveType)value).isBoolean())
			throw new IError("Invalid argument type", "arithmetic type expected", node.firstToken, node.lastToken);
		return (PrimitiveType)value;
	}
}
