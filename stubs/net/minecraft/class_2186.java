// Stand-in for Minecraft's EntityArgumentType (intermediary class_2186), players only: a name, @a or @s.
package net.minecraft;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class class_2186 {
    public static class_2186 method_9308() { return new class_2186(); }

    public static Collection<class_3222> method_9312(CommandContext<class_2168> context, String name) throws CommandSyntaxException {
        String selector = context.arguments.get(name);
        class_2168 source = context.getSource();
        List<class_3222> players = new ArrayList<>();
        for (class_3222 player : source.server.method_3760().method_14571()) {
            // Names match exactly here, while Minecraft's player lookup by name ignores case.
            if (selector.equals("@a") || selector.equals("@s") && player == source.method_44023() || selector.equals(player.name)) {
                players.add(player);
            }
        }
        if (players.isEmpty()) throw new CommandSyntaxException("No player was found");
        return players;
    }
}
