/*
 * Converts java.sql.Time to and from JSON strings in a 12-hour "hh:mm:ss a" format. FACTORY
 * supplies this adapter to Gson only for the Time raw type. read and write are synchronized
 * because they share a single SimpleDateFormat.
 */
package unnamed;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.sql.Time;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class TimeTypeAdapter extends TypeAdapter<Time> {
    public static final TypeAdapterFactory FACTORY = new TypeAdapterFactory() {
        @Override
        public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> typeToken) {
            // Returning null for every other type lets Gson try its next factory.
            TimeTypeAdapter sqlTimeTypeAdapter = typeToken.getRawType() == Time.class ? new TimeTypeAdapter() : null;
            return (TypeAdapter<T>) sqlTimeTypeAdapter;
        }
    };

    private final DateFormat dateFormat = new SimpleDateFormat("hh:mm:ss a");

    @Override
    public synchronized Time read(JsonReader reader) throws IOException {
        if (reader.peek() == JsonToken.NULL) {
            reader.nextNull();
            return null;
        }
        try {
            // The format carries no date fields, so the result falls on the formatter's default
            // date in its default time zone. The AM/PM marker must match the default locale or a
            // JsonSyntaxException is thrown.
            Date date = this.dateFormat.parse(reader.nextString());
            return new Time(date.getTime());
        } catch (ParseException e) {
            throw new JsonSyntaxException(e);
        }
    }

    @Override
    public synchronized void write(JsonWriter writer, Time value) throws IOException {
        String text;
        if (value == null) {
            // A null Time is written as a JSON null.
            text = null;
        } else {
            text = this.dateFormat.format(value);
        }
        writer.value(text);
    }
}
