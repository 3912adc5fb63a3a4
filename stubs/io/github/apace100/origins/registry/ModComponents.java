// Stand-in for Origins' ModComponents: the key of each player's OriginComponent.
package io.github.apace100.origins.registry;

import io.github.apace100.origins.component.OriginComponent;
import org.ladysnake.cca.api.v3.component.ComponentKey;

public final class ModComponents {
    public static final ComponentKey<OriginComponent> ORIGIN = new ComponentKey<>(OriginComponent::new);
}
