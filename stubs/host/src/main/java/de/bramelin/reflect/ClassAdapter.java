// Stand-in for the host platform's class adapter: not the host's code, only what the parts call.
package de.bramelin.reflect;

/** The field type of a Java class. */
public class ClassAdapter extends Type {

    private ClassAdapter(Class<?> cls) {
        super(cls);
    }

    public static ClassAdapter wrap(Class<?> cls) {
        return new ClassAdapter(cls);
    }
}
