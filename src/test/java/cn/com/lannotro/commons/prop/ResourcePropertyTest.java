/*
 * Reads test.properties from the classpath. A missing key comes back as an empty string and a
 * non-numeric value as int 0. A second lookup of the same name returns the same instance.
 */
package cn.com.lannotro.commons.prop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class ResourcePropertyTest {

    @Test
    public void classpathPropertiesAreRead() {
        ResourceProperty property = ResourceProperty.getResourceProperty("test.properties");
        assertEquals("library", property.getStringProperty("name"));
        assertEquals(42, property.getIntProperty("size"));
        assertEquals("", property.getStringProperty("missing"));
        assertEquals(0, property.getIntProperty("name"));
        assertSame(property, ResourceProperty.getResourceProperty("test.properties"));
    }
}
