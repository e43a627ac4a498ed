// Stand-in for Minecraft's CommandManager (intermediary class_2170): the command tree's builders.
package net.minecraft;

import com.mojang.brigadier.builder.ArgumentBuilder;

public class class_2170 {
    public static ArgumentBuilder<class_2168> method_9247(String literal) { return new ArgumentBuilder<>(literal, true); }

    /**
     * The type is ignored and any word is accepted, whereas Minecraft parses the word with the
     * type.
     */
    public static ArgumentBuilder<class_2168> method_9244(String name, class_2186 type) { return new ArgumentBuilder<>(name, false); }
}
