/*
 * Connects chat commands to the shared state held in ObdelioMod. The obdelio on and off branches
 * add or remove a player's UUID in ObdelioMod.activePlayers, which the server tick reads to decide
 * whose movement sends afterimage packets. The timewalkmehanika command calls
 * ObdelioMod.recallHealth, which restores health from the per-tick history. Each command can take
 * a targets argument, or act on the source's own player when it has none. Every handler returns
 * the number of players it actually changed.
 */
package com.obdelio;

import com.mojang.brigadier.CommandDispatcher;

import java.util.Collection;
import java.util.Collections;

import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2186;
import net.minecraft.class_3222;

public class ObdelioCommands {
    
    /**
     * Each branch is gated by a requires predicate with argument 2 on the source, and the
     * argument-less executes shares that gate.
     */
    public static void register(CommandDispatcher<class_2168> dispatcher) {
        // /obdelio on <targets> - включить таймволк для игроков
        // /obdelio off <targets> - выключить таймволк для игроков
        // /timewalkmehanika <targets> - восстановить здоровье игрокам
        dispatcher.register(
            net.minecraft.class_2170.method_9247("obdelio")
                .then(net.minecraft.class_2170.method_9247("on")
                    .requires(source -> source.method_9259(2))
                    .then(net.minecraft.class_2170.method_9244("targets", net.minecraft.class_2186.method_9308())
                        .executes(context -> {
                            Collection<net.minecraft.class_3222> targets = net.minecraft.class_2186.method_9312(context, "targets");
                            return enableObdelioForPlayers(targets);
                        })
                    )
                    .executes(context -> {
                        // method_44023 can yield null, as the check below handles, and the command
                        // then reports 0 instead of failing.
                        net.minecraft.class_3222 player = context.getSource().method_44023();
                        if (player != null) {
                            return enableObdelioForPlayers(Collections.singleton(player));
                        }
                        return 0;
                    })
                )
                .then(net.minecraft.class_2170.method_9247("off")
                    .requires(source -> source.method_9259(2))
                    .then(net.minecraft.class_2170.method_9244("targets", net.minecraft.class_2186.method_9308())
                        .executes(context -> {
                            Collection<net.minecraft.class_3222> targets = net.minecraft.class_2186.method_9312(context, "targets");
                            return disableObdelioForPlayers(targets);
                        })
                    )
                    .executes(context -> {
                        net.minecraft.class_3222 player = context.getSource().method_44023();
                        if (player != null) {
                            return disableObdelioForPlayers(Collections.singleton(player));
                        }
                        return 0;
                    })
                )
        );
        
        dispatcher.register(
            net.minecraft.class_2170.method_9247("timewalkmehanika")
                .requires(source -> source.method_9259(2))
                .executes(context -> {
                    net.minecraft.class_3222 player = context.getSource().method_44023();
                    if (player != null) {
                        return recallHealthForPlayer(player);
                    }
                    return 0;
                })
                .then(net.minecraft.class_2170.method_9244("targets", net.minecraft.class_2186.method_9308())
                    .executes(context -> {
                        Collection<net.minecraft.class_3222> targets = net.minecraft.class_2186.method_9312(context, "targets");
                        return recallHealthForPlayers(targets);
                    })
                )
        );
    }
    
    /**
     * Players who are already active are skipped, so for three targets with one already on, the
     * result is 2.
     */
    private static int enableObdelioForPlayers(Collection<net.minecraft.class_3222> targets) {
        int count = 0;
        for (net.minecraft.class_3222 player : targets) {
            if (!ObdelioMod.activePlayers.contains(player.method_5667())) {
                ObdelioMod.activePlayers.add(player.method_5667());
                // Dropping any stored position makes the next tick record a fresh baseline.
                // Otherwise distance would be measured from an old position, which could spawn an
                // afterimage at once.
                ObdelioMod.lastPositions.remove(player.method_5667());
                count++;
            }
        }
        return count;
    }
    
    private static int disableObdelioForPlayers(Collection<net.minecraft.class_3222> targets) {
        int count = 0;
        for (net.minecraft.class_3222 player : targets) {
            if (ObdelioMod.activePlayers.contains(player.method_5667())) {
                ObdelioMod.activePlayers.remove(player.method_5667());
                // Clearing the position here as well means a later re-enable starts from wherever
                // the player is then.
                ObdelioMod.lastPositions.remove(player.method_5667());
                count++;
            }
        }
        return count;
    }
    
    /**
     * Passes on recallHealth's code as is: 1 means health was restored, 2 means current health was
     * already at or above the snapshot, and 0 means there was no usable history.
     */
    private static int recallHealthForPlayer(net.minecraft.class_3222 player) {
        return ObdelioMod.recallHealth(player);
    }
    
    private static int recallHealthForPlayers(Collection<net.minecraft.class_3222> targets) {
        int count = 0;
        for (net.minecraft.class_3222 player : targets) {
            // Only code 1 counts, so players whose health did not rise are left out of the total.
            if (ObdelioMod.recallHealth(player) == 1) { // Успешное восстановление
                count++;
            }
        }
        return count;
    }
}
