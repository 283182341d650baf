// Stand-in for Minecraft's EntityAttributeInstance, the max-health one alone.
package net.minecraft;

public class class_1324 {
	private final class_3222 player;
	double baseValue = 20.0;

	class_1324(class_3222 player) {
		this.player = player;
	}

	/** setBaseValue: Minecraft keeps max health between 1 and 1024. */
	public void method_6192(double baseValue) {
		this.baseValue = Math.max(1.0, Math.min(1024.0, baseValue));
		player.method_6033(player.method_6032()); // health above a lowered max health drops to it
	}
}
