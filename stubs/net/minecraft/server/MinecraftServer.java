// Stand-in for Minecraft's server with Fabric Loader: starts the mod's main entrypoints named in
// fabric.mod.json, then replays the events given as arguments in the current directory.
package net.minecraft.server;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.UUID;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.PacketSender;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.class_1934;
import net.minecraft.class_3222;
import net.minecraft.class_3244;
import net.minecraft.class_3324;

/**
 * Concrete with a no-argument constructor, unlike Minecraft's abstract MinecraftServer.
 */
public class MinecraftServer {
	private final class_3324 playerManager = new class_3324();

	/** getPlayerManager */
	public class_3324 method_3760() {
		return playerManager;
	}

	public static void main(String[] args) throws Exception {
		loadMods();
		MinecraftServer server = new MinecraftServer();
		for (String event : args) {
			server.play(event);
			for (class_3222 player : server.playerManager.method_14571()) {
				System.out.println(player.name + " " + player.method_6063() + " " + player.field_13974.method_14257());
			}
		}
	}

	public static void loadMods() throws Exception {
		try (Reader reader = new InputStreamReader(MinecraftServer.class.getResourceAsStream("/fabric.mod.json"), StandardCharsets.UTF_8)) {
			var entrypoints = JsonParser.parseReader(reader).getAsJsonObject().getAsJsonObject("entrypoints").getAsJsonArray("main");
			for (JsonElement entrypoint : entrypoints) {
				((ModInitializer) Class.forName(entrypoint.getAsString()).getDeclaredConstructor().newInstance()).onInitialize();
			}
		}
	}

	/** join:NAME, death:NAME, end:NAME, creative:NAME or ticks:N */
	public void play(String event) {
		String[] parts = event.split(":", 2);
		List<class_3222> players = playerManager.method_14571();
		switch (parts[0]) {
			case "join" -> {
				class_3222 player = new class_3222(parts[1], offlineUuid(parts[1]));
				players.add(player);
				ServerPlayConnectionEvents.JOIN.invoker().onPlayReady(new class_3244(player), new PacketSender() {}, this);
			}
			case "death", "end" -> {
				class_3222 oldPlayer = player(parts[1]);
				class_3222 newPlayer = new class_3222(oldPlayer.name, oldPlayer.method_5667());
				newPlayer.method_7336(oldPlayer.field_13974.method_14257());
				players.set(players.indexOf(oldPlayer), newPlayer);
				ServerPlayerEvents.AFTER_RESPAWN.invoker().afterRespawn(oldPlayer, newPlayer, parts[0].equals("end"));
			}
			case "creative" -> player(parts[1]).method_7336(class_1934.field_9220);
			case "ticks" -> {
				for (int i = Integer.parseInt(parts[1]); i > 0; i--) {
					// Each tick only fires the end-of-tick event, while a real server tick also
					// runs the worlds and players.
					ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(this);
				}
			}
			default -> throw new IllegalArgumentException("Unknown event: " + event);
		}
	}

	public class_3222 player(String name) {
		// Throws when no player has the name, whereas Minecraft's PlayerManager lookup by name
		// returns null.
		return playerManager.method_14571().stream().filter(player -> player.name.equals(name)).findFirst().orElseThrow();
	}

	/** The same UUID for a name on every run, as an offline-mode server makes it. */
	public static UUID offlineUuid(String name) {
		return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
	}
}
