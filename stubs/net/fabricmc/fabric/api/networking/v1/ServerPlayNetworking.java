// Stand-in for Fabric API's ServerPlayNetworking: a packet sent to a player's client is printed by the
// stand-in server as "NAME <- CHANNEL HEX"; the buffer is left readable for the next player.
package net.fabricmc.fabric.api.networking.v1;

import io.netty.buffer.ByteBufUtil;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_3222;

public final class ServerPlayNetworking {
    public static void send(class_3222 player, class_2960 channel, class_2540 buf) {
        player.server.out.accept(player.name + " <- " + channel + " " + ByteBufUtil.hexDump(buf));
    }
}
