/*
 * Supplies the PHA container's data source provider: each instantiate call builds a new
 * SecurityFactorProvider from the page URI, its launch parameters and the config array, which may
 * be null.
 */
package app.pha.bridge;

import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.pha.security.SecurityFactorProvider;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.pha.core.utils.DataSourceProvider;
import com.taobao.pha.core.utils.IDataSourceProviderFactory;

public final class PhaDataSourceFactory implements IDataSourceProviderFactory {
    @NonNull
    @Override
    public final DataSourceProvider instantiate(@NonNull Uri uri, @NonNull JSONObject launchParams, @Nullable JSONArray config) {
        return new SecurityFactorProvider(uri, launchParams, config);
    }
}
