package iava;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

public class SymbolTable implements Serializable {

  /**
   * The default number of scopes, including the outer one.
   */
  static int DEFAULT = 128;

  private int top = -1;
  private HashMap[] scopes;

  public SymbolTable() {
     this(DEFAULT);
  }
  
  /**
   * Creates a new symbol table of the specified scope.
   * @param max the maximum number of scopes
   */
  public SymbolTable(int max) {
     scopes = new HashMap[max];
     // Scope 0 always exists, so top starts at 0 after construction.
     scopes[++top] = new HashMap();
  }

  boolean definedName(String name) {
     return (getSymbol(name) != null);
  }

  /**
   * Retrieves a symbol from the symbol table.
   * @param name The name of the symbol to retrieve.
   */
  public Symbol getSymbol(String name)  {
    // The search runs from the innermost scope outward, so an inner name shadows an outer one.
    Symbol s = null;
    int scope = top;
       
    while (scope >=0 && s == null) {
      s = (Symbol) scopes[scope--].get(name);
    }
    return s;
  }

  /**
   * Puts a symbol onto the symbol table.
   * @param name The name of the symbol to retrieve.
   * @param s The <em>Symbol</em> object to add to the table.
   */
  public void putSymbol(String name, Symbol s) {
      // A name visible in any enclosing scope is silently ignored instead of being redefined, so
      // there is no shadowing and no error.
      if (!definedName(name))
         scopes[top].put(name,s);
  }

  /**
   * Increase the scope.
   */
  public void openScope() {
     // Top is raised before the bounds check, so after the Error it is left one past the array.
     top++;
     if (top < scopes.length)
       scopes[top] = new HashMap();
     else
       throw new Error("Maximum nesting level reached:" + top);
  }

  /**
   * Decrease the scope.
   */
  public void closeScope() {
     // Closing scope 0 leaves top at -1. After that, putSymbol would index -1 and throw.
     if (top >= 0)
       scopes[top--] = null;
     else throw new Error("Beyond minimum nesting level:" + top);
   }

  /**
   * Returns a <em>String</em> representation of this symbol table.  Note the 
   * scope is indicated with a space from the left margin
   */
  public String toString() {
     String ret = "";
     String indent = "";
     // Indent grows by one space per scope; the keys within a scope come out in HashMap order.
     for (int i = 0; i <= top; i++) {
       Iterator it = scopes[i].keySet().iterator();
       while (it.hasNext()) 
          ret += indent + it.next().toString() + '\n';
       indent += " ";
     }
     return ret;
  }

  /**
   * Returns an <em>ArrayList</em> of the names of Symbols from this table.
   */
  public ArrayList getSymbolNames() {
      ArrayList list = new ArrayList();
      for (int i = 0; i <= top; i++) {
          for (Iterator it = scopes[i].values().iterator(); it.hasNext(); ) {
              Symbol s = (Symbol)it.next();
              list.add(s.name());
          }
      }
      return list;
  }

  /**
   * Returns an <em>ArrayList</em> of the values of Symbols from this table 
   * (using <em>String</em> representation).
   */
  public ArrayList getSymbolValues() {
    ArrayList list = new ArrayList();
    for (int i = 0; i <=  top; i++) {
          for (Iterator it = scopes[i].values().iterator(); it.hasNext(); ) {
              Symbol s = (Symbol)it.next();
              Object o =  s.value();
	      if (o != null) list.add(o.toString());
	      else list.add("null");
         }           
     }
     return list;
  }

  /**
   * Returns an <em>ArrayList</em> of the types of Symbols from this table
   * (as <em>String</em> representations of their <em>Class</em>).
   */
  public ArrayList getSymbolTypes() {
     ArrayList list = new ArrayList();
     for (int i = 0; i <= top; i++) {
        for (Iterator it = scopes[i].values().iterator(); it.hasNext(); ) {
           Symbol s = (Symbol)it.next();
           list.add(s.type().toString());
        }
     }
     return list;
  } 
    
  /**
   * Returns an <em>ArrayList</em> of all of the Symbol objects on this table.
   */
  public ArrayList getSymbols() {
     ArrayList list = new ArrayList();
     Collection col = null;
     for (int i = 0; i <= top; i++) {
        col = scopes[i].values();
        for (Iterator it = col.iterator(); it.hasNext(); ) 
           list.add(it.next());
     }
     return list;
  }

  //returns a new symbol table of the same size that shares the outermost
  //scope of this table; the inner scopes are not copied.
  public SymbolTable getSemiClone() { 
    SymbolTable ret = new SymbolTable(scopes.length);
    // The Symbol objects are shared, so an assignment through either table is seen by both.
    ret.scopes[0] = scopes[0];            
    return ret;   
  } 

  //same as above, but new instances of Symbols are created for the 
  //outermost scope.
  public SymbolTable getBaseClone() {
    SymbolTable ret = new SymbolTable(scopes.length);
    Iterator it = scopes[0].values().iterator();
    while (it.hasNext()) {
      // Clone is shallow: the copies share their value objects with the originals.
      Symbol copy = (Symbol)((Symbol)it.next()).clone();
      ret.putSymbol(copy.name(), copy);
    }	         
    return ret;   
  }
}
