/*
 * Wraps one Symbol: reads push its value onto an IavaRuntime, and writes go through Symbol.assign
 * for type checks. Reading a symbol that has not yet been assigned throws an IError.
 */
package iava;

class SymbolAccess extends FieldOrSymbolAccess implements IavaMessages {

	private Symbol target;

	SymbolAccess(Symbol target) {
		this.target = target;
	}

	public void pushValue(IavaRuntime r) { 
		if (!target.initialized()) throw new IError("Variable may not be initialized", target.name());
		r.push(target.value()); 
	}

	public void pushPrimitiveType(IavaRuntime r) { 
		try {
			if (!target.initialized()) throw new IError("Variable may not be initialized", target.name());
			// A value that is not a PrimitiveType fails the cast and is reported as an invalid
			// argument type naming the symbol.
			r.push((PrimitiveType)target.value()); 
		} catch (Exception e) {throw new IError("Invalid argument type", target.name() + " (" + e.toString() + ")");}
	}

	public void assign(Object o) {
		target.assign(o);
	}

	public String toString() {
		return "Access to Symbol: " + target.toString();
	}
}//end class
