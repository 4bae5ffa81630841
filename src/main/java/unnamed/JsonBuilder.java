package unnamed;

import com.google.gson.FieldNamingStrategy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Field;
import java.lang.reflect.Type;

/**
 * JSON to and from objects over Gson; a field's {@link JsonField} gives its JSON name.
 */
public class JsonBuilder {
    private final Gson gson = new GsonBuilder().setFieldNamingStrategy(new FieldNamingStrategy() {
        @Override
        public String translateName(Field f) {
            JsonField name = f.getAnnotation(JsonField.class);
            // Only value() sets the JSON name; alternate() is not read here, and a field without
            // the annotation keeps its Java name.
            return name != null ? name.value() : f.getName();
        }
    }).create();

    public String toJson(Object src) {
        return gson.toJson(src);
    }

    public <T> T fromJson(String json, Class<T> classOfT) {
        return gson.fromJson(json, classOfT);
    }

    public <T> T fromJson(String json, Type typeOfT) {
        return gson.fromJson(json, typeOfT);
    }

    /**
     * This is the same as fromJson(String, Type), and so is parse below.
     */
    public <T> T fromJsonType(String json, Type typeOfT) {
        return fromJson(json, typeOfT);
    }

    public <T> T parse(String json, Type typeOfT) {
        return fromJson(json, typeOfT);
    }
}
