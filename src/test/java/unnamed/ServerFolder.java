package unnamed;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.rules.TemporaryFolder;

import server.StubServer;

/**
 * A data folder served by the server stand-in on a free port; the app is pointed at it, and its
 * remote config is read from remote.properties in the folder.
 */
public class ServerFolder extends TemporaryFolder {
    public StubServer server;

    @Override
    protected void before() throws Throwable {
        super.before();
        server = new StubServer(getRoot(), 0);
        System.setProperty("cet.api.base", "http://localhost:" + server.getPort());
        System.setProperty("umeng.remote.config", new File(getRoot(), "remote.properties").getPath());
    }

    @Override
    protected void after() {
        server.stop();
        System.clearProperty("cet.api.base");
        System.clearProperty("umeng.remote.config");
        super.after();
    }

    public File write(String name, String text) throws IOException {
        File file = new File(getRoot(), name);
        file.getParentFile().mkdirs();
        Files.writeString(file.toPath(), text);
        return file;
    }
}
