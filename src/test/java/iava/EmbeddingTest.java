/*
 * Drives IavaRuntime from host Java code: it passes arguments and shared fields in and reads
 * results back, runs scripts on a context object and restricts classes and packages through
 * IavaAccess. It also reuses one runtime for many scripts, shares state through a semi-clone and
 * serializes a runtime. HookedUp is the Scriptable a script creates in the hooking check.
 */
package iava;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Point;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import org.junit.Test;

public class EmbeddingTest {

    @Test
    public void handsArgumentsAndSharedFieldsToTheScript() {
        // The second constructor argument acts as the return type: with int, return count * 2
        // gives 6.
        IavaRuntime rt = new IavaRuntime(null, int.class);
        // The last argument marks the name final: label is refused a new value, count is not.
        rt.setArgument("count", int.class, Integer.valueOf(3), false);
        rt.setArgument("label", String.class, "n", true);
        assertEquals("n3\n", Scripts.output("System.out.println(label + count); return count * 2;", rt));
        assertEquals(Integer.valueOf(6), rt.returnedObject());
        assertTrue(Scripts.error("label = \"m\";", rt).toString().contains("Cannot alter final variable"));

        // The script's write to total shows in getSharedFieldValue as 0 + 5, and the 1 set by
        // updateSharedField is what the next script prints.
        rt.shareField("total", int.class, Integer.valueOf(0), false);
        Scripts.run("total = total + 5;", rt);
        assertEquals(Integer.valueOf(5), rt.getSharedFieldValue("total"));
        rt.updateSharedField("total", Integer.valueOf(1));
        assertEquals("1\n", Scripts.output("System.out.println(total);", rt));
    }

    @Test
    public void runsOnAContextObjectAndHooksUpScriptables() {
        Point p = new Point(1, 2);
        IavaRuntime rt = new IavaRuntime(p, void.class);
        // Bare x and translate reach the context Point p: x becomes 1 + 10 + 1 = 12 and y becomes
        // 2 + 1 = 3.
        assertEquals("12,3\n", Scripts.output(
            "x = x + 10; translate(1, 1); System.out.println(this.x + \",\" + y);", rt));
        assertEquals(12, p.x);
        IavaRuntime hooking = new IavaRuntime(null, Object.class);
        // The object a script creates receives the running runtime through hookUp.
        HookedUp made = (HookedUp) Scripts.run("return new iava.HookedUp();", hooking);
        assertSame(hooking, made.runtime);
    }

    @Test
    public void restrictsClassesPackagesAndDeclarations() {
        IavaAccess access = new IavaAccess();
        access.restrictClass("java.lang.Runtime");
        access.restrictPackage("java.io");
        access.restrictPackage("java.lang.reflect");
        // Each way in must fail: a restricted class, a restricted package, a call inside a script
        // method, a java.lang.reflect class reached by full name, and an import.
        String[] forbidden = { "Runtime r = Runtime.getRuntime();", "java.io.File f = new java.io.File(\"x\");",
            "void g() { Runtime.getRuntime(); } g();", "System.out.println(java.lang.reflect.Modifier.isPublic(1));",
            "import java.lang.reflect.*;" };
        for (String script : forbidden) {
            assertTrue(script, Scripts.error(script, new IavaRuntime(access)).toString()
                .contains("Use of this class/package is forbidden"));
        }
        assertEquals("ok\n", Scripts.output("String s = \"ok\"; System.out.println(s);", new IavaRuntime(access)));
        // Restricting java.lang blocks String, yet java.util imports still run.
        IavaAccess noLang = new IavaAccess();
        noLang.restrictPackage("java.lang");
        assertTrue(Scripts.error("String s = \"x\";", new IavaRuntime(noLang)).toString()
            .contains("Use of this class/package is forbidden"));
        Scripts.run("import java.util.*; List l = new ArrayList();", new IavaRuntime(noLang));
        // IavaAccess(false) refuses script method declarations.
        assertTrue(Scripts.error("void f() { }", new IavaRuntime(new IavaAccess(false))).toString()
            .contains("Declaration of script methods is forbidden"));
    }

    @Test
    public void aKeptRuntimeRunsScriptsWithoutEnd() {
        IavaRuntime rt = new IavaRuntime();
        java.util.ArrayList names = new java.util.ArrayList();
        rt.shareField("names", java.util.ArrayList.class, names, false);
        // names ends with 1100 single adds, 1100 from one 1100-line script and one more, 2201 in
        // all; the 1100 failing scripts in between must leave the runtime usable.
        for (int i = 0; i < 1100; i++) {
            Scripts.run("names.add(\"n\");", rt);
        }
        Scripts.run("names.add(\"n\");\n".repeat(1100), rt);
        for (int i = 0; i < 1100; i++) {
            assertTrue(Scripts.error("System.out.print(1 + 2 + \"\".substring(5));", rt).original()
                instanceof StringIndexOutOfBoundsException);
        }
        Scripts.run("names.add(\"n\");", rt);
        assertEquals(2201, names.size());
    }

    @Test
    public void eachScriptGivesItsOwnResultInAKeptRuntime() {
        IavaRuntime rt = new IavaRuntime(null, String.class);
        rt.setArgument("score", int.class, Integer.valueOf(72), false);
        // score is 72. A script without return yields null, not the previous result, and a failed
        // int return into a String runtime leaves later runs working.
        assertEquals("approved", Scripts.run("if (score > 50) return \"approved\";", rt));
        assertNull(Scripts.run("String note = \"checked\";", rt));
        assertNull(Scripts.run("if (score > 90) return \"gold\";", rt));
        assertEquals("plain", Scripts.run("if (score < 100) return \"plain\";", rt));
        String convert = Scripts.error("int n = 1;\nreturn n;", rt).toString();
        assertTrue(convert, convert.contains("Cannot convert") && convert.contains("Line: 2"));
        assertNull(Scripts.run("String other = \"x\";", rt));
    }

    @Test
    public void semiClonesShareSymbolsAndMethods() {
        // A semi-clone shares the symbol table and script methods, so inc run through it moves x
        // from 4 to 5 in the original.
        IavaRuntime rt = new IavaRuntime(new SymbolTable());
        Scripts.run("int x = 4; public int inc(int v) { return v + 1; }", rt);
        assertEquals("4", rt.getSymbolTable().getSymbol("x").value().toString());
        Scripts.run("x = inc(x);", rt.getSemiClone());
        assertEquals("5", rt.getSymbolTable().getSymbol("x").value().toString());
    }

    @Test
    public void aSavedRuntimeComesBackWithItsMethodsAndValues() throws Exception {
        IavaRuntime rt = new IavaRuntime(null, int.class);
        rt.shareField("base", int.class, Integer.valueOf(10), false);
        Scripts.run("public int addBase(int v) { return v + base; } int local = 2;", rt);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        new ObjectOutputStream(bytes).writeObject(rt);
        IavaRuntime back = (IavaRuntime) new ObjectInputStream(
            new ByteArrayInputStream(bytes.toByteArray())).readObject();
        // After a serialization round trip the method and values survive: addBase(5) is 5 + 10 =
        // 15, and local + base is 2 + 10 = 12.
        assertEquals(Integer.valueOf(15), back.callIavaMethod("addBase", new Object[] { Integer.valueOf(5) }));
        assertEquals(Integer.valueOf(12), Scripts.run("return local + base;", back));
    }
}

/**
 * Records the runtime handed to hookUp; hookedUp reports whether one has arrived.
 */
class HookedUp implements Scriptable {
    IavaRuntime runtime;

    public HookedUp() {
    }

    public void hookUp(IavaRuntime runtime) {
        this.runtime = runtime;
    }

    public boolean hookedUp() {
        return runtime != null;
    }
}
