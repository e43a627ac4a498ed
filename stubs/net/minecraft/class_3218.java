// Stand-in for Minecraft's ServerWorld (intermediary class_3218).
package net.minecraft;

import java.util.List;

public class class_3218 extends class_1937 {
    private final List<class_3222> players;

    public class_3218(List<class_3222> players) { this.players = players; }

    public List<class_3222> method_18456() { return players; }
}
