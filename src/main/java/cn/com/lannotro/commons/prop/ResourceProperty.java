/*
 * Loads a properties resource from the class path once per resource name and caches it in a static
 * map, so later requests for the same name share one instance. Lookups read strings or integers
 * from the loaded bundle. A missing key or unparseable value becomes an empty string or zero
 * instead of an error.
 */
package cn.com.lannotro.commons.prop;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

import org.apache.commons.io.IOUtils;

public class ResourceProperty {
    private ResourceBundle bundle;

    private static Map<String, ResourceProperty> resourceProperties;

    /**
     * Reads the stream as a property bundle. A read failure is rethrown unchecked, and the stream
     * is closed either way.
     */
    private ResourceProperty(String resource) {
        if (bundle == null) {
            InputStream is = getClass().getClassLoader().getResourceAsStream(resource);
            try {
                bundle = new PropertyResourceBundle(is);
            } catch (IOException e) {
                throw new RuntimeException(e);
            } finally {
                IOUtils.closeQuietly(is);
            }
        }
    }

    public static ResourceProperty getResourceProperty(String resource) {
        // The whole lookup runs under the class lock, so only one thread at a time creates or
        // fills the map; the inner block takes the same lock again.
        synchronized (ResourceProperty.class) {
            if (resourceProperties == null || !resourceProperties.containsKey(resource)) {
                synchronized (ResourceProperty.class) {
                    if (resourceProperties == null) {
                        resourceProperties = new HashMap<String, ResourceProperty>();
                    }

                    if (!resourceProperties.containsKey(resource)) {

                        ResourceProperty property = new ResourceProperty(resource);

                        resourceProperties.put(resource, property);
                    }
                }
            }

            return resourceProperties.get(resource);
        }
    }

    public String getStringProperty(String key) {

        try {
            // Any failure, such as a missing key, yields an empty string.
            return bundle.getString(key);
        } catch (Exception e) {
            return "";
        }
    }

    public int getIntProperty(String key) {
        String prop = getStringProperty(key);
        try {
            // A missing key gives an empty string, which fails to parse, so this also returns 0,
            // the same as a stored 0.
            return Integer.parseInt(prop);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
