package io.github.norvador.config;

import io.github.norvador.config.adapters.ConfigAdapter;
import io.github.norvador.config.params.groups.ParamGroup;

import java.io.FileNotFoundException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The process-wide registry of parameter groups, each parsed once by its adapter and kept by name.
 */
public final class Config {

    /**
     * Created when the class loads; every caller shares this one registry.
     */
    private static final Config INSTANCE = new Config();

    /**
     * Keeps registration order, which toString shows.
     */
    private final Map<String, ParamGroup> groups = new LinkedHashMap<>();

    private Config() {
    }

    public static Config getInstance() {
        return INSTANCE;
    }

    /**
     * Parses the adapter's file and registers the result under name, replacing a group of that
     * name. A file that cannot be opened registers nothing.
     */
    public synchronized void addGroup(String name, ConfigAdapter adapter) throws FileNotFoundException {
        // The put happens only after parse returns, so a failed parse leaves any group already
        // under that name in place. Parsing runs inside the lock.
        groups.put(name, adapter.parse());
    }

    /**
     * The group registered under name, as the given type; an unknown name or another type of
     * group is an error.
     */
    public synchronized <T extends ParamGroup> T getGroup(String name, Class<T> type) {
        ParamGroup group = groups.get(name);
        if (group == null) {
            throw new IllegalArgumentException("No config group '" + name + "'");
        }
        // isInstance lets a group be asked for as any of its supertypes, e.g. a hybrid group as a
        // DocumentCategoryNameGroup.
        if (!type.isInstance(group)) {
            throw new IllegalArgumentException("Config group '" + name + "' is a "
                    + group.getClass().getSimpleName() + ", not a " + type.getSimpleName());
        }
        return type.cast(group);
    }

    @Override
    public synchronized String toString() {
        return "Config" + groups.keySet();
    }
}
