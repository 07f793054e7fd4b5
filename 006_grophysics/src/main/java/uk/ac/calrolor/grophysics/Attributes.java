package uk.ac.calrolor.grophysics;

import de.bramelin.graph.Attribute;

/** Attributes of this part's node types. */
public class Attributes {

    /** The mass objects a PhysicsModel holds. */
    public static final Attribute MASSOBJECTS = new Attribute("massObjects");
}
