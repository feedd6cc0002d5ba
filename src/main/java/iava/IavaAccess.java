package iava;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Represents the current access permissions of one Iava runtime.
 * An IavaAccess can restrict the use of specified classes or
 * packages or prevent the declaration of scripted methods.
 */
public class IavaAccess implements IavaMessages, Serializable
{
  /**
   * The no-argument constructor allows declarations; restrictions start empty in both
   * constructors.
   */
  private boolean fCanDeclare;			//if declarations are allowed
  private ArrayList fRestrictedClasses;	//array list of restricted class name strings
  private ArrayList fRestrictedPackages;//array list of restricted package name strings


  /**
   * Create a default IavaAccess that allows all operations.
    * Sets fCanDeclare to true, allowing an Iava runtime to declare 
    * methods.
   */
  public IavaAccess()
  {
    fCanDeclare = true;
    fRestrictedClasses = new ArrayList();
    fRestrictedPackages = new ArrayList();
  }

  /**
   * Create an IavaAccess with the specified declare permissions.
    * @param permissionToDeclare one-time setting specifying whether the
    * Iava runtime can declare methods.
   */
  public IavaAccess(boolean permissionToDeclare)
  {
    fRestrictedClasses = new ArrayList();
    fRestrictedPackages = new ArrayList();
    fCanDeclare = permissionToDeclare;
  }
  
  
  /** Determine if an IavaAccess allows the declaration 
    of scripted methods. 
    @return true if an Iava runtime, under an IavaAccess,
    can declare scripted methods, false otherwise. */
  public boolean canDeclare()
  {
    return this.fCanDeclare;
  }

  /**
   * Add a package name to those which an instance of IavaAccess forbids use of.
   * @param packageName fully qualified name of the package that should be restricted.
   */
  public void restrictPackage(String packageName)
  {
    // The name is stored as given, with no java.lang. stripping and no duplicate check.
    fRestrictedPackages.add(packageName);
  }

  /**
   * Add a class name to those which an instance of IavaAccess forbids use of.
   * @param className name of the class that should be restricted.
   */
  public void restrictClass(String className)
  {
     // remove java.lang. from className if accidently inserted
    if (className.startsWith("java.lang.") )
          className = className.substring(10, className.length());
    
    // Stored after stripping so it compares equal with names that checkRestrictions strips the
    // same way; "java.lang.String" is stored as "String".
    fRestrictedClasses.add(className);
    System.out.println("entered '" + className +"'");
  }

  /** Determine if the usage of a specific class is
    forbidden by an instance of IavaAccess.
    @param name fully qualified class name. */
   public void checkRestrictions(String name) 
    {
        // Packages are tested against the name as given, java.lang. included.
        String fullName = name;
        // remove java.lang. from className if accidently inserted
        if (name.startsWith("java.lang.") )
              name = name.substring(10, name.length());
 
        // iterate through the packages and check if name starts
        // with any
        for (int i=0; i<fRestrictedPackages.size(); i++){
            // Package matching is a plain prefix test, so restricting "java.util" also matches
            // "java.utilx.Foo"; packages are checked before classes.
            if (fullName.startsWith((String)fRestrictedPackages.get(i)))
                throw new IError(M40);
        }
        
        for (int i=0; i<fRestrictedClasses.size(); i++){
            // Class matching needs an exact string, so a restricted "String" does not match a
            // fully qualified name from outside java.lang.
            if (name.equals(fRestrictedClasses.get(i)))
                throw new IError(M40);
        }
        
    }
}
