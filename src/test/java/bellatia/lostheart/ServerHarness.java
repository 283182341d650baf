package bellatia.lostheart;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

import net.minecraft.class_1934;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

/** Loads the mod once per JVM, as surefire forks one per test class, on the stand-in server. */
abstract class ServerHarness {
	static final Path CONFIG = Path.of("config", "lostheart.properties");
	static final Path DATA = Path.of("world", "playerdata", "lostheart");
	static MinecraftServer server;

	/** Writes the config, or removes it when null, clears saved players, then loads the mod. */
	static void start(String config) throws Exception {
		Files.createDirectories(CONFIG.getParent());
		Files.createDirectories(DATA);
		Files.deleteIfExists(CONFIG);
		if (config != null) {
			Files.writeString(CONFIG, config);
		}
		try (var files = Files.list(DATA)) {
			files.forEach(file -> file.toFile().delete());
		}
		MinecraftServer.loadMods();
		server = new MinecraftServer();
	}

	/** Plays the events and returns what the players were told. */
	static String play(String... events) {
		PrintStream out = System.out;
		ByteArrayOutputStream told = new ByteArrayOutputStream();
		System.setOut(new PrintStream(told));
		try {
			for (String event : events) {
				server.play(event);
			}
		} finally {
			System.setOut(out);
		}
		return told.toString();
	}

	static Path saved(String name) {
		return DATA.resolve(MinecraftServer.offlineUuid(name) + ".properties");
	}

	static Properties read(Path file) throws Exception {
		Properties properties = new Properties();
		properties.load(new StringReader(Files.readString(file)));
		return properties;
	}

	static int lostHearts(String name) {
		return Lostheart.getPlayerState(server.player(name)).getLostHearts();
	}

	static void assertPlayer(String name, float maxHealth, class_1934 gameMode) {
		class_3222 player = server.player(name);
		assertEquals(maxHealth, player.method_6063());
		assertEquals(gameMode, player.field_13974.method_14257());
	}
}
