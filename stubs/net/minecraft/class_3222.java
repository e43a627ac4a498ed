// Stand-in for Minecraft's ServerPlayerEntity (intermediary class_3222): an offline-mode player who
// stands upright, neither sneaking nor sprinting, and moves only where the stand-in server puts them.
package net.minecraft;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;

public class class_3222 {
    public final MinecraftServer server;
    public final String name;
    public final int level;
    private final UUID uuid;
    private final class_3218 world;
    private double x, y, z;
    private float health = 20.0f;
    public final class_8080 field_42108 = new class_8080();

    public class_3222(MinecraftServer server, class_3218 world, String name, int level) {
        this.server = server;
        this.world = world;
        this.name = name;
        this.level = level;
        this.uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    public void setPosition(double x, double y, double z) {
        // This stub updates the walk animation on each move from the straight-line distance,
        // unlike Minecraft, which does it during the entity's tick.
        field_42108.update((float) Math.sqrt((x - this.x) * (x - this.x) + (y - this.y) * (y - this.y) + (z - this.z) * (z - this.z)));
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public UUID method_5667() { return uuid; }

    public class_1937 method_37908() { return world; }

    public double method_23317() { return x; }

    public double method_23318() { return y; }

    public double method_23321() { return z; }

    public float method_36454() { return 0.0f; }

    public float method_36455() { return 0.0f; }

    public boolean method_18276() { return false; }

    public boolean method_5624() { return false; }

    public float method_17825() { return 1.0f; }

    public float method_6032() { return health; }

    /**
     * Fixed at 20, unlike Minecraft's max-health attribute.
     */
    public float method_6063() { return 20.0f; }

    public void method_6033(float health) { this.health = Math.max(0.0f, Math.min(health, method_6063())); }
}
