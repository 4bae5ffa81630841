package unnamed;

/**
 * A page's ad controls; WordVoiceFragment pauses, resumes and closes it with the page.
 */
public interface AdManager {
    void close();

    void pause();

    void resume();
}
