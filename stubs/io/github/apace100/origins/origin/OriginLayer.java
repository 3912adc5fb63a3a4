// Stand-in for Origins' OriginLayer: one instance per identifier.
package io.github.apace100.origins.origin;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.class_2960;

public class OriginLayer {
    private static final Map<String, OriginLayer> REGISTRY = new HashMap<>();

    private final class_2960 identifier;

    private OriginLayer(String id) {
        identifier = new class_2960(id);
    }

    public static OriginLayer get(String id) {
        return REGISTRY.computeIfAbsent(id, OriginLayer::new);
    }

    public class_2960 getIdentifier() {
        return identifier;
    }
}
