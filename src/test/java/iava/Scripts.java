package iava;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.StringReader;

/**
 * Runs scripts through the public entry, as an embedding program does.
 */
class Scripts {

    static Object run(String script, IavaRuntime runtime) {
        return new IavaParser(new StringReader(script)).interpret(runtime);
    }

    /** What the script prints, one line per println. */
    static String output(String script, IavaRuntime runtime) {
        PrintStream out = System.out;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Autoflush makes each println reach the buffer before it is read.
        System.setOut(new PrintStream(bytes, true));
        try {
            run(script, runtime);
        } finally {
            // Restored even when the script throws, so later tests print to the real console.
            System.setOut(out);
        }
        // Platform line separators become \n so expectations read the same everywhere.
        return bytes.toString().replace(System.lineSeparator(), "\n");
    }

    static String output(String script) {
        return output(script, new IavaRuntime());
    }

    /** The IError the script ends in; fails when it ends without one. */
    static IError error(String script, IavaRuntime runtime) {
        try {
            output(script, runtime);
        } catch (IError e) {
            return e;
        }
        // AssertionError is not an IError, so it escapes the catch and fails the test.
        throw new AssertionError("no IError from: " + script);
    }

    static IError error(String script) {
        return error(script, new IavaRuntime());
    }
}
