// Stand-in for the host platform's graph node: not the host's code, only what the parts call.
package de.bramelin.graph.impl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import de.bramelin.graph.Attribute;
import de.bramelin.graph.Instantiator;
import de.bramelin.reflect.Type;

/**
 * A node of the host graph. Edges form a linked list per node ({@link #getFirstEdge()},
 * {@link Edge#getNext(Node)}); the managed fields of a node class are described by its
 * {@link NType}.
 */
public class Node {

    private static final Map<Class<?>, NType> DEFAULT_TYPES = new HashMap<>();

    Edge firstEdge;

    public Node() {
    }

    /** The type of this node's class; a class with no type of its own gets a plain one. */
    protected NType getNTypeImpl() {
        synchronized (DEFAULT_TYPES) {
            return DEFAULT_TYPES.computeIfAbsent(getClass(), c -> new NType(this));
        }
    }

    public NType getNType() {
        return getNTypeImpl();
    }

    /** A fresh node of the same class, as the host makes one from a type's prototype. */
    protected Node newInstance() {
        try {
            return getClass().getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The instantiator that expands this node into instance nodes; none by default. */
    public Instantiator getInstantiator() {
        return null;
    }

    public String getName() {
        return getClass().getSimpleName();
    }

    public Edge getFirstEdge() {
        return firstEdge;
    }

    /** Adds the bits to the edge from this node to target, creating the edge if needed. */
    public void addEdgeBitsTo(Node target, int bits) {
        for (Edge e = firstEdge; e != null; e = e.getNext(this)) {
            if (e.getSource() == this && e.getTarget() == target) {
                e.bits |= bits;
                return;
            }
        }
        Edge e = new Edge(this, target, bits);
        e.nextOfSource = firstEdge;
        firstEdge = e;
        if (target != this) {
            e.nextOfTarget = target.firstEdge;
            target.firstEdge = e;
        }
    }

    /** The source of the incoming edge with any of the bits, or null. */
    Node getSource(int bits) {
        for (Edge e = firstEdge; e != null; e = e.getNext(this)) {
            if (e.getTarget() == this && (e.getEdgeBits() & bits) != 0) {
                return e.getSource();
            }
        }
        return null;
    }

    /** The node this one follows along its axis (incoming successor edge), or null. */
    public Node getPredecessor() {
        return getSource(Edge.SUCCESSOR_EDGE);
    }

    /** The node that this node's axis branches from, or null. */
    public Node getAxisParent() {
        for (Node n = this; n != null; n = n.getPredecessor()) {
            Node parent = n.getSource(Edge.BRANCH_EDGE);
            if (parent != null) {
                return parent;
            }
        }
        return null;
    }

    /** The description of a node class: its prototype and its managed fields. */
    public static class NType {

        private final Node prototype;
        private final List<Field> fields = new ArrayList<>();
        private final Map<Attribute, Field> attributes = new HashMap<>();

        public NType(Node prototype) {
            this.prototype = prototype;
        }

        public String getSimpleName() {
            return prototype.getClass().getSimpleName();
        }

        public Node getPrototype() {
            return prototype;
        }

        public void addManagedField(Field field) {
            fields.add(field);
        }

        public List<Field> getManagedFields() {
            return fields;
        }

        public Field getManagedField(String name) {
            for (Field f : fields) {
                if (f.getName().equals(name)) {
                    return f;
                }
            }
            return null;
        }

        public void declareFieldAttribute(Field field, Attribute attribute) {
            attributes.put(attribute, field);
        }

        public Field getFieldForAttribute(Attribute attribute) {
            return attributes.get(attribute);
        }

        /** Checks that the managed field names are unique. */
        public void validate() {
            for (int i = 0; i < fields.size(); i++) {
                for (int j = i + 1; j < fields.size(); j++) {
                    if (fields.get(i).getName().equals(fields.get(j).getName())) {
                        throw new IllegalStateException("Duplicate field " + fields.get(i).getName());
                    }
                }
            }
        }

        /**
         * A managed field. Generated subclasses override the accessors of their field's type; an
         * accessor that is not overridden is not supported for that field.
         */
        public static class Field {

            public static final int PUBLIC = 1;
            public static final int PRIVATE = 2;
            public static final int SCO = 1 << 22;

            private final NType declaringType;
            private final String name;
            private final int modifiers;
            private final Type type;
            private final Type componentType;

            public Field(NType declaringType, String name, int modifiers, Type type, Type componentType) {
                this.declaringType = declaringType;
                this.name = name;
                this.modifiers = modifiers;
                this.type = type;
                this.componentType = componentType;
            }

            public NType getDeclaringType() {
                return declaringType;
            }

            public String getName() {
                return name;
            }

            public int getModifiers() {
                return modifiers;
            }

            public Type getType() {
                return type;
            }

            public Type getComponentType() {
                return componentType;
            }

            private UnsupportedOperationException unsupported(String access) {
                return new UnsupportedOperationException(access + " of " + type + " field " + name);
            }

            public boolean getBoolean(Object o) {
                throw unsupported("getBoolean");
            }

            public void setBoolean(Object o, boolean value) {
                throw unsupported("setBoolean");
            }

            public int getInt(Object o) {
                throw unsupported("getInt");
            }

            public void setInt(Object o, int value) {
                throw unsupported("setInt");
            }

            public long getLong(Object o) {
                throw unsupported("getLong");
            }

            public void setLong(Object o, long value) {
                throw unsupported("setLong");
            }

            public float getFloat(Object o) {
                throw unsupported("getFloat");
            }

            public void setFloat(Object o, float value) {
                throw unsupported("setFloat");
            }

            public double getDouble(Object o) {
                throw unsupported("getDouble");
            }

            public void setDouble(Object o, double value) {
                throw unsupported("setDouble");
            }

            public Object getObject(Object o) {
                throw unsupported("getObject");
            }

            public void setObject(Object o, Object value) {
                setObjectImpl(o, value);
            }

            protected void setObjectImpl(Object o, Object value) {
                throw unsupported("setObject");
            }
        }
    }
}
