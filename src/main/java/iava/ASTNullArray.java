/*
 * Pushes null onto the runtime stack as this node's value.
 */
package iava;

import java.io.Serializable;

class ASTNullArray extends SimpleNode implements Serializable {
	
	ASTNullArray(int i) { super(i);} 
	
	public void interpret (IavaRuntime stc) { 
		stc.push(null);
    }
}
