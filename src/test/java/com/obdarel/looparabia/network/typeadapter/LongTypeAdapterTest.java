/*
 * Parses Reply through RequestManager.getGson(), so each Long field is read by LongTypeAdapter.
 * The test checks plain numbers, numbers inside text, decimals, nulls and empty text, and that a
 * non-numeric string throws.
 */
package com.obdarel.looparabia.network.typeadapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.google.gson.JsonSyntaxException;
import com.obdarel.looparabia.network.service.RequestManager;

import org.junit.Test;

/** LongTypeAdapter, through the Gson the app parses replies with. */
public class LongTypeAdapterTest {

    /** A reply field of each form. */
    static class Reply {
        Long number;
        Long text;
        Long decimal;
        Long none;
        Long empty;
        /**
         * The field starts at 7 so the test can see that reading an empty string leaves its
         * initial value in place.
         */
        long primitive = 7;
    }

    @Test
    public void readsNumbersNumericTextAndNulls() {
        Reply r = RequestManager.getGson().fromJson(
                "{\"number\":1516693320,\"text\":\" 1516693320\",\"decimal\":\"12.7\",\"none\":null,\"empty\":\"\",\"primitive\":\"\"}",
                Reply.class);
        assertEquals(Long.valueOf(1516693320L), r.number);
        // Text with a leading space still parses, so the text is trimmed before it is read as a
        // number.
        assertEquals(Long.valueOf(1516693320L), r.text);
        // "12.7" gives 12, so the fraction is dropped rather than rounded.
        assertEquals(Long.valueOf(12L), r.decimal);
        assertNull(r.none);
        // Empty text becomes null, the same as a JSON null.
        assertNull(r.empty);
        assertEquals(7L, r.primitive);
        assertEquals("1516693320", new LongTypeAdapter().toJson(1516693320L));
        // Text that is not a number must throw JsonSyntaxException; fail() runs only if it parsed.
        try {
            RequestManager.getGson().fromJson("{\"number\":\"soon\"}", Reply.class);
            fail();
        } catch (JsonSyntaxException expected) {
        }
    }
}
