package archive;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.callback.archive.ResultCallback;
import app.data.info.ArchiveInfo;
import app.data.model.ConfigDetail;
import app.data.model.DownloadedConfig;
import archive.content.ConfigRepository;
import stub.ToolServer;
import support.Wait;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ConfigRepositoryTest {
    public final List<String> heard = new ArrayList<>();
    public final ResultCallback<DownloadedConfig> callback = new ResultCallback<DownloadedConfig>() {
        @Override
        public void onStarted() {
            heard.add("started");
        }

        @Override
        public void onResult(ArchiveInfo info, DownloadedConfig result) {
            heard.add(((ConfigDetail) result).values.get("mode"));
        }
    };

    public void fetch(String packageName) {
        int before = heard.size();
        ConfigRepository.getInstance().fetchConfig(packageName, callback);
        Wait.until(() -> heard.size() > before);
    }

    @Test
    public void configsAreFetchedParsedAndKept() throws Exception {
        ConfigRepository.INSTANCE = null;
        ToolServer server = ToolServer.start(new File("stubs/data"), ToolServer.PORT);
        try {
            fetch("com.demo.battle");
            fetch("com.demo.battle.lite");
            fetch("com.demo.unknown");
            fetch("com.demo.broken");
        } finally {
            server.stop();
        }
        assertEquals(List.of("online", "offline", "started", "started"), heard);
        assertEquals("{\"mode\":\"online\",\"maxUnits\":\"120\"}", ConfigRepository.getInstance().getDownloaded("com.demo.battle").raw);
        ConfigRepository.getInstance().fetchConfig("com.demo.battle", callback);
        assertEquals("online", heard.get(4));
    }
}
