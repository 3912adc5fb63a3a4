// Stand-in for Origins' OriginComponent.
package io.github.apace100.origins.component;

import io.github.apace100.origins.origin.Origin;
import io.github.apace100.origins.origin.OriginLayer;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.class_3222;

public class OriginComponent {
    private final Map<OriginLayer, Origin> origins = new LinkedHashMap<>();

    public Map<OriginLayer, Origin> getOrigins() {
        return origins;
    }

    public Origin getOrigin(OriginLayer layer) {
        return origins.get(layer);
    }

    public void setOrigin(OriginLayer layer, Origin origin) {
        origins.put(layer, origin);
    }

    // Origins syncs the component to clients here; the stand-in server has none.
    public void sync() {
    }

    // Origins grants the origin's powers here; the stand-ins have none.
    public static void partialOnChosen(class_3222 player, boolean isOrigin, Origin origin) {
    }
}
