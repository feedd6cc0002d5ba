/*
 * Reads and writes one element of a Java array through java.lang.reflect.Array. The constructor
 * fixes the target and the index and records the component type. pushValue wraps primitive
 * elements in PrimitiveType, and assign unwraps and converts values before storing them. Host
 * exceptions become IErrors with no source position, given as -1.
 */
package iava;

import java.lang.reflect.Array;

class ArrayAccess extends FieldOrSymbolAccess implements IavaMessages {

    private Class componentType;
    private Object target;
    private int index;

    ArrayAccess(Object target, int index) {
        this.target = target;
        this.index = index;
        // A null array is refused at construction, before getComponentType could be called on it.
        if (this.target == null)
            throw new IError("NullPointerException", -1, new NullPointerException()); // position tba
        componentType = this.target.getClass().getComponentType();
    }

    void pushValue(IavaRuntime runtime) {
        Object obj = null;
        try {
            obj = Array.get(target, index);
            if (componentType.isPrimitive())
                runtime.push(new PrimitiveType(obj));
            else
                runtime.push(obj);
        }
        catch(IllegalArgumentException exception) {
            // Array.get throws IllegalArgumentException for a target that is not an array.
            throw new IError("Invalid array element type", obj != null ? obj.getClass().getName() : target.getClass().getName());
        }
        catch(ArrayIndexOutOfBoundsException exception) {
            throw new IError("ArrayIndexOutOfBoundsException", -1, exception);
        }
        catch(NullPointerException exception) {
            throw new IError("NullPointerException", -1, exception);
        }
    }

    void pushPrimitiveType(IavaRuntime runtime) {
        // A primitive element is pushed as its value, as FieldAccess does for a primitive field.
        if (componentType.isPrimitive())
            pushValue(runtime);
        else
            throw new IError("Invalid argument type", componentType.getName());
    }

    void assign(Object value) {
        try {
            // Reference values are stored as given; for an Object[] element, a PrimitiveType is
            // stored as its boxed value with no conversion.
            Object v = value;
            if (value instanceof PrimitiveType) {
                PrimitiveType p = (PrimitiveType)value;
                // A primitive element takes the value converted to its type, as a variable does; a
                // value that does not fit converts to null, which Array.set refuses.
                if (componentType.isPrimitive())
                    p = p.convertTo(componentType);
                v = p == null ? null : p.value();
            }
            Array.set(target, index, v);
        }
        catch(IllegalArgumentException exception) {
            // The message names the class of the value passed in, which for a PrimitiveType is
            // PrimitiveType itself, not the wrapped type.
            throw new IError("Invalid array element type", value != null ? value.getClass().getName() : "null");
        }
        catch(ArrayIndexOutOfBoundsException exception) {
            throw new IError("ArrayIndexOutOfBoundsException", -1, exception);
        }
    }
}
