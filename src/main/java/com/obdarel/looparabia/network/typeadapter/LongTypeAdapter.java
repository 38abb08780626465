package com.obdarel.looparabia.network.typeadapter;

import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Reads a long sent as a JSON number or as numeric text, e.g. 1516693320 or "1516693320". A JSON
 * null and an empty string read as null, which leaves a primitive long field at its default.
 * A decimal such as "12.7" is truncated to 12. Writing emits a plain number.
 */
public class LongTypeAdapter extends TypeAdapter<Long> {

    @Override
    public void write(JsonWriter out, Long value) throws IOException {
        if (value == null) {
            out.nullValue();
        } else {
            out.value(value.longValue());
        }
    }

    @Override
    public Long read(JsonReader reader) throws IOException {
        JsonToken peek = reader.peek();
        switch (peek) {
            case NULL:
                // The null must be consumed, or the reader stays on it.
                reader.nextNull();
                return null;
            case NUMBER:
            case STRING:
                String text = reader.nextString().trim();
                if (text.isEmpty()) {
                    return null;
                }
                try {
                    return Long.parseLong(text);
                } catch (NumberFormatException e) {
                    try {
                        return (long) Double.parseDouble(text);
                    } catch (NumberFormatException notNumeric) {
                        throw new JsonSyntaxException("Expected a long but was \"" + text + "\"", notNumeric);
                    }
                }
            default:
                throw new JsonSyntaxException("Expected a long but was " + peek);
        }
    }
}
