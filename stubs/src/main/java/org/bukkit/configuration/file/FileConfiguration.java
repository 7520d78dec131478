// Stand-in for Bukkit's FileConfiguration: a configuration that is saved as YAML.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration extends ConfigurationSection {

    public FileConfiguration(Map<?, ?> values) {
        super(values);
    }

    /**
     * Parent folders are not created here, unlike Bukkit's save.
     */
    public void save(File file) throws IOException {
        Files.write(file.toPath(), new Yaml().dump(values).getBytes(StandardCharsets.UTF_8));
    }
}
