// Stand-in for the game's OptionInstance: one option's value, with what a change sets off.
package net.minecraft.client;

import java.util.function.Consumer;

public class OptionInstance<T> {

    private T value;
    private final Consumer<T> onChange;

    public OptionInstance(T value, Consumer<T> onChange) {
        this.value = value;
        this.onChange = onChange;
    }

    public T get() {
        return value;
    }

    public void set(T value) {
        this.value = value;
        onChange.accept(value);
    }
}
