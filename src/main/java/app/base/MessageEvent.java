package app.base;

/**
 * Posted on the EventBus when an app open ad has finished (closed, failed to show or none to
 * show); it carries nothing.
 */
public final class MessageEvent {
}
