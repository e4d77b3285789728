// Stand-in for Brigadier's CommandDispatcher: registers command trees and runs a command line through them.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.List;

public class CommandDispatcher<S> {
    private final List<ArgumentBuilder<S, ?>> roots = new ArrayList<>();

    public void register(LiteralArgumentBuilder<S> command) {
        roots.add(command);
    }

    /** Walks the tree word by word; a node whose requirement fails is unknown to the source. */
    public int execute(String input, S source) throws CommandSyntaxException {
        CommandContext<S> context = new CommandContext<>(source);
        List<ArgumentBuilder<S, ?>> nodes = roots;
        Command<S> command = null;
        for (String word : input.trim().split(" +")) {
            ArgumentBuilder<S, ?> match = null;
            for (ArgumentBuilder<S, ?> node : nodes) {
                // The first node in registration order that takes the word wins, whereas Brigadier
                // prefers a matching literal over argument nodes.
                if (node.getRequirement().test(source) && node.parse(word, context)) {
                    match = node;
                    break;
                }
            }
            if (match == null) {
                throw new CommandSyntaxException("Unknown or incomplete command: " + input);
            }
            nodes = match.getArguments();
            command = match.getCommand();
        }
        if (command == null) {
            throw new CommandSyntaxException("Unknown or incomplete command: " + input);
        }
        return command.run(context);
    }
}
