/*
 * Supplies the default data source provider. Every call creates a new DataSourceProvider from the
 * page Uri and the data source JSON object.
 */
package pha.config;

import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.pha.core.utils.DataSourceProvider;
import com.taobao.pha.core.utils.IDataSourceProviderFactory;

public final class DefaultDataSourceProviderFactory implements IDataSourceProviderFactory {
    @NonNull
    @Override
    public final DataSourceProvider instantiate(@NonNull Uri pageUri, @NonNull JSONObject dataSource, @Nullable JSONArray dataSourceModelList) {
            return new DataSourceProvider(pageUri, dataSource);
    }
}
