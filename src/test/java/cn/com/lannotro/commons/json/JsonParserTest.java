/*
 * Runs one round-trip routine against both GsonParser and JacksonParser. It serializes an Item and
 * a List<Item>, reads them back from strings and UTF-8 streams, and requires
 * JsonSerializeException for truncated JSON. The Jackson test also checks that unknown properties
 * are ignored. A third test covers JsonUtil's typed getters on org.json objects.
 */
package cn.com.lannotro.commons.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import cn.com.lannotro.commons.json.impl.GsonParser;
import cn.com.lannotro.commons.json.impl.JacksonParser;

import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;

public class JsonParserTest {

    public static class Item {
        public String name;
        public int value;
    }

    /**
     * A TypeToken subclass captures the full List<Item> type at runtime, which no class literal
     * can express; both parsers accept it.
     */
    private static final Type ITEM_LIST = new TypeToken<List<Item>>() {}.getType();

    private static InputStream stream(String json) throws Exception {
        return new ByteArrayInputStream(json.getBytes("UTF-8"));
    }

    private static void roundTrip(JsonParser parser) throws Exception {
        Item item = new Item();
        item.name = "a";
        item.value = 7;
        String json = parser.serialize(item, Item.class);
        Item back = parser.deSerialize(json, Item.class);
        assertEquals("a7", back.name + back.value);
        // The stream overload must agree with the string overload.
        assertEquals(7, parser.deSerialize(stream(json), Item.class).value);

        String list = parser.serialize(Arrays.asList(item, item), ITEM_LIST);
        List<Item> fromString = parser.deSerialize(list, ITEM_LIST);
        List<Item> fromStream = parser.deSerialize(stream(list), ITEM_LIST);
        assertEquals("a a", fromString.get(1).name + " " + fromStream.get(1).name);

        try {
            // Truncated input must come out as JsonSerializeException rather than a library
            // exception, on both the string and the stream path.
            parser.deSerialize("{\"name\":", Item.class);
            fail();
        } catch (JsonSerializeException expected) {
        }
        try {
            parser.deSerialize(stream("[{\"name\""), ITEM_LIST);
            fail();
        } catch (JsonSerializeException expected) {
        }
    }

    @Test
    public void gsonRoundTrip() throws Exception {
        roundTrip(new GsonParser());
    }

    @Test
    public void jacksonRoundTripSkipsUnknownProperties() throws Exception {
        JacksonParser parser = new JacksonParser();
        roundTrip(parser);
        // "extra" has no matching field in Item, and the Jackson parser skips it instead of
        // failing.
        assertEquals("b", parser.deSerialize("{\"name\":\"b\",\"extra\":1}", Item.class).name);
    }

    @Test
    public void jsonUtilReadsValues() {
        // l is outside the int range, so it can only be read back through getLong.
        JSONObject object = JsonUtil.deSerialize("{\"s\":\"x\",\"i\":3,\"l\":12345678901}");
        assertEquals("x 3 12345678901", JsonUtil.getString(object, "s") + " " + JsonUtil.getInt(object, "i") + " "
                + JsonUtil.getLong(object, "l"));
        // With a null object, getString gives "" and both numeric getters give 0, so the
        // concatenation is "00"; a null string would give "null00".
        assertEquals("" + 0 + 0, JsonUtil.getString(null, "s") + JsonUtil.getInt(null, "i") + JsonUtil.getLong(null, "l"));
        try {
            // A missing key throws JsonSerializeException instead of returning a default as the
            // null-object case does.
            JsonUtil.getInt(object, "missing");
            fail();
        } catch (JsonSerializeException expected) {
        }
        try {
            JsonUtil.deSerialize("{bad");
            fail();
        } catch (JsonSerializeException expected) {
        }
    }
}
