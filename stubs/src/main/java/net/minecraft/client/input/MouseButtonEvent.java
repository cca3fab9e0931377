// Stand-in for the game's MouseButtonEvent: one mouse press at gui-scaled coordinates.
package net.minecraft.client.input;

public record MouseButtonEvent(double x, double y, int button) {
}
