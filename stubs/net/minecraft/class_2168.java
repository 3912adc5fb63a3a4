// Stand-in for Minecraft's ServerCommandSource: method_9207 (getPlayerOrThrow) the player who typed a command, method_9211 (getServer) the server.
package net.minecraft;

import java.util.function.Supplier;
import net.minecraft.server.MinecraftServer;

public record class_2168(class_3222 method_9207, MinecraftServer method_9211) {
    public void method_9226(Supplier<class_2561> feedback, boolean broadcastToOps) { // sendFeedback
        method_9207.method_64398(feedback.get());
    }
}
