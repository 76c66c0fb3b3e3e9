/*
 * Gives the component service framework a new SparseArray of three fixed int keys, each mapped to
 * a service path under /MessageModule/; when InstrumentAPI.support accepts key "1",
 * surgeon$dispatch supplies the array instead.
 */
package app.service.providers;

import android.util.SparseArray;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.componentservice.core.IServiceProvider;

public final class MessageServiceProvider implements IServiceProvider {
    private transient static ISurgeon $surgeonFlag;

    @Override
    public final SparseArray getServicePaths() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            return (SparseArray) iSurgeon.surgeon$dispatch("1", new Object[]{this});
        }
        SparseArray sparseArray = new SparseArray();
        // SparseArray keeps its keys in ascending order, so the negative key comes first when
        // iterating.
        sparseArray.put(107374129, "/MessageModule/accs_service/");
        sparseArray.put(-427168855, "/MessageModule/messagesgu_service/");
        sparseArray.put(1669443527, "/MessageModule/contact_service/");
        return sparseArray;
    }
}
