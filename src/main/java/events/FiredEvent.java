package events;

/** An event that was fired. */
public class FiredEvent {
}
