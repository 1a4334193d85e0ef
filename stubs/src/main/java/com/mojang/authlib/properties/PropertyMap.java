// Stand-in for Mojang's authlib (no registry serves it): a profile's properties by name.
package com.mojang.authlib.properties;

import java.util.HashMap;

public class PropertyMap extends HashMap<String, Property> {
}
