// Stand-in for Bukkit's ConfigurationSection: the values of a YAML mapping under dotted paths.
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ConfigurationSection {

    protected final Map<String, Object> values = new LinkedHashMap<>();

    public ConfigurationSection(Map<?, ?> values) {
        if (values != null) {
            values.forEach((key, value) -> this.values.put(String.valueOf(key), value));
        }
    }

    /** The value at this path; a mapping answers as a ConfigurationSection. */
    public Object get(String path) {
        String[] keys = path.split("\\.", 2);
        Object value = values.get(keys[0]);
        if (value instanceof Map) {
            ConfigurationSection section = new ConfigurationSection((Map<?, ?>) value);
            return keys.length > 1 ? section.get(keys[1]) : section;
        }
        return keys.length > 1 ? null : value;
    }

    public int getInt(String path) {
        Object value = get(path);
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    public String getString(String path) {
        Object value = get(path);
        return value == null ? null : String.valueOf(value);
    }

    public List<String> getStringList(String path) {
        List<String> list = new ArrayList<>();
        Object value = get(path);
        if (value instanceof List) {
            for (Object item : (List<?>) value) {
                list.add(String.valueOf(item));
            }
        }
        return list;
    }

    /**
     * deep is ignored and the live top-level key set comes back, while Bukkit returns a new set
     * that also lists nested paths when deep is true.
     */
    public Set<String> getKeys(boolean deep) {
        return values.keySet();
    }
}
