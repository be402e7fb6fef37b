/*
 * Runs each source image through Luban, with outputDir as the target, and collects one path per
 * source. A failed compression falls back to the source path. Once the result count equals the
 * source count, the list goes to the callback in completion order, not input order.
 */
package archive.download;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class ArchiveFileLoader {

    public Callback callback;
    public List<String> sourcePaths;
    public String outputDir;
    public List<String> addResult = new ArrayList<>();

    public interface Callback {
        void onLoaded(List<String> extracted);
    }

    public ArchiveFileLoader(List<String> sourcePaths, String outputDir) {
        this.sourcePaths = sourcePaths;
        this.outputDir = outputDir;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void loadArchives(Context context) {
        for (String path : sourcePaths) {
            extractArchive(context, path);
        }
    }

    private void extractArchive(Context context, final String path) {
        Luban.with(context).load(new File(path))
                .ignoreBy(512)
                .setTargetDir(outputDir)
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(int index, File file) {
                        addPath(path, file.getAbsolutePath());
                    }

                    @Override
                    public void onError(int index, Throwable th) {
                        addPath(path, "");
                    }
                })
                .launch();
    }

    private void addPath(String original, String extracted) {
        if (TextUtils.isEmpty(extracted)) {
            addResult.add(original);
        } else {
            addResult.add(extracted);
        }
        // Fires only when every source has reported, so an empty sourcePaths list never triggers
        // it. callback must be set before loadArchives.
        if (addResult.size() == sourcePaths.size()) {
            callback.onLoaded(addResult);
        }
    }
}
