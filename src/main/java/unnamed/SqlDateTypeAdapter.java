/*
 * Gson adapter that reads and writes java.sql.Date as a string in the "MMM d, yyyy" pattern.
 * FACTORY supplies it only when the requested raw type is exactly java.sql.Date and returns null
 * otherwise, so Gson tries other factories. JSON null maps to a null date in both directions, and
 * an unparsable string becomes a JsonSyntaxException.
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
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;

public final class SqlDateTypeAdapter extends TypeAdapter<java.sql.Date> {
	public static final TypeAdapterFactory FACTORY = new TypeAdapterFactory() {
		@Override
		public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> typeToken) {
			return typeToken.getRawType() == java.sql.Date.class
					? (TypeAdapter<T>) new SqlDateTypeAdapter() : null;
		}
	};

	/**
	 * SimpleDateFormat is not thread-safe, which is why read and write are synchronized on this
	 * adapter. It uses the default locale, so month names follow the device, and the pattern drops
	 * the time of day.
	 */
	private final DateFormat format = new SimpleDateFormat("MMM d, yyyy");

	@Override
	public synchronized java.sql.Date read(JsonReader reader) throws IOException {
		if (reader.peek() == JsonToken.NULL) {
			reader.nextNull();
			return null;
		}
		try {
			java.util.Date utilDate = format.parse(reader.nextString());
			return new java.sql.Date(utilDate.getTime());
		} catch (ParseException e) {
			throw new JsonSyntaxException(e);
		}
	}

	@Override
	public synchronized void write(JsonWriter writer, java.sql.Date value) throws IOException {
		writer.value(value == null ? null : format.format(value));
	}
}
