package iava;

import java.io.Serializable;
import java.lang.reflect.Array;
import java.util.ArrayList;

class ASTLocalVariableDeclaration extends SimpleNode implements IavaMessages,Serializable {

	boolean				isFinal=false;
	private ArrayList	symbolsDefined;

	/**
	 * Names declared by this statement, in declaration order, as filled by interpret.
	 */
	ArrayList symbolsDefined() {
		return symbolsDefined;
	}
	
	ASTLocalVariableDeclaration(int i) {
		super(i);
		symbolsDefined = new ArrayList();
	}

	/**
	 * Evaluates the type, determines the indicated dimension of the variable, 
	 * puts the symbol in the symbol table and optionally assigns a value to the 
	 * declared variable.  This method will throw error if the variable name
	 * is already in use in the current closure.
	 *
	 * @param 	stc			The IavaRuntime instance
	 * @see 	IavaRuntime#definedName(String)
	 *
	 */
	public void interpret(IavaRuntime stc) {
		int i;
		ASTType   typeNode = (ASTType) jjtGetChild(0);
		// The type is pushed once for the whole statement and popped only for the first
		// declarator; later declarators reuse declaredType.
		typeNode.interpret(stc);     // push the type onto the stack
		Class     declaredType = null;    // store the declared type object
		Class     c;
		String    name, className;
		ASTVariableDeclaratorId id;
		int        dim = 0;    // array dimension 
		for (i=1;i<jjtGetNumChildren(); ++i) {
			id = (ASTVariableDeclaratorId) jjtGetChild(i);     // check name
			name = id.name;
			// A redeclared name fails before anything is popped or assigned for this declarator.
			if (stc.definedName(name)) 
				throw new IError("Variable name already declared", name, id.firstToken, id.lastToken);
			if ((declaredType == null) && typeNode.isPrimitive())
				declaredType = (Class)stc.pop();
			else {
				className = null;  
				if (declaredType == null) {
					try {
						className = (String)stc.pop();
						declaredType = stc.classForName(className);
					} catch (Exception e) {
						throw new IError("Unrecognized Class", className + " (" + e.toString() + ")", id.firstToken, id.lastToken);
					}
				}
			}
			// declaredType stays the element type, and c takes each declarator's own brackets.
			if (id.isArray() || typeNode.isArray()) {
				// Dimensions from the type and the name add up, so "int[] a[]" gives 2.
				dim = typeNode.dimension + id.dimension;
				try {
				   // A zero-length array of the wanted dimension is built only to obtain its array
				   // class.
				   c = Array.newInstance(declaredType,(new int[dim])).getClass();
				} catch (Exception e) {
					throw new IError("Cannot create array", "(" + e.toString() + ")", id.firstToken, id.lastToken);
				}
			}
			else c = declaredType;
			
			// The symbol is created before any initializer runs, but it is put in the table only
			// after assignment succeeds.
			Symbol symbol = new Symbol(name,isFinal,c);
			symbolsDefined.add(name);
			if ((i+1) < jjtGetNumChildren()) {      // assignment
				Node   child = jjtGetChild(i+1);    // next child is expr?
				if (child instanceof ASTArrayInitializer) { 
					// Array initializers expect the element class and then the dimension on the
					// stack beneath their result.
					stc.push(declaredType);       // push the real class object
					stc.push(new Integer(dim));   // push the dimension
					child.interpret(stc);   // ArrayInitializer shd push 
									// an array of values
					try {
						symbol.assign(stc.pop());  // set the value
						// Skips the initializer child so the loop moves on to the next declarator.
						++i;   
					} catch (IError e) {	// if array type mismatch 
												// occurs in the expression
												// throw an Error for this 
												// statement
							throw new IError(e, firstToken, lastToken);
					}  
				} else if (child instanceof ASTExpression) {  
					// assignment to variable, its an expression 
					child.interpret(stc);       // push its value onto the stack
					try {
						// Called before popping so that the value, rather than a reference to a
						// field or symbol, is what gets assigned.
						FieldOrSymbolAccess.condPushValue(stc);
					} catch (IError e) {
						SimpleNode ch = (SimpleNode) child;
						// Errors here are reported against the initializer expression's tokens,
						// not the whole statement.
						throw new IError(e,ch.firstToken,ch.lastToken);
					}
				
					try {
						symbol.assign(stc.pop());
						++i;
					} catch (IError e) {	// if there is an error thrown
											// while assigning	
							throw new IError(e, firstToken, lastToken);
					}
					
				}   
			} 
			stc.putSymbol(name,symbol);
		}
	}    
}
