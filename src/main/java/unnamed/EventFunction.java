package unnamed;

// A one-argument function: success listeners, list transforms and event sinks.
public interface EventFunction {
    Object dispatchForResult(Object data);
}
