/*
 * Base for describing one native-library module. The constructor fills a name list through the
 * subclass's soCollect when enable() is true. onRegister then drops each name whose file name
 * appears in none of the loader manager's library paths. getSoModule packs the remaining file
 * names, the module name and the priority into one reused SoModule. Names stay raw in the list and
 * are mapped to file names on every read.
 */
package com.alibaba.wireless.divine_soloader.remote;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.android.nativelib.updater.NativeLibInfo;
import com.taobao.android.nativelib.updater.SoLoaderManager;
import com.taobao.android.nativelib.updater.SoModule;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class BaseRemoteItem implements IRemoteItem {

    private List<String> mSortLibs = new ArrayList<>();
    private SoModule mSoModule = new SoModule();

    static {
        Dog.watch(527, "com.alibaba.wireless:divine_soloader");
    }

    /**
     * enable and soCollect run from this constructor, so overrides must not rely on subclass
     * instance fields, which are not yet assigned at this point.
     */
    public BaseRemoteItem(){
        if(enable()){
            soCollect(mSortLibs);
        }
    }

    @Override
    public List<String> getSoList() {
        return mSortLibs;
    }

    /**
     *
     * @return  将so名字，转化成系统库文件名 (已是libx.so形式的保持不变)
     */
    @Override
    public List<String> getLibsName() {
        List<String> libs = new ArrayList<>(mSortLibs.size());
        for (String name : mSortLibs) {
            libs.add(mapLibraryName(name));
        }
        return libs;
    }

    @Override
    public final SoModule getSoModule() {
        // Each call rebuilds the file-name list and overwrites the same SoModule, so every caller
        // shares one object.
        mSoModule.soFileNames = getLibsName();
        mSoModule.name = modeName();
        mSoModule.priority = getPriority();
        return mSoModule;
    }

    @Override
    public void onRegister(SoLoaderManager manager) {
        // Paths are joined with no separator and matched by substring. For example, "walle_base"
        // is kept if any path contains "libwalle_base.so".
        StringBuilder sBuilder = new StringBuilder();
        if(manager.getNativeLibInfos() != null) {
            for (NativeLibInfo info : manager.getNativeLibInfos()) {
                sBuilder.append(info.path);
            }
        }
        String dna = sBuilder.toString();
        Iterator<String> iterator = mSortLibs.iterator();
        while (iterator.hasNext()){
            if(!dna.contains(mapLibraryName(iterator.next()))){
                iterator.remove();
            }
        }
    }

    /**
     * For example, "AliCVKit" becomes "libAliCVKit.so", while "libx.so" is returned unchanged.
     */
    protected String mapLibraryName(String libName){
        if(libName.startsWith("lib") && libName.endsWith(".so")){
            return libName;
        }else{
            return System.mapLibraryName(libName);
        }
    }
    @Override
    public boolean autoLoad(boolean isFlutter) {
        if(isFlutter){
            return false;
        }
        return true;
    }

    @Override
    public boolean enable() {
        return true;
    }

}
