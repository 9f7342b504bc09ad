/*
 * An empty signal type; posting it brings up the buy records panel.
 */
package events;

public class CategoryMenuEvent {
}
