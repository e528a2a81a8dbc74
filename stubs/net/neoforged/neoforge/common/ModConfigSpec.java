// Stand-in for NeoForge's ModConfigSpec: settings kept in TOML through night-config.
package net.neoforged.neoforge.common;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.core.file.FileNotFoundAction;
import com.electronwill.nightconfig.core.io.WritingMode;
import com.electronwill.nightconfig.toml.TomlFormat;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

public class ModConfigSpec {

    private final CommentedConfig defaults = TomlFormat.newConfig();
    /**
     * Values are the defaults until load, so get() works early; NeoForge throws when a value is
     * read before its config is loaded.
     */
    private Config values = defaults;

    public void load(final Path file) throws IOException {
        // Defaults are written only for a missing file; NeoForge also corrects an existing file's
        // bad entries.
        if (Files.notExists(file)) {
            Files.createDirectories(file.getParent());
            TomlFormat.instance().createWriter().write(defaults, file, WritingMode.REPLACE);
        }
        values = TomlFormat.instance().createParser().parse(file, FileNotFoundAction.THROW_ERROR);
    }

    public static class Builder {

        private final ModConfigSpec spec = new ModConfigSpec();
        private final List<String> path = new ArrayList<>();
        private String comment;

        public void push(final String name) {
            path.add(name);
        }

        public void pop() {
            path.remove(path.size() - 1);
        }

        public Builder comment(final String comment) {
            this.comment = comment;
            return this;
        }

        public <T> ConfigValue<T> define(final String name, final T defaultValue) {
            final List<String> key = new ArrayList<>(path);
            key.add(name);
            spec.defaults.set(key, defaultValue);
            spec.defaults.setComment(key, comment);
            return new ConfigValue<>(spec, key, defaultValue);
        }

        public ModConfigSpec build() {
            return spec;
        }
    }

    public record ConfigValue<T>(ModConfigSpec spec, List<String> key, T defaultValue) {

        // A value that is missing, or of another type than the default, gives the default
        @SuppressWarnings("unchecked")
        public T get() {
            final Object value = spec.values.get(key);
            return defaultValue.getClass().isInstance(value) ? (T) value : defaultValue;
        }
    }
}
