/*
 * Builds Gson adapters for any Map type, reading either a JSON object of name/value pairs or an
 * array of [key, value] arrays into a map made by the supplied ConstructorConstructor. create
 * resolves the key and value types, picks a key adapter and hands both adapters to MapAdapter.
 * When writing, complexMapKeySerialization sets the output shape. With the flag off, keys become
 * names through String.valueOf. With it on, each key is first turned into a JSON tree, and the
 * array-of-pairs form is used as soon as any key becomes an array or object.
 */
package unnamed;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.internal.$Gson$Types;
import com.google.gson.internal.ConstructorConstructor;
import com.google.gson.internal.JsonReaderInternalAccess;
import com.google.gson.internal.ObjectConstructor;
import com.google.gson.internal.Streams;
import com.google.gson.internal.bind.TypeAdapterRuntimeTypeWrapper;
import com.google.gson.internal.bind.TypeAdapters;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class MapTypeAdapterFactory implements TypeAdapterFactory {
    private final ConstructorConstructor constructorConstructor;
    /**
     * MapAdapter is an inner class and reads this flag through the outer instance, so every
     * adapter this factory creates shares one setting.
     */
    public final boolean complexMapKeySerialization;

    public MapTypeAdapterFactory(ConstructorConstructor constructorConstructor, boolean complexMapKeySerialization) {
        this.constructorConstructor = constructorConstructor;
        this.complexMapKeySerialization = complexMapKeySerialization;
    }

    public final class MapAdapter<K, V> extends TypeAdapter<Map<K, V>> {
        private final TypeAdapter<K> keyAdapter;
        private final ObjectConstructor<? extends Map<K, V>> constructor;
        private final TypeAdapter<V> valueAdapter;

        public MapAdapter(
                Gson context,
                Type keyType,
                TypeAdapter<K> keyTypeAdapter,
                Type valueType,
                TypeAdapter<V> valueTypeAdapter,
                ObjectConstructor<? extends Map<K, V>> constructor) {
            // The wrapper writes a key or value with the adapter for its runtime class when that
            // class is more specific than the declared type.
            this.keyAdapter = new TypeAdapterRuntimeTypeWrapper(context, keyTypeAdapter, keyType);
            this.valueAdapter = new TypeAdapterRuntimeTypeWrapper(context, valueTypeAdapter, valueType);
            this.constructor = constructor;
        }
        /**
         * Turns a primitive or null key tree back into a property name: number 1 gives "1", true
         * gives "true", JsonNull gives "null". write calls it only after checking that no key is
         * an array or object.
         */
        private String getKeyString(JsonElement json) {
            if (json.isJsonPrimitive()) {
                JsonPrimitive asJsonPrimitive = json.getAsJsonPrimitive();
                if (asJsonPrimitive.isNumber()) {
                    return String.valueOf(asJsonPrimitive.getAsNumber());
                } else if (asJsonPrimitive.isBoolean()) {
                    return Boolean.toString(asJsonPrimitive.getAsBoolean());
                } else if (asJsonPrimitive.isString()) {
                    return asJsonPrimitive.getAsString();
                } else {
                    throw new AssertionError();
                }
            } else if (json.isJsonNull()) {
                return "null";
            } else {
                throw new AssertionError();
            }
        }
        @Override
        public Map<K, V> read(JsonReader in) throws IOException {
            JsonToken peek = in.peek();
            // A JSON null yields a null map, not an empty one, and consumes the token.
            if (peek == JsonToken.NULL) {
                in.nextNull();
                return null;
            }
            Map<K, V> map = this.constructor.construct();
            // Array form, for example [[{"x":1},"a"],[{"x":2},"b"]]; each inner array holds
            // exactly one key and then its value.
            if (peek == JsonToken.BEGIN_ARRAY) {
                in.beginArray();
                while (in.hasNext()) {
                    in.beginArray();
                    K key = this.keyAdapter.read(in);
                    // Duplicates are found through put returning the earlier value, so a repeated
                    // key whose earlier value was null is not reported.
                    if (map.put(key, this.valueAdapter.read(in)) != null) {
                        throw new JsonSyntaxException("duplicate key: " + key);
                    }
                    in.endArray();
                }
                in.endArray();
            } else {
                in.beginObject();
                while (in.hasNext()) {
                    // Makes the next property name readable as a value, so keyAdapter can parse a
                    // name such as "12" into an Integer key.
                    JsonReaderInternalAccess.INSTANCE.promoteNameToValue(in);
                    K key = this.keyAdapter.read(in);
                    if (map.put(key, this.valueAdapter.read(in)) != null) {
                        throw new JsonSyntaxException("duplicate key: " + key);
                    }
                }
                in.endObject();
            }
            return map;
        }

        @Override
        public void write(JsonWriter out, Map<K, V> map) throws IOException {
            if (map == null) {
                out.nullValue();
            } else if (!MapTypeAdapterFactory.this.complexMapKeySerialization) {
                out.beginObject();
                for (Map.Entry<K, V> entry : map.entrySet()) {
                    out.name(String.valueOf(entry.getKey()));
                    this.valueAdapter.write(out, entry.getValue());
                }
                out.endObject();
            } else {
                List<JsonElement> keys = new ArrayList<>(map.size());
                List<V> values = new ArrayList<>(map.size());
                boolean hasComplexKeys = false;
                for (Map.Entry<K, V> entry : map.entrySet()) {
                    // Every key is converted before anything is written, because one complex key
                    // anywhere switches the whole map to the array form.
                    JsonElement keyElement = this.keyAdapter.toJsonTree(entry.getKey());
                    keys.add(keyElement);
                    values.add(entry.getValue());
                    hasComplexKeys |= keyElement.isJsonArray() || keyElement.isJsonObject();
                }
                //有数组或对象作为键时，按 [键, 值] 数组的形式写出
                if (hasComplexKeys) {
                    out.beginArray();
                    for (int i = 0; i < keys.size(); i++) {
                        out.beginArray();
                        Streams.write(keys.get(i), out);
                        this.valueAdapter.write(out, values.get(i));
                        out.endArray();
                    }
                    out.endArray();
                    return;
                }
                out.beginObject();
                for (int i = 0; i < keys.size(); i++) {
                    // Only primitive or null keys reach here, for example a Long key 5 becomes the
                    // name "5".
                    out.name(getKeyString(keys.get(i)));
                    this.valueAdapter.write(out, values.get(i));
                }
                out.endObject();
            }
        }
    }

    /**
     * Property names are always strings, so a Boolean key arrives as "true" or "false";
     * BOOLEAN_AS_STRING reads it from that string and writes it back as one.
     */
    private TypeAdapter<?> getKeyAdapter(Gson context, Type keyType) {
        // Boolean keys, primitive or boxed, use TypeAdapters.BOOLEAN_AS_STRING instead of the context lookup.
        return (keyType == Boolean.TYPE || keyType == Boolean.class) ? TypeAdapters.BOOLEAN_AS_STRING : context.getAdapter(TypeToken.get(keyType));
    }

    @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        Type mapType = type.getType();
        // Returning null tells Gson this factory does not handle the type, and Gson consults other
        // factories.
        if (!Map.class.isAssignableFrom(type.getRawType())) {
            return null;
        }
        // Index 0 holds the key type and index 1 the value type.
        Type[] kvType = $Gson$Types.getMapKeyAndValueTypes(mapType, $Gson$Types.getRawType(mapType));
        TypeAdapter<?> keyAdapter = getKeyAdapter(gson, kvType[0]);

        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(kvType[1]));
        // Supplies the empty map instance that read fills, of a class compatible with the
        // requested type.
        ObjectConstructor<T> construct = this.constructorConstructor.get(type);
        return new MapAdapter(gson, kvType[0], keyAdapter, kvType[1], adapter, construct);
    }
}
