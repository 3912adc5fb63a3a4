// Stand-in for Brigadier's CommandDispatcher: runs and completes typed commands.
package com.mojang.brigadier;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommandDispatcher<S> {
    private final ArgumentBuilder<S> root = new ArgumentBuilder<>("", false);

    public void register(ArgumentBuilder<S> command) {
        root.then(command);
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        Map<String, Object> arguments = new HashMap<>();
        ArgumentBuilder<S> node = parse(input, source, arguments);
        if (node.command == null) {
            throw new CommandSyntaxException("Incomplete command");
        }
        return node.command.run(new CommandContext<>(source, arguments));
    }

    /**
     * A partly typed last word is taken as a finished word here, not completed as a prefix as
     * Brigadier does, so "swap class Si" suggests nothing.
     */
    public List<String> suggest(String input, S source) throws CommandSyntaxException {
        Map<String, Object> arguments = new HashMap<>();
        ArgumentBuilder<S> argument = parse(input, source, arguments).argument;
        if (argument == null || argument.suggestions == null) {
            return List.of();
        }
        return argument.suggestions.getSuggestions(new CommandContext<>(source, arguments), new SuggestionsBuilder()).join();
    }

    // A literal takes its own word, else the argument takes any word; a node the source may not use is unknown.
    private ArgumentBuilder<S> parse(String input, S source, Map<String, Object> arguments) throws CommandSyntaxException {
        ArgumentBuilder<S> node = root;
        for (String word : input.trim().split("\\s+")) {
            ArgumentBuilder<S> literal = node.literals.get(word);
            if (literal == null && node.argument != null) {
                arguments.put(node.argument.name, word);
            }
            node = literal != null ? literal : node.argument;
            if (node == null || !node.requirement.test(source)) {
                throw new CommandSyntaxException("Unknown command at '" + word + "'");
            }
        }
        return node;
    }
}
