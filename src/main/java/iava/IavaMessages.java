/*
 * Fixed error message texts, declared as interface constants (implicitly public, static and final)
 * so that implementing classes such as IavaAccess and IavaMethod can use them unqualified. Each
 * text becomes the first piece of an IError message, and the IError constructors append any detail
 * and a line and column range after it.
 */
package iava;

/**
 * IavaMessages is an interface containing constants which
 * represent error message Strings.
 */
interface IavaMessages
{
	public final static String M1 = "Unrecognized Method";
	public final static String M2 = "Unrecognized Variable/Argument/Field";
	public final static String M3 = "Unrecognized Class";
	public final static String M4 = "Unrecognized Class/Variable/Argument/Field";
	public final static String M5 = "Unrecognized Field"; 
	public final static String M6 = "Can't call constructor";
	public final static String M7 = "Array index must be an integer";
	public final static String M8 = "Index out of bounds";
	public final static String M9 = "Cannot access array";
	public final static String M10 = "Cannot create array";
	public final static String M11 = "Cannot initialize array";
	public final static String M12 = "Cannot instantiate";
	public final static String M13 = "Cannot access field";
	public final static String M14 = "Cannot invoke method";
	public final static String M15 = "Invalid argument type";
	public final static String M16 = "Method name expected";
	public final static String M17 = "Cannot convert";	
	public final static String M18 = "Cannot alter final variable";
	public final static String M19 = "Cannot assign 'null' to primitive type";
	public final static String M20 = "Variable name already declared";
	public final static String M21 = "Variable may not be initialized";
	public final static String M22 = "Exception in method call";
	public final static String M24 = "Not yet implemented";
	public final static String M25 = "Cannot assign to pure value";
	public final static String M26 = "More than one 'default' label in switch";
	public final static String M27 = "Multiple labels with same value in switch";
	public final static String M28 = "Reference type expected";
	public final static String M29 = "instance of java.lang.Throwable expected";
	public final static String M30 = "'try' without 'catch' and 'finally'";
	public final static String M31 = "Cannot return value without context";
	/**
	 * Raised with an empty second piece, which the four-argument IError constructor treats as
	 * absent, so the message reads "Must return with value (Line: ...)" with no colon after the
	 * text.
	 */
	public final static String M32 = "Must return with value";
	public final static String M33 = "No return type declared"; 
	public final static String M34 = "Ambiguous constructor reference";
	public final static String M35 = "Formal parameter name already declared";
	public final static String M36 = "Invalid number of actual parameters in method call";
	public final static String M37 = "Script method already declared";
	public final static String M38 = "Invalid return type";
	public final static String M39 = "Invalid array element type";
	/**
	 * IavaAccess.checkRestrictions passes this alone to the one-string IError constructor, so the
	 * message carries no line or column range.
	 */
	public final static String M40 = "Use of this class/package is forbidden";
	public final static String M41 = "Declaration of script methods is forbidden";
	/**
	 * Declared after M41, out of numeric order; each constant is referred to by name, so its
	 * position in the list has no effect.
	 */
	public final static String M23 = "Ambiguous method reference";
}
