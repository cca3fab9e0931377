// Stand-in for Forge's TickEvent: the client tick, posted after each tick.
package net.minecraftforge.event;

public class TickEvent {

    public static class ClientTickEvent extends TickEvent {

        public static class Post extends ClientTickEvent {
        }
    }
}
