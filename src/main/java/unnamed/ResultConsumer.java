package unnamed;

// Receives the outcome of a launched request (permissions or an activity result).
public interface ResultConsumer {
    void dispatch(Object data);
}
