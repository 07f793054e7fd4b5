package de.bramelin.rgg;

/** The kinds of organ the phenotyper tells apart. */
public enum OrganType
{
	/**
	 * The order is stored: organ locations keep the ordinal, so reordering changes what saved
	 * entries mean.
	 */
	ROOT, INTERNODE, LEAF, FLOWER, FRUIT, GRAIN, SEED, NODE, BUD, SPIKELET,
	PETIOLE, LEAFLET, PETIOLULE, RACHIS, PEDUNCLE, PEDICEL, BERRY,
	ROOT_SEGMENT, LATERAL_ROOT, FINE_ROOT;

	/** Whether this is one of the root kinds. */
	public boolean isRoot ()
	{
		return this == ROOT || this == ROOT_SEGMENT || this == LATERAL_ROOT || this == FINE_ROOT;
	}
}
