// Stand-in for Minecraft's DamageSource: method_5526 (getSource) what dealt the damage, method_5529 (getAttacker) who attacked.
package net.minecraft;

public record class_1282(class_1297 method_5526, class_1297 method_5529) {
}
