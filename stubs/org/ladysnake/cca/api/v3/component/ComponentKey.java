// Stand-in for Cardinal Components' ComponentKey.
package org.ladysnake.cca.api.v3.component;

import java.util.IdentityHashMap;
import java.util.Map;
import java.util.function.Supplier;

public class ComponentKey<C> {
    private final Map<Object, C> components = new IdentityHashMap<>();
    private final Supplier<C> factory;

    public ComponentKey(Supplier<C> factory) {
        this.factory = factory;
    }

    public C get(Object provider) {
        // Any object gets a fresh component on first lookup here; Cardinal Components throws for a
        // provider that lacks one.
        return components.computeIfAbsent(provider, ignored -> factory.get());
    }
}
