/*
 * Integer ids for each kind of syntax tree node, with jjtNodeName turning an id back into its
 * display name. The ids run consecutively from 0 to 53, and each one doubles as an index into
 * jjtNodeName. The two lists must therefore keep the same order and length: adding, removing or
 * reordering a constant without moving its name would make every later lookup return the wrong
 * label.
 */
package iava;

/**
 * Defines the tree node labels used during tree traversal, and
 * a table giving the name of a node given its identification number.
 */
interface IavaParserTreeConstants {

  // the constants
  public int JJTCOMPILATIONUNIT = 0;
  /**
   * Interface fields are implicitly static and final even without those modifiers, so these are
   * compile-time constants that can serve as switch case labels.
   */
  public int JJTIMPORTDECL = 1;
  /**
   * Its name in jjtNodeName is the lowercase "void", unlike the capitalised names of the other
   * ids.
   */
  public int JJTVOID = 2;
  public int JJTPRIMITIVEARRAYALLOC = 3;
  public int JJTCLASSALLOC = 4;
  public int JJTARRAYDIMSANDINITS = 5;
  public int JJTNULLARRAY = 6;
  public int JJTARGUMENTS = 7;
  public int JJTLITERAL = 8;
  public int JJTCREMENTEXPRESSION = 9;
  public int JJTEXPRESSION = 10;
  /**
   * Worked lookup: jjtNodeName[JJTBLOCK] is jjtNodeName[11], the twelfth entry, which is "Block".
   */
  public int JJTBLOCK = 11;
  public int JJTEMPTY = 12;
  public int JJTLOCALVARIABLEDECLARATION = 13;
  public int JJTVARIABLEDECLARATORID = 14;
  public int JJTARRAYINITIALIZER = 15;
  public int JJTTYPE = 16;
  public int JJTPRIMITIVETYPE = 17;
  public int JJTNAME = 18;
  public int JJTPRIMARYEXPRESSION = 19;
  public int JJTRESULTTYPE = 20;
  public int JJTPRIMARYPREFIX = 21;
  public int JJTPRIMARYSUFFIX = 22;
  public int JJTOPERATOR = 23;
  public int JJTCONDEXPRESSION = 24;
  public int JJTCONDANDOR = 25;
  public int JJTANDORXOR = 26;
  public int JJTEQUALITY = 27;
  public int JJTINSTANCEOF = 28;
  public int JJTRELEXPRESSION = 29;
  public int JJTSHIFTEXPRESSION = 30;
  public int JJTADDEXPRESSION = 31;
  public int JJTMULTEXPRESSION = 32;
  public int JJTUNARYEXPRESSION = 33;
  public int JJTUNARYEXPRESSIONNOTPLUSMINUS = 34;
  public int JJTPRIMITIVECAST = 35;
  public int JJTREFERENCECAST = 36;
  public int JJTIFSTATEMENT = 37;
  public int JJTWHILESTATEMENT = 38;
  public int JJTDOSTATEMENT = 39;
  public int JJTSWITCHSTATEMENT = 40;
  public int JJTSWITCH = 41;
  public int JJTSYNCHRONIZED = 42;
  public int JJTTHROW = 43;
  public int JJTTRY = 44;
  public int JJTEXCEPTIONPARAMETER = 45;
  public int JJTFORSTATEMENT = 46;
  public int JJTSTMTEXPRLIST = 47;
  public int JJTRETURN = 48;
  public int JJTBREAK = 49;
  public int JJTCONTINUE = 50;
  /**
   * Method declarations take three consecutive ids, 51 to 53, for the declaration, its declarator
   * and its formal parameter list.
   */
  public int JJTMETHODDECLARATION = 51;
  public int JJTMETHODDECLARATOR = 52;
  /**
   * This is the highest id. jjtNodeName holds 54 names at indexes 0 to 53, so any id above 53 or
   * below 0 makes the lookup throw ArrayIndexOutOfBoundsException.
   */
  public int JJTFORMALPARAMS = 53;


  // node id -> node name
  public String[] jjtNodeName = {
    "CompilationUnit",
    "ImportDecl",
    "void",
    "PrimitiveArrayAlloc",
    "ClassAlloc",
    "ArrayDimsAndInits",
    "NullArray",
    "Arguments",
    "Literal",
    "CrementExpression",
    "Expression",
    "Block",
    "Empty",
    "LocalVariableDeclaration",
    "VariableDeclaratorId",
    "ArrayInitializer",
    "Type",
    "PrimitiveType",
    "Name",
    "PrimaryExpression",
    "ResultType",
    "PrimaryPrefix",
    "PrimarySuffix",
    "Operator",
    "CondExpression",
    "CondAndOr",
    "AndOrXor",
    "Equality",
    "InstanceOf",
    "RelExpression",
    "ShiftExpression",
    "AddExpression",
    "MultExpression",
    "UnaryExpression",
    "UnaryExpressionNotPlusMinus",
    "PrimitiveCast",
    "ReferenceCast",
    "IfStatement",
    "WhileStatement",
    "DoStatement",
    "SwitchStatement",
    "Switch",
    "Synchronized",
    "Throw",
    "Try",
    "ExceptionParameter",
    "ForStatement",
    "StmtExprList",
    "Return",
    "Break",
    "Continue",
    "MethodDeclaration",
    "MethodDeclarator",
    "FormalParams",
  };
}
