// Stand-in for Minecraft's CommandManager.
package net.minecraft;

import com.mojang.brigadier.ArgumentBuilder;
import com.mojang.brigadier.arguments.StringArgumentType;

public final class class_2170 {
    public static ArgumentBuilder<class_2168> method_9247(String name) { // literal
        return new ArgumentBuilder<>(name, false);
    }

    /**
     * The type is ignored here: every argument takes exactly one word.
     */
    public static ArgumentBuilder<class_2168> method_9244(String name, StringArgumentType type) { // argument
        return new ArgumentBuilder<>(name, true);
    }
}
