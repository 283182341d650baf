/*
 * Turns deaths into a lasting loss of maximum health that slowly comes back. A death (not a return
 * from the End) adds heartContainersLostPerDeath to the player's lost count. A per-player tick
 * counter advances each server tick until heartRegenTimeSeconds * 20 ticks pass, then one heart is
 * restored. Player states are loaded lazily from disk into a shared concurrent map keyed by UUID
 * and saved after each change, and max health is recomputed from the lost count on join, death and
 * regeneration. loadConfig must run before any handler fires, since the static settings start at
 * zero.
 */
package bellatia.lostheart;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Properties;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.class_1324;
import net.minecraft.class_1934;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_5134;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Lostheart implements ModInitializer {
	public static final String MOD_ID = "lostheart";
	public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

	/**
	 * Shared by the join, respawn and tick callbacks; computeIfAbsent in getPlayerState means each
	 * UUID is read from disk at most once, on its first lookup.
	 */
	private static final ConcurrentHashMap<UUID, PlayerState> playerStates = new ConcurrentHashMap<>();

	// --- CONFIGURATION (defaults are applied by loadConfig) ---
	private static final Path configPath = Paths.get("config", "lostheart.properties");
	/**
	 * Read in seconds but compared against a tick counter, so tickPlayer multiplies it by 20.
	 */
	private static int heartRegenTimeSeconds;
	private static int heartContainersLostPerDeath;

	private static boolean allowReturnFromSpectator; // controls if players can return to survival after regaining hearts

	@Override
	public void onInitialize() {
		LOGGER.info("Lostheart mod is initializing!");
		loadConfig(); // Load config on startup
		ServerPlayerEvents.AFTER_RESPAWN.register((oldPlayer, newPlayer, alive) -> {
			// alive is true when returning from the End, which is not a death
			if (!alive) {
				handlePlayerDeath(newPlayer);
			}
		});
		ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> {
			var player = handler.field_14140;
			var state = getPlayerState(player);
			applyHealthModifier(player, state.getLostHearts());
			if (player.method_6063() <= 0f) {
				player.method_7336(class_1934.field_9219);
				player.method_7353(class_2561.method_43470("You have no hearts left! You are now a spectator."), false);
			}
		});
		ServerTickEvents.END_SERVER_TICK.register(server -> {
			for (class_3222 player : server.method_3760().method_14571()) {
				tickPlayer(player);
			}
		});
	}

	/**
	 * Creates the config directory and a file holding the defaults when missing, then reads the
	 * file back. Any IOException or unparsable integer resets all three settings to their defaults
	 * together. Boolean.parseBoolean never throws: any value other than "true" (case ignored)
	 * yields false.
	 */
	private void loadConfig() {
		Properties properties = new Properties();
		try {
			if (Files.notExists(configPath.getParent())) {
				Files.createDirectories(configPath.getParent());
			}

			if (Files.notExists(configPath)) {
				properties.setProperty("heartRegenTimeSeconds", "3600");
				properties.setProperty("heartContainersLostPerDeath", "1");
				properties.setProperty("allowReturnFromSpectator", "true");
				try (FileOutputStream out = new FileOutputStream(configPath.toFile())) {
					properties.store(out, "Lostheart Mod Configuration");
				}
			}

			try (FileInputStream in = new FileInputStream(configPath.toFile())) {
				properties.load(in);
			}

			// The getProperty defaults cover keys missing from an existing file.
			heartRegenTimeSeconds = Integer.parseInt(properties.getProperty("heartRegenTimeSeconds", "3600"));
			heartContainersLostPerDeath = Integer.parseInt(properties.getProperty("heartContainersLostPerDeath", "1"));
			allowReturnFromSpectator = Boolean.parseBoolean(properties.getProperty("allowReturnFromSpectator", "true"));
			LOGGER.info("Config loaded: regenTime={}s, lostContainersPerDeath={}, allowReturnFromSpectator={}", heartRegenTimeSeconds, heartContainersLostPerDeath, allowReturnFromSpectator);

		} catch (IOException | NumberFormatException e) {
			LOGGER.error("Failed to load or create config file for Lostheart. Using default values.", e);
			heartRegenTimeSeconds = 3600;
			heartContainersLostPerDeath = 1;
			allowReturnFromSpectator = true;
		}
	}

	public static PlayerState getPlayerState(class_3222 player) {
		return playerStates.computeIfAbsent(player.method_5667(), PlayerState::load);
	}

	private void handlePlayerDeath(class_3222 player) {
		PlayerState state = getPlayerState(player);

		// A zero or negative setting makes the loop run no times, so a death costs nothing.
		for (int i = 0; i < heartContainersLostPerDeath; i++) {
			state.incrementLostHearts();
		}
		// Restarts the regen wait, so progress made before the death is lost.
		state.resetTimeSinceRegen();
		state.save();
		applyHealthModifier(player, state.getLostHearts());
		player.method_7353(class_2561.method_43470("You have lost heart containers!"), false);

		// Checked after applyHealthModifier so the new max health is read.
		if (player.method_6063() <= 0f) {
			player.method_7336(class_1934.field_9219);
			player.method_7353(class_2561.method_43470("You have no hearts left! You are now a spectator."), false);
		}
	}

	private void tickPlayer(class_3222 player) {
		if (player.method_68878()) return;

		PlayerState state = getPlayerState(player);
		// The counter only advances while a heart is missing, so a full-health player builds no
		// credit for later deaths.
		if (state.getLostHearts() > 0) {
			state.incrementTimeSinceRegen();
			// With the default 3600 seconds the threshold is 72000 ticks; one heart returns per
			// threshold, and the counter restarts.
			if (state.getTimeSinceRegen() >= heartRegenTimeSeconds * 20) {
				state.decrementLostHearts();
				state.resetTimeSinceRegen();
				state.save();
				applyHealthModifier(player, state.getLostHearts());

				// Uses the max health just set: 9 lost hearts gives 2.0 and allows the return,
				// while 10 or more clamps to 1.0 and keeps the player out.
				if (allowReturnFromSpectator && player.method_6063() > 1.0f && player.field_13974.method_14257() == class_1934.field_9219) {
					player.method_7336(class_1934.field_9215);
					player.method_6033(player.method_6063()); // Heal to full
					player.method_7353(class_2561.method_43470("You have regained heart containers and returned to survival!"), false);
				} else {
					player.method_7353(class_2561.method_43470("You have regained heart containers!"), false);
				}
			}
		}
	}

	public static void applyHealthModifier(class_3222 player, int lostHearts) {
		class_1324 maxHealthAttr = player.method_5996(class_5134.field_23716);
		if (maxHealthAttr != null) {
			// Calculate new max health. Base is 20, each lost container removes 2 HP.
			double newMaxHealth = Math.max(1.0, 20.0 - (lostHearts * 2.0));
			maxHealthAttr.method_6192(newMaxHealth);

			// If they have no hearts, make them a spectator
			if (newMaxHealth <= 1.0) {
				player.method_7336(class_1934.field_9219);
				player.method_7353(class_2561.method_43470("You have no heart containers left! You are now a spectator."), false);
			}
		}
	}
}
