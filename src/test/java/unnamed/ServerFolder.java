package unnamed;

import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import javax.imageio.ImageIO;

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
        // Port 0 lets the server take any free port; the property below can only be built after
        // that.
        server = new StubServer(getRoot(), 0);
        System.setProperty("cet.api.base", "http://localhost:" + server.getPort());
        System.setProperty("umeng.remote.config", new File(getRoot(), "remote.properties").getPath());
    }

    @Override
    protected void after() {
        server.stop();
        // Cleared so later tests do not reach a server that has stopped.
        System.clearProperty("cet.api.base");
        System.clearProperty("umeng.remote.config");
        // The folder is deleted last, after the server that reads it has stopped.
        super.after();
    }

    public File write(String name, String text) throws IOException {
        File file = new File(getRoot(), name);
        // Lets names with folders, such as listen/1.json, be written.
        file.getParentFile().mkdirs();
        Files.writeString(file.toPath(), text);
        return file;
    }

    /** Writes a small PNG picture and answers its address on the server. */
    public String picture(String name) throws IOException {
        // A blank 16×9 RGB picture.
        ImageIO.write(new BufferedImage(16, 9, BufferedImage.TYPE_INT_RGB), "png", new File(getRoot(), name));
        return "http://localhost:" + server.getPort() + "/" + name;
    }

    /** Waits until Glide has put the served picture into the view. */
    public static void awaitPicture(ImageView view) throws InterruptedException {
        // Up to 150 rounds, about 3 s.
        for (int i = 0; i < 150 && !(view.getDrawable() instanceof BitmapDrawable); i++) {
            ReadTabJobsTest.settle(20);
        }
        assertTrue(view.getDrawable() instanceof BitmapDrawable);
    }
}
