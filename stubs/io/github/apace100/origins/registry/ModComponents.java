// Stand-in for Origins' ModComponents.
package io.github.apace100.origins.registry;

import io.github.apace100.origins.component.OriginComponent;
import org.ladysnake.cca.api.v3.component.ComponentKey;

public final class ModComponents {
    public static final ComponentKey<OriginComponent> ORIGIN = new ComponentKey<>(OriginComponent::new);
}
