// Stand-in for Minecraft's ServerPlayerEntity: its messages are printed on the console.
package net.minecraft;

import java.util.UUID;

public class class_3222 extends class_1309 {
    public class_3222(UUID uuid, String name) {
        super(uuid, name);
    }

    public void method_64398(class_2561 message) { // sendMessage
        method_7353(message, false);
    }

    public void method_7353(class_2561 message, boolean overlay) { // sendMessage, in chat or on the action bar
        System.out.println("[to " + method_5477().getString() + (overlay ? ", action bar] " : "] ") + message.getString());
    }
}
