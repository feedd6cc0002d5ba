package iava;

/**
  Describes a method call: its name, its target, whether it is static
  and whether the method search starts from the superclass.
  */

class MethodCall {
  String name;
  Object target;
  boolean isStatic;
  boolean startSearchFromSuper;

  public MethodCall(String name, Object target, boolean staticp, boolean startSearchFromSuper) {
   this.name = name; this.target = target; this.isStatic = staticp;
   this.startSearchFromSuper = startSearchFromSuper;
  }

  /**
   * With two arguments startSearchFromSuper is false, so the search does not start from the
   * superclass.
   */
  public MethodCall(String name, Object target, boolean staticp) {
      this(name, target, staticp, false);
  }

}
