/*
 * An immutable pair set once in the constructor. The fields are public and final, so reading them
 * directly gives the same values as the getters.
 */
package events;

/**
 * A knob turn for the open panel: type is the screen mode that should scroll, direction 1 is
 * down and any other value up.
 */
public class ScrollEvent {
    public final int type;
    public final int direction;

    public ScrollEvent(int type, int direction) {
        this.type = type;
        this.direction = direction;
    }

    public int getType() {
        return type;
    }

    public int getDirection() {
        return direction;
    }
}
