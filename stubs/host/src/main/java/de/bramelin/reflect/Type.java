// Stand-in for the host platform's reflection type: not the host's code, only what the parts call.
package de.bramelin.reflect;

/** The type of a managed field: a primitive type or a wrapped class. */
public class Type {

    public static final Type BOOLEAN = new Type(boolean.class);
    public static final Type INT = new Type(int.class);
    public static final Type LONG = new Type(long.class);
    public static final Type FLOAT = new Type(float.class);
    public static final Type DOUBLE = new Type(double.class);

    private final Class<?> implementationClass;

    protected Type(Class<?> implementationClass) {
        this.implementationClass = implementationClass;
    }

    public Class<?> getImplementationClass() {
        return implementationClass;
    }

    @Override
    public String toString() {
        return implementationClass.getName();
    }
}
