/*
 * Caches config per package in two maps: the ConfigInfo metadata from PackageConfigRequest, and
 * the parsed detail downloaded from its url. fetchConfig requests the ConfigInfo when none with a
 * url is cached. loadConfig then serves a cached download or calls downloadConfig, which parses
 * the text, stores it and hands it to callback.onResult. On failure, the request and the download
 * call callback.onStarted instead.
 */
package archive.content;

import android.text.TextUtils;

import app.base.http.response.SimpleResponse;
import app.base.net.callback.RequestCallback;
import app.base.net.callback.DownloadListener;
import app.base.ui.DownloadClient;
import app.base.ui.Logger;
import app.callback.archive.ResultCallback;
import app.data.model.ConfigDetail;
import app.data.model.ConfigInfo;
import app.data.model.DownloadedConfig;
import app.share.request.PackageConfigRequest;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 插件网络配置仓库
 */
public class ConfigRepository {

    /**
     * Both maps are keyed by package name and are plain HashMaps.
     */
    public HashMap<String, ConfigInfo> configs = new HashMap<>();
    public HashMap<String, DownloadedConfig> downloadedConfigs= new HashMap<>();

    public static volatile ConfigRepository INSTANCE;

    public static final ConfigRepository getInstance() {
        if (INSTANCE == null) {
            synchronized (ConfigRepository.class) {
                if (INSTANCE == null) {
                    INSTANCE = new ConfigRepository();
                }
            }
        }
        return INSTANCE;
    }

    public ConfigInfo getCached(String key) {
        return configs.get(key);
    }

    public DownloadedConfig getDownloaded(String key) {
        return downloadedConfigs.get(key);
    }

    /**
     * 加载游戏配置，优先本地缓存，没有才网络下载
     */
    public void loadConfig(String packageName, ConfigInfo config, ResultCallback callback) {
        /**
         * 已经下载读取下载的
         */
        DownloadedConfig downloaded = getDownloaded(packageName);
        // A cached download returns at once, paired with the caller's config, without a network
        // call. Otherwise config must be non-null, since its url is read.
        if (downloaded != null) {
            callback.onResult(config, downloaded);
            return;
        }
        /**
         * 已有ConfigInfo,直接下载config
         */
        downloadConfig(false, config.url, packageName, config, callback);
    }

    /**
     * 获取游戏配置，如果ConfigInfo没有则请求，然后加载config
     */
    public void fetchConfig(String packageName, ResultCallback callback) {
        ConfigInfo cached = getCached(packageName);
        // A cached ConfigInfo with an empty url counts as missing and is requested again.
        if (cached == null || TextUtils.isEmpty(cached.url)) {
            /**
             * 没有ConfigInfo，请求ConfigInfo
             */
            PackageConfigRequest request = new PackageConfigRequest();
            request.setPackageName(packageName);
            request.setCallback(new RequestCallback<ConfigInfo>() {
                @Override
                public void onSuccess(SimpleResponse<ConfigInfo> response) {
                    // The response is cached before loading, so later fetchConfig calls skip the
                    // request.
                    configs.put(packageName, response.data);
                    loadConfig(packageName, response.data, callback);
                }

                @Override
                public void onFail(SimpleResponse<ConfigInfo> response) {
                    callback.onStarted();
                }
            });
            request.execute();
        } else {
            loadConfig(packageName, cached, callback);
        }
    }

    /**
     * 下载游戏配置
     */
    public void downloadConfig(boolean retry, String url, String packageName, ConfigInfo config, ResultCallback callback) {
        DownloadClient.download(url, new DownloadListener() {
            @Override
            public void onFail() {
                // A retry reuses config.url rather than url and clears the flag, so there is at
                // most one extra attempt. loadConfig passes false, so there it fails straight to
                // onStarted.
                if (retry) {
                    downloadConfig(false, config.url, packageName, config, callback);
                } else {
                    callback.onStarted();
                }
            }

            @Override
            public void onSuccess(String data) throws Exception {
                Logger.log("GamePluginLog", "downloadConfig success", data);
                ConfigDetail detail = new ConfigDetail();
                try {
                    // JSON is tried first; any parse failure falls back to parseRaw on the same
                    // text.
                    detail.parseJson(new JSONObject(data));
                } catch (Exception ignored) {
                    detail.parseRaw(data);
                }
                // Raw-parsed content is stored too, so later loadConfig calls reuse it.
                downloadedConfigs.put(packageName, detail);
                callback.onResult(config, detail);
            }
        });
    }

}
