package iava;

/**
 * Abstract superclass used to represent access to mutatable storage in 
 * Iava interpreted code.
 * 
 */
abstract class FieldOrSymbolAccess
{
  /**
   * Push the value of an access to a mutatable storage cell onto the
   * Iava runtime's stack.
   * @param runtime an Iava runtime from which the value is to be accessed.
   */
  abstract void pushValue(IavaRuntime runtime);

  /**
   * Push a FieldOrSymbolAccess's primitive type onto the Iava 
   * runtime's stack. Leave objects and arrays alone. 
   * @param runtime an Iava runtime in which the type is to 
   * be evaluted.
   */
  abstract void pushPrimitiveType(IavaRuntime runtime);

  /**
   * Assign to a FieldOrSymbolAccess.
   * @param val value to be assigned.
   * @exception IError raised for mismatched types.
   */
  abstract void assign(Object val);

  /**
   * Check if the top of an Iava runtime's stack contains a 
   * FieldOrSymbolAccess reference and, if so, push that 
   * accessor's value onto the stack.
   * @param runtime the Iava runtime running the FieldOrSymbolAccess.
   */
  static void condPushValue(IavaRuntime runtime)
  {
    // Only an accessor on top is replaced by its value, so a plain value already on the stack
    // passes through untouched and calling this twice is harmless.
    if (runtime.top() instanceof FieldOrSymbolAccess) {
      FieldOrSymbolAccess access = (FieldOrSymbolAccess) runtime.pop();
      access.pushValue(runtime);
    }
  }
}
