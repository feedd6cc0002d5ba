/*
 * Stands for a field reference target.name, on an object or, when target is a Class, on that
 * class. The constructor looks the field up by name through the class and its superclasses,
 * non-public fields included. An array's length is a special final value computed once, at
 * construction. pushValue and pushPrimitiveType read the field and wrap primitives in
 * PrimitiveType, assign writes it, and reflection failures become IErrors.
 */
package iava;

import java.io.Serializable;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

class FieldAccess extends FieldOrSymbolAccess implements IavaMessages, Serializable {

    private String name;
    private Field field;
    private Object target;

    private boolean isSpecial = false;
    private Object special;

    FieldAccess(String name, Object target) {
        this.name = name;
        this.target = target;
        field = findField();
    }

    void pushPrimitiveType(IavaRuntime runtime) {
        try {
            if (field.getType().isPrimitive())
                runtime.push(new PrimitiveType(field.get(target)));
            else
                throw new IError("Invalid argument type", field.getName());
        }
        catch(Exception exception) {
            throw new IError("Cannot access field", field.getName()+" ("+exception.toString()+")");
        }
    }

    void assign(Object value) {
        Object v = value;
        if (value instanceof PrimitiveType)
            v = ((PrimitiveType)value).value();
        try {
            field.set(target, v);
        }
        catch(Exception exception) {
            throw new IError("Invalid argument type", String.valueOf(value)+" ("+exception.toString()+")");
        }
    }

    boolean valid() {
        // True when a real field was found or the name was an array's length.
        return field != null | isSpecial;
    }

    private Field findField() {
        try {
            Class c = null;
            // A Class target is searched as that class itself, not as java.lang.Class.
            if (target instanceof Class)
                c = (Class)target;
            else
                c = target.getClass();
            if (c.isArray() && name.equals("length")) {
                isSpecial = true;
                special = new PrimitiveType(new Integer(Array.getLength(target)));
                return null;
            }
            // getDeclaredFields lists private fields but not inherited ones, hence the climb; the
            // first match going up wins, so a subclass field hides a superclass field of the same
            // name.
            while (c != null) {
                Field fs[] = c.getDeclaredFields();
                for (int i=0;i<fs.length;i++)
                    if (fs[i].getName().equals(name))
                        return fs[i];
                c = c.getSuperclass();
            }
            return null;
        }
        catch(Exception exception) {
            // Any lookup failure, such as a null target, yields null and leaves valid() false.
            return null;
        }
    }

    boolean isFinalField() {
        if (isSpecial)
            return true;
        if (field != null)
            return Modifier.isFinal(field.getModifiers());
        else
            throw new IError("Cannot access field", target.toString()+"."+name);
    }

    void pushValue(IavaRuntime runtime) {
        try {
            if (field == null & !isSpecial)
                throw new IError("Cannot access field", target.toString()+"."+name);
            if (isSpecial) {
                runtime.push(special);
                return;
            }
            if (field.getType().isPrimitive())
                runtime.push(new PrimitiveType(field.get(target)));
            else
                runtime.push(field.get(target));
        }
        catch(Exception exception) {
            throw new IError("Cannot access field", name+" in class "+target.getClass().getName()+" ("+exception.toString()+")");
        }
    }
}
