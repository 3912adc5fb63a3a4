/*
 * Lets a player who kills another player swap one Origins layer with that victim, once per layer
 * type. The death handler records each killed player as a target in two per-killer pools, one for
 * the origin layer and one for the class layer, skipping any pool whose swap the killer has
 * already used. The /swap origin and /swap class commands look the named target up in the matching
 * pool, exchange the two players' origins on that layer, then mark that swap used and drop the
 * target from that pool. All state lives in three private static maps keyed by player UUID, and
 * only /swap reset clears them, and only for the player running it.
 */
package com.example;

import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import io.github.apace100.origins.component.OriginComponent;
import io.github.apace100.origins.origin.Origin;
import io.github.apace100.origins.origin.OriginLayer;
import io.github.apace100.origins.registry.ModComponents;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.minecraft.class_1282;
import net.minecraft.class_1676;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

/**
 * Creates a death-based origin/class swap system.
 *
 * When player A kills player B, player B becomes a selectable target.
 * Player A can then use:
 *   /swap origin <target>
 *   /swap class <target>
 *
 * Each command can be used once per player until the swap data is reset.
 */
public class OriginSwapMod implements ModInitializer {
    /**
     * Keys stored in usedSwaps; each command passes its own key to handleLayerSwap, and the death
     * handler checks both.
     */
    private static final String SWAP_TYPE_ORIGIN = "origin";
    private static final String SWAP_TYPE_CLASS = "class";

    /**
     * Compared with the string form of each layer identifier in swapSpecificLayer, so they must
     * match that text exactly or no swap can happen.
     */
    private static final String ORIGIN_LAYER_ID = "origins:origin";
    private static final String CLASS_LAYER_ID = "origins-classes:class";

    /** Players eligible to be selected with /swap origin <name>. */
    private static final Map<UUID, Set<UUID>> originTargets = new HashMap<>();

    /** Players eligible to be selected with /swap class <name>. */
    private static final Map<UUID, Set<UUID>> classTargets = new HashMap<>();

    /** Tracks whether player A already used origin and/or class swap. */
    private static final Map<UUID, Map<String, Boolean>> usedSwaps = new HashMap<>();

    /**
     * Registers the /swap command tree and the after-death listener; the listener fills the target
     * pools that the origin and class subcommands later read.
     */
    @Override
    public void onInitialize() {
        System.out.println("OriginSwap mod initialized!");

        // The origin and class branches return handleLayerSwap's 0 or 1 as the command result; the
        // other subcommands always return 1.
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> dispatcher.register(
            class_2170.method_9247("swap")
                .then(class_2170.method_9247("test")
                    .executes(context -> {
                        context.getSource().method_9226(() -> class_2561.method_43470("OriginSwap mod is working"), false);
                        return 1;
                    })
                )
                .then(class_2170.method_9247("targets")
                    .executes(context -> {
                        class_3222 player = context.getSource().method_9207();
                        showTargets(player, context.getSource().method_9211());
                        return 1;
                    })
                )
                .then(class_2170.method_9247("origin")
                    .then(class_2170.method_9244("target", StringArgumentType.word())
                        .suggests((context, builder) -> {
                            class_3222 player = context.getSource().method_9207();
                            // The map lookup yields null for a player with no recorded kills;
                            // suggestTargets treats that as nothing to suggest.
                            suggestTargets(builder, context.getSource().method_9211(), originTargets.get(player.method_5667()));
                            return builder.buildFuture();
                        })
                        .executes(context -> {
                            class_3222 player = context.getSource().method_9207();
                            String targetName = StringArgumentType.getString(context, "target");
                            // The pool, swap key and layer id must belong together; mixing origin
                            // and class values would check one type's usage while swapping the
                            // other layer.
                            return handleLayerSwap(
                                player,
                                context.getSource().method_9211(),
                                targetName,
                                originTargets,
                                SWAP_TYPE_ORIGIN,
                                ORIGIN_LAYER_ID,
                                "origin"
                            );
                        })
                    )
                )
                .then(class_2170.method_9247("class")
                    .then(class_2170.method_9244("target", StringArgumentType.word())
                        .suggests((context, builder) -> {
                            class_3222 player = context.getSource().method_9207();
                            suggestTargets(builder, context.getSource().method_9211(), classTargets.get(player.method_5667()));
                            return builder.buildFuture();
                        })
                        .executes(context -> {
                            class_3222 player = context.getSource().method_9207();
                            String targetName = StringArgumentType.getString(context, "target");
                            return handleLayerSwap(
                                player,
                                context.getSource().method_9211(),
                                targetName,
                                classTargets,
                                SWAP_TYPE_CLASS,
                                CLASS_LAYER_ID,
                                "class"
                            );
                        })
                    )
                )
                .then(class_2170.method_9247("debugorigin")
                    .executes(context -> {
                        class_3222 player = context.getSource().method_9207();
                        OriginComponent component = ModComponents.ORIGIN.get(player);
                        // Prints every layer the component holds with its identifier, which shows
                        // the exact strings the layer constants must match.
                        component.getOrigins().forEach((layer, origin) -> {
                            player.method_64398(class_2561.method_43470(
                                "Layer ID: " + layer.getIdentifier().toString()
                                    + " -> Origin: " + origin.getIdentifier().toString()
                            ));
                        });
                        return 1;
                    })
                )
                .then(class_2170.method_9247("reset")
                    .requires(source -> source.method_9259(2))
                    .executes(context -> {
                        // Clears only the caller's entries in all three maps, so other players are
                        // untouched; the caller's recorded targets are also dropped, so new kills
                        // are needed before swapping again.
                        class_3222 player = context.getSource().method_9207();
                        UUID playerUuid = player.method_5667();
                        usedSwaps.remove(playerUuid);
                        originTargets.remove(playerUuid);
                        classTargets.remove(playerUuid);
                        player.method_64398(class_2561.method_43470(
                            "Swap data reset. You can use /swap origin <target> and /swap class <target> again."
                        ));
                        return 1;
                    })
                )
        ));

        ServerLivingEntityEvents.AFTER_DEATH.register((entity, damageSource) -> {
            // Only deaths of a class_3222 create targets; every other entity is ignored.
            if (!(entity instanceof class_3222 victim)) {
                return;
            }

            class_3222 killer = getKillerPlayer(damageSource);
            // A death with no credited class_3222, or one where killer and victim are the same,
            // adds nothing.
            if (killer == null || killer == victim) {
                return;
            }

            UUID killerUuid = killer.method_5667();
            UUID victimUuid = victim.method_5667();

            boolean usedOrigin = hasUsedSwap(killerUuid, SWAP_TYPE_ORIGIN);
            boolean usedClass = hasUsedSwap(killerUuid, SWAP_TYPE_CLASS);

            // Once both swaps are used the killer only gets a message, so no further targets pile
            // up.
            if (usedOrigin && usedClass) {
                killer.method_64398(class_2561.method_43470("You have already used both swaps. No more swaps available."));
                return;
            }

            // Targets go only into pools whose swap is still open, and the pools are HashSets, so
            // a second kill of the same player adds nothing new. Example: a killer who has used
            // the origin swap but not the class swap gets the victim in classTargets only.
            if (!usedOrigin) {
                originTargets.computeIfAbsent(killerUuid, ignored -> new HashSet<>()).add(victimUuid);
            }

            if (!usedClass) {
                classTargets.computeIfAbsent(killerUuid, ignored -> new HashSet<>()).add(victimUuid);
            }

            killer.method_64398(class_2561.method_43470(
                "You killed " + victim.method_5477().getString()
                    + ". Added as a swap target. Use /swap targets, /swap origin <target>, or /swap class <target>."
            ));
            victim.method_64398(class_2561.method_43470(
                killer.method_5477().getString() + " added you as a swap target."
            ));

            System.out.println("[OriginSwap] " + killer.method_5477().getString()
                + " killed " + victim.method_5477().getString()
                + " and added them as a swap target.");
        });
    }

    /**
     * Returns method_5529's result when it is a class_3222; otherwise, when method_5526 yields a
     * class_1676, returns that object's method_24921 result if it is a class_3222; otherwise null.
     */
    private static class_3222 getKillerPlayer(class_1282 source) {
        if (source.method_5529() instanceof class_3222 player) {
            return player;
        }

        if (source.method_5526() instanceof class_1676 projectile
            && projectile.method_24921() instanceof class_3222 player) {
            return player;
        }

        return null;
    }

    /**
     * Runs the checks in a fixed order: swap not yet used, target in the pool, layer actually
     * swapped. The swap is marked used only after all three pass, so a failed attempt costs
     * nothing.
     */
    private static int handleLayerSwap(
        class_3222 player,
        MinecraftServer server,
        String targetName,
        Map<UUID, Set<UUID>> targetPool,
        String swapType,
        String targetLayerId,
        String readableType
    ) {
        UUID playerUuid = player.method_5667();

        if (hasUsedSwap(playerUuid, swapType)) {
            player.method_64398(class_2561.method_43470("You have already used your " + readableType + " swap."));
            return 0;
        }

        class_3222 victim = findTargetByName(player, server, targetPool, targetName);
        if (victim == null) {
            player.method_64398(class_2561.method_43470("That player is not an available " + readableType + " swap target."));
            return 0;
        }

        // False covers a missing layer, an empty or null origin on either side, and identical
        // origins. In the identical case the player gets two messages, the specific one and this
        // generic one.
        boolean swapped = swapSpecificLayer(victim, player, targetLayerId, readableType);
        if (!swapped) {
            player.method_64398(class_2561.method_43470("No " + readableType + " swap occurred. One player may not have a valid " + readableType + " selected."));
            return 0;
        }

        markSwapUsed(playerUuid, swapType);

        // The victim leaves only this pool; they stay a target in the other type's pool if the
        // killer has not used that swap.
        Set<UUID> targets = targetPool.get(playerUuid);
        if (targets != null) {
            targets.remove(victim.method_5667());
        }

        // Capitalises the first letter of readableType, e.g. "class" gives "Class swap consumed.";
        // both callers pass a non-empty word, which substring(0, 1) needs.
        player.method_64398(class_2561.method_43470(readableType.substring(0, 1).toUpperCase() + readableType.substring(1) + " swap consumed."));
        return 1;
    }

    /**
     * Swaps only one layer: origins:origin or origins-classes:class.
     */
    private static boolean swapSpecificLayer(
        class_3222 victim,
        class_3222 killer,
        String targetLayerId,
        String readableType
    ) {
        OriginComponent victimOrigins = ModComponents.ORIGIN.get(victim);
        OriginComponent killerOrigins = ModComponents.ORIGIN.get(killer);

        // Scans the victim's layers for the one whose identifier text matches; if the victim holds
        // no such layer, the loop ends and the method returns false.
        for (Map.Entry<OriginLayer, Origin> entry : victimOrigins.getOrigins().entrySet()) {
            OriginLayer layer = entry.getKey();
            if (!layer.getIdentifier().toString().equals(targetLayerId)) {
                continue;
            }

            Origin victimOrigin = victimOrigins.getOrigin(layer);
            // The killer's origin is read with the victim's layer object, so both reads refer to
            // the same layer.
            Origin killerOrigin = killerOrigins.getOrigin(layer);

            // Both sides need a real origin; null or Origin.EMPTY on either side aborts before any
            // state changes.
            if (victimOrigin == null || victimOrigin == Origin.EMPTY) {
                return false;
            }

            if (killerOrigin == null || killerOrigin == Origin.EMPTY) {
                return false;
            }

            // The same origin object on both sides would make the swap a no-op, so it is refused
            // and the swap stays unused.
            if (victimOrigin == killerOrigin) {
                killer.method_64398(class_2561.method_43470("Both players already have the same " + readableType + "."));
                return false;
            }

            // Names are taken before setOrigin, so the messages and log describe what each player
            // gave up and received.
            String victimOriginName = victimOrigin.getName().getString();
            String killerOriginName = killerOrigin.getName().getString();
            String layerName = layer.getIdentifier().toString();

            // Both setOrigin calls finish before either partialOnChosen or sync call, so each
            // component already holds its new origin when those run.
            killerOrigins.setOrigin(layer, victimOrigin);
            victimOrigins.setOrigin(layer, killerOrigin);

            OriginComponent.partialOnChosen(killer, true, victimOrigin);
            OriginComponent.partialOnChosen(victim, true, killerOrigin);

            // Both components are synced after the exchange, so neither player's component is
            // synced while its new origin is still unset.
            killerOrigins.sync();
            victimOrigins.sync();

            killer.method_7353(class_2561.method_43470("Swapped " + readableType + ": " + victimOriginName), true);
            victim.method_7353(class_2561.method_43470("Swapped " + readableType + ": " + killerOriginName), true);

            killer.method_64398(class_2561.method_43470("You inherited " + victim.method_5477().getString() + "'s " + readableType + ": " + victimOriginName));
            victim.method_64398(class_2561.method_43470("Your " + readableType + " became: " + killerOriginName));

            System.out.println("[OriginSwap] " + killer.method_5477().getString()
                + " and " + victim.method_5477().getString()
                + " swapped " + readableType + " on layer " + layerName
                + ". Killer got " + victimOriginName
                + ", victim got " + killerOriginName);

            return true;
        }

        // Reached only when the victim has no layer with the requested identifier.
        return false;
    }

    private static class_3222 findTargetByName(
        class_3222 player,
        MinecraftServer server,
        Map<UUID, Set<UUID>> targetPool,
        String targetName
    ) {
        // With no entry, the empty default set makes the loop run zero times and the method return
        // null.
        Set<UUID> targets = targetPool.getOrDefault(player.method_5667(), new HashSet<>());

        for (UUID targetUuid : targets) {
            // A target whose lookup returns null is skipped, so it cannot be chosen. Names compare
            // case-insensitively, e.g. "steve" matches a target named "Steve"; the first match in
            // set iteration order wins.
            class_3222 target = server.method_3760().method_14602(targetUuid);
            if (target != null && target.method_5477().getString().equalsIgnoreCase(targetName)) {
                return target;
            }
        }

        return null;
    }

    /**
     * A null set suggests nothing, and targets whose lookup returns null are left out, so
     * suggestions list only resolvable names.
     */
    private static void suggestTargets(SuggestionsBuilder builder, MinecraftServer server, Set<UUID> targets) {
        if (targets == null) {
            return;
        }

        for (UUID targetUuid : targets) {
            class_3222 target = server.method_3760().method_14602(targetUuid);
            if (target != null) {
                builder.suggest(target.method_5477().getString());
            }
        }
    }

    /**
     * Lists both pools one after the other, each under its own heading, using showTargetSet for
     * the entries.
     */
    private static void showTargets(class_3222 player, MinecraftServer server) {
        UUID playerUuid = player.method_5667();

        player.method_64398(class_2561.method_43470("Available origin targets:"));
        showTargetSet(player, server, originTargets.get(playerUuid));

        player.method_64398(class_2561.method_43470("Available class targets:"));
        showTargetSet(player, server, classTargets.get(playerUuid));
    }

    private static void showTargetSet(class_3222 player, MinecraftServer server, Set<UUID> targets) {
        // A missing pool and an emptied one both print "- none".
        if (targets == null || targets.isEmpty()) {
            player.method_64398(class_2561.method_43470("- none"));
            return;
        }

        for (UUID uuid : targets) {
            class_3222 target = server.method_3760().method_14602(uuid);
            if (target != null) {
                player.method_64398(class_2561.method_43470("- " + target.method_5477().getString()));
            } else {
                // When the lookup returns null no name is available, so the entry is shown by
                // UUID; it stays in the pool and can be swapped once the lookup succeeds again.
                player.method_64398(class_2561.method_43470("- offline target: " + uuid));
            }
        }
    }

    /**
     * For an unknown player the empty default map yields false, and no entry is created, so checks
     * never grow usedSwaps.
     */
    private static boolean hasUsedSwap(UUID playerUuid, String swapType) {
        return usedSwaps.getOrDefault(playerUuid, new HashMap<>()).getOrDefault(swapType, false);
    }

    private static void markSwapUsed(UUID playerUuid, String swapType) {
        // Creates the per-player map on first use; once a flag is true it stays true until /swap
        // reset removes that player's entry.
        usedSwaps.computeIfAbsent(playerUuid, ignored -> new HashMap<>()).put(swapType, true);
    }
}
