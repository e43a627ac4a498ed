// Stand-in for Minecraft's dedicated server, doing the host's part of Fabric Loader too: it calls the
// main entrypoints of fabric.mod.json, fires the mod's events and runs console lines (see README).
package net.minecraft.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.class_2168;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3244;
import net.minecraft.class_3324;

public class MinecraftServer {
    public final Consumer<String> out;
    private final List<class_3222> players = new ArrayList<>();
    private final class_3218 world = new class_3218(players);
    private final class_3324 playerManager = new class_3324(players);
    private final CommandDispatcher<class_2168> dispatcher = new CommandDispatcher<>();

    public MinecraftServer(Consumer<String> out) throws Exception {
        this.out = out;
        InputStreamReader modJson = new InputStreamReader(getClass().getResourceAsStream("/fabric.mod.json"), StandardCharsets.UTF_8);
        for (JsonElement entrypoint : JsonParser.parseReader(modJson).getAsJsonObject().getAsJsonObject("entrypoints").getAsJsonArray("main")) {
            ((ModInitializer) Class.forName(entrypoint.getAsString()).getDeclaredConstructor().newInstance()).onInitialize();
        }
        // Fabric passes a registry access and an environment here, but this stub passes null for
        // both, so a callback that reads them would fail.
        for (CommandRegistrationCallback callback : CommandRegistrationCallback.EVENT.handlers) callback.register(dispatcher, null, null);
    }

    public static void main(String[] args) throws Exception {
        MinecraftServer server = new MinecraftServer(System.out::println);
        new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8)).lines().forEach(server::run);
    }

    public class_3324 method_3760() { return playerManager; }

    public void run(String line) {
        String[] words = line.trim().split(" +", 3);
        try {
            switch (words[0]) {
                case "join" -> players.add(new class_3222(this, world, words[1], words.length > 2 ? Integer.parseInt(words[2]) : 0));
                case "leave" -> {
                    class_3222 player = player(words[1]);
                    players.remove(player);
                    for (ServerPlayConnectionEvents.Disconnect handler : ServerPlayConnectionEvents.DISCONNECT.handlers) handler.onPlayDisconnect(new class_3244(player), this);
                }
                case "move" -> {
                    String[] xyz = words[2].split(" +");
                    player(words[1]).setPosition(Double.parseDouble(xyz[0]), Double.parseDouble(xyz[1]), Double.parseDouble(xyz[2]));
                }
                case "health" -> player(words[1]).method_6033(Float.parseFloat(words[2]));
                case "tick" -> {
                    // Unlike Minecraft, a tick here only adds one to the world time and fires
                    // END_SERVER_TICK; positions and health change only through console lines.
                    for (int i = words.length > 1 ? Integer.parseInt(words[1]) : 1; i > 0; i--) {
                        world.time++;
                        for (ServerTickEvents.EndTick handler : ServerTickEvents.END_SERVER_TICK.handlers) handler.onEndTick(this);
                    }
                }
                case "list" -> players.forEach(p -> out.accept(p.name + " " + p.method_23317() + " " + p.method_23318() + " " + p.method_23321() + " " + p.method_6032()));
                case "as" -> {
                    class_3222 player = player(words[1]);
                    command(line, words[2], new class_2168(this, player, player.level));
                }
                default -> command(line, line, new class_2168(this, null, 4));
            }
        } catch (Exception e) {
            out.accept(line + " -> " + e.getMessage());
        }
    }

    private void command(String line, String command, class_2168 source) throws CommandSyntaxException {
        out.accept(line + " -> " + dispatcher.execute(command.trim().replaceFirst("^/", ""), source));
    }

    private class_3222 player(String name) {
        return players.stream().filter(p -> p.name.equals(name)).findFirst().orElseThrow(() -> new IllegalArgumentException("No player was found"));
    }
}
