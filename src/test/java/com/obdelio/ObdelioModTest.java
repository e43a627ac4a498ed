/*
 * Drives the mod through the test server's console: each test feeds it lines such as join, tick,
 * move or a command, and checks the exact lines printed back. One server is built before all
 * tests, which loads the mod and registers its commands once. The mod's static maps and the world
 * clock therefore carry over from test to test. After each test every listed player leaves, so the
 * next test starts with no players. A join may end with the player's level, and console commands
 * run at level 4.
 */
package com.obdelio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufUtil;
import io.netty.buffer.Unpooled;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ObdelioModTest {
    private static final List<String> out = new ArrayList<>();
    private static MinecraftServer server;

    @BeforeAll
    static void start() throws Exception {
        server = new MinecraftServer(out::add);
    }

    @AfterEach
    void leaveAll() {
        // Each list line starts with the player's name, so the first word is enough to make that
        // player leave; without this, names would be joined twice in later tests.
        for (String player : run("list")) server.run("leave " + player.split(" ")[0]);
    }

    /**
     * Clearing the shared output first means the returned copy holds only what these lines
     * printed.
     */
    private static List<String> run(String... lines) {
        out.clear();
        for (String line : lines) server.run(line);
        return new ArrayList<>(out);
    }

    /**
     * Builds the same offline-mode UUID that the server's player derives from its name, so the
     * mod's maps can be checked by name.
     */
    private static UUID uuid(String name) {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    @Test
    void loadingRegistersBothCommands() {
        assertEquals(List.of("obdelio on -> 0", "timewalkmehanika -> 0"), run("obdelio on", "timewalkmehanika"));
    }

    @Test
    void onAndOffCountThePlayersThatChange() {
        // Each count is the number of players whose state changed: turning Ann on a second time,
        // or off when she is already off, gives 0.
        assertEquals(List.of("obdelio on Ann -> 1", "as Ann obdelio on -> 0", "as Ann obdelio off -> 1", "obdelio off Ann -> 0"),
            run("join Ann 2", "obdelio on Ann", "as Ann obdelio on", "as Ann obdelio off", "obdelio off Ann"));
    }

    @Test
    void playersUnderLevelTwoAreRefused() {
        assertEquals(List.of("as Pat obdelio on -> Unknown or incomplete command", "as Pat timewalkmehanika Pat -> Unknown or incomplete command"),
            run("join Pat 1", "as Pat obdelio on", "as Pat timewalkmehanika Pat"));
    }

    @Test
    void afterimageGoesToEveryPlayerInTheWorld() {
        List<String> lines = run("join Eve", "join Ray", "obdelio on Eve", "tick", "move Eve 2 64 -3", "tick");
        assertEquals(List.of("obdelio on Eve -> 1", "Eve <- ", "Ray <- "), lines.stream().map(l -> l.replaceAll("obdelio:afterimage_spawn .*", "")).toList());
        // lines.get(2) is Ray's line, "Ray <- CHANNEL HEX", so word 3 is the hex. The packet is
        // the UUID as two longs, then x, y and z as doubles.
        ByteBuf packet = Unpooled.wrappedBuffer(ByteBufUtil.decodeHexDump(lines.get(2).split(" ")[3]));
        assertEquals(uuid("Eve"), new UUID(packet.readLong(), packet.readLong()));
        assertEquals(2.0, packet.readDouble());
        assertEquals(64.0, packet.readDouble());
        assertEquals(-3.0, packet.readDouble());
    }

    @Test
    void afterimageWaitsForAWholeBlock() {
        // Reaching z = 1 is a whole block from the origin, though only 0.1 past the last move, and
        // the test expects exactly one packet then.
        assertEquals(List.of("obdelio on Kim -> 1"), run("join Kim", "obdelio on Kim", "tick", "move Kim 0 0 0.9", "tick"));
        assertEquals(1, run("move Kim 0 0 1", "tick").size());
    }

    @Test
    void recallGivesBackTheHealthOf40TicksAgo() {
        assertEquals(List.of("as Joe timewalkmehanika -> 1", "Joe 0.0 0.0 0.0 10.0"),
            run("join Joe 2", "health Joe 10", "tick 10", "health Joe 16", "tick 40", "health Joe 4", "as Joe timewalkmehanika", "list"));
        // Run again with no tick in between, the test expects no player to change.
        assertEquals(List.of("as Joe timewalkmehanika -> 0"), run("as Joe timewalkmehanika"));
    }

    @Test
    void recallLeavesHealthThatIsNotHigher() {
        assertEquals(List.of("as Liv timewalkmehanika -> 2", "timewalkmehanika Liv -> 0"),
            run("join Liv 2", "tick 40", "as Liv timewalkmehanika", "timewalkmehanika Liv"));
    }

    @Test
    void leavingDropsThePlayersState() {
        run("join Max", "obdelio on Max", "tick", "tick", "leave Max");
        assertFalse(ObdelioMod.activePlayers.contains(uuid("Max")));
        assertFalse(ObdelioMod.healthHistory.containsKey(uuid("Max")));
        assertFalse(ObdelioMod.lastPositions.containsKey(uuid("Max")));
    }
}
