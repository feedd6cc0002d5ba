/*
 * Joins the name parts with dots and pushes one String, so parts a and b push "a.b"; needs at
 * least one part.
 */
package iava;

import java.io.Serializable;
import java.util.ArrayList;

class ASTName extends SimpleNode implements Serializable {
	ArrayList names;
	ASTName(int i) { 
	  super(i);
	  names = new ArrayList();
	}
	
	public void interpret(IavaRuntime stc) {
		String s = null;
	
		s = names.get(0).toString();
		for (int i=1; i<names.size(); ++i)
			s = s + "." + names.get(i).toString();
		stc.push(s);
	}
}
