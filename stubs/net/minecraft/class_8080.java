// Stand-in for Minecraft's LimbAnimator (intermediary class_8080): the walk animation.
package net.minecraft;

public class class_8080 {
    private float speed;
    private float pos;

    public void update(float distance) {
        speed = Math.min(distance * 4.0f, 1.0f);
        pos += speed;
    }

    public float method_48566() { return speed; }

    public float method_48569() { return pos; }
}
