package iava;

import java.io.ObjectInputStream;
import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.AbstractList;
import java.util.ArrayList;

/**
  An instance of this class contains an Iava evaluation context.
  It is possible to extract an IavaRuntime object from a parser
  instance, to represent the state of computation at significant
  points in script execution. 
  */



public class IavaRuntime implements Serializable, IavaMessages {

  //  Declarations for Composing Script Class

           // package names to import
           private ArrayList importPackages;
           // class names to import
           private ArrayList importClasses;


  //  Declarations for Evaluation Context

           // symbol table
           private SymbolTable symtab;
           // number of bracketing scopes around "variable" context
           int variableScope;
           // number of bracketing scopes around "method" context 
           int methodScope;
           //access policy object
           IavaAccess accessPolicy;
           // cache for method invocation info
           transient MethodCache methodCache;

           /**
            * Sentinel values for variableScope and methodScope; both counters start at
            * GLOBAL_SCOPE in the main constructor.
            */
           public static final int SCRIPT_SCOPE = -98;
           public static final int GLOBAL_SCOPE = -99;

  //  Declarations for Composing Symbol Table

           // fields declared to be dynamically shared
           private SymbolTable sharedFields;
           // Iava methods defined in this context
           private ArrayList methods;


  //  Declarations for Composing Value Stack

           static final int DEFAULT = 1024;
           // runtime stack object
           private transient Object[] stack;

  /**
     Returns a semi-clone of this runtime's symbol table.
     */
  
 
  public SymbolTable getSymbolTable() {
    return symtab.getSemiClone();
  }

  /**
   * top is the index of the topmost stack value, and -1 means empty, so the first push lands at
   * slot 0. These fields are transient and readObject resets them.
   */
  private transient int top = -1;
  // The heights marked and not yet swept, the latest last, so a nested mark keeps the one
  // around it.
  private transient int[] marks = new int[DEFAULT];
  private transient int markCount = 0;

  // Context object
  private Object context;
  // class loader for use when parsing argument types
  private transient ClassLoader classLoader;
  // type of object to be returned by Iava computation
  private Class returnType;

  // if returned, object to return from func decl or script or Iava.loader
  private Object returnedObject;
  // if set, object has reached 'return' stmt
  private transient boolean returned;

  /**
   * The context can be set only once. This returns false and leaves the context unchanged whenever
   * one is already present, including a context passed to a constructor.
   */
  public boolean setContext(Object c) {
      if (context != null)
          return false;
      context = c;
      return true;
  }

                                 //  Constructors

  //  We create new runtime stack objects and initialize markers to
  //  indicate there are none. We also initialize a new (empty) scope
  //  in the symbol table.

             public IavaRuntime() {
                        // Delegates to the full constructor, which supplies a void return type,
                        // the loader of this class and a default IavaAccess.
                        this(null, null, null, null);
             }
     
             /**
              * The symbol table and method list are replaced after the main constructor has opened
              * a scope on its own table. st and m are used as given, and no scope is opened on st.
              */
             public IavaRuntime( SymbolTable st, ArrayList m ) {
                        this();
                        symtab = st;
                        methods = m;
             }
    

             public IavaRuntime( SymbolTable st ) {
                        this();
                        symtab = st;
             }

             public IavaRuntime( Object context, Class returnType ) {
               this(context, returnType, null, null);
             }

             /**
              * No context, a void return type and the given access policy.
              */
             public IavaRuntime(IavaAccess iavaAccess ) {
               this(null, void.class, null, iavaAccess);
             }

             public IavaRuntime( Object context, Class returnType,
                                 ClassLoader classLoader,
                                 IavaAccess iavaAccess ) {
               symtab = new SymbolTable(); 
               methodCache = new MethodCache();
               this.context = context;
               // A null returnType becomes Void.TYPE, so a runtime built here never reports a null
               // return type.
               this.returnType = ( returnType==null ? Void.TYPE : returnType);
               this.classLoader = classLoader;
               
               // A null policy is replaced by a default IavaAccess, and a null loader by the one
               // that loaded this class.
               if (iavaAccess == null)
                   accessPolicy = new IavaAccess();
               else
                   accessPolicy = iavaAccess;
               if (this.classLoader == null)
                   this.classLoader = getClass().getClassLoader();
               if (returnType==null)
                   returnType = Void.TYPE;
               stack     = new Object[DEFAULT];
               sharedFields = new SymbolTable();
               returned  = false;
               methods = new ArrayList();
               importPackages = new ArrayList();
               importClasses = new ArrayList();
               methodScope = variableScope = GLOBAL_SCOPE;

               // Opens one scope before anything is put, so the fresh table can hold arguments and
               // declarations.
               openScope();
            }

  //  Callable functionality

  public Object callIavaMethod(String name, Object[] args) {
      // Boxed primitives are wrapped as the script's own values are, in a copy of args.
      args = args.clone();
      for (int i = 0; i < args.length; i++)
          if (args[i] != null && new PrimitiveType(args[i]).getClazz() != null)
              args[i] = new PrimitiveType(args[i]);
      // The method is looked up by name and argument match. No match throws "Unrecognized Method",
      // and several matches throw as ambiguous.
      IavaMethod method = findIavaMethod(name, args);
      if (method == null)
          throw new IError("Unrecognized Method", name);
      // Only public script methods may be called from outside.
      if (!method.isPublic())
          throw new IError("Cannot access private method '" + name + "'");
      method.execute(this, args);
      

      // For a non-void method, execute leaves the result on the runtime stack. It is popped here
      // and a PrimitiveType is unwrapped, so callers get the plain value. Void methods pop nothing
      // and return null.
      if (!method.returnType().equals(Void.TYPE)) {
          Object val = pop();
          if (val instanceof PrimitiveType) 
              return ((PrimitiveType)val).value();
          else
              return val;
          
      } else 
          return null;
  }
 
  public Object callIavaMethod(String name) {
      // Passes an empty array, not null, to signature matching.
      return callIavaMethod(name, new Object[0]);
  }

  /**
   * Returns the single method whose name and signature match args. Returns null if none match and
   * throws IError if several do.
   */
  protected IavaMethod findIavaMethod(String name, Object[] args) {
      ArrayList iavaMethods = getMethods(name);
      ArrayList matches = new ArrayList();
      for (int i = 0; i < iavaMethods.size(); i++) {
          IavaMethod   method = (IavaMethod)iavaMethods.get(i);
          if (method.matchSignature(args)) 
              matches.add(method);
      }
      if (matches.size() == 1) 
          return (IavaMethod)matches.get(0);
      else if (matches.size() == 0)
          return null;
      else
          throw new IError("Ambiguous method reference", name);

  }

  public void setVariableScope(int variableScope) {
      this.variableScope = variableScope;
  }

  public int getVariableScope() {
      return variableScope;
  }

      public int getMethodScope() {
          return methodScope;
      }

      public void setMethodScope(int methodScope) {
          this.methodScope = methodScope;
      }

  //  Cloning Functionality
  
                       /**
                                                 @return a non-destructive copy of <code>this</code>
                                                 runtime object with a semi-cloned symbol table.

                                                      */

                       public IavaRuntime getSemiClone() {
                           // The copy gets a fresh stack, method cache, this class's loader and a
                           // void return type from the no-argument constructor, not this
                           // runtime's; it keeps this runtime's access policy.
                           IavaRuntime runtime = new IavaRuntime();
                           runtime.accessPolicy = accessPolicy;
                           runtime.symtab = symtab.getSemiClone();
                           runtime.context = context;
                           // Import lists, methods and shared fields are the same objects, not
                           // copies, so imports and declarations made through either runtime are
                           // seen by both. Only the symbol table is semi-cloned.
                           runtime.importClasses = importClasses;
                           runtime.importPackages = importPackages;
                           runtime.methods = methods;
                           runtime.sharedFields = sharedFields;
                           return runtime;
            }


             //  Meta-evaluation functionality


             /**
                                                 Declare a script method, if the access policy allows it
                                                 and it is not already declared.
                                                               */
          
  protected void declareMethod(IavaMethod method) {
      // The policy is checked first, so a forbidden declaration fails even for a duplicate.
      if (!accessPolicy.canDeclare()) 
          throw new IError("Declaration of script methods is forbidden");
      // Duplicates are detected with IavaMethod.equals.
      if (declaredMethod(method))
          throw new IError("Script method already declared", method.toString());
      methods.add(method);
  }

  protected boolean declaredMethod(IavaMethod method) {
      for (int i = 0; i < methods.size(); i++)
         if (((IavaMethod)methods.get(i)).equals(method))
             return true;
      return false;
  }

  /**
   * Returns a new list of methods with exactly this name; it is empty, never null, when none
   * match.
   */
  protected ArrayList getMethods(String name) {
      ArrayList iavaMethods = new ArrayList();
      for (int i = 0; i < methods.size(); i++) {
          IavaMethod method = (IavaMethod)methods.get(i);
          if (method.getName().equals(name))
              iavaMethods.add(method);
      }
      return iavaMethods;
  }

  public ArrayList getMethods() {
     // Shallow copy: callers may add or remove entries without affecting this runtime, but the
     // IavaMethod objects are shared.
     return (ArrayList)methods.clone();
  }


  /**
     Return all the public methods declared in this runtime.
  */
  public IavaMethod[] getDeclaredMethods() {
      // Non-public methods are left out; returns an empty array when none are public.
      ArrayList a = new ArrayList();

      for (int i = 0; i < methods.size(); i++) {
          IavaMethod method = (IavaMethod)methods.get(i);

          if (method.isPublic()) 
              a.add(method);

      }
      return (IavaMethod[])a.toArray(new IavaMethod[0]);
  }

  /**
     Iava import packageName(s)
     */

  public void importPackage(String pkgName) {
      // A trailing ".*" or "." is stripped, so "java.util.*", "java.util." and "java.util" are all
      // stored once as "java.util". getImports adds ".*" back.
      if (pkgName.endsWith(".*"))
          pkgName = pkgName.substring(0, pkgName.length()-2);
      else if (pkgName.endsWith("."))
          pkgName = pkgName.substring(0, pkgName.length()-1);
      // Restrictions are checked on the normalized name, before it is recorded.
      accessPolicy.checkRestrictions(pkgName);
      if (!importPackages.contains(pkgName))
          importPackages.add(pkgName);
  }

  /**
     Iava import className(s)
     */

  public void importClass(String className) {
      // Stored as given. Class lookups match it by the part after the last dot.
      accessPolicy.checkRestrictions(className);
      if (!importClasses.contains(className))
          importClasses.add(className);
  }


             /**
                                                 Insert an argument binding into this evaluation context.
                                                               */
             public void setArgument( String name, 
                                                  Class type,
                                                  Object value,
                                                  boolean isFinal) {
                   // For a primitive type the value is wrapped in PrimitiveType. The symbol is
                   // built before the duplicate check, so a repeated name throws without changing
                   // the table.
                   Symbol arg = new Symbol(name,isFinal, type);
                   if (type.isPrimitive()) 
                       value = new PrimitiveType(value);
                   arg.assign(value);
                   if (symtab.definedName(name))
                       throw new IError("Argument '" + name + "' already defined.");
                   symtab.putSymbol(name, arg);
             }


  /**
   * Same wrapping and duplicate rule as setArgument, but into the shared-field table, synchronized
   * on this runtime.
   */
  synchronized public void shareField( String name, 
                                                                         Class type,
                                                       Object value,
                                                       boolean isFinal) {
                  Symbol field = new Symbol(name,isFinal,type);
                  if (type.isPrimitive()) 
                      value = new PrimitiveType(value);
                  field.assign(value);
                  if (sharedFields.definedName(name))
                      throw new IError("Shared field '" + name + "' already defined.");
              sharedFields.putSymbol(name, field);
             }

             /**
              * Unwraps PrimitiveType values. Null is returned both for an undefined name and for a
              * field holding null.
              */
             synchronized public Object getSharedFieldValue(String name) {
                 Symbol s = sharedFields.getSymbol(name);
                 if (s == null) return null;
                 else {
                     Object o = s.value();
                     if (o == null) return null;
                     else if (o instanceof PrimitiveType) {
                         return ((PrimitiveType)o).value();
                     } else
                         return o;
                 }
             }


             /**
              * An undefined name throws. A field currently holding a PrimitiveType gets the new
              * value wrapped too, so it stays primitive; any other field takes the value as is.
              */
             synchronized public void updateSharedField( String name, Object value) {
                 Symbol s = sharedFields.getSymbol(name);
                 if (s == null)
                     throw new IError("Undefined name in update of shared state");
                 else if (s.value() instanceof PrimitiveType) 
                     value = new PrimitiveType(value);
                 s.assign(value);
            }



             //  Return

             // get the object (if any) returned from a Iava expression, funtion,
             // or script method

             public Object returnedObject() {
                 return returnedObject;
             }

             // mark the context "returned"
             void signalReturned() {
                 returned = true;
             }

                                 //  Undeclaring


  protected void undeclareIavaMethod(String name, Object[] args) {
      // An ambiguous match throws from findIavaMethod. Removal is by identity, scanning from the
      // end, and removes at most one entry.
      IavaMethod method =  findIavaMethod(name, args);
      int i = methods.size();
      while(--i >= 0) 
          if (methods.get(i) == method) {
              methods.remove(i);
              break;
          }
  }


  protected void undeclareAllMethods() {
      // The list is replaced instead of cleared, so semi-clones that share the old list keep their
      // methods.
      methods = new ArrayList();
  }

                                 //  Symbol Table Functionality

             // has the object that created us reached the end of a
             // 'return' statement?

             public boolean isReturned() {
                 return returned;
             }


             // get the current value of a potentially shared field
             protected synchronized Symbol getSharedSymbol(String id) {
                 return sharedFields.getSymbol(id);
             }

                                 //  Runtime Stack functionality

             // push an object onto the "runtime" stack

   void push(Object o) {
                        // The stack never grows: it holds DEFAULT (1024) values, and a further
                        // push throws ArrayIndexOutOfBoundsException.
                        stack[++top] = o;
   }

   Object pop() {
                        // The popped slot is not cleared. Popping an empty stack reads index -1
                        // and throws ArrayIndexOutOfBoundsException.
                        return stack[top--];
   }

                       /** 
                                                                         Return the element on top of the runtime stack
                                                                         without removing it.
                                  */

                       Object top() {
               
                           if (top >= stack.length)
                               throw new IError("Runtime stack overflow.");
                           return stack[top];

                       }

                       /** 
                                                                         Mark the current stack height.
                                                                         */

                       void mark() {
                                  marks[markCount++] = top;
                       }

                       /**
                                                                         Sweep up expression values accumulated on this runtime stack above
                                                                         the marked height.
                                                                         */

                       void sweepStack() {
                                  // Does nothing without a mark. Otherwise top drops back to the
                                  // latest marked height, which is dropped: with the mark at 3 and
                                  // top at 7, top becomes 3. The slots above are not cleared.
                                  if (markCount > 0) {
                                           int mark = marks[--markCount];
                                           while (top > mark)
                                                       top--;
                           } 
                       }


                                 //  Scoping 

                                 void openScope () {
                                            symtab.openScope();
                           }

                       void closeScope () {
                                  symtab.closeScope();
                       }


  protected boolean definedName(String id) {
      return symtab.definedName(id);
  }

  protected Symbol getSymbol(String id) {
      return symtab.getSymbol(id);
  }

  protected void putSymbol(String id, Symbol symRef) {
      symtab.putSymbol(id, symRef);
  }

  protected void setReturnedObject(Object o) {
      returnedObject = o;
  }

  public Object getContext() {
      return context;
  }

  /**
     Return the type the computation is expected to return.
     */
  protected Class getReturnType() {
      return returnType;
  }
  
  /**
     Return the class of the context object.
     */
  protected Class getContextClass() {
      if (context == null) return null;
      // A Class context is returned as that class, not as java.lang.Class.
      return context instanceof Class ? 
                (Class)context : context.getClass();
  }
  

  /**
   * Lookup order: the name as given, then "java.lang." + name, then imported classes with a
   * matching simple name, then the name under each imported package in import order. The first
   * class found wins, and any exception other than ClassNotFoundException propagates.
   */
  protected Class customClassForName(String className) throws Exception {
      try {
          accessPolicy.checkRestrictions(className);
          return classLoader.loadClass(className);
      } catch (ClassNotFoundException e1) {
          try {
              Class clas = classLoader.loadClass( "java.lang." + className);
              // Checked once found, so a name that java.lang lacks goes on to the imports.
              accessPolicy.checkRestrictions("java.lang." + className);
              return clas;
          } catch (ClassNotFoundException ce) {
    // if it's not fully qualified then look for imported class with the same shortname 
              for (int i = 0; i < importClasses.size(); i++) {
                  try {
                      String iclas = (String)importClasses.get(i);
                      // "a.b.C" matches className "C"; a name without dots is compared whole,
                      // since lastIndexOf returns -1.
                      if (iclas.substring(iclas.lastIndexOf(".")+1, 
                                          iclas.length()).equals(className)) {
                          accessPolicy.checkRestrictions(iclas);
                          return classLoader.loadClass(iclas);
                      }
                  } catch(ClassNotFoundException e) {}
              }

    // attempt to construct it from each imported package in order
              for (int i = 0; i < importPackages.size(); i++) {
                   String pkgName = (String)importPackages.get(i);
                   try {
                       String fqn = pkgName + "." + className;
                       accessPolicy.checkRestrictions(fqn);
                       return classLoader.loadClass(fqn);
                   } catch (ClassNotFoundException e) {}                            
              }
          }
      }
      
      // Reached only when every attempt fails; the exception carries no message.
      throw new ClassNotFoundException();
  }
 

  /**
   * Same lookup order as customClassForName, but using Class.forName when no loader is set.
   */
  protected Class classForName(String className) throws Exception {
      if (classLoader != null) 
          return customClassForName(className);
      try {
          accessPolicy.checkRestrictions(className);
          return Class.forName(className);
      } catch (ClassNotFoundException e1) {
          try {
              Class clas = Class.forName( "java.lang." + className);
              // Checked once found, so a name that java.lang lacks goes on to the imports.
              accessPolicy.checkRestrictions("java.lang." + className);
              return clas;
          } catch (ClassNotFoundException ce) {
    // if it's not fully qualified then look for imported class with the same shortname 
              for (int i = 0; i < importClasses.size(); i++) {
                  try {
                      String iclas = (String)importClasses.get(i);
                      if (iclas.substring(iclas.lastIndexOf(".")+1, 
                                          iclas.length()).equals(className)) {
                          accessPolicy.checkRestrictions(iclas);
                          return Class.forName(iclas);
                      }
                  } catch(ClassNotFoundException e) {}
              }

    // attempt to construct it from each imported package in order
              for (int i = 0; i < importPackages.size(); i++) {
                   String pkgName = (String)importPackages.get(i);
                   try {
                       String fqn = pkgName + "." + className;
                       accessPolicy.checkRestrictions(fqn);
                       return Class.forName(fqn);
                   } catch (ClassNotFoundException e) {}                            
              }
          }
      }
      
      throw new ClassNotFoundException();
  }

  protected ArrayList getSymbolNames() {
      AbstractList list = symtab.getSymbolNames();
      ArrayList names = sharedFields.getSymbolNames();
      // Shared fields come first, then the symbol table's entries; getSymbolValues and
      // getSymbolTypes append in the same order.
      for (Object o : list) names.add(o);
      return names;
  }

  protected ArrayList getSymbolValues() {
      AbstractList list = symtab.getSymbolValues();
      ArrayList values = sharedFields.getSymbolValues();
      for (Object o : list) values.add(o);
      return values;
  }

  protected ArrayList getSymbolTypes() {
      AbstractList list = symtab.getSymbolTypes();
      ArrayList types = sharedFields.getSymbolTypes();
      for (Object o : list) types.add(o);
      return types;
  }

  protected ArrayList getImports() {
      ArrayList list = new ArrayList();
      // Packages are listed first with ".*" added back, then classes as stored.
      int size = importPackages.size();
      for (int i = 0 ; i < size; i++) 
         list.add(importPackages.get(i).toString() + ".*");
      size = importClasses.size();
      for (int i = 0 ; i < size; i++) 
         list.add(importClasses.get(i).toString());
      return list;
  }

  private void readObject(ObjectInputStream s)
    throws Exception {

    // Read in all fields
    s.defaultReadObject();
    // The stack is transient and is recreated empty, without marks. returned comes back false, so
    // a deserialized runtime starts unmarked and not returned. The method cache starts empty and
    // the class loader is the one that loaded this class.
    stack = new Object[DEFAULT];
    methodCache = new MethodCache();
    classLoader = getClass().getClassLoader();
    this.top = -1;
    marks = new int[DEFAULT];
  }

  public ClassLoader getClassLoader() {
      return classLoader;
  }

    /**
     * Both cache calls delegate to MethodCache, which synchronizes internally.
     */
    void cacheMethod( Class clas, String key, Class [] types ,Method method ) {
        methodCache.cacheMethod(clas, key, types, method);
    }

    Method findCachedMethod( Class clas, String key, Class [] types ) {
        return methodCache.findCachedMethod(clas, key, types);
    }


}
