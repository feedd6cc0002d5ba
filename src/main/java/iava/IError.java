package iava;

/** 
IError represents an exceptional error raised in code interpretered by an Iava runtime.
Errors are given messages in String form and associated with line and column number
ranges.
*/
public 
class
IError extends
Error
{
  private int line;
  private String composed;
  private boolean		isException;
  private Throwable   original;
  
  /** 
    Instantiate a generic IError.
    @param first First token in code region responsible for the generic IError.
    @param last Last token in code region responsible for the generic IError.
    */
    IError(Token first, Token last) 
    { 
      // Delegates with an empty second piece, so the message still gets the line and column suffix
      // when both tokens are present.
      this("Unrecognizable error", "", first, last); 
    }

  IError(String msg, int line, Throwable t) 
  { 
    // The string constructor leaves line at zero, so line is set here for toString to print after
    // "at Iava interpreted code:".
    this (msg);
    this.isException=true;
    this.line=line;
    original=t;
  }
    
  /** 
    Instantiate an IError from an already formatted String.
    @param s formatted string representing the composed IError.
   */ 
  IError(String s)
  { 
    composed=s; 
  }

  /** 
    Instantiate a new IError from an existant IError and have it descend
    from two tokens to record it's line usage.
    @param err prototype for new IError.
    @param first first token in IError's code region.
    @param last last token in IError's code region. */
  IError(IError err, Token first, Token last)
  { 
    // Reuses the already composed text as the first piece, so any earlier position suffix stays
    // and a new one is appended after it.
    this(err.composed, "", first, last);
    this.isException=err.isException; 
    this.original=err.original;
  }

  /** 
    Instantiate a new IError, neither associated with any 
    line numbers. 
    @param s First piece of error message. Must be supplied.
    @param s2 Second piece of error message. If supplied, additional error
    information is appended to the message stored in the IError. */
  IError(String s, String s2)
  { 
    this(s, s2, null, null); 
  }

  /** 
    Instantiate and compose an IError that descends from a number
    of tokens. 
    @param s First piece of error message. Must be supplied.
    @param s2 Second piece of error message. If supplied, additional error
    information is appended to the message stored in the IError.
    @param first First token in code region responsible for the IError. 
    @param last Last token in code region responsible for the IError. 
    */
  IError(String s, String s2, Token first, Token last)
  {
    // error has no line numbers associated with it. 
    if (first==null || last==null)
    {
      // Without both tokens no position is added and line stays zero; an empty s2 still leaves a
      // trailing ": ".
      composed=s+": "+s2;
      return;
    }
    
    line=first.beginLine;
    
    if (s2==null || s2.equals(""))
      composed=s+" (";
    else
      composed=s+": "+s2+" (";

    // Example: beginLine 3 and endLine 5 give "Lines: 3-5, "; equal values give "Line: 3, ".
    if (first.beginLine==last.endLine)
      composed=composed+"Line: "+first.beginLine+", ";
    else
      composed=composed+"Lines: "+first.beginLine+"-"+last.endLine+", ";
     
    // Columns compare the first token's begin with the last token's end, even across different
    // lines.
    if (first.beginColumn==last.endColumn)
      composed=composed+"Column: "+first.beginColumn;
    else
      composed=composed+"Columns: "+first.beginColumn+"-"+last.endColumn;

    // close parentheses
    composed=composed+")";
  }

  public Throwable original()
  {
    return original;
  }
  
  /** Return a string representation of an IError construct. 
    @return IError's type and formatted message. */
  public String toString()
  { 
    // Only errors built from a Throwable or copied from one get the interpreted-code line
    // appended.
    if(isException)
      return composed + "\n\tat Iava interpreted code:"+line;
    else
      return composed; 
  }
 
  boolean isException()
  {
    return isException;
  }
}
