package com.obdelio;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * All tracking state is static and keyed by player UUID, shared between the tick handler, commands
 * and the disconnect handler.
 */
public class ObdelioMod implements ModInitializer {
	public static final String MOD_ID = "obdelio";
	public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);
	
	// Канал для синхронизации анимации afterimage
	public static final net.minecraft.class_2960 AFTERIMAGE_PACKET_ID = new net.minecraft.class_2960(MOD_ID, "afterimage_spawn");
	
	// Множество игроков с активным таймволком
	public static final Set<UUID> activePlayers = new HashSet<>();
	// Карта последних позиций игроков (x, y, z)
	public static final Map<UUID, double[]> lastPositions = new HashMap<>();
	// История здоровья игроков (здоровье, время тика)
	public static final Map<UUID, LinkedList<HealthSnapshot>> healthHistory = new HashMap<>();
	// Возраст снимка здоровья для восстановления (в тиках)
	private static final int RECALL_TICKS = 40;
	
	// Класс для хранения снимка здоровья
	public static class HealthSnapshot {
		public final float health;
		/**
		 * Tick value read from the player's world when the snapshot was saved; recallHealth
		 * compares ages against it.
		 */
		public final long tick;
		
		public HealthSnapshot(float health, long tick) {
			this.health = health;
			this.tick = tick;
		}
	}

	@Override
	public void onInitialize() {
		LOGGER.info("[Obdelio] Загружен!");
		// Регистрация команд
		CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> {
			ObdelioCommands.register(dispatcher);
		});
		
		// Отслеживание позиций и здоровья игроков
		ServerTickEvents.END_SERVER_TICK.register(this::onServerTick);
		
		// Очистка при отключении
		ServerPlayConnectionEvents.DISCONNECT.register((handler, server) -> {
			// Removing all three entries means a rejoining player starts with no health history
			// and timewalk off.
			java.util.UUID playerId = handler.method_32311().method_5667();
			healthHistory.remove(playerId);
			activePlayers.remove(playerId);
			lastPositions.remove(playerId);
		});
		
		// Пакеты клиенту отправляются напрямую через ServerPlayNetworking
		
	}
	
	// Отслеживание движения игроков
	private void onServerTick(net.minecraft.server.MinecraftServer server) {
		// Health is recorded for every online player, so recall works whether or not timewalk is
		// enabled.
		for (net.minecraft.class_3222 player : server.method_3760().method_14571()) {
			java.util.UUID playerId = player.method_5667();
			
			// Сохраняем здоровье каждый тик (для всех игроков)
			saveHealthSnapshot(player);
			
			// Если таймволк не активен для этого игрока, пропускаем
			if (!activePlayers.contains(playerId)) {
				continue;
			}
			
			// Проверяем изменение позиции
			checkPlayerMovement(player);
		}
	}
	
	// Сохранение снимка здоровья игрока
	private void saveHealthSnapshot(net.minecraft.class_3222 player) {
		java.util.UUID playerId = player.method_5667();
		long currentTick = player.method_37908().method_8510();
		
		LinkedList<HealthSnapshot> history = healthHistory.computeIfAbsent(playerId, k -> new LinkedList<>());
		
		// Добавляем текущее здоровье
		history.add(new HealthSnapshot(player.method_6032(), currentTick));
		
		// Удаляем снимки старше RECALL_TICKS
		while (!history.isEmpty() && currentTick - history.peekFirst().tick > RECALL_TICKS) {
			// Keeps snapshots at most RECALL_TICKS old: at tick 100, entries from ticks 60 to 100
			// stay and tick 59 (age 41) is dropped.
			history.pollFirst();
		}
	}
	
	// Проверка движения игрока и спавн afterimage
	private void checkPlayerMovement(net.minecraft.class_3222 player) {
		double currentX = player.method_23317();
		double currentY = player.method_23318();
		double currentZ = player.method_23321();
		java.util.UUID playerId = player.method_5667();
		
		// Получаем последнюю позицию
		if (!lastPositions.containsKey(playerId)) {
			// Первая позиция - просто сохраняем
			lastPositions.put(playerId, new double[]{currentX, currentY, currentZ});
			// The first tick after enabling only sets the baseline and spawns nothing.
			return;
		}
		
		double[] lastPos = lastPositions.get(playerId);
		double lastX = lastPos[0];
		double lastY = lastPos[1];
		double lastZ = lastPos[2];
		
		// Вычисляем расстояние
		double distance = Math.sqrt(
			Math.pow(currentX - lastX, 2) + 
			Math.pow(currentY - lastY, 2) + 
			Math.pow(currentZ - lastZ, 2)
		);
		
		// Если переместился на 1 блок или больше - спавним afterimage
		if (distance >= 1.0) {
			spawnAfterimage(player);
			// The baseline moves only when an afterimage spawns, so slow motion accumulates. At
			// 0.3 blocks per tick, the distance reaches 1.2 on the fourth tick. Vertical movement
			// counts as well.
			lastPositions.put(playerId, new double[]{currentX, currentY, currentZ});
		}
	}
	
	// Спавн afterimage сущности
	private void spawnAfterimage(net.minecraft.class_3222 player) {
		// Отправляем пакет всем игрокам в мире
		net.minecraft.class_2540 buf = net.fabricmc.fabric.api.networking.v1.PacketByteBufs.create();
		// Write order is the wire format and must match the reader: UUID, three doubles, two
		// floats, two booleans, three floats, then four leg floats.
		buf.method_10797(player.method_5667());
		buf.writeDouble(player.method_23317());
		buf.writeDouble(player.method_23318());
		buf.writeDouble(player.method_23321());
		buf.writeFloat(player.method_36454());
		buf.writeFloat(player.method_36455());
		buf.writeBoolean(player.method_18276()); // isSneaking
		
		// Дополнительные данные для анимации
		buf.writeBoolean(player.method_5624()); // isSprinting
		buf.writeFloat(player.field_42108.method_48566()); // walkAnimation speed
		buf.writeFloat(player.field_42108.method_48569()); // walkAnimation position
		buf.writeFloat(player.method_17825());
		
		// Углы ног
		float walkPos = player.field_42108.method_48569(); // walkAnimation position
		float speed = player.field_42108.method_48566(); // velocity
		// Right leg and left foot are offset by PI, so they swing opposite the others. For
		// example, walkPos 0.25 while sprinting gives 45, -45, -45, 45. Speed at or below 0.01
		// makes all four 0.
		float limbAngle = walkPos * (float) Math.PI * 2f; // стандартная анимация ходьбы
		float limbSwing = speed > 0.01f ? (player.method_5624() ? 45.0f : 25.0f) : 0.0f; // max degrees
		// Шире стойка при беге — каждая нога смещается вперёд/назад сильнее
		buf.writeFloat((float) Math.sin(limbAngle) * limbSwing); // leftLeg
		buf.writeFloat((float) Math.sin(limbAngle + Math.PI) * limbSwing); // rightLeg
		buf.writeFloat((float) Math.sin(limbAngle + Math.PI) * limbSwing); // leftFoot
		buf.writeFloat((float) Math.sin(limbAngle) * limbSwing); // rightFoot

		// Отправляем всем игрокам независимо от дистанции
		net.minecraft.class_3218 world = (net.minecraft.class_3218) player.method_37908();
		// Every player in the same world receives it, including the moving player.
		for (net.minecraft.class_3222 otherPlayer : world.method_18456()) {
			net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking.send(otherPlayer, AFTERIMAGE_PACKET_ID, buf);
		}
	}
	
	// Публичный метод для восстановления здоровья (вызывается из команды)
	public static int recallHealth(net.minecraft.class_3222 player) {
		// Returns 1 when health was raised, 2 when the snapshot is not higher than current health,
		// and 0 when there is no history or the snapshot health is 0 or less.
		java.util.UUID playerId = player.method_5667();
		LinkedList<HealthSnapshot> history = healthHistory.get(playerId);
		
		if (history == null || history.isEmpty()) {
			return 0;
		}
		
		long currentTick = player.method_37908().method_8510();
		
		// Ищем самый старый подходящий снимок здоровья
		// (тот, который сохранился ровно RECALL_TICKS назад или ранее)
		HealthSnapshot targetSnapshot = null;
		// Snapshots are appended in tick order, so the first match is the oldest.
		for (HealthSnapshot snapshot : history) {
			long age = currentTick - snapshot.tick;
			if (age >= RECALL_TICKS) {
				targetSnapshot = snapshot;
				break; // Берем первый подходящий (самый старый)
			}
		}
		
		// Если не нашли - берем самый старый из истории
		if (targetSnapshot == null) {
			// The fallback may be younger than RECALL_TICKS, for example shortly after joining.
			targetSnapshot = history.peekFirst();
		}
		
		if (targetSnapshot != null && targetSnapshot.health > 0) {
			// Восстанавливаем здоровье, если оно больше текущего
			if (targetSnapshot.health > player.method_6032()) {
				float targetHealth = Math.min(targetSnapshot.health, player.method_6063()); // не больше максимального
				player.method_6033(targetHealth);
				// A second recall finds no history until the next tick, which records the restored
				// health.
				history.clear(); // Очищаем историю после восстановления
				return 1; // Успешное восстановление
			} else {
				return 2; // Текущее здоровье больше или равно
			}
		}
		return 0; // Ошибка
	}
}
