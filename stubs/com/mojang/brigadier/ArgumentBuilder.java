// Stand-in for Brigadier's literal and argument builders, which here are also the nodes of the command tree.
package com.mojang.brigadier;

import com.mojang.brigadier.suggestion.SuggestionProvider;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Predicate;

public class ArgumentBuilder<S> {
    final String name;
    final boolean isArgument;
    final Map<String, ArgumentBuilder<S>> literals = new HashMap<>();
    ArgumentBuilder<S> argument;
    Command<S> command;
    SuggestionProvider<S> suggestions;
    Predicate<S> requirement = source -> true;

    public ArgumentBuilder(String name, boolean isArgument) {
        this.name = name;
        this.isArgument = isArgument;
    }

    /**
     * An argument child replaces any earlier one, so a node here holds at most one argument;
     * Brigadier keeps every child.
     */
    public ArgumentBuilder<S> then(ArgumentBuilder<S> child) {
        if (child.isArgument) {
            argument = child;
        } else {
            literals.put(child.name, child);
        }
        return this;
    }

    public ArgumentBuilder<S> executes(Command<S> command) {
        this.command = command;
        return this;
    }

    public ArgumentBuilder<S> requires(Predicate<S> requirement) {
        this.requirement = requirement;
        return this;
    }

    public ArgumentBuilder<S> suggests(SuggestionProvider<S> provider) {
        suggestions = provider;
        return this;
    }
}
