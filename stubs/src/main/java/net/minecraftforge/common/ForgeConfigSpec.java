// Stand-in for Forge's ForgeConfigSpec: values defined under sections with comments, read from a TOML
// file and written back to it with their comments.
package net.minecraftforge.common;

import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.function.Predicate;

import org.apache.commons.lang3.tuple.Pair;
import org.tomlj.Toml;
import org.tomlj.TomlArray;
import org.tomlj.TomlParseResult;

public class ForgeConfigSpec {

    private final List<ConfigValue<?>> values;
    private Path file;

    private ForgeConfigSpec(List<ConfigValue<?>> values) {
        this.values = values;
    }

    /** Host side: reads the file into the values, or writes it with the defaults when absent. */
    public void load(Path file) {
        this.file = file;
        if (!Files.exists(file)) {
            save();
            return;
        }
        try {
            TomlParseResult toml = Toml.parse(file);
            for (ConfigValue<?> value : values) {
                Object read = toml.get(value.path);
                value.read(read instanceof TomlArray array ? array.toList() : read);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private void save() {
        StringBuilder text = new StringBuilder();
        List<String> section = List.of();
        for (ConfigValue<?> value : values) {
            List<String> parent = value.path.subList(0, value.path.size() - 1);
            if (!parent.equals(section)) {
                section = parent;
                text.append('[').append(String.join(".", parent)).append("]\n");
            }
            value.comment.forEach(line -> text.append("\t#").append(line).append('\n'));
            text.append('\t').append(value.path.get(value.path.size() - 1)).append(" = ")
                    .append(new GsonBuilder().disableHtmlEscaping().create().toJson(value.get())).append("\n\n");
        }
        try {
            Files.createDirectories(file.getParent());
            Files.writeString(file, text);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static class Builder {

        private final List<String> section = new ArrayList<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private List<String> comment = List.of();

        public Builder push(String name) {
            section.add(name);
            return this;
        }

        public Builder pop() {
            section.remove(section.size() - 1);
            return this;
        }

        public Builder comment(String... lines) {
            comment = List.of(lines);
            return this;
        }

        /** A list whose every element must pass the validator; anything else read falls back to the default. */
        public <T> ConfigValue<List<? extends T>> defineListAllowEmpty(String name, List<? extends T> defaultValue,
                                                                      Predicate<Object> elementValidator) {
            List<String> path = new ArrayList<>(section);
            path.add(name);
            ConfigValue<List<? extends T>> value = new ConfigValue<>(path, comment, defaultValue,
                    read -> read instanceof List<?> list && list.stream().allMatch(elementValidator));
            comment = List.of();
            values.add(value);
            return value;
        }

        public <T> Pair<T, ForgeConfigSpec> configure(Function<Builder, T> consumer) {
            T built = consumer.apply(this);
            ForgeConfigSpec spec = new ForgeConfigSpec(values);
            values.forEach(value -> value.spec = spec);
            return Pair.of(built, spec);
        }
    }

    public static class ConfigValue<T> {

        private final List<String> path;
        private final List<String> comment;
        private final Predicate<Object> validator;
        private ForgeConfigSpec spec;
        private T value;

        private ConfigValue(List<String> path, List<String> comment, T defaultValue, Predicate<Object> validator) {
            this.path = path;
            this.comment = comment;
            this.value = defaultValue;
            this.validator = validator;
        }

        @SuppressWarnings("unchecked")
        private void read(Object read) {
            if (validator.test(read)) {
                value = (T) read;
            }
        }

        public T get() {
            return value;
        }

        public void set(T value) {
            this.value = value;
        }

        public void save() {
            spec.save();
        }
    }
}
