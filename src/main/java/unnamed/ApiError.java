package unnamed;

/**
 * Error code and message of a server response.
 */
public class ApiError {
    public int code;
    public String message;
}
