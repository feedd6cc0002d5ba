import iava.IError;
import iava.IavaParser;
import iava.IavaRuntime;
import java.io.FileReader;
import java.io.Reader;

/**
 * Runs the Iava script file named on the command line and prints what it returns, if anything.
 */
public class RunScript {
    public static void main(String[] args) throws Exception {
        IavaRuntime runtime = new IavaRuntime(null, Object.class);
        try (Reader script = new FileReader(args[0])) {
            Object result = new IavaParser(script).interpret(runtime);
            // Only a value the script hands back with return is printed; a script that simply runs
            // to its end prints nothing.
            if (runtime.isReturned()) {
                System.out.println(result);
            }
        } catch (IError e) {
            System.err.println(e);
            System.exit(1);
        }
    }
}
