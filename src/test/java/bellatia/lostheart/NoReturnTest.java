/*
 * With return off, one death costing all ten hearts makes a spectator, who stays one after 20
 * ticks bring a heart back at max health 2.
 */
package bellatia.lostheart;

import static net.minecraft.class_1934.field_9219;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class NoReturnTest extends ServerHarness {
	@BeforeAll
	static void startWithoutReturn() throws Exception {
		start("heartRegenTimeSeconds=1\nheartContainersLostPerDeath=10\nallowReturnFromSpectator=false\n");
	}

	@Test
	void spectatorStaysWhenReturnIsOff() {
		play("join:ned", "death:ned", "ticks:20");
		assertPlayer("ned", 2f, field_9219);
	}
}
