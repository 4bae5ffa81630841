package unnamed;

import com.google.gson.JsonSyntaxException;
import com.google.gson.internal.$Gson$Types;
import com.google.gson.stream.JsonToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Builds adapters for Map types only; any other type gets null so other factories can be tried.
 */
public final class MapTypeAdapterFactory implements TypeAdapterFactory {
    private final ConstructorConstructor constructorConstructor;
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
                JsonBuilder context,
                Type keyType,
                TypeAdapter<K> keyTypeAdapter,
                Type valueType,
                TypeAdapter<V> valueTypeAdapter,
                ObjectConstructor<? extends Map<K, V>> constructor) {
            // Both adapters are wrapped with the declared key and value types.
            this.keyAdapter = new TypeAdapterRuntimeTypeWrapper(context, keyTypeAdapter, keyType);
            this.valueAdapter = new TypeAdapterRuntimeTypeWrapper(context, valueTypeAdapter, valueType);
            this.constructor = constructor;
        }
        /**
         * Turns a non-complex key tree into an object name: numbers via String.valueOf, booleans
         * as "true"/"false", strings unchanged, JSON null as "null". Arrays and objects raise
         * AssertionError; write only calls this once no complex key was found.
         */
        private String getKeyString(JsonElement json) {
            if (json.isJsonPrimitive()) {
                JsonPrimitive asJsonPrimitive = json.getAsJsonPrimitive();
                if (asJsonPrimitive.d()) {
                    return String.valueOf(asJsonPrimitive.getAsNumber());
                } else if (asJsonPrimitive.b()) {
                    return Boolean.toString(asJsonPrimitive.getAsBoolean());
                } else if (asJsonPrimitive.f()) {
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
        public Map<K, V> e(JsonReader in) throws IOException {
            // A JSON null is consumed and yields null, not an empty map.
            JsonToken peek = in.I0();
            if (peek == JsonToken.NULL) {
                in.E0();
                return null;
            }
            Map<K, V> map = this.constructor.a();
            // Two input shapes are accepted: an array of [key, value] arrays, which the
            // complex-key branch of write produces, or a plain object.
            if (peek == JsonToken.BEGIN_ARRAY) {
                in.e();
                while (in.u0()) {
                    in.e();
                    K key = this.keyAdapter.e(in);
                    // put returns the previous value, so a key seen before only with a null value
                    // is replaced without an error.
                    if (map.put(key, this.valueAdapter.e(in)) != null) {
                        throw new JsonSyntaxException("duplicate key: " + key);
                    }
                    in.V();
                }
                in.V();
            } else {
                in.j();
                while (in.u0()) {
                    JsonReaderInternalAccess.INSTANCE.a(in);
                    K key = this.keyAdapter.e(in);
                    if (map.put(key, this.valueAdapter.e(in)) != null) {
                        throw new JsonSyntaxException("duplicate key: " + key);
                    }
                }
                in.W();
            }
            return map;
        }

        @Override
        public void i(JsonWriter out, Map<K, V> map) throws IOException {
            if (map == null) {
                out.x0();
            } else if (!MapTypeAdapterFactory.this.complexMapKeySerialization) {
                out.k();
                for (Map.Entry<K, V> entry : map.entrySet()) {
                    out.v0(String.valueOf(entry.getKey()));
                    this.valueAdapter.i(out, entry.getValue());
                }
                out.V();
            } else {
                List<JsonElement> keys = new ArrayList<>(map.size());
                List<V> values = new ArrayList<>(map.size());
                boolean hasComplexKeys = false;
                for (Map.Entry<K, V> entry : map.entrySet()) {
                    // All keys are collected first because the output shape depends on whether any
                    // key is an array or object, which is known only after the last entry.
                    JsonElement keyElement = this.keyAdapter.h(entry.getKey());
                    keys.add(keyElement);
                    values.add(entry.getValue());
                    hasComplexKeys |= keyElement.isJsonArray() || keyElement.isJsonObject();
                }
                //有数组或对象作为键时，按 [键, 值] 数组的形式写出
                if (hasComplexKeys) {
                    out.j();
                    for (int i = 0; i < keys.size(); i++) {
                        out.j();
                        JsonIo.writeTree(keys.get(i), out);
                        this.valueAdapter.i(out, values.get(i));
                        out.U();
                    }
                    out.U();
                    return;
                }
                // No complex keys: a normal object is written, with names from getKeyString.
                out.k();
                for (int i = 0; i < keys.size(); i++) {
                    out.v0(getKeyString(keys.get(i)));
                    this.valueAdapter.i(out, values.get(i));
                }
                out.V();
            }
        }
    }

    private TypeAdapter<?> getKeyAdapter(JsonBuilder context, Type keyType) {
        // Boolean keys, primitive or boxed, use TypeAdapters.f instead of the context lookup.
        return (keyType == Boolean.TYPE || keyType == Boolean.class) ? TypeAdapters.f : context.getAdapter(TypeCapture.get(keyType));
    }

    @Override
    public <T> TypeAdapter<T> a(JsonBuilder gson, TypeCapture<T> type) {
        Type mapType = type.getType();
        if (!Map.class.isAssignableFrom(type.getRawType())) {
            return null;
        }
        // kvType[0] is the key type and kvType[1] the value type.
        Type[] kvType = $Gson$Types.getMapKeyAndValueTypes(mapType, $Gson$Types.getRawType(mapType));
        TypeAdapter<?> keyAdapter = getKeyAdapter(gson, kvType[0]);

        TypeAdapter<?> adapter = gson.getAdapter(TypeCapture.get(kvType[1]));
        ObjectConstructor<T> construct = this.constructorConstructor.a(type);
        return new MapAdapter(gson, kvType[0], keyAdapter, kvType[1], adapter, construct);
    }
}
