/*
 * Holds no data: the event's type is all a receiver reads.
 */
package events;

public class DialogConfirmEvent {
}
