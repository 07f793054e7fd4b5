/*
 * Abstract base for parameter groups that hands its group key to KeyElement's constructor.
 */
package io.github.norvador.config.params.groups;

import io.github.norvador.config.util.KeyElement;

public abstract class ParamGroup extends KeyElement {

    protected ParamGroup(String groupKey) {
        super(groupKey);
    }
}
