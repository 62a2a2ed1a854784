// Stand-in for Yamler's config base class: Yamler is not served by any registry here. It maps the public
// fields of a subclass to YAML keys of the same name with snakeyaml.
package net.cubespace.Yamler.Config;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public abstract class Config {

    /** The YAML file; subclasses set it in their constructor. */
    protected File configFile;

    /** Writes the current values when the file is missing, else loads it. */
    public void init() throws InvalidConfigurationException {
        if (configFile.exists()) {
            load();
        } else {
            configFile.getAbsoluteFile().getParentFile().mkdirs();
            save();
        }
    }

    /** Reads the file into the public fields; a key missing from the file keeps the field's value. */
    public void load() throws InvalidConfigurationException {
        try (Reader reader = Files.newBufferedReader(configFile.toPath())) {
            Object data = new Yaml().load(reader);
            if (data != null) {
                read(this, (Map<?, ?>) data);
            }
        } catch (IOException | RuntimeException | ReflectiveOperationException ex) {
            throw new InvalidConfigurationException("Could not load " + configFile + ": " + ex, ex);
        }
    }

    /** Writes the public fields to the file. */
    public void save() throws InvalidConfigurationException {
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        try {
            Files.writeString(configFile.toPath(), new Yaml(options).dump(toYaml(this)));
        } catch (IOException | RuntimeException | ReflectiveOperationException ex) {
            throw new InvalidConfigurationException("Could not save " + configFile + ": " + ex, ex);
        }
    }

    private static List<Field> fields(Object object) {
        List<Field> fields = new ArrayList<>();
        for (Field field : object.getClass().getFields()) {
            if (!Modifier.isStatic(field.getModifiers())) {
                fields.add(field);
            }
        }
        return fields;
    }

    private static Object toYaml(Object value) throws ReflectiveOperationException {
        if (value instanceof List) {
            List<Object> list = new ArrayList<>();
            for (Object item : (List<?>) value) {
                list.add(toYaml(item));
            }
            return list;
        }
        Map<String, Object> map = new LinkedHashMap<>();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                map.put(String.valueOf(entry.getKey()), toYaml(entry.getValue()));
            }
            return map;
        }
        if (value == null || value instanceof String || value instanceof Number || value instanceof Boolean) {
            return value;
        }
        for (Field field : fields(value)) {
            map.put(field.getName(), toYaml(field.get(value)));
        }
        return map;
    }

    private static void read(Object object, Map<?, ?> data) throws ReflectiveOperationException {
        for (Field field : fields(object)) {
            Object value = data.get(field.getName());
            if (value != null) {
                field.set(object, fromYaml(value, field.getGenericType()));
            }
        }
    }

    /** Turns a loaded YAML value into the declared type, with the element types of Lists and Maps. */
    private static Object fromYaml(Object value, Type type) throws ReflectiveOperationException {
        Type[] args = type instanceof ParameterizedType ? ((ParameterizedType) type).getActualTypeArguments() : null;
        Class<?> raw = (Class<?>) (type instanceof ParameterizedType ? ((ParameterizedType) type).getRawType() : type);
        if (value instanceof List) {
            List<Object> list = new ArrayList<>();
            for (Object item : (List<?>) value) {
                list.add(fromYaml(item, args[0]));
            }
            return list;
        }
        if (value instanceof Map && Map.class.isAssignableFrom(raw)) {
            Map<String, Object> map = new LinkedHashMap<>();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                map.put(String.valueOf(entry.getKey()), fromYaml(entry.getValue(), args[1]));
            }
            return map;
        }
        if (value instanceof Map) {
            Object object = raw.getDeclaredConstructor().newInstance();
            read(object, (Map<?, ?>) value);
            return object;
        }
        return value;
    }
}
