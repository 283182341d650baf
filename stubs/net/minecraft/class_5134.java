// Stand-in for Minecraft's EntityAttributes: the max-health attribute alone.
package net.minecraft;

public final class class_5134 {
	public static final String field_23716 = "max_health";
}
