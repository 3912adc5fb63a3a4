// Stand-in for Minecraft's ProjectileEntity.
package net.minecraft;

import java.util.UUID;

public class class_1676 extends class_1297 {
    private final class_1297 owner;

    public class_1676(class_1297 owner) {
        super(UUID.randomUUID(), "Arrow");
        this.owner = owner;
    }

    public class_1297 method_24921() { // getOwner
        return owner;
    }
}
