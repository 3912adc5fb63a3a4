// Stand-in for Minecraft's dedicated server and Fabric Loader: loads the mod of fabric.mod.json and plays console lines.
package net.minecraft.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import io.github.apace100.origins.component.OriginComponent;
import io.github.apace100.origins.origin.Origin;
import io.github.apace100.origins.origin.OriginLayer;
import io.github.apace100.origins.registry.ModComponents;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.minecraft.class_1282;
import net.minecraft.class_1676;
import net.minecraft.class_2168;
import net.minecraft.class_3222;
import net.minecraft.class_3324;

public class MinecraftServer {
    private final class_3324 playerManager = new class_3324();
    private final CommandDispatcher<class_2168> dispatcher = new CommandDispatcher<>();
    private final Set<String> operators = new HashSet<>();

    public static void main(String[] args) throws Exception {
        MinecraftServer server = new MinecraftServer();
        server.start();
        new BufferedReader(new InputStreamReader(System.in)).lines().forEach(server::console);
    }

    public class_3324 method_3760() { // getPlayerManager
        return playerManager;
    }

    // A dedicated server loads the "main" entrypoints only.
    public void start() throws Exception {
        try (Reader reader = new InputStreamReader(getClass().getResourceAsStream("/fabric.mod.json"), StandardCharsets.UTF_8)) {
            for (JsonElement entrypoint : JsonParser.parseReader(reader).getAsJsonObject().getAsJsonObject("entrypoints").getAsJsonArray("main")) {
                ((ModInitializer) Class.forName(entrypoint.getAsString()).getConstructor().newInstance()).onInitialize();
            }
        }
        CommandRegistrationCallback.EVENT.invoker().register(dispatcher, null, null);
    }

    public void console(String line) {
        String[] words = line.trim().split("\\s+");
        String command = line.substring(line.indexOf('/') + 1);
        try {
            switch (words[0]) {
                case "" -> { }
                case "join" -> join(words);
                case "op" -> operators.add(words[1]);
                case "leave" -> playerManager.remove(player(words[1]));
                case "kill" -> die(words[2], new class_1282(player(words[1]), player(words[1])));
                // The arrow is the direct source, but the attacker is left null, unlike Minecraft,
                // whose arrow damage names the shooter as attacker; only the arrow's owner leads
                // back to the shooter.
                case "shoot" -> die(words[2], new class_1282(new class_1676(player(words[1])), null));
                case "die" -> die(words[1], new class_1282(null, null));
                case "tab" -> System.out.println("Suggestions: " + dispatcher.suggest(command, source(words[1])));
                default -> dispatcher.execute(command, source(words[0]));
            }
        } catch (CommandSyntaxException | RuntimeException e) {
            System.out.println("Error in '" + line + "': " + e.getMessage());
        }
    }

    // Operators get op-permission-level's default, 4.
    private class_2168 source(String name) {
        // Only levels 4 and 0 exist here, whereas Minecraft operators can also hold levels 1 to 3.
        return new class_2168(player(name), this, operators.contains(name) ? 4 : 0);
    }

    private class_3222 player(String name) {
        class_3222 player = playerManager.method_14602(offlineUuid(name));
        if (player == null) {
            throw new IllegalArgumentException(name + " is not online");
        }
        return player;
    }

    private void join(String[] words) {
        class_3222 player = new class_3222(offlineUuid(words[1]), words[1]);
        OriginComponent origins = ModComponents.ORIGIN.get(player);
        origins.setOrigin(OriginLayer.get("origins:origin"), words.length > 2 ? Origin.get(words[2]) : Origin.EMPTY);
        origins.setOrigin(OriginLayer.get("origins-classes:class"), words.length > 3 ? Origin.get(words[3]) : Origin.EMPTY);
        playerManager.add(player);
    }

    private void die(String victim, class_1282 damageSource) {
        class_3222 player = player(victim);
        System.out.println(victim + " died");
        ServerLivingEntityEvents.AFTER_DEATH.invoker().afterDeath(player, damageSource);
    }

    private static UUID offlineUuid(String name) {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }
}
