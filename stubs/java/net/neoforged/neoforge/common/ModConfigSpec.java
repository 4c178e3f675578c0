// Stand-in for NeoForge's ModConfigSpec: config values that hold their defaults until set.
package net.neoforged.neoforge.common;

import java.util.function.Function;

import org.apache.commons.lang3.tuple.Pair;

public class ModConfigSpec {
    private ModConfigSpec() {}

    public static class Builder {
        public <T> Pair<T, ModConfigSpec> configure(Function<Builder, T> consumer) {
            return Pair.of(consumer.apply(this), new ModConfigSpec());
        }

        public Builder push(String section) {
            return this;
        }

        public Builder pop() {
            return this;
        }

        public Builder comment(String... comment) {
            return this;
        }

        /**
         * Each value holds its default at once, while NeoForge's get throws before the config
         * loads.
         */
        private static <T, V extends ConfigValue<T>> V withDefault(V value, T defaultValue) {
            value.set(defaultValue);
            return value;
        }

        public BooleanValue define(String name, boolean defaultValue) {
            return withDefault(new BooleanValue(), defaultValue);
        }

        /**
         * The name, min and max are ignored here, so nothing is ever corrected into range.
         */
        public IntValue defineInRange(String name, int defaultValue, int min, int max) {
            return withDefault(new IntValue(), defaultValue);
        }

        public DoubleValue defineInRange(String name, double defaultValue, double min, double max) {
            return withDefault(new DoubleValue(), defaultValue);
        }

        @SafeVarargs
        public final <E extends Enum<E>> EnumValue<E> defineEnum(String name, E defaultValue, E... acceptable) {
            return withDefault(new EnumValue<>(), defaultValue);
        }
    }

    public static class ConfigValue<T> {
        private T value;

        public T get() {
            return value;
        }

        public void set(T value) {
            this.value = value;
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {}

    public static class IntValue extends ConfigValue<Integer> {}

    public static class DoubleValue extends ConfigValue<Double> {}

    public static class EnumValue<E extends Enum<E>> extends ConfigValue<E> {}
}
