/*
 * Installs class patches by loading a revision-numbered jar from app-private storage through a
 * DexClassLoader. handlePatch moves or copies an incoming file into the workspace and then loads
 * it, while applyPatch loads a revision already stored there. load asks a provider class inside
 * the jar for class names and stores a "$surgeon" companion instance in each target's static
 * "$surgeonFlag" field. clear empties both working directories.
 */
package com.alibaba.surgeon;

import android.content.Context;
import android.os.Build;

import com.alibaba.surgeon.patch.IPatchClassProvider;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;

public class Surgeon{
    private final Context context;
    /**
     * Patch jars live here as surgeon<revision>.jar, so one revision number maps to one file.
     */
    private final File workspaceDir;
    /**
     * Output directory that DexClassLoader uses for optimized dex.
     */
    private final File dexOptDir;
    
    public Surgeon(Context context){
        this.context = context;
        
        workspaceDir = new File(context.getFilesDir(),"surgeon");
        if(!workspaceDir.isDirectory()){
            workspaceDir.mkdirs();
        }
        
        dexOptDir = new File(context.getCacheDir(),"surgeon-opt");
        if(!dexOptDir.isDirectory()){
            dexOptDir.mkdirs();
        }
    }
    
    public boolean applyPatch(int revision){
        return load(revision);
    }
    
    public boolean handlePatch(File file, int revision){
        File jar = new File(workspaceDir,"surgeon"+revision+".jar");
        // An old jar for the same revision is removed first so the rename has a free target.
        if(jar.exists()){
            jar.delete();
        }
        
        boolean done = file.renameTo(jar);
        if(!done){
            // When renameTo fails, for example across file systems, the bytes are copied instead
            // and the source file stays in place.
            done = copyFile(file, jar);
            if(!done) return false;
        }
        return load(revision);
    }
    
    private boolean copyFile(File src, File dst){
        try(FileInputStream fis = new FileInputStream(src);
            FileOutputStream fos = new FileOutputStream(dst)){
            byte[] buf = new byte[1024];
            int len;
            while ((len = fis.read(buf)) != -1){
                fos.write(buf, 0, len);
            }
            return true;
        }catch (IOException e){
            LogUtils.e("failed to copy patch file.", e);
        }
        return false;
    }
    
    private boolean load(int revision){
        File jar = new File(workspaceDir,"surgeon"+revision+".jar");
        if(!jar.exists()){
            LogUtils.e("patch file is not exist, "+jar.getPath());
            return false;
        }
        
        // Android 14 (API 34) refuses to load dex files that are writable, so the jar is made
        // read-only first.
        if(Build.VERSION.SDK_INT >= 34){
            if(jar.canWrite()){
                // make sure file is read only
                jar.setReadOnly();
            }
        }
        
        try{
            File libDir = new File(context.getFilesDir().getParentFile(),"lib");
            // The parent is this class's loader, so IPatchClassProvider resolves to the same type
            // on both sides and the cast below succeeds.
            ClassLoader loader = new DexClassLoader(jar.getPath(),dexOptDir.getPath(),libDir.getPath(),getClass().getClassLoader());
            Class<?> clazz = Class.forName("com.alibaba.surgeon.patch.generated.PatchClassProvider",true,loader);
            IPatchClassProvider provider = (IPatchClassProvider)clazz.newInstance();
            String[] classes = provider.patchedClasses();
            for(String className : classes){
                try{
                    // For "a.B" this instantiates "a.B$surgeon" and assigns it to B's static
                    // "$surgeonFlag"; the null receiver requires that field to be static.
                    Object patchClass = loader.loadClass(className+"$surgeon").newInstance();
                    Class<?> target = loader.loadClass(className);
                    Field field = target.getDeclaredField("$surgeonFlag");
                    field.setAccessible(true);
                    field.set(null,patchClass);
                    LogUtils.d("Finish patch class: "+className);
                }catch(Exception e){
                    LogUtils.e("Exception while patching class: "+className,e);
                    // One failing class stops the loop, but classes patched before it keep their
                    // assigned instance.
                    return false;
                }
            }
        }catch(Throwable e){
            LogUtils.e("Failed to load patch: "+jar.getAbsolutePath(),e);
            return false;
        }
        return true;
    }
    
    public void clear(){
        try{
            // If either listing throws, the remaining deletions are skipped and the error is only
            // logged.
            File[] files = workspaceDir.listFiles();
            for(File file : files){
                file.delete();
            }
            
            files = dexOptDir.listFiles();
            for(File file : files){
                file.delete();
            }
        }catch(Throwable e){
            LogUtils.e("clear patch failed.",e);
        }
    }
}
