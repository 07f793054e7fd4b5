// Stand-in for the host platform's utilities: not the host's code, only what the parts call.
package de.bramelin.util;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

/** Reflection helpers. */
public class Utils {

    /** A new instance of cls made with the first public constructor whose parameters accept the argument values. */
    public static Object newInstance(Class cls, Object[] args) throws NoSuchMethodException, InstantiationException,
            IllegalAccessException, InvocationTargetException {
        for (Constructor<?> c : cls.getConstructors()) {
            Class<?>[] params = c.getParameterTypes();
            if (params.length == args.length && fits(params, args)) {
                return c.newInstance(args);
            }
        }
        throw new NoSuchMethodException("No constructor of " + cls.getName() + " fits the arguments");
    }

    private static boolean fits(Class<?>[] params, Object[] args) {
        for (int i = 0; i < params.length; i++) {
            Class<?> p = params[i].isPrimitive()
                    ? java.lang.invoke.MethodType.methodType(params[i]).wrap().returnType() : params[i];
            if (args[i] == null ? params[i].isPrimitive() : !p.isInstance(args[i])) {
                return false;
            }
        }
        return true;
    }
}
