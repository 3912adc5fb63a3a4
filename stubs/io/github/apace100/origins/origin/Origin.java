// Stand-in for Origins' Origin: one instance per identifier, as in Origins' registry.
package io.github.apace100.origins.origin;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.class_2561;
import net.minecraft.class_2960;

public class Origin {
    private static final Map<String, Origin> REGISTRY = new HashMap<>();
    public static final Origin EMPTY = get("origins:empty");

    private final class_2960 identifier;

    private Origin(String id) {
        identifier = new class_2960(id);
    }

    public static Origin get(String id) {
        return REGISTRY.computeIfAbsent(id, Origin::new);
    }

    public class_2960 getIdentifier() {
        return identifier;
    }

    /**
     * This gives the identifier's path as literal text, where Origins gives a translated name.
     */
    public class_2561 getName() {
        return class_2561.method_43470(identifier.method_12832());
    }
}
