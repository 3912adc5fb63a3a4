// Stand-in for Minecraft's DamageSource: method_5526 (getSource), method_5529 (getAttacker).
package net.minecraft;

public record class_1282(class_1297 method_5526, class_1297 method_5529) {
}
