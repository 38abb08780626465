/*
 * Parses one JSON object into a Map<String, Boolean> with RequestManager.getGson(), so every value
 * goes through the app's boolean adapter. Numbers count as true when they are nonzero. Strings are
 * read as text, so only "TRUE" gives true. A JSON null gives null, and the reader still goes on to
 * the rest of the object.
 */
package com.obdarel.looparabia.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.gson.reflect.TypeToken;
import com.obdarel.looparabia.network.service.RequestManager;

import org.junit.Test;

import java.util.Map;

/** RequestManager's lenient boolean reading, through the Gson the app parses replies with. */
public class RequestManagerTest {

    @Test
    public void booleanAsIntAdapterReadsBooleansNumbersAndStrings() {
        Map<String, Boolean> read = RequestManager.getGson().fromJson(
                "{\"t\":true,\"f\":false,\"one\":1,\"two\":2,\"zero\":0,\"s\":\"TRUE\",\"s1\":\"1\",\"yes\":\"yes\",\"e\":\"\",\"n\":null,\"after\":1}",
                new TypeToken<Map<String, Boolean>>() { }.getType());
        assertEquals(Boolean.TRUE, read.get("t"));
        assertEquals(Boolean.FALSE, read.get("f"));
        assertEquals(Boolean.TRUE, read.get("one"));
        // The number 2 is also true, so any nonzero number counts, not only 1.
        assertEquals(Boolean.TRUE, read.get("two"));
        assertEquals(Boolean.FALSE, read.get("zero"));
        assertEquals(Boolean.TRUE, read.get("s"));
        // The string "1" is false even though the number 1 is true, because strings are not read
        // as numbers.
        assertEquals(Boolean.FALSE, read.get("s1"));
        assertEquals(Boolean.FALSE, read.get("yes"));
        assertEquals(Boolean.FALSE, read.get("e"));
        assertNull(read.get("n"));
        // the null was consumed, so the rest of the object was read
        assertEquals(Boolean.TRUE, read.get("after"));
        // Writing gives a JSON boolean, not a number.
        assertEquals("true", RequestManager.booleanAsIntAdapter.toJson(true));
    }
}
