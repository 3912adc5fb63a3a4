// Stand-in for Minecraft's ServerCommandSource: method_9207 (getPlayerOrThrow), method_9211 (getServer), a permission level.
package net.minecraft;

import java.util.function.Supplier;
import net.minecraft.server.MinecraftServer;

public record class_2168(class_3222 method_9207, MinecraftServer method_9211, int permissionLevel) {
    public void method_9226(Supplier<class_2561> feedback, boolean broadcastToOps) { // sendFeedback
        // broadcastToOps is ignored, while Minecraft also relays such feedback to operators.
        method_9207.method_64398(feedback.get());
    }

    public boolean method_9259(int level) { // hasPermissionLevel
        return permissionLevel >= level;
    }
}
