// Stand-in for Minecraft's Identifier.
package net.minecraft;

public final class class_2960 {
    private final String id;

    /**
     * Any text is accepted here without checks; Minecraft rejects invalid identifiers.
     */
    public class_2960(String id) {
        this.id = id;
    }

    public String method_12832() { // getPath
        return id.substring(id.indexOf(':') + 1);
    }

    @Override
    public String toString() {
        return id;
    }
}
