/*
 * Serializable base that records the key of the group a structure belongs to, set in the
 * constructor and only read afterwards.
 */
package io.github.norvador.config.params.structures;

import java.io.Serializable;

public abstract class ParamStructure implements Serializable {

    private String groupKey;

    public ParamStructure(String groupKey) {
        this.groupKey = groupKey;
    }

    public String getGroupKey() {
        return groupKey;
    }
}
